/*
 * Catches an uncaught exception, logs its stack trace, and on a new thread builds a crash record
 * from a short cause plus the full trace, which is saved as JSON through CommonUtil before the
 * process is killed. init must run before any crash is handled, because uncaughtException reads
 * the lateinit context and the handler captured there. getInstance hands out one shared instance.
 * The crash is passed on to the earlier default handler only when that handler is a
 * CrashHandlerInterface or Sentry's UncaughtExceptionHandlerIntegration.
 */
package cn.com.talletia.android.track.handler

import android.content.Context
import android.os.Looper
import android.os.Process

import cn.com.talletia.android.track.extensions.isNotEmpty
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.android.track.util.DeviceInfoUtil
import cn.com.talletia.framework.data.logger.ZLogger

import io.sentry.core.UncaughtExceptionHandlerIntegration

import java.io.PrintWriter
import java.io.StringWriter

import org.json.JSONException
import org.json.JSONObject

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler, CrashHandlerInterface {

    private lateinit var mContext: Context

    /**
     * Holds whichever default handler was installed at the moment init ran.
     */
    private lateinit var mDefaultHandler: Thread.UncaughtExceptionHandler

    /**
     * Written by the crash thread and read by getErrorInfoJSONString; it stays null when the trace
     * text is empty.
     */
    private var stacktrace:String?=null

    companion object{
        private var myCrashHandler:CrashHandler?=null

        /**
         * Creates the instance on the first call and returns that same instance on every later
         * call.
         */
        fun getInstance(): CrashHandler?{
            return if (myCrashHandler!=null){
                myCrashHandler
            }else{
                myCrashHandler = CrashHandler()
                myCrashHandler
            }
        }
    }

    fun init(context: Context){
        this.mContext = context
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    }

    override fun uncaughtException(thread: Thread, arg1: Throwable) {
        ZLogger.e("AndroidRuntime", getErrorInfo(arg1), null)
        object : Thread() {
            override fun run() {
                super.run()
                Looper.prepare()

                val s = getErrorInfo(arg1)
                if(s.isNotEmpty()){
                    // Worked example: a trace made of the exception line followed by ten frames
                    // splits into eleven pieces, so the exception line and the top two frames are
                    // kept. A trace with no separator gives one piece, which is kept whole.
                    val split = s.split("\n\t").toTypedArray()
                    var simpleCause : String
                    if(split.size > 2){
                        simpleCause = split[0]+"\n\t"+split[1]+"\n\t"+split[2]
                    }else if(split.size > 1){
                        simpleCause = split[0]+"\n\t"+split[1]
                    }else{
                        simpleCause = split[0]
                    }
                    // The short cause is capped at 255 characters before the separator is added.
                    // stacktrace then holds the short cause followed by the full trace, so the top
                    // of the trace appears twice.
                    if(simpleCause.length > 255){
                        simpleCause = simpleCause.substring(0,255) + "\n\t"
                    }else{
                        simpleCause += "\n\t"
                    }

                    stacktrace = simpleCause + s
                }
                // This must come after stacktrace is set, because the JSON reads it for error_msg.
                val errorJSONString = getErrorInfoJSONString(mContext)
                ZLogger.i("Track-Agent", s)
                CommonUtil.saveInfoToFile("errordata.txt", errorJSONString, mContext)
                // Any other kind of previous handler is not called at all. The process is killed
                // next in either case.
                if(
                    (mDefaultHandler is CrashHandlerInterface)
                    || (mDefaultHandler is UncaughtExceptionHandlerIntegration)
                ) {
                    mDefaultHandler.uncaughtException(thread, arg1)
                }
                Process.killProcess(Process.myPid())
                Looper.loop()
            }

        }.start()
    }


    private fun getErrorInfoJSONString(context: Context): JSONObject{
        val jsonObject = JSONObject()
        try {
            jsonObject.put("event_type", "error")
            jsonObject.put("system_code", CommonUtil.getSystemCode(mContext))
            jsonObject.put("error_type", "crash")
            jsonObject.put("user_id", CommonUtil.getUserIDFromSSO(mContext))
            jsonObject.put("current_time", DeviceInfoUtil.getDeviceCurrentTime())
            jsonObject.put("session_id", CommonUtil.getSessionId(mContext))
            jsonObject.put("error_msg", stacktrace)
            jsonObject.put("device_type", DeviceInfoUtil.getDeviceType())

            val customData = JSONObject().apply {
                put("error_type", "crash")
                put("app_version", DeviceInfoUtil.getDeviceAppVersion(mContext))
            }

            jsonObject.put("custom_data",customData)
        } catch (e: JSONException) {
            ZLogger.e("Track-Agent",e.localizedMessage,e)
        }
        return jsonObject
    }

    /**
     * Renders the throwable and its causes as printStackTrace prints them; closing the writer
     * flushes everything into the string.
     */
    private fun getErrorInfo(arg1: Throwable) :String{
        val mStringWriter = StringWriter()
        val mPrintWriter = PrintWriter(mStringWriter)
        arg1.printStackTrace(mPrintWriter)
        mPrintWriter.close()
        return mStringWriter.toString()
    }
}
