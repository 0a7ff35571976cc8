/*
 * Confirms team deletion: dismisses the dialog first, then asks the activity's view model to
 * delete the given team, passing null and true as the other arguments.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo

internal class DeleteTeamConfirmListener(
    private val activity: SpaceMemberSettingActivity,
    private val teamInfo: SpaceTeamInfo,
    private val config: cn.com.talletia.zui.widgets.dialog.ConfirmDialog.Config
) : View.OnClickListener {
    override fun onClick(v: View?) {
        config.dialog.dismiss()
        activity.mViewModel.deleteTeam(activity, null, teamInfo, true)
    }
}
