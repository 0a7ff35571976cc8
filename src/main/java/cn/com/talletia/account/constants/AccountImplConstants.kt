/*
 * Collects the account module's server address, endpoint paths and change-password analytics
 * strings. baseUrl is a computed property that reads the system property "account.server" on every
 * access, so setting that property at runtime changes what later reads return, and leaving it
 * unset falls back to SERVER_PROD. The change-password block covers four steps: mobile
 * authentication, code verification, password change and SMS sending. Each step pairs an event
 * path with start, success, failed, id and label strings.
 */
package cn.com.talletia.account.constants

/**
 *  描述:账号实现模块常量
 */
object AccountImplConstants {

    /**
     * 切换环境专用常量; the system property "account.server" points it elsewhere
     */
    val baseUrl :String
        get() {
            // The Elvis fallback applies only when the property is absent (null); a property set
            // to any string, even a blank one, is returned as is.
            return System.getProperty("account.server") ?: SERVER_PROD
        }

    /**
     * 正式环境
     */
    private const val SERVER_PROD = "https://api-prod.example:443/"

    /**
     * 测试环境
     */
    private const val SERVER_TEST = "https://saas-test.example/"

    const val VERSION = ""
    const val ALGORITHM = "rsa"


    const val SEND_SMS = "/auth/validcode/send"

    const val UAC_BASE_URL = ""
    /**
     * Unlike the /auth, /pwd and /register paths, this one has no leading slash and ends in .serv.
     */
    const val GET_STAFF_MOBILE = "uacmobile/uac/account/getMobile.serv"
    const val CHECK_ACCOUNT_EXIST = "/auth/checkloginname"
    const val VERIFY_SMS = "/auth/validcode/verify"
    const val RESET_PASSWORD = "/pwd/resetpwd"
    const val CHANGE_PWD = "/pwd/changepwd"
    const val CHECK_PWD = "/pwd/checkpwd"
    const val REGISTER_SERVER = ""
    const val REGISTER_CHECK_EXIST = "/register/accountUserNameExist"
    const val REGISTER_GET_CODE = "/register/sendVerifCode"
    const val REGISTER_CHECK_CODE = "/register/checkVerifCode"
    const val REGISTER_CREATE_ACCOUNT = "/register/signup"

    //微信获取AccessToken地址
    const val ACCESS_TOKEN_WECHAT = "https://api.weixin.qq.com/sns/oauth2/access_token"

    const val EMP_SAASLOGIN = "zte-icenter-open-saaslogin"

    /**
     * All four change-password event paths share the /iCenter/changePassword/ prefix, while the
     * four *_EVENT_ID constants below all hold the same id, so the step is told apart by path
     * rather than by id.
     */
    const val CHANGE_PW_AUTH_EVENT_PATH = "/iCenter/changePassword/authMobile"
    const val CHANGE_PW_CODE_AUTH_EVENT_PATH = "/iCenter/changePassword/codeVerify"
    const val CHANGE_PW_VER_AUTH_EVENT_PATH = "/iCenter/changePassword/changePassword"
    //修改密码时点击发送验证码接口
    const val CHANGE_PW_SMS_AUTH_EVENT_PATH = "/iCenter/changePassword/sendSms"

    //成功
    const val CHANGE_PW_EVENT_SUCCESS = "身份验证成功"
    //失败
    const val CHANGE_PW_EVENT_FAILED = ""
    //开始
    const val CHANGE_PW_EVENT_START = "身份验证开始"
    //事件
    const val CHANGE_PW_EVENT_ID = "iCenter_ChangePassword"
    //标签
    const val CHANGE_PW_EVENT_LABEL = ""

    //成功
    const val CHANGE_PW_CODE_EVENT_SUCCESS = ""
    //失败
    const val CHANGE_PW_CODE_EVENT_FAILED = ""
    //开始
    const val CHANGE_PW_CODE_EVENT_START = ""
    //事件
    const val CHANGE_PW_CODE_EVENT_ID = "iCenter_ChangePassword"
    //标签
    const val CHANGE_PW_CODE_EVENT_LABEL = ""

    //成功
    const val CHANGE_PW_VER_EVENT_SUCCESS = "修改密码成功"
    //失败
    const val CHANGE_PW_VER_EVENT_FAILED = ""
    //开始
    const val CHANGE_PW_VER_EVENT_START = "修改密码开始"
    //事件
    const val CHANGE_PW_VER_EVENT_ID = "iCenter_ChangePassword"
    //标签
    const val CHANGE_PW_VER_EVENT_LABEL = ""

    //成功
    const val CHANGE_PW_SMS_EVENT_SUCCESS = ""
    //失败
    const val CHANGE_PW_SMS_EVENT_FAILED = ""
    //开始
    const val CHANGE_PW_SMS_EVENT_START = ""
    //事件
    const val CHANGE_PW_SMS_EVENT_ID = "iCenter_ChangePassword"
    //标签
    const val CHANGE_PW_SMS_EVENT_LABEL = ""
}
