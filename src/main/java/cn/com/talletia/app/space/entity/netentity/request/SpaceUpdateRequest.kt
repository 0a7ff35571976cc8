/*
 * Always carries spaceId and an optional userNo; logo, name and desc stay null unless the caller
 * sets them.
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 更新、退出或解散空间：每次只带要改的字段
 */
@Keep
class SpaceUpdateRequest(private val spaceId: String, private val userNo: String?) : Serializable {
    var logo: String? = null
    var name: String? = null
    var desc: String? = null
}
