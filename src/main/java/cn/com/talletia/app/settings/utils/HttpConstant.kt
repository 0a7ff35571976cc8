/*
 * Holds the online base URLs and the terminal type code.
 */
package cn.com.talletia.app.settings.utils

/**
 * 接口相关信息
 */
object HttpConstant {

    // 线上环境
    const val BASE_URL = "https://api.example:443/app-frame-user/"
    const val BASE_URL_VERSION = "https://api.example:443/"

    // 终端私有云
    const val TYPE_TERMINAL = 3
}
