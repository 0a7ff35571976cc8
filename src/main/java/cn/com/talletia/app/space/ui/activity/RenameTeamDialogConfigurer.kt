/*
 * Callable that fills a GroupCreateDialog.Config for renaming a team: the left button closes the
 * dialog, and the right button checks and submits the name through this object's activity and
 * teamInfo.
 */
package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.app.space.ui.view.GroupCreateDialog

internal class RenameTeamDialogConfigurer(
    val activity: SpaceTeamMemberSettingActivity,
    val teamInfo: SpaceTeamInfo,
) : (GroupCreateDialog.Config) -> Unit {
    override fun invoke(config: GroupCreateDialog.Config) {
        config.leftTextColor = R.color.ui_confirm_dialog_content
        config.leftClick = CancelDialogClickListener(config)

        config.rightClick = RenameTeamConfirmClickListener(this, config)

    }
}
