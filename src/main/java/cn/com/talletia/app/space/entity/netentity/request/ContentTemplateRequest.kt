package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 由模板创建页面：新页面的标题
 */
@Keep
class ContentTemplateRequest(private val title: String?) : Serializable
