/*
 * Request body for creating or updating a page. Every field is private with no getter, so only a
 * serializer that reads fields directly, such as Gson, sees them. The primary constructor builds a
 * create request, and the secondary one builds an update request.
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import java.io.Serializable

/**
 * 新建或更新页面；更新时以 currentVersion 代替 parentId
 */
@Keep
class ContentRequest(
    private val contentBody: String?,
    private val title: String?,
    private val subTitle: String?,
    private val spaceId: String,
    private val parentId: String?,
    private val employees: Array<ContentContactInfo>?,
    private val groups: Array<ContentGroupInfo>?,
    private val type: String?,
    private val templateId: String?,
    private val tags: Array<String>?,
    private val draftId: String?
) : Serializable {
    /**
     * Null for create requests; only the update constructor sets it.
     */
    private var currentVersion: String? = null

    /**
     * Update form: passes null for parentId, type, templateId and tags, then stores currentVersion
     * after the primary constructor has run.
     */
    constructor(contentBody: String?, title: String?, subTitle: String?, spaceId: String, currentVersion: String?,
                employees: Array<ContentContactInfo>?, groups: Array<ContentGroupInfo>?, draftId: String?)
            : this(contentBody, title, subTitle, spaceId, null, employees, groups, null, null, null, draftId) {
        this.currentVersion = currentVersion
    }
}
