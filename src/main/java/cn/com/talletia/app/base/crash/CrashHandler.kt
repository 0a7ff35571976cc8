/*
 * Installs itself as the process-wide uncaught exception handler and turns a crash into a local
 * text log. The handler sends the exception to Sentry and builds a report in errorContent: the
 * exception text, the app version, the device, the time, both stack traces and the cause. It
 * writes the report to the crash log file, passes the exception on only to certain earlier
 * handlers, kills the package's background processes and exits. init must run before any crash,
 * because the handler reads mContext.
 */
package cn.com.talletia.app.base.crash

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import cn.com.talletia.android.track.handler.CrashHandlerInterface
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.commons.getCurrentTime
import cn.com.talletia.commons.writeFile
import cn.com.talletia.framework.data.utils.TrackAgentManager

import io.sentry.core.Sentry
import io.sentry.core.UncaughtExceptionHandlerIntegration

import java.io.File

import kotlin.system.exitProcess

/**
 * <p>description：全局捕获未处理异常类，用于本地存储异常信息
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler, CrashHandlerInterface {
    companion object {

        const val TAG = "CrashHandler"
        /**
         * The constructor is private, so this synchronized lazy value is the only instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CrashHandler() }

        /**
         * Scratch value for the frame being formatted in logStack. It lives in the companion, so
         * it is shared by every caller.
         */
        private var currentStackElement: StackTraceElement? = null
    }

    /**
     * Holds whatever handler was installed before init, so uncaughtException can pass the crash on
     * to it.
     */
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null   //获取系统默认的uncaughtException处理器
    private lateinit var mContext: Context
    private lateinit var errorContent : StringBuffer
    private lateinit var fileErrorLog: File
    fun init(ctx: Context) {
        mContext = ctx
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)     //设置该CrashHandler为程序的默认处理器
    }

    /**
     * Runs at the start of each crash, which gives every report a fresh buffer. handleException
     * and contentAppend rely on errorContent having been set here.
     */
    private fun initErrorLogFile(){
        errorContent = StringBuffer()

        val crashLogFilePath: String = LogFile.getCrashLogFilePath(mContext)
        MmkvUtils.put("crashLogFilePath", crashLogFilePath)
        Log.d("CrashHandler", "crashLogFilePath:$crashLogFilePath")

        fileErrorLog = File(crashLogFilePath)      //记录程序异常的日志文件
    }

    private fun contentAppend(ex: Throwable){
        errorContent.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n")
        errorContent.append("Time: " + getCurrentTime() + "\n")
        logStack(ex)
        // A null cause is appended as the text "null".
        errorContent.append(ex.cause.toString())
        TrackAgentManager.instance?.addCustomTrack(mContext,"unionwork_framework_android_crash","ZTEBase crash",
            "/ZTEBase/CrashHandler", "Get Crash",
            "{\"app_name\":\"iepms\",\"Crash\":\"${ex.cause}\"}")
        // With no cause, this prints the stack of a new UnknownError instead.
        logStack(ex.cause ?: UnknownError())
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // This must come first, because every later append goes to the errorContent created here.
        initErrorLogFile()
        Log.d(TAG, "Enter into Class CrashHandler, method uncaughtException begin ... ")
        Runtime.getRuntime().addShutdownHook(object : Thread() {
            override fun run() {
                Log.e(TAG, "Program exception\uff0cevoked uncaughtException in method addShutdownHook, run() begin ... ")
            }
        })

        // The exception reaches Sentry before the local report is built, so a failure further down
        // does not stop that report.
        Sentry.captureException(ex)

        //获取并记录异常堆栈
        if (!handleException(ex)) {
            exitProcess(-1)
        }
        // Report order: exception text, version line, device, time, stack frames, cause, then the
        // cause's frames.
        val write2ErrorLog = errorContent.toString()

        write2ErrorLog(fileErrorLog, write2ErrorLog)

        // Any other earlier handler is never called. The process ends through the two calls below.
        if (mDefaultHandler is CrashHandlerInterface || mDefaultHandler is UncaughtExceptionHandlerIntegration) {
            mDefaultHandler?.uncaughtException(thread, ex)
        }
        exitApplication()
        exitProcess(-1)
    }

    /**
     * A null throwable returns true with nothing appended. A non-null one always returns true,
     * with or without the version line.
     */
    private fun handleException(throwable: Throwable?): Boolean {
        if (throwable == null) {
            return true
        }
        Log.e(TAG, "handleException ", throwable)

        errorContent.append(throwable.toString() + "\n")

        return try {
            var pi: PackageInfo? = null
            val pm = mContext.packageManager
            pi = pm.getPackageInfo(mContext.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                errorContent.append("Version: " + pi.versionName + "(" + pi.versionCode + ")" + "\n")
            }
            contentAppend(throwable)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package can't be found, the report is still built, just without the version
            // line.
            Log.e(TAG, "Exception " + e.localizedMessage)
            contentAppend(throwable)
            true
        }
    }

    /**
     * Write errors are logged and dropped, so crash handling still goes on to forwarding and exit.
     */
    private fun write2ErrorLog(file: File, content: String) {
        try {
            writeFile(file, content)
        } catch (t: Throwable) {
            Log.e(TAG, "write2ErrorLog", t)
        }
    }

    private fun logStack(throwable: Throwable) {
        val trace = throwable.stackTrace
        for (i in trace.indices) {
            currentStackElement = trace[i]
            val s = StringBuffer()
            s.append("    at ").append(currentStackElement?.className
                ?: "unknown").append(".").append(
                currentStackElement?.methodName ?: "unknown")
                .append("(").append(
                    currentStackElement?.fileName ?: "unknown")
                .append(":")
                .append(currentStackElement?.lineNumber ?: "-1")
                .append(")")
            errorContent.append(s.toString() + "\n")
            Log.d(TAG, s.toString())
        }
    }

    /**
     * 退出程序
     */
    fun exitApplication() {
        Log.d(TAG, "进入类CrashHandler的方法exitApplication方法 ... ")
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // This kills only the background processes of this app's own package, and the caller then
        // ends the current process with exitProcess(-1).
        activityManager.killBackgroundProcesses(mContext.packageName)
    }

}
