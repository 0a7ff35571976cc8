/*
 * Tracking facade. Each public call records its arguments in a task, and run saves the application
 * context in contextWR, then submits the task to the ThreadPoolManager pool. init must come first,
 * because it sets the ids used in trace headers and the upload base URL. Event timing is kept
 * here: onEventStart stores a start time that the matching onEventEnd removes. The HTTP trace
 * calls build header JSON on the caller's thread and queue an upload only when the trace is
 * complete.
 */
package cn.com.talletia.android.track

import android.content.Context
import cn.com.talletia.android.track.manager.BaseManager
import cn.com.talletia.android.track.manager.ViewTrackManager
import cn.com.talletia.android.track.thread.ThreadPoolManager
import cn.com.talletia.android.track.track.TrackHelper
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.android.track.util.DeviceInfoUtil
import com.google.gson.Gson
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 埋点入口：记录页面、事件、登录、错误与请求链路，交给线程池中的任务上报或缓存
 */
object TrackAgent {

    /** 上报策略：POST_NOW 立即上报，BATCH 先存文件，启动时补报 */
    enum class SendPolicy { BATCH, POST_NOW }

    enum class LogLevel { Verbose, Debug, Info, Warn, Error }

    @JvmField
    var contextWR: WeakReference<Context> = WeakReference<Context>(null)

    @JvmField
    var mViewTrackManager: ViewTrackManager? = null

    /**
     * These are empty strings until init sets them, so a trace header built before init carries an
     * empty appId and userId.
     */
    internal var appId: String = ""
    internal var productId: String = ""
    internal var appKey: String = ""
    internal var appName: String = ""
    private var userId: String = ""

    /**
     * Thread-safe map of start times by event id. A second onEventStart for the same id overwrites
     * the first.
     */
    private val eventStartTimes = ConcurrentHashMap<String, Long>()

    private fun run(context: Context, task: Runnable) {
        contextWR = WeakReference(context.applicationContext ?: context)
        // getInstance is asserted non-null, so a null pool throws before the task is queued.
        ThreadPoolManager.getInstance()!!.execute(task)
    }

    /**
     * 初始化：host 为上报地址（以 / 结尾），appId 作为系统编码；随后安装崩溃捕获、更新在线配置与自定义参数、补报历史日志
     */
    fun init(context: Context, appId: String, host: String, userId: String, productId: String, appKey: String, appName: String) {
        this.appId = appId
        this.userId = userId
        this.productId = productId
        this.appKey = appKey
        this.appName = appName
        BaseManager.baseUrl = host
        DeviceInfoUtil.init(context)
        CommonUtil.saveConfig(context, userId, appId)
        // The four startup tasks are submitted in this order. Whether they also finish in this
        // order depends on the pool.
        run(context, OnCrashErrorTask)
        run(context, TrackAgentUpdateOnlineConfig)
        run(context, TrackAgentUpdateCustomParameters)
        run(context, TrackAgentPostHistoryLog)
    }

    fun onResume(context: Context, systemCode: String? = null) {
        // A null or empty system code picks the first resume task, and any other value picks the
        // second.
        run(context, if (systemCode.isNullOrEmpty()) TrackAgentOnResumeFirst else TrackAgentOnResumeSecond)
    }

    fun onPause(context: Context, pagePath: String?, pageName: String?) = run(context, OnPauseTask(pagePath, pageName))

    fun onPause(context: Context, pagePath: String?, pageName: String?, systemCode: String?) =
        run(context, TrackAgentOnPause(pagePath, pageName, systemCode))

    fun onPauseCustom(context: Context, pagePath: String?, pageName: String?, customJsonData: String?) =
        run(context, TrackAgentOnPauseCustom(pagePath, pageName, customJsonData))

    fun onPauseCustom(context: Context, pagePath: String?, pageName: String?, customJsonData: String?, systemCode: String?) =
        run(context, TrackAgentOnPauseCustomWithSystemCode(pagePath, pageName, customJsonData, systemCode))

    /** 记下事件开始时间，onEventEnd 时计算事件时长 */
    fun onEventStart(context: Context, eventId: String, systemCode: String? = null) {
        // Wall-clock milliseconds, later matched against the end time taken in onEventEnd.
        eventStartTimes[eventId] = System.currentTimeMillis()
    }

