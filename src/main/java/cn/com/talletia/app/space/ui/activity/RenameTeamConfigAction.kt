/*
 * Fills in the rename-team dialog config: the left button gets a content colour and a cancel
 * listener, and the right button gets a RenameTeamRightClick.
 */
package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.app.space.ui.view.GroupCreateDialog

/**
 * @title　修改团队名称对话框
 */
internal class RenameTeamConfigAction(
    /** 空间管理人员页面 Act 对象 [cn.com.talletia.app.space.ui.activity.SpaceMemberSettingActivity] **/
    internal val activity: SpaceMemberSettingActivity,
    /** 团队信息信息实体  [cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo]**/
    internal val teamInfo: SpaceTeamInfo
): (GroupCreateDialog.Config) -> Unit {
    override fun invoke(config: GroupCreateDialog.Config) {
        config.leftTextColor = R.color.ui_confirm_dialog_content
        config.leftClick = CancelDialogClickListener(config)
        // Passing this action as owner lets the click handler reach activity and teamInfo later,
        // when the button is pressed.
        config.rightClick = RenameTeamRightClick(owner = this,config = config,)
    }

}
