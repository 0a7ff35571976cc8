package cn.com.talletia.app.ztesso

/**
 * Why the SSO session ended. The account module converts its own LoginReason to and from this one
 * by ordinal, so both declare the same reasons in the same order.
 */
enum class LoginReason {
    NORMAL,//正常登出
    PASSWORD_CHANGED,//密码改变
    DEVICE_CHANGED,//换设备登录
    USER_DELETED,//用户被删除
    UNEXPECTED,
    UNUSED_MAX_DAY,
    ;
    companion object {
        fun getReason(reason: Int): LoginReason = values().getOrElse(reason) { NORMAL }
    }
}
