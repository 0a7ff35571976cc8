package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 添加或移除空间（团队）成员：add 中的工号加入，delete 中的工号移除；teamId 为空时对整个空间
 */
@Keep
class SpaceTeamMemberUpdateRequest(
    private val add: Array<String>?,
    private val delete: Array<String>?,
    private val spaceId: String,
    private val teamId: String?,
    private val employeeShortId: String?
) : Serializable {
    /** 加入的空间团队 */
    var teamIds: Array<String>? = null

    /** 加入的通用组 */
    var zmGroupIds: Array<String>? = null
}
