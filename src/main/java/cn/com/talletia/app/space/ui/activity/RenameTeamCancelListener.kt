/*
 * Dismisses the rename-team dialog held in the config when its cancel button is clicked.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import cn.com.talletia.app.space.ui.view.GroupCreateDialog

internal class RenameTeamCancelListener(
    private val config: GroupCreateDialog.Config
) : View.OnClickListener {

    override fun onClick(v: View?) {
        config.dialog.dismiss()
    }
}
