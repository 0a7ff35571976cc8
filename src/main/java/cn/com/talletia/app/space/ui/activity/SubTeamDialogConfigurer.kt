/*
 * Configures a sub-team dialog: a neutral cancel color and cancel and confirm listeners that share
 * this config. The confirm listener also holds the parent team, so the new team is created beneath
 * it.
 */
package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.app.space.ui.view.GroupCreateDialog

internal class SubTeamDialogConfigurer(
    private val activity: SpaceMemberSettingActivity,
    private val parentTeamInfo: SpaceTeamInfo
) : (GroupCreateDialog.Config) -> Unit {
    override fun invoke(config: GroupCreateDialog.Config) {
        config.leftTextColor = R.color.ui_confirm_dialog_content
        config.leftClick = SubTeamCancelListener(config)
        config.rightClick = SubTeamConfirmListener(activity, parentTeamInfo, config)
    }

}
