/*
 * Handles taps on the content detail page's pop-up menu by item id. Id "3001" opens a confirm
 * dialog and deletes the content through the view model only if the user confirms. Id "3000"
 * collects the content at once, passing its ids, title, summary, space name and the current user
 * number. Any other id does nothing.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.utils.manager.PopMenuManager
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

class ContentDetailActivityMoreBtnClickListener(private val activity: ContentDetailActivity) : PopMenuManager.IMenuItemOnClickListener {
    override fun onItemClickListener(position: Int, item: SpaceTopBarBtn) {
        // A null id throws here, and ids matching neither branch fall through silently.
        when (item.id!!) {
            "3001" -> {
                //删除
                ConfirmDialog(activity).config {
                    //设置左右标题
                    leftText = activity.getString(R.string.cancel)
                    rightText = activity.getString(R.string.content_delete)
                    leftTextColor = R.color.ui_confirm_dialog_content
                    rightTextColor = R.color.red
                    // 设置左右事件
                    leftClick = View.OnClickListener { dialog.dismiss() }
                    rightClick = View.OnClickListener {
                        dialog.dismiss()
                        // The dialog is dismissed first, then deletion is requested for the
                        // activity's current space and content ids.
                        activity.mViewModel.deleteContent(activity, activity.spaceId, activity.contentId)
                    }
                }.show(activity.getString(R.string.content_delete_title),
                        activity.getString(R.string.content_delete_content))
            }
            "3000" -> {
                activity.mViewModel.collectContent(activity, activity.spaceId, activity.contentId, activity.trackId, activity.contentInfo.title, activity.summary, AccountApiUtils.getCurrUserNo(), activity.contentInfo.spaceName)
            }
        }
    }
}
