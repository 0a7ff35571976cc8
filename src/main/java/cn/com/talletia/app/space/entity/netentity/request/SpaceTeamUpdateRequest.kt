/*
 * Carries a name for the team identified by spaceId and teamId, plus an optional updateBy.
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SpaceTeamUpdateRequest (
        private val name: String,
        private val spaceId: String,
        private val teamId: String,
        private val updateBy: String?
) : Serializable {

}
