/*
 * Holds the text of a toast the web page asks for; message is null until set.
 */
package cn.com.talletia.app.space.entity.dataentity.bridge

/**
 * 网页要求显示的提示
 */
class ContentToastBridgeInfo {
    var message: String? = null
}
