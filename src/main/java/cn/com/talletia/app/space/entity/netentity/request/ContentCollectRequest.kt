/*
 * Bundles an article's title, summary, creator, source and open parameter into a serializable
 * request.
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 用于短信分享，聊天分享界面加载文章大概信息
 */
@Keep
class ContentCollectRequest(
    private val title: String?,
    private val summary: String?,
    private val createBy: String?,
    private val source: String?,
    private val openParam: String
) : Serializable {
    /**
     * This is not a constructor parameter, so every instance carries the same value.
     */
    private val sourceApp = "content"
}
