/*
 * Writes log messages to files through its own native xlog instance, configured once from a
 * Builder. Construction fills an XLogConfig from the Builder and creates the instance. It then
 * applies the console, file-size, alive-time and file-count settings to the returned native
 * pointer, which every later write uses. Each level method formats the message with fillArgs or
 * fillErrorMsg and wraps it in a RealLog carrying process and thread ids. It then passes the
 * RealLog to Xlog.logWrite2. close releases the instance by the Builder's name prefix.
 */
package cn.com.talletia.framework.data.logger

import android.os.Looper
import android.os.Process
import com.tencent.mars.xlog.Xlog

/**
 *@ClassName SingleFileXlogPrinter
 *@Description    通过独立的 xlog 实例将日志写入文件的 Printer
 */
class SingleFileXlogPrinter(private val builder: Builder) : Printer {
    companion object {
        /**LevelAll*/
        const val LEVEL_ALL = 0
        /**LevelDebug*/
        const val LEVEL_DEBUG = 1
        /**LevelInfo*/
        const val LEVEL_INFO = 2
        /**LevelWarning*/
        const val LEVEL_WARNING = 3
        /**LevelError*/
        const val LEVEL_ERROR = 4
        /**LevelFatal*/
        const val LEVEL_FATAL = 5
        /**LevelNone*/
        const val LEVEL_NONE = 6

        /**
         * Shares the value 0 with LEVEL_ALL; v writes its records at this level.
         */
        const val LEVEL_VERBOSE = 0

        /**
         * Runs in the class's static initialization, so both native libraries are loaded before
         * any instance is created; c++_shared is loaded first so it is present when marsxlog
         * loads.
         */
        init {
            System.loadLibrary("c++_shared")
            System.loadLibrary("marsxlog")
        }

        var isInit = false
    }



    /**
     * Assigned once in init from newXlogInstance; every later use unwraps it with !!, relying on
     * that assignment.
     */
    private var mNativePtr: Long? = null
    var mXLog = Xlog()


    /**
     * The config fields must be set before newXlogInstance, and the four setters must come after
     * it because they need the pointer it returns.
     */
    init {

        val config = Xlog.XLogConfig()
        config.level = builder.logLevel
        config.mode = builder.model
        config.logdir = builder.logDir
        config.nameprefix = builder.namePrefix
        config.pubkey = builder.publicKey
        config.compressmode = 0
        config.compresslevel = 0
        config.cachedir = builder.cacheDir
        config.cachedays = builder.cacheDay
        mNativePtr = mXLog.newXlogInstance(config)
        // The Builder's fields are read only here, so changing the Builder after build affects
        // this printer only through namePrefix, which close reads.
        mXLog.setConsoleLogOpen(mNativePtr!!, builder.openConsole)
        mXLog.setMaxFileSize(mNativePtr!!, builder.maxFileSize)
        mXLog.setMaxAliveTime(mNativePtr!!, builder.maxAliveTime)
        mXLog.setMaxFileCount(mNativePtr!!, builder.maxFileCount)
    }

    /**
     * All level methods and close lock the same printer instance, so writes to this instance never
     * interleave with each other or with close.
     */
    @Synchronized
    override fun i(tag: String, msg: String,  args: Array<out Any?>?)  {
        logWrite(genRealLogInstance(
            SingleFileXlogPrinter.LEVEL_INFO,
            tag,
            fillArgs(msg, args)
        ))
    }

    @Synchronized
    override fun d(tag: String, msg: String, args: Array<out Any?>?) {
        logWrite(genRealLogInstance(
            SingleFileXlogPrinter.LEVEL_DEBUG,
            tag,
            fillArgs(msg, args)

        ))
    }

    @Synchronized
    override fun w(tag: String, msg: String,  args: Array<out Any?>?) {
        logWrite(genRealLogInstance(SingleFileXlogPrinter.LEVEL_WARNING, tag, fillArgs(msg, args)))
    }


    @Synchronized
    override fun w(tag: String, msg: String, throwable: Throwable?, args: Array<out Any?>?) {
        logWrite(genRealLogInstance(
            SingleFileXlogPrinter.LEVEL_WARNING,
            tag,
            fillErrorMsg(msg, args, throwable)
        ))
    }


    @Synchronized
    override fun e(tag: String, msg: String, throwable: Throwable?, args: Array<out Any?>?) {
        logWrite(genRealLogInstance(
            SingleFileXlogPrinter.LEVEL_ERROR,
            tag,
            fillErrorMsg(msg, args, throwable)
        ))
    }

    @Synchronized
    override fun f(tag: String, msg: String, args: Array<out Any?>?) {
        logWrite(genRealLogInstance(
            SingleFileXlogPrinter.LEVEL_FATAL,
            tag,
            fillArgs(msg, args)
        ))
    }

    @Synchronized
    override fun v(tag: String, msg: String, args: Array<out Any?>?) {
        logWrite(genRealLogInstance(
            SingleFileXlogPrinter.LEVEL_VERBOSE,
            tag,
            fillArgs(msg, args)
        ))
    }

    @Synchronized
    override fun close() {
        // Releases by the name prefix that was also given to the config in init.
        mXLog.releaseXlogInstance(builder.namePrefix)
    }

    /**
     * Passes this printer's own pointer to the static logWrite2, so the record goes to this
     * instance's files rather than to a shared logger.
     */
    private fun logWrite(realLog: RealLog) {
        Xlog.logWrite2(mNativePtr!!, realLog.level, realLog.tag, realLog.fileName, realLog.functionName, realLog.line, realLog.pid, realLog.tid, realLog.mainTid, realLog.log)
    }


    /**
     * 获取真实的日志打印信息
     */
    private fun genRealLogInstance(@Level level: Int, tag: String, log: String): RealLog {
        // File name, function name and line stay empty and 0; only level, tag, ids and message
        // carry data. The main thread id comes from the main Looper's thread.
        var line = 0
        var filename = ""
        var funcName = ""
        return RealLog(level,tag, filename, funcName, line, Process.myPid() ,Process.myTid().toLong(), Looper.getMainLooper().thread.id , log)
    }

    /**
     *@ClassName Builder
     *@Description    构造当前组件
     */
    class Builder {
        var namePrefix: String = "default"
        var logDir: String? = null
        var openConsole: Boolean = true
        var cacheDir: String? = null
        var cacheDay: Int = 0
        /**
         * The default 0 equals LEVEL_ALL.
         */
        @Level
        var logLevel: Int = 0
        @LogModel
        var model: Int = 0
        var publicKey: String = ""
        var maxFileSize: Long = 0
        var maxAliveTime: Long = 0  //保留时间
        var maxFileCount: Long = 0 //保留个数

        fun build() : SingleFileXlogPrinter {
            return SingleFileXlogPrinter(this)
        }
    }
}
