/*
 * Wraps the activity's rootTeam as a mutable property reference; get and set go straight to the
 * activity field on each call.
 */
package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import kotlin.reflect.KMutableProperty0

internal class SpaceMemberRootTeamAccessor(
    private val activity: SpaceMemberSettingActivity
) : KMutableProperty0<SpaceTeamInfo?> by activity::rootTeam {
    override fun get(): SpaceTeamInfo? = activity.rootTeam
    override fun set(value: SpaceTeamInfo?) { activity.rootTeam = value }
}
