/*
 * Sets up the calendar module's process-wide services from one singleton object. onCreate runs the
 * steps in a fixed order: router registration and calendar service init, HTTP client and response
 * decoder, database factory, module init manager, logger and app config, templates and the image
 * loader. The main-thread handler, user manager and database factory are created lazily on first
 * read and kept in this object. The HTTP decoder returns a fixed fallback JSON whenever a response
 * looks like HTML or decoding throws, so callers always get a JSON string back.
 */
package cn.com.talletia.zmail.lib.calendar.ui

import android.app.Application
import android.os.Handler
import android.os.Looper

import cn.com.talletia.android.common.log.Log
import cn.com.talletia.android.http.HttpCryptoManager
import cn.com.talletia.android.http.HttpManager
import cn.com.talletia.android.http.crypto.Icrypto
import cn.com.talletia.android.http.okhttp.log.LoggerInterceptor
import cn.com.talletia.android.securityauth.http.request.SSOLoginHttpRequest
import cn.com.talletia.app.ThreadUtil
import cn.com.talletia.app.base.commonutils.AppDataConfiguration
import cn.com.talletia.app.base.commonutils.GistAccountGetDirUtils
import cn.com.talletia.app.base.commonutils.encode.UtilMethods
import cn.com.talletia.app.base.router.Router
import cn.com.talletia.framework.base.context
import cn.com.talletia.lib.log.LogTools
import cn.com.talletia.lib.log.core.Logger
import cn.com.talletia.lib.log.core.LoggerConfig
import cn.com.talletia.lib.log.core.LoggerHandler
import cn.com.talletia.lib.log.core.LoggerStacker
import cn.com.talletia.lib.log.entity.LogInfo
import cn.com.talletia.lib.log.entity.LogType
import cn.com.talletia.lib.zm.base.TemplateInjects
import cn.com.talletia.lib.zm.commonutils.image.ImagerUtil
import cn.com.talletia.lib.zm.database.DBManagerFactory
import cn.com.talletia.lib.zm.database.ifs.IDBConfigResource
import cn.com.talletia.lib.zm.module.account.CurrUserManager
import cn.com.talletia.lib.zm.module.account.init.InitManager
import cn.com.talletia.lib.zm.module.logger.ZMailLoggerBuilder
import cn.com.talletia.lib.zm.module.logger.ZMailLoggerParser
import cn.com.talletia.lib.zm.module.logger.name.TimePatternFileNameGenerator
import cn.com.talletia.zmail.componentservice.calendar.CalendarService
import cn.com.talletia.zmail.lib.calendar.R
import cn.com.talletia.zmail.lib.calendar.applicationlike.CalendarApplicationLike
import cn.com.talletia.zmail.lib.calendar.business.calendar.CalendarInit

object CalendarApp {

    private const val TAG = "MyApplication"

    @JvmField var isEventEditOrCreating = false //新建或编辑日程标志

    /**
     * Companion flag to isEventEditOrCreating; neither flag is read or set anywhere in this
     * object, and access is not synchronised.
     */
    @JvmField var isEventEditOrCreatingByMain = false

    /**
     * 主线程的handler
     */
    @JvmStatic
    var handler: Handler? = null
        get() {
            // Created on first read and bound to the main looper, so work posted through it runs
            // on the UI thread whichever thread posts it; a null assigned through the setter is
            // replaced on the next read, so reads never return null.
            if (null == field) {
                field = Handler(Looper.getMainLooper())
            }
            return field!!
        }

