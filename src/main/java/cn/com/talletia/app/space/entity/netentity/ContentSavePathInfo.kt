package cn.com.talletia.app.space.entity.netentity

/**
 * 空间目录路径信息
 */
class ContentSavePathInfo(val spaceId: String, val isDefault: Boolean, val parentId: String, val parentPath: String, val parentTitle: String)
