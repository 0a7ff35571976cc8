/*
 * The two ways a message module login can begin, carrying no further data.
 */
package cn.com.talletia.router.message.bean

/** 消息模块登录方式: 自动登录或手动登录. */
enum class MessageLoginType {
    MESSAGE_LOGIN_AUTO,
    MESSAGE_LOGIN_MANUAL
}
