/*
 * Holds the space ID, parent ID and default flag for a content save-path request.
 */
package cn.com.talletia.app.space.entity.netentity.request

class ContentSavePathRequest(spaceId: String, parentId: String, isDefault: Boolean) {
    private val spaceId = spaceId

    private val parentId = parentId

    private val isDefault: Boolean = isDefault
}
