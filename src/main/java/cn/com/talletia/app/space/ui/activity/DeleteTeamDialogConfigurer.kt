/*
 * Sets up a delete-team confirmation with cancel and delete labels from string resources, a
 * neutral cancel color and a red delete color. Both listeners are bound to this config so either
 * button can dismiss the dialog, and only the delete listener carries the team to remove.
 */
package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo

internal class DeleteTeamDialogConfigurer(
    private val activity: SpaceMemberSettingActivity,
    private val teamInfo: SpaceTeamInfo
) : (cn.com.talletia.zui.widgets.dialog.ConfirmDialog.Config) -> Unit {
    override fun invoke(config: cn.com.talletia.zui.widgets.dialog.ConfirmDialog.Config) {
        config.apply {
            leftText = activity.getString(R.string.cancel)
            rightText = activity.getString(R.string.content_delete)
            leftTextColor = R.color.ui_confirm_dialog_content
            rightTextColor = R.color.red
            leftClick = DeleteTeamCancelListener(this)
            rightClick = DeleteTeamConfirmListener(activity, teamInfo, this)
        }
    }

}
