/*
 * Wraps one ContentDialogBridgeInfo in its data field, which is null until set.
 */
package cn.com.talletia.app.space.entity.dataentity.bridge

/**
 * 网页发来的对话框请求的外层，data 为对话框本身
 */
class EditorImageClickBridgeInfo {
    var data: ContentDialogBridgeInfo? = null
}