    /**
     * Removes the start time, so each start serves only one end. With no recorded start, begin
     * equals end and the duration is 0. Example: start 1000 and end 1500 give begin 1000 and end
     * 1500.
     */
    private fun beginTime(eventId: String, end: Long) = eventStartTimes.remove(eventId) ?: end

    fun onEventEnd(context: Context, eventId: String, eventPath: String, eventTag: String, eventAction: String) {
        // The end time is taken on the caller's thread before queueing, so delay in the pool does
        // not lengthen the event.
        val end = System.currentTimeMillis()
        run(context, OnCaptureEventInfoTask(eventId, eventPath, eventTag, eventAction, beginTime(eventId, end), end))
    }

    fun onEventEnd(context: Context, eventId: String, eventPath: String, eventTag: String, eventAction: String, systemCode: String?) {
        val end = System.currentTimeMillis()
        run(context, OnCaptureEventInfoWithSystemCodeTask(eventId, eventPath, eventTag, eventAction, beginTime(eventId, end), end, systemCode))
    }

    fun onEventEndCustom(context: Context, eventId: String, eventPath: String, eventTag: String, eventAction: String, customJsonData: String?) {
        val end = System.currentTimeMillis()
        run(context, OnCaptureEventInfoCustomTask(eventId, eventPath, eventTag, eventAction, beginTime(eventId, end), end, customJsonData))
    }

    fun onEventEndCustom(context: Context, eventId: String, eventPath: String, eventTag: String, eventAction: String,
                         customJsonData: String?, systemCode: String?) {
        val end = System.currentTimeMillis()
        run(context, OnCaptureEventInfoCustomWithSystemCodeTask(eventId, eventPath, eventTag, eventAction,
                beginTime(eventId, end), end, customJsonData, systemCode))
    }

    fun onError(context: Context, errorMsg: String?) = run(context, OnErrorTask(errorMsg))

    fun onErrorCustom(context: Context, errorMsg: String?, customJsonData: String?) =
        run(context, OnErrorCustomTask(errorMsg, customJsonData))

    fun onLogin(context: Context, systemCode: String?) =
        run(context, if (systemCode.isNullOrEmpty()) OnLoginTask else OnLoginWithSystemCodeTask(systemCode))

    fun onLoginCustom(context: Context, systemCode: String?, customJsonData: String?) =
        run(context, if (systemCode.isNullOrEmpty()) OnLoginCustomTask(customJsonData)
                     else OnLoginCustomWithSystemCodeTask(customJsonData, systemCode))

    /** 请求开始：生成链路信息，返回其 JSON（作为请求头数据） */
    fun httpHeaderTrackEventStart(context: Context, eventId: String): String? =
        httpHeaderTrackEventStart(context, eventId, appName, "", "", CommonUtil.getSystemCode(context))

    fun httpHeaderTrackEventStart(context: Context, eventId: String, applicationName: String?, httpParentApplicationName: String?,
                                  httpParentApplicationType: String?, systemCode: String): String? {
        // Unlike run, this stores the context without queueing a task.
        contextWR = WeakReference(context.applicationContext ?: context)
        // A null map also counts as missing, so a main trace id is created for the event.
        if (TrackHelper.mainTrackIDMap?.containsKey(eventId) != true) {
            TrackHelper.createMainTrackID(eventId)
        }
        // A null result from TrackHelper makes this call return null, so no header is produced.
        val requestDto = TrackHelper.createSendInObject(appId, userId, eventId, applicationName,
                httpParentApplicationName, httpParentApplicationType, systemCode, null) ?: return null
        // Creates a new Gson per call. Gson's default settings leave null fields out of the JSON.
        return Gson().toJson(requestDto)
    }

    /** 请求结束：记下响应，链路完整时上报 */
    fun httpHeaderTrackEventEnd(context: Context, eventId: String, traceId: String?, responseObject: String?) {
        // Nothing is queued when traceId is null or when createReceiveInObject returns false.
        if (traceId != null && TrackHelper.createReceiveInObject(eventId, traceId, responseObject)) {
            run(context, HttpHeaderTrackEventEndTask(eventId, traceId))
        }
    }
}
