/*
 * Besides the template id and the title, this also carries the new page's parent id and tags, each
 * null until set.
 */
package cn.com.talletia.app.space.entity.dataentity.bridge

/**
 * 由模板创建页面：模板id与新页面标题
 */
class ContentTemplateBridgeInfo {
    var templateId: String? = null
    var title: String? = null
    var parentContentId: String? = null
    var tags: Array<String>? = null
}
