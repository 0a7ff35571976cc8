/*
 * Supplies the settings block for the create-team dialog: the left button closes it, and the right
 * button sends a non-empty name to the view model or shows a toast and keeps the dialog open.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import android.widget.Toast
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.ui.view.GroupCreateDialog

/**
 * MemberSettingActivity 扩展函数 创建新建团队对话框回调构造
 *
 */
fun SpaceTeamMemberSettingActivity.createTeamDialogConfig(): GroupCreateDialog.Config.() -> Unit {
    return {
        leftTextColor = R.color.ui_confirm_dialog_content
        leftClick = View.OnClickListener {
            dialog.dismiss()
        }
        rightClick = View.OnClickListener {
            //所输名称
            if (dialog.getContent().isNotEmpty()) { //提交
                dialog.dismiss()
                // A parent team whose teamType is 0 is passed as null instead of the team.
                mViewModel.createTeam(this@createTeamDialogConfig, parentTeam.takeIf { it.teamType != 0 },dialog.getContent(),
                    spaceInfo.id!!, 2)
            } else {
                Toast.makeText(this@createTeamDialogConfig, getString(R.string.error_tip_please_input_name), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
