/*
 * Holds a member, a source team, an array of target teams and an isMove flag; employeeShortId and
 * updateBy may be null.
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SpaceTeamMemberMoveRequest (
        private val employeeShortId: String?,
        private val fromTeamId: String,
        private val toTeamIds: Array<String>,
        private val isMove: Boolean,
        private val updateBy: String?
) : Serializable
