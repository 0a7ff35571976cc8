/*
 * Sets up logging once per process and hands out named ZLog instances. initMFLogSDK builds the
 * LogConfig, starts a LogFileObserver on the log directory and installs a SingleFileXlogPrinter as
 * the global printer. config, and so mflogger and createMFLogModule, depend on that call first.
 * createMFLogModule caches one ZLog per module name and registers a separate printer for
 * single-file modules.
 */
package cn.com.talletia.app.base.logger

import android.content.Context
import cn.com.talletia.app.base.crash.CrashHandler
import cn.com.talletia.app.base.logger.device.DeviceInfoCollect
import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.SingleFileXlogPrinter
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.router.logupload.LogConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * @Desc: MFLog被包装的类
 */
object MFLog {
    const val LOG_TAG = "MFLog"
    private lateinit var logFileObserver: LogFileObserver
    /**
     * Makes repeated initMFLogSDK calls do nothing, even with a different config block.
     */
    private var initOK = false
    private lateinit var logConfig: LogConfig
    /**
     * Reading this before initMFLogSDK throws, because logConfig is lateinit.
     */
    val config: LogConfig
        get() = logConfig
    val mflogger: ZLog by lazy {
        createMFLogModule("mf")
    }

    /**
     * 初始化日志配置。
     *
     * @param context 上下文对象。
     * @param config 日志配置块，用于自定义日志配置参数。
     */
    fun initMFLogSDK(
        context: Context,
        config: LogConfig.() -> Unit = {},
    ) {
        if (!initOK) {
            //初始化xlog
            CrashHandler.instance.init(context)
            DeviceInfoCollect.writeDeviceInfoFile(context)
            // Built before the observer starts, since the observer's cleanup reads MFLog.config.
            logConfig = LogConfig().apply(config)
            val dirPath = LogFile.getZteLogDirPath(context)
            logFileObserver = LogFileObserver(dirPath)
            logFileObserver.startWatching()
            initLogPrinter(context, logConfig)
            initOK = true
        }
    }

    private fun initLogPrinter(context: Context, config: LogConfig, moduleName: String? = null, singleFile: Boolean = false) {
        val dirPath = LogFile.getZteLogDirPath(context)
        val cacheDirPath = LogFile.getZteLogCacheDirPath(context)
        val builder = SingleFileXlogPrinter.Builder().apply {
            cacheDir = cacheDirPath
            logDir = dirPath
            openConsole = config.openConsole
            maxFileSize = config.maxFileSize
            maxFileCount = config.maxFileCount
            maxAliveTime = config.maxAliveTime
            logLevel = if (config.openConsole) 1 else 2
            namePrefix = config.namePrefix
            publicKey = config.publicKey
        }
        val printer = builder.build()
        // Without singleFile the printer replaces the global one; with it, the printer is
        // registered under moduleName, which must then be non-null.
        if (!singleFile) {
            ZLogger.setPrinter(printer)
        } else {
            ZLogger.init(moduleName!!, printer)
        }
    }

    private val logHashMap: ConcurrentHashMap<String, ZLog> = ConcurrentHashMap<String, ZLog>()

    /**
     * 创建新的模块日志对象。
     *
     * @param moduleName 模块名称。
     * @param singleFile 是否使用单个文件保存日志。
     * @return 创建或已存在的模块日志对象。
     */
    @Synchronized
    fun createMFLogModule(moduleName: String, singleFile: Boolean = false): ZLog {
        System.out.println("createMFLogModule..moduleName:" + moduleName + "  singleFile=" + singleFile)
        // The first call for a name fixes its singleFile mode; later calls return the cached ZLog
        // whatever flag they pass.
        if (!logHashMap.containsKey(moduleName)) {
            if (singleFile) {
                // apply edits the shared config object, so namePrefix stays set to this module
                // name for later readers of config.
                initLogPrinter(BaseApp.getInstance(), config.apply { namePrefix = moduleName }, moduleName, singleFile)
            }
            logHashMap[moduleName] = ZLog(moduleName, singleFile = singleFile)
        }
        return logHashMap[moduleName]!!
    }
}
