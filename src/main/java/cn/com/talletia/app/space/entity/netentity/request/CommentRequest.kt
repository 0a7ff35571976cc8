package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import java.io.Serializable

/**
 * 新增评论及其@通知
 */
@Keep
class CommentRequest(
    private val title: String? = null,
    private val commentId: String? = null,
    private val parentId: String? = null,
    private val contentId: String? = null,
    private val commentDetail: String? = null,
    private val summary: String? = null,
    private val spaceId: String? = null,
    private val spaceName: String? = null,
    private val employees: Array<ContentContactInfo>? = null,
    private val groups: Array<ContentGroupInfo>? = null
) : Serializable
