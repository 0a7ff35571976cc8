/*
 * Supplies the settings block for the delete-team confirm dialog, with cancel and delete texts and
 * a red right button.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

fun SpaceTeamMemberSettingActivity.deleteTeamDialogConfig(teamInfo: SpaceTeamInfo): ConfirmDialog.Config.() -> Unit {
    return {
        leftText = getString(R.string.cancel)
        rightText = getString(R.string.content_delete)
        leftTextColor = R.color.ui_confirm_dialog_content
        rightTextColor = R.color.red
        leftClick = View.OnClickListener {
            dialog.dismiss()
        }
        rightClick = View.OnClickListener {
            dialog.dismiss()
            // The dialog closes first, and the delete request then carries the current parentTeam,
            // the chosen team and true.
            mViewModel.deleteTeam(this@deleteTeamDialogConfig, parentTeam, teamInfo, true)
        }
    }
}
