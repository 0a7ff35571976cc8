/*
 * Describes a newly added comment: id defaults to an empty string, and every other field defaults
 * to null.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 新增的评论
 */
@Keep
class CommentInfo {
    var id: String = ""
    var parentId: String? = null
    var commentDetail: String? = null
    var summary: String? = null
    var spaceName: String? = null
}
