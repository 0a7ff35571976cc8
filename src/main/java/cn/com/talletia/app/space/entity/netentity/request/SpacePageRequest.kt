package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 分页请求
 */
@Keep
class SpacePageRequest(private val offset: Int, private val limit: Int) : Serializable
