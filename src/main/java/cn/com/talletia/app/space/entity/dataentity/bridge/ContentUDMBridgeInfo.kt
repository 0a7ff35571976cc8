/*
 * Holds the tapped UDM document's file id, name and group key, all nullable.
 */
package cn.com.talletia.app.space.entity.dataentity.bridge

/**
 * 点击页面中的 UDM 文档
 */
class ContentUDMBridgeInfo {
    var fileId: String? = null
    var fileName: String? = null
    var groupKey: String? = null
}
