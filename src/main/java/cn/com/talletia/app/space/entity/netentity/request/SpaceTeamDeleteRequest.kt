/*
 * Carries the team ID, an optional employee short ID and the isRemoveMember flag for a team
 * deletion.
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SpaceTeamDeleteRequest (
        private val teamId: String,
        private val employeeShortId: String?,
        private val isRemoveMember: Boolean
) : Serializable {

}
