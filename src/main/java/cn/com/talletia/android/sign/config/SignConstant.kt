/*
 * Holds the fixed values the sign module shares: server connection settings, service paths and
 * method names, cache and intent keys, status flags and file names. Four status fields are mutable
 * vars.
 */
package cn.com.talletia.android.sign.config

import kotlin.jvm.JvmField

/**
 * 常量
 */
object SignConstant {
    const val TIME_OUT = 10000
    @JvmField
    val SIGN_SERVER_HTTPS_FLAG = true
    @JvmField
    val SIGN_SERVCR_IP="uac.vendor.example"
    @JvmField
    val SIGN_SERVCR_PORT="443"
    /**
     * These status codes are var, so a write anywhere changes what every later reader sees.
     */
    @JvmField
    var SIGNSUCCESS=1
    @JvmField
    var SIGNFAILED=2
    @JvmField
    var REVOKEDSIGN=3
    @JvmField
    var HASSIGNED=4
    //签署发送的组件标识
    const val SIGN_TERMINAL = "mobile"
    /**
     * const values are inlined into callers, so changing one needs those callers rebuilt.
     */
    const val IS_SIGN_PRO_ENV = true
    /**
     * This is a string, so response codes must be compared as text, not as numbers.
     */
    const val CODE_HTTP_SUCCESS = "0000"
    //签署服务路径
    const val SIGN_SERVICE_PATH = "uaccommonmng/treaty"
    //签署查询接口  用户首次签署
    const val SIGN_QUERY_SERVICE_METHOD = "getInfo.serv"
    //签署查询单个协议接口
    const val SIGN_QUERY_SINGLE_SERVICE_METHOD = "getSysInfo.serv"
    //签署提交接口
    const val SIGN_SUBMIT_SERVICE_METHOD = "addInfo.serv"
    //登陆签署跳转的activity对应的类
    const val RN_SERVICE_ACTIVITY_NAME = "RNServiceActivity"
    //签署holder的缓存区的名字
    const val SIGN_SAVE_SP_FILE = "SignDataSp"
    // 签署holder的缓存区的名字-用户id字段
    const val SIGN_SP_ID_KEY = "userId"
    // 签署holder的缓存区的名字-用户是否签署过字段
    const val SIGN_SP_ISSIGN_KEY = "isSign"
    // 签署holder的缓存区的名字-签署版本号字段
    const val SIGN_SP_VER_KEY = "treatyVersion"
    // 签署holder的缓存区的名字-签署版本号字段-中文
    const val SIGN_SP_CN_KEY = "treatyContentCn"
    // 签署holder的缓存区的名字-签署版本号字段-英文
    const val SIGN_SP_EN_KEY = "treatyContentEn"
    // 签署holder的缓存区的名字-用户是否签署过数据的来源
    const val SIGN_SP_DATA_KEY = "signData"
    // 签署holder的缓存区的名字-判断登入流程是否结束
    const val SIGN_SP_DATA_ISFINISH = "isFinish"
    //主动查询历史签署数据的接口
    const val SIGN_LIST_QUERY_SERVICE_METHOD = "getLastTreatyHisList.serv"
    //主动查询已签署数据的接口
    const val SIGNED_LIST_QUERY_SERVICE_METHOD = "getUserLastSignTreatyList.serv"
    //隐私的flag  主要用在告诉用户如何同意和不同意的界面
    //0表示拒绝
    const val SIGN_REJECT_FLAG = 0
    //1表示同意
    const val SIGN_ACCEPT_FLAG = 1
    //在判定是否签署是需要用到的flag
    //2表示未签署
    const val SIGN_UNDONE_FLAG = 2
    //跳转隐私政策的时候传递的参数如下
    //用户账号
    const val SIGN_INTENT_ACCOUNT = "account"
    //用户签署状态
    const val SIGN_INTENT_DATA = "signData"
    //用户签署时所承认的隐私政策版本
    const val SIGN_INTENT_VERSION = "treatyVersion"
    //判断是否是在app中跳转到该界面
    const val SIGN_ISLOGIN_FLAG = "isLogin"
    //是否最近一次的签署
    const val SIGN_INTENT_ISLASTEST = "isLastest"
    //跳转回来本app的标识，就是个flag存在是表示需要finish掉当前应用，不存在则表示不需要
    const val SIGN_INTENT_FINISHAPP = "finishApp"
    //应用id
    const val SIGN_INTENT_APPID = "appid"
    //跳转来源
    const val SIGN_INTENT_FROMAREA = "fromArea"
    //签署详情
    const val SIGN_INTENT_DETAIL = "signDetail"
    //签署数据保存目录
    const val signDataFileDir = ".cn.com.talletia.emm.normal"
    //签署数据文件名
    const val signFileName = "_smile.auth"
    //签署拼写对应的mime类型
    const val MIME_TYPE_TEXT_HTML = "text/html"
}
