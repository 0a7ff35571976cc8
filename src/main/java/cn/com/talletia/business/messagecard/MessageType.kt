package cn.com.talletia.business.messagecard

/** The msg_type of a message card: how the card is opened. */
enum class MessageType(val value: Int) {
    WEB(1),             //H5 页面
    COMMON_RN(2),       //RN 应用
    DOCUMENT_RN(3),     //文档
    APP_INNTER(4)       //应用内页面, by service_id
}
