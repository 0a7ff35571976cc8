/*
 * Holds the template content for a new page; every field is nullable until the server fills it.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 由模板创建页面时返回的模板内容
 */
@Keep
class ContentTemplateInfo {
    var title: String? = null
    var contentBody: String? = null
    var rawContent: String? = null
    var titleTags: Array<String>? = null
    var id: String? = null
}
