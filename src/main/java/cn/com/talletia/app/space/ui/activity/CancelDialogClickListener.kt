/*
 * Click handler whose only action is to dismiss the dialog held by the given config.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import cn.com.talletia.app.space.ui.view.GroupCreateDialog

internal class CancelDialogClickListener(
    private val config: GroupCreateDialog.Config,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        config.dialog.dismiss()
    }
}
