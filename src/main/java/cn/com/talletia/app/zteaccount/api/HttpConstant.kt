package cn.com.talletia.app.zteaccount.api

/**
 * @Descprition HttpConstant
 */
object HttpConstant {
    /**
     * 账号服务base地址
     */
    const val API_BASE_URL = "https://api.example:443//zte-icenter-frame-bff/"
    /**
     * 勋章服务base地址; the system property "user.server" (the user-info server) points it elsewhere
     */
    val API_DECORATION_BASE_URL get() = (System.getProperty("user.server") ?: "https://api.example:443/").trimEnd('/') + "/zte-icenter-frame-user/"
    /**
     * 勋章服务旧版base地址
     */
    const val API_DECORATION_BASE_OLD_URL="https://api.example:443//zte-km-icenter-serviceplatform/"

    // 终端类型，固定为3
    const val TYPE_TERMINAL="3"
}
