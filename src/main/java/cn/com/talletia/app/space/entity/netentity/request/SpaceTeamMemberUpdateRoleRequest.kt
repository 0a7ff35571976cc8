/*
 * Wraps a single employee's role change as a one-element roles list for a team.
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import cn.com.talletia.app.space.entity.netentity.SpaceTeamMemberRoleInfo
import java.io.Serializable

@Keep
class SpaceTeamMemberUpdateRoleRequest(
    private var spaceId: String?, private var teamId: String?, private var updateBy: String?,
    employeeShortId: String, role: Int
) : Serializable {
    private var roles: List<SpaceTeamMemberRoleInfo>

    /**
     * The employee ID and role are plain constructor parameters, so they are kept only inside
     * roles, not as fields of their own.
     */
    init {
        var spaceTeamMemberRoleInfo: SpaceTeamMemberRoleInfo = SpaceTeamMemberRoleInfo(employeeShortId, role)
        roles = listOf(spaceTeamMemberRoleInfo)
    }
}
