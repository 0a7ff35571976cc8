/*
 * Handles the rename dialog's confirm button. Non-empty input closes the dialog and asks the
 * activity's view model to rename the team. Empty input only shows a toast and leaves the dialog
 * open.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import android.widget.Toast
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.ui.view.GroupCreateDialog

internal class RenameTeamRightClick(
    private val owner: RenameTeamConfigAction,
    /** 对话框配置对象 [GroupCreateDialog] **/
    private val config: GroupCreateDialog.Config,
) :View.OnClickListener{
    override fun onClick(v: View?) {
        // Only an empty string fails this check, so a name of just spaces passes.
        if (config.dialog.getContent().isNotEmpty()){
            config.dialog.dismiss()
            // The update requires both spaceInfo.id and teamInfo.id to be non-null, because !!
            // throws otherwise, and it runs after the dialog has already closed.
            owner.activity.mViewModel.updateTeam(
                ctx = owner.activity,
                info = owner.teamInfo,
                name = config.dialog.getContent(),
                spaceId = owner.activity.spaceInfo.id!!,
                teamId = owner.teamInfo.id!!
            )
        }else{
            Toast.makeText(owner.activity,owner.activity.getString(R.string.error_tip_please_input_name),Toast.LENGTH_SHORT).show()
        }
    }
}
