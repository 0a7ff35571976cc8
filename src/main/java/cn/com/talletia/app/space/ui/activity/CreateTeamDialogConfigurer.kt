/*
 * Fills in a create-team dialog config: the cancel-button text color, plus cancel and confirm
 * listeners. Both listeners get this same config, so they can dismiss its dialog and read the
 * entered name.
 */
package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.ui.view.GroupCreateDialog

internal class CreateTeamDialogConfigurer(
    private val activity: SpaceMemberSettingActivity
) : (GroupCreateDialog.Config) -> Unit {
    override fun invoke(config: GroupCreateDialog.Config) {
        config.apply {
            leftTextColor = R.color.ui_confirm_dialog_content
            leftClick = CreateTeamCancelListener(this)
            rightClick = CreateTeamConfirmListener(activity, this)
        }
    }

}