    /**
     * Prefixes passed to filter cover threading, database, HTTP and logging classes. The chain
     * ends with unfilter for "cn.com.talletia.".
     */
    var loggerStacker = LoggerStacker()
            .maxPrintStackIn(1)
            .withPackage(true)
            .withFileLineLinkStart(true)
            .filter("rx.")
            .filter("java.net.")
            .filter("java.lang.Thread.run")
            .filter("java.util.concurrent.")
            .filter("com.j256.ormlite.stmt.Utils")
            .filter("com.j256.ormlite.stmt.AppQueryBuilder")
            .filter("android.os.AsyncTask")
            .filter("cn.com.talletia.android.common.asynctask.BaseAsyncTask")
            .filter("cn.com.talletia.lib.zm.database.dao.TransactionFactory")
            .filter("cn.com.talletia.lib.log.")
            .filter("cn.com.talletia.zmail.app.logger.")
            .filter("cn.com.talletia.zmail.app.commonutils.LogTools")
            .filter("cn.com.talletia.app.base.exception")
            .filter("cn.com.talletia.android.http.exception.NetWrorkErrorCode")
            .filter("cn.com.talletia.android.http.util.LogTag")
            .filter("cn.com.talletia.zmail.app.commonutils.TimeZoneUtil.")
            .filter("cn.com.talletia.zmail.app.base.proxy.IProxyClickListener")
            .filter("cn.com.talletia.lib.zm.module.logger.")
            .unfilter("cn.com.talletia.")
            
    /**
     * 消息线程
     * @param thread Runnable?
     */
    fun executeRunnable(thread: Runnable?) {
        // Passes the Runnable straight to ThreadUtil with no null check here, so a null argument
        // reaches ThreadUtil unchanged.
        ThreadUtil.executeRunnable(thread)
    }

    fun onCreate() {
        // Registration comes before the service lookup below, which is keyed by the simple class
        // name of CalendarService.
        Router.registerComponent(CalendarApplicationLike.CALENDAR_APPLICATION_LIKE_NAME)
        // When no service is registered, service-driven module init is skipped and the rest of
        // onCreate still runs.
        if (Router.getInstance().getService(CalendarService::class.java.simpleName) != null) {
            val contactService = Router.getInstance().getService(CalendarService::class.java.simpleName) as CalendarService //获取服务
            contactService.initCalendarModule(context().applicationContext as Application)
        }

        Log.d("Calendar", "CalendarApp Application onCreate")
        HttpCryptoManager.IS_PRODUCTION = false
        //初始化okhttp网络配置及加解密
        initHttpManager()

        // Reading the property is the whole point: its getter fetches the factory and installs the
        // calendar resource IDs, and the returned value is discarded.
        dBManagerFactory  //初始化数据库

        InitManager.init(CalendarInit())

        //初始化日志及应用配置
        initThreadPool()
        TemplateInjects.injectTemplates()
        ImagerUtil.init(ICenterGlideImageCore())
    }

    /**
     *  初始化日志管理器和应用配置
     */
    fun initThreadPool(){
        //Log管理器配置
        val logData = LogInfo()
        // Each call builds the logger config from a fresh, empty LogInfo and the SD log directory,
        // so calling initThreadPool again re-initialises the logger with new state.
        Logger.getInstance().init(loggerConfig(GistAccountGetDirUtils.SD_LOG_DIR, logData))
        // Only the config file name is changed here; every other configuration value is left as
        // initConfig provides it.
        AppDataConfiguration.initConfig { configuration ->
            //设置日历配置文件的名称
            configuration.config.appConfigFileName = "calendar"
        }

    }

    /**
     * 初始化DPLog
     * @param baseLogPath String
     * @param logData LogInfo
     * @return LoggerConfig<*>
     */
    private fun loggerConfig(baseLogPath: String, logData: LogInfo): LoggerConfig<*>{
        // The chain attaches the shared loggerStacker, a 1 MiB buffer and time-named files with a
        // 1 MiB size argument. A VERBOSE handler level lets messages of every level through.
        val configBuilder = LoggerConfig.Builder<Any>()
        configBuilder.stackerLog(loggerStacker)
                //缓存1M
                .loggerBufferSize(1024 * 1024)
                .logFileBasePath(baseLogPath)
                .fileNameGenerator(TimePatternFileNameGenerator("yyyyMMdd.HHmm", 1024 * 1024))
                .loggerParser(ZMailLoggerParser())
                //构建器
                .loggerBuilder(ZMailLoggerBuilder(logData))
                //消息处理器
                .loggerHandler(LoggerHandler(LogType.VERBOSE))
        val config: LoggerConfig<*> = configBuilder.build()
        return config
    }

