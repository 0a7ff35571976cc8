/*
 * Confirm handler for the rename-team dialog: it checks the typed name and passes it to the
 * activity's view model.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import android.widget.Toast
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.ui.view.GroupCreateDialog

internal class RenameTeamConfirmClickListener(
    private val owner: RenameTeamDialogConfigurer, private val config: GroupCreateDialog.Config,
) : View.OnClickListener {
    override fun onClick(v: View?) {

        // Null or empty input shows a toast and leaves the dialog open so the user can try again.
        if (config.dialog.getContent().isNullOrEmpty()) {
            Toast.makeText(
                owner.activity,
                owner.activity.getString(R.string.error_tip_please_input_name),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            config.dialog.dismiss()
            // Both the space id and the team id must be non-null here, since !! throws otherwise.
            owner.activity.mViewModel.updateTeam(
                owner.activity,
                owner.teamInfo,
                config.dialog.getContent(),
                owner.activity.spaceInfo.id!!,
                owner.teamInfo.id!!
            )
        }

    }
}
