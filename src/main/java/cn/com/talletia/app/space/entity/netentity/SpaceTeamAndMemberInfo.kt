/*
 * Holds keyword search hits; SpaceTeamMemberSettingActivity lists the members first, then the
 * teams, each block under a label.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 空间内按关键字查到的团队与成员
 */
@Keep
class SpaceTeamAndMemberInfo {
    var teams: List<SpaceTeamInfo>? = null
    var members: List<SpaceMemberInfo>? = null
}