    /**
     * 初始化okhttp网络配置
     */
    fun initHttpManager() {
        // Retry count and timeout are set before initHttpManager builds the client.
        HttpManager.MAX_RETRIES = 2
        HttpManager.setTimeout(8000)
        HttpManager.initHttpManager(HttpManager.defaultBuilder().addInterceptor(LoggerInterceptor("header", false, false)))
        // Request URL logging follows LogTools.isAllowRecord at the time of this call, not later
        // changes.
        HttpManager.setDebug(LogTools.isAllowRecord())//--是否允许打印请求URL等日志信息
        HttpManager.setCryptoShow(false)
        HttpManager.configCrypto(object : Icrypto {

            // Fallback result returned for HTML responses and for any exception during decoding.
            val DEFAULT_JSON_RESULT = "{\"ID\":null,\"S\":false,\"D\":null}"
            val TAG_HANDLER = "ResponseHandler"
            val HANDLER_START = "UtilMethods resonse decodeJson "

            private fun requestFilterTagEncode(tag: String): Boolean {
                for (s in arrayOf(SSOLoginHttpRequest::class.java.simpleName, "SSOTokenHttpRequest", "LatestVersionHttpRequest")) {
                    if (tag.contains(s)) {
                        return true
                    }
                }
                return false
            }

            private fun requestFilterUrlEncode(url: String): Boolean {
                return url.contains("Mapi")
            }

            // jsonData is non-null here, and every path in the helper returns either jsonData, a
            // decoded string or the fallback, so the !! holds as long as urlGetDecodeOnece does
            // not return null.
            override fun decodeJson(requestTag: String, url: String, jsonData: String, isNeedCrypto: Boolean): String {
                return decodeResponseJson(requestTag, url, jsonData, isNeedCrypto)!!
            }

            private fun decodeResponseJson(requestTag: String, url: String, jsonData: String?, isNeedCrypto: Boolean): String? {
                var tempGetDecodeOnece: String? = DEFAULT_JSON_RESULT
                try {
                    // A response starting with "{" is logged and returned as is. Anything else is
                    // trimmed only to test whether it is HTML, then decoded.
                    if (jsonData != null && !jsonData.startsWith("{")) {
                        //不以"{"开头时, 先去掉首尾的空白字符再判断
                        var jsonDataLength = jsonData.length - 1
                        var i = 0
                        var isEndSkipNullSign = false
                        // Two-ended trim: i walks forward past leading whitespace, then the flag
                        // switches and jsonDataLength walks back. For " <a>\n" (length 5), i stops
                        // at 1, the end moves from 4 to 3, and subSequence(1, 4) gives "<a>".
                        while (i <= jsonDataLength) {
                            val charAt = jsonData[if (isEndSkipNullSign) jsonDataLength else i]//从开头或结尾去空格和回车
                            // Any char at or below space counts, which covers tab, CR, LF and the
                            // other ASCII control characters, the same rule String.trim uses.
                            val condition3 = (charAt <= ' ')//是空格，或tab或回车
                            if (!isEndSkipNullSign) {
                                if (!condition3) {  //--遇到非空格，结束跳过最开头的空格
                                    isEndSkipNullSign = true
                                } else {
                                    i++
                                }
                            } else {
                                if (!condition3) {//--遇到非空格，中断剔除最尾的多余空格
                                    break
                                } else {
                                    jsonDataLength--
                                }
                            }
                        }
                        // An all-whitespace input leaves i equal to the length with the flag never
                        // set, giving an empty string. That string is not treated as HTML and
                        // falls through to decoding.
                        val jsonDataAdjust = jsonData.subSequence(i, jsonDataLength + 1).toString()
                        if (jsonDataAdjust.startsWith("<")) {//返回的是HTML, 直接返回默认结果
                            LogTools.i(TAG_HANDLER, "处理返回数据不是json字符串,可能是HTML格式, jsonData : " + jsonData);
                            return DEFAULT_JSON_RESULT;
                        }
                        // Decoding is applied to the original untrimmed jsonData; the trimmed copy
                        // is used only for the HTML test.
                        tempGetDecodeOnece = UtilMethods.urlGetDecodeOnece(jsonData)
                        if (LogTools.isAllowConsole()) {
                            LogTools.i(TAG_HANDLER, "UtilMethods urlGetDecodeOnece() $url : $requestTag\n=== $tempGetDecodeOnece")
                        }
                        return tempGetDecodeOnece
                    } else {
                        LogTools.i(TAG_HANDLER, HANDLER_START + requestTag + " : " + isNeedCrypto + " :: " + url + "\n ===" + jsonData)
                        return jsonData
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogTools.i(TAG_HANDLER, "\nUtilMethods Error  :" + url + " : " + requestTag + "\n=== " + e.message)
                    tempGetDecodeOnece = DEFAULT_JSON_RESULT
                }

                return tempGetDecodeOnece
            }

            // Request bodies pass through unchanged whatever isNeedCrypto says; only responses go
            // through the decoding above.
            override fun encodeJson(url: String, requestTag: String, jsonData: String, isNeedCrypto: Boolean): String {
                return jsonData
            }
        })

        // The debug flag is written both to the Android log and to LogTools.
        Log.d(TAG, "initHttpManager success : " + HttpManager.DEBUG_FLAG)
        LogTools.d(TAG, "initHttpManager success : " + HttpManager.DEBUG_FLAG)
    }

    /**
     * 用户管理器获取
     * @return CurrUserManager?
     */
    @JvmStatic
    var currUserManager: CurrUserManager? = null
        get() {
            // Filled from CurrUserManager.getIns() on first read; the private setter means only
            // code in this object can assign the field.
            if (null == field) {
                field = CurrUserManager.getIns()
            }
            return field
        }
        private set

    private var dbManagerFactory: DBManagerFactory? = null

    /**
     * 数据库管理器获取
     * @return DBManagerFactory?
     */
    val dBManagerFactory: DBManagerFactory?
        get() {
            // The factory is fetched once, but the resource config below is set again on every
            // read of this property, each time as a new anonymous object returning the same
            // calendar resource IDs.
            if (null == dbManagerFactory) {
                dbManagerFactory = DBManagerFactory.getIns()
            }
            dbManagerFactory!!.setIdbConfigResource(object : IDBConfigResource {
                // Shared and per-user databases each get a name suffix, a version and a table
                // list, all taken from the calendar module's resources.
                override fun getSharedNameSuffixResId(): Int {
                    return R.string.zm_cal_shared_name_suffix
                }

                override fun getSharedVersionResId(): Int {
                    return R.integer.zm_cal_shared_ver
                }

                override fun getSharedTablesResId(): Int {
                    return R.array.zm_cal_shared_tables
                }

                override fun getUserNameSuffixResId(): Int {
                    return R.string.zm_cal_user_name_suffix
                }

                override fun getUserVersionResId(): Int {
                    return R.integer.zm_cal_user_ver
                }

                override fun getUserTablesResId(): Int {
                    return R.array.zm_cal_user_tables
                }
            })
            return dbManagerFactory
        }

    /**
     * 日程请求时间数据范围[begin,end]
     */
    @JvmStatic
    fun dataLoadLimitDayNum() : Int{
        // Fixed span in days for event requests; the documented range [begin,end] is written with
        // closed brackets.
        return 7
    }

}
