/*
 * Holds the shared settings of the tracking library: fixed strings for flavors, base URLs,
 * endpoint paths, save-file names, and error and event types, plus var defaults such as session
 * gap, debug switches, file size and send policy. As a Kotlin object it has one instance, so a
 * change to any var is seen by every caller. SDCARD_PATH is read from Environment when the object
 * is first initialized, not on each use.
 */
package cn.com.talletia.android.track.constants

import android.os.Environment

import cn.com.talletia.android.track.TrackAgent

object TrackConstants {
    /**
     * 算法版本(算法版本信息 每次算法更新，此处的信息应该自增加)
     */
    const val TRACK_VER: String = "3.0.0"

    /**
     * 请求头content_type
     */
    const val CONTENT_TYPE = "application/json"

    /**
     * 云运营appflavor标识
     */
    const val CTYUN_APPFLAVOR = "ctyun"

    /**
     * icenter appflavor标识
     */
    const val ICENTER_APPFLAVOR = "icenter"

    /**
     * 分包商appflavor标识
     */
    const val SUBCONTRACTOR_APPFLAVOR = "subcontractor"

    const val UI_TRACK_PATH = "tingyun"

    const val EVENT_TRACK_PATH = "mobile"

    /**
     * Each base URL ends with a slash and matches one APPFLAVOR value above by its name.
     */
    const val CTYUN_TRACK_URL = "https://eteam.cloudpartner.example/itpdcs/"
    /**
     * Holds the same value as SUBCONTRACTOR_TRACK_URL.
     */
    const val ICENTER_TRACK_URL = "https://uac.vendor.example/itpdcs/"
    const val SUBCONTRACTOR_TRACK_URL = "https://uac.vendor.example/itpdcs/"

    /**
     * Test counterpart of SUBCONTRACTOR_TRACK_URL; no other flavor here has a test URL.
     */
    const val SUBCONTRACTOR_TRACK_TEST_URL = "https://10.5.19.120/itpdcs/"

    const val LOG_TAG = "Track-Agent"

    //用户库存储的基础主路径
    val SDCARD_PATH = Environment.getExternalStorageDirectory().absolutePath

    //轨迹库主目录
    const val TRACK_DIR = "/.track/"

    /**
     * TRACK_DIR starts and ends with a slash, so it can sit between SDCARD_PATH and any of these
     * file names with no extra separator.
     */
    const val SAVE_FILE_ERROR = "errordata.txt"

    const val SAVE_FILE_EVENT = "eventdata.txt"

    const val SAVE_FILE_LOGIN = "logindata.txt"

    const val SAVE_FILE_PAGE = "pagedata.txt"

    const val SAVE_FILE_REQUEST = "requestdata.txt"

    //请求策略路径
    const val CONFIG_URL = "/pushpolicyquery"

    const val ERROR_URL = "/error"

    const val EVENT_URL = "/event"

    const val LOGIN_URL = "/login"

    //网络请求路径
    const val REQUEST_URL = "/xhr"

    //页面请求路径
    const val PAGE_URL = "/page"

    //查询的继承规则路径
    const val PARAMETER_URL = "/getAllparameters"

    //查询的上传规则日志路径
    const val USINGLOG_URL = "/usinglog"

    //通用错误类型
    const val ERROR_TYPE = "error_type"

    //crash错误类型
    const val ERROR_TYPE_CRASH = "crash"

    //handle后错误
    const val  ERROR_TYPE_ERROR = "error"

    //UI检漏路径
    const val UI_PATH = "/pinpoint"

    //事件类型 error
    const val EVENT_TYPE_ERROR = "error"

    //事件类型 req_server
    const val EVENT_TYPE_REQUEST = "req_server"

    //事件类型 view
    const val EVENT_TYPE_VIEW = "view"

    //事件类型 custom
    const val EVENT_TYPE_CUSTOM = "custom"

    //事件类型 login
    const val EVENT_TYPE_LOGIN = "login"

    //会话间隔时间
    var kContinueSessionMillis = (30 * 1000).toLong()

    //定义库名
    var LIB_NAME: String = "ZTEAndroid-Track"

    //定义库的版本号
    var LIB_VERSION: String = "1.0.0"

    //是否显示智能监控日志
    var DebugEnabled = true
    /**
     * Defaults to Debug; being a var, it can be set to another TrackAgent.LogLevel at runtime.
     */
    var DebugLevel = TrackAgent.LogLevel.Debug

    //库文件大小
    var defaultFileSize: Long = (1024 * 1024).toLong()

    //初始化更新策略
    var mUpdateOnlyWifi: Boolean = true

    var mProvideGPSData: Boolean = false

    /**
     * Defaults to POST_NOW; a var, so another TrackAgent.SendPolicy can replace it.
     */
    var mReportPolicy: TrackAgent.SendPolicy = TrackAgent.SendPolicy.POST_NOW

    //分隔符
    var fileSep: String = "@_@"

    //安全模式默认为0
    var SDK_SECURITY_LEVEL = "0"

    /**
     * The backslash escapes the dollar sign, so Kotlin expands no template and the text is kept as
     * written; the same holds for the three vars below.
     */
    var SDK_VERSION = "\${sdk.version}"

    var SDK_POS_NAME = "\${sdk.pos.name}"

    var SDK_CSR_ALIAS = "\${sdk.csr.alias}"

    var SDK_HTTPS_DN = "\${sdk.https.dn}"
}
