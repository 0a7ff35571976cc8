/*
 * Gives the outcome of a member update as three nullable lists that the server fills.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 更新团队成员的结果：加入的与已在团队中的工号
 */
@Keep
class SpaceTeamMemberUpdateInfo {
    var add: List<String>? = null
    var exist: List<String>? = null

    /** 由通用组导入而建的团队 */
    var importZMGroupTeamInfos: List<SpaceTeamInfo>? = null
}
