/*
 * Supplies the settings block for the dialog that moves a member into teams: the left button just
 * closes it, and the right button sends the chosen teams to the view model.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import android.widget.Toast
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.ui.view.SpaceMemberAddToGroupDialog

fun SpaceTeamMemberSettingActivity.addMemberToGroupDialogConfig(info: SpaceMemberInfo): SpaceMemberAddToGroupDialog.Config.() -> Unit {
    return {
        leftClick = View.OnClickListener {
            dialog.dismiss()
        }
        rightClick = View.OnClickListener {
            val teamInfo = dialog.getChooseTeams()
            //所选团队
            if (teamInfo.isNotEmpty()) { //提交
                dialog.dismiss()
                // parentTeam.id must be non-null here, or the !! throws.
                mViewModel.moveTeamMember(this@addMemberToGroupDialogConfig, info, this@addMemberToGroupDialogConfig.parentTeam.id!!, teamInfo, false)
            } else {
                // When nothing is chosen, a dialog that has entries shows a toast and stays open,
                // while an empty one simply closes.
                if (dialog.hasData()) {
                    Toast.makeText(this@addMemberToGroupDialogConfig, getString(R.string.group_tip_select_group), Toast.LENGTH_SHORT).show()
                } else {
                    dialog.dismiss()
                }
            }

        }
    }
}
