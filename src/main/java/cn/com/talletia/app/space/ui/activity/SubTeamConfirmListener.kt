/*
 * Handles the sub-team dialog's confirm button. A non-empty name dismisses the dialog and asks the
 * view model to create a team under parentTeamInfo in the activity's space. An empty name leaves
 * the dialog open and shows a please-input-name toast.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import android.widget.Toast
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.app.space.ui.view.GroupCreateDialog

internal class SubTeamConfirmListener(
    private val activity: SpaceMemberSettingActivity,
    private val parentTeamInfo: SpaceTeamInfo,
    private val config: GroupCreateDialog.Config
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (config.dialog.getContent().isNotEmpty()) {
            config.dialog.dismiss()
            // spaceInfo.id must be non-null here, or the !! throws.
            activity.mViewModel.createTeam(
                activity,
                parentTeamInfo,
                config.dialog.getContent(),
                activity.spaceInfo.id!!,
                2
            )
        } else {
            Toast
                .makeText(
                    activity,
                    activity.getString(R.string.error_tip_please_input_name),
                    Toast.LENGTH_SHORT
                )
                .show()
        }
    }
}
