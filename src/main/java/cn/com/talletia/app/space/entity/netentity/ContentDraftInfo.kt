/*
 * Describes a saved page draft whose fields are read-only vals. The draft tip dialog loads its
 * title and body into the editor, or deletes it by id.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 页面草稿
 */
@Keep
class ContentDraftInfo {
    val id: String? = null
    val title: String? = null
    val contentBody: String? = null
    val spaceId: String? = null
    val contentId: String? = null
    val currentVersion: String? = null
    val createNo: String? = null
    val updateDate: String? = null
}
