package cn.com.talletia.html.type

/**
 * The custom message type of a forwarded card.
 */
enum class EnumShareMsgType(val value: Int) {
    WEB(1)
}
