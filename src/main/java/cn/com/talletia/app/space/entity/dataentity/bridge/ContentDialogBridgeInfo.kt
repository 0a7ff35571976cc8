/*
 * Describes a dialog that the web page asks for. ConfirmTask reads buttons and action only when
 * type equals "Alert", and it calls an action value as a JavaScript function with no arguments.
 */
package cn.com.talletia.app.space.entity.dataentity.bridge

import cn.com.talletia.app.space.entity.netentity.ContentDialogButtonInfo

/**
 * 网页要求弹出的对话框：type 为 "Alert" 时带按钮，action 把按钮类型映射到网页的函数名
 */
class ContentDialogBridgeInfo {
    var type: String? = null
    var title: String? = null
    var content: String? = null
    var buttons: ArrayList<ContentDialogButtonInfo>? = null
    var action: HashMap<String, String>? = null
}
