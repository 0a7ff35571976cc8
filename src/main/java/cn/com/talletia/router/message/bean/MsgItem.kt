/*
 * Mutable holder for an outgoing message as passed to sendMsg, defaulting to type 1 and empty
 * strings.
 */
package cn.com.talletia.router.message.bean

/**
 * @Description 发出消息
 */
open class MsgItem {
    var msgType: Int = 1
    var chatRoomType: Int = 0//0：单聊，1：群聊，2：公众号，3：透传消息
    var receiver: String = ""
    var msgContent: String = ""
    var msgSubType: String = "" // 首次聊天使用（score）,消息绑定者UcKey
    var sendUri: String = ""
}
