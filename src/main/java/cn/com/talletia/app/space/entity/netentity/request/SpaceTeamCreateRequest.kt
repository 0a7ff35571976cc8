package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

/**
 * @Describe: 创建团队
 */
@Keep
class SpaceTeamCreateRequest
    (private val createBy: String?, private val fid: String?, private val name: String, private val sourceSys: String, private val spaceId: String, private val teamType: Int) : Serializable {
}
