/*
 * Configures the dialog shown when the user lacks permission for the content. The left button only
 * closes it. The right button closes it and asks the view model for a random administrator to
 * contact.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import cn.com.talletia.app.space.R
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

class ContentDetailActivityNoPermissionTipDialogConfig(private val activity: ContentDetailActivity) : (ConfirmDialog.Config) -> Unit {
    override fun invoke(config: ConfirmDialog.Config) {
        //设置左右标题
        config.leftText = activity.getString(R.string.transfer_abandon)
        config.rightText = activity.getString(R.string.transfer_contact_manager)
        config.leftTextColor = R.color.ui_confirm_dialog_content
        // 设置左右事件
        config.leftClick = View.OnClickListener { config.dialog.dismiss() }
        config.rightClick = View.OnClickListener {
            config.dialog.dismiss()
            // Passes the content's creator number and parent path along with the space and content
            // ids.
            activity.mViewModel.getRandomAdmin(activity.contentInfo.createNo, activity.spaceId, activity.contentId, activity.contentInfo.parentPath)
        }
    }
}
