/*
 * Dismisses the delete-team confirm dialog held in the config when cancel is clicked.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View

internal class DeleteTeamCancelListener(
    private val config: cn.com.talletia.zui.widgets.dialog.ConfirmDialog.Config
) : View.OnClickListener {

    override fun onClick(v: View?) {
        config.dialog.dismiss()
    }
}
