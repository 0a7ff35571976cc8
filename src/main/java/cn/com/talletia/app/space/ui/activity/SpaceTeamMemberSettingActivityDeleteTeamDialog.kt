package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

fun SpaceTeamMemberSettingActivity.deleteTeamDialogConfig(teamInfo: SpaceTeamInfo): ConfirmDialog.Config.() -> Unit {
    return {
        setLeftText(getString(R.string.cancel))
        setRightText(getString(R.string.content_delete))
        setLeftTextColor(R.color.ui_confirm_dialog_content)
        setRightTextColor(R.color.red)
        setLeftClick {
            dialog.dismiss()
        }
        setRightClick {
            // The dialog closes before deleteTeam runs, whatever the delete's outcome.
            dialog.dismiss()
            mViewModel.deleteTeam(this@deleteTeamDialogConfig, parentTeam, teamInfo, true)
        }
    }
}
