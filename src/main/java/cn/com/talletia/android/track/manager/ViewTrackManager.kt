/*
 * Builds "view" events that record how long a page was shown, and reports them through the
 * inherited perform helper and trackApi.submitViewTrackMessage. The session start time is read
 * from the MMKV key session_save_time. onPause measures the time since that mark and then calls
 * CommonUtil.saveSessionTime. onWebPage sets and moves the mark itself through the keys
 * CurrentWebPage and session_save_time. All report paths check the policy and the network in the
 * same way: they send at once under POST_NOW with a network, and otherwise save the page object to
 * pagedata.txt, which is also the fallback when the request fails.
 */
package cn.com.talletia.android.track.manager

import android.content.Context

import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.android.track.util.DeviceInfoUtil
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.data.logger.ZLogger

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor context is the one postDataByRetrofit uses when it saves a failed report, while
 * the report builders use the context passed to each call.
 */
class ViewTrackManager(private val context: Context) : BaseManager() {
    companion object {
        private var contextWR: WeakReference<Context>? = null
    }
    /**
     * Set by judgeSession when a new session starts; the payload builders read the session id from
     * CommonUtil.getSessionId, not from this field.
     */
    private var sessionId: String? = ""

    init {
        contextWR = WeakReference<Context>(context)
    }

    /**
     * 获取页面事件上报的JSON数据
     */
    private fun preparePageJSON(
        mContext: Context,
        mPagePath: String,
        mActivityName: String,
        mPageTime: String,
        mCustomData: String?
    ): JSONObject {
        // Fields are added in order, so if customData is not valid JSON the JSONException is
        // caught and the object comes back with the base fields but no response_time or
        // custom_data.
        val pageObject = JSONObject()
        try {
            pageObject.put("event_type", "view")
            pageObject.put("system_code", CommonUtil.getSystemCode(mContext))
            pageObject.put("page_path", mPagePath)
            pageObject.put("user_id", CommonUtil.getUserIDFromSSO(mContext))
            pageObject.put("current_time", DeviceInfoUtil.getDeviceCurrentTime())
            pageObject.put("session_id", CommonUtil.getSessionId(mContext))
            pageObject.put("activityName",mActivityName)
            pageObject.put("pageTime",mPageTime)
            pageObject.put("device_type",DeviceInfoUtil.getDeviceType())
            // Example: customData {"response_time":"120","k":1} gives response_time "120" and
            // nests the whole object as custom_data; null or "" gives response_time "" and no
            // custom_data.
            if(!(mCustomData == null || "" == mCustomData)) {
                val jsonObject = JSONObject(mCustomData)
                if(jsonObject.has("response_time")){
                    pageObject.put("response_time",jsonObject.getString("response_time"))
                }else{
                    pageObject.put("response_time", "")
                }
                pageObject.put("custom_data", jsonObject)
            }
            else{
                pageObject.put("response_time", "")
            }
        } catch (e: JSONException) {
            ZLogger.e("Track-Agent", e.toString(),e)
        }
        return pageObject
    }

    /**
     * Same payload as the five-argument builder, except that system_code comes from the caller
     * when one is given.
     */
    private fun preparePageJSON(
        mContext: Context,
        mPagePath: String,
        mActivityName: String,
        mPageTime: String,
        mCustomData: String?,
        systemCode:String?
    ): JSONObject {
        val pageObject = JSONObject()
        try {
            pageObject.put("event_type", "view")
            // A null or empty systemCode falls back to the value from CommonUtil.getSystemCode.
            pageObject.put("system_code", if(systemCode == null || "" == systemCode ){CommonUtil.getSystemCode(mContext)} else systemCode)
            pageObject.put("page_path", mPagePath)
            pageObject.put("user_id", CommonUtil.getUserIDFromSSO(mContext))
            pageObject.put("current_time", DeviceInfoUtil.getDeviceCurrentTime())
            pageObject.put("session_id", CommonUtil.getSessionId(mContext))
            pageObject.put("activityName",mActivityName)
            pageObject.put("pageTime",mPageTime)
            pageObject.put("device_type",DeviceInfoUtil.getDeviceType())
            if(!(mCustomData == null || "" == mCustomData)) {
                val jsonObject = JSONObject(mCustomData)
                if(jsonObject.has("response_time")){
                    pageObject.put("response_time",jsonObject.getString("response_time"))
                }else{
                    pageObject.put("response_time", "")
                }
                pageObject.put("custom_data", jsonObject)
            }
            else{
                pageObject.put("response_time", "")
            }
        } catch (e: JSONException) {
            ZLogger.e("Track-Agent", e.toString(),e)
        }
        return pageObject
    }

    /**
     * 判断是否为新的session
     *
     * @param context 上下文
     */
    fun judgeSession(context: Context) {
        ZLogger.i("Track-Agent", "Call onResume()")
        try {
            // A new id is generated only when CommonUtil reports a new session; otherwise nothing
            // changes, and any exception is only logged.
            if (CommonUtil.isNewSession(context)) {
                /** 若为新session,需要产生新的session ID   */
                sessionId = CommonUtil.generateSession(context)
                ZLogger.i("Track-Agent", "New Sessionid is ")
            }
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.localizedMessage,e)
        }
    }

    /**
     * onResume 方法用于判断session，便于记录一个session停留的page的信息
     *
     * @param context 上下文
     */
    fun onResume(context: Context) {
        // Checks the session first, then stores the current activity name through CommonUtil.
        judgeSession(context)
        CommonUtil.saveActivityName(context, CommonUtil.getActivityName(context))

    }

    /**
     * onResume 方法用于判断session，便于记录一个session停留的page的信息
     *
     * @param context 上下文
     */
    fun onFragmentResume(context: Context) {
        // Same steps as onResume, for fragments.
        judgeSession(context)
        CommonUtil.saveActivityName(context, CommonUtil.getActivityName(context))
    }

    /**
     * onPause方法用于记录停留时间，上报页面事件。
     *
     * @param mContext     上下文
     * @param pagePath     页面路径
     * @param activityName 页面activity名称
     * @param customData   其他自定义事件数据
     */
    fun onPause(mContext: Context, pagePath: String, activityName: String, customData: String?) {
        ZLogger.i("Track-Agent", "Call onPause()")
        val startTime: Long
        // If session_save_time was never stored, the default is the current time, so pageTime
        // comes out close to 0.
        startTime = MmkvUtils.getDouble("session_save_time", System.currentTimeMillis().toDouble()).toLong()

        CommonUtil.getFormatTime(startTime)
        ZLogger.i("Track-Agent", "$activityName start time = $startTime")
        val end: Long

        end = System.currentTimeMillis()
        CommonUtil.getFormatTime(end)
        ZLogger.i("Track-Agent", "$activityName end time = $end")
        // Time on the page in milliseconds, as a string; for example, a start of 1000000 and an
        // end of 1004500 give "4500".
        val pageTime = (end - startTime).toString()
        // Called after the start time has been read, so this page's duration has already been
        // worked out.
        CommonUtil.saveSessionTime(mContext)
        val pageObject: JSONObject
        try {
            pageObject = preparePageJSON(
                mContext,
                pagePath,
                activityName,
                pageTime,
                customData
            )
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.localizedMessage,e)
            return
        }

        val postData = JSONObject()
        try {
            // The server body wraps the single page object in a one-element "data" array; the
            // local file gets only the bare page object.
            postData.put("data", JSONArray().put(pageObject))
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.localizedMessage,e)
        }

        // Sends at once only under POST_NOW with a network; any other policy, or no network, saves
        // to pagedata.txt.
        if (CommonUtil.getReportPolicyMode(mContext) === TrackAgent.SendPolicy.POST_NOW && CommonUtil.isNetworkAvailable(
                mContext
            )
        ) {
            val requestBody: RequestBody =
                postData.toString().toRequestBody("application/json".toMediaType())
            postDataByRetrofit(requestBody, pageObject)
        } else {
            ZLogger.i("Track-Agent", "view onPause NetWork is disavailable...")
            CommonUtil.saveInfoToFile("pagedata.txt", pageObject, mContext)
        }
    }

    /**
     * onPause方法用于记录停留时间，上报页面事件。
     *
     * @param mContext     上下文
     * @param pagePath     页面路径
     * @param activityName 页面activity名称
     * @param customData   其他自定义事件数据
     * @param systemCode   系统编码，为空时使用默认值
     */
    fun onPause(
        mContext: Context,
        pagePath: String,
        activityName: String,
        customData: String?,
        systemCode: String?
    ) {
        ZLogger.i("Track-Agent", "Call onPause()")
        val startTime: Long
        // Same timing steps as the four-argument onPause; only the system code passed to the
        // payload builder differs.
        startTime = MmkvUtils.getDouble("session_save_time", System.currentTimeMillis().toDouble()).toLong()

        CommonUtil.getFormatTime(startTime)
        ZLogger.i("Track-Agent", "$activityName start time = $startTime")
        val end: Long

        end = System.currentTimeMillis()
        CommonUtil.getFormatTime(end)

        ZLogger.i("Track-Agent", "$activityName end time = $end")

        val pageTime = ("" + (end - startTime)).toString()
        CommonUtil.saveSessionTime(mContext)
        val pageObject: JSONObject
        try {
            // Uses the builder that takes the caller's systemCode.
            pageObject = preparePageJSON(
                mContext,
                pagePath,
                activityName,
                pageTime,
                customData,
                systemCode
            )
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.localizedMessage,e)
            return
        }

        val postData = JSONObject()
        try {
            postData.put("data", JSONArray().put(pageObject))
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.localizedMessage,e)
        }

        if (CommonUtil.getReportPolicyMode(mContext) === TrackAgent.SendPolicy.POST_NOW && CommonUtil.isNetworkAvailable(
                mContext
            )
        ) {
            val requestBody: RequestBody =
                postData.toString().toRequestBody("application/json".toMediaType())
            postDataByRetrofit(requestBody, pageObject)
        } else {
            ZLogger.i("Track-Agent", "view onPause NetWork is disavailable...")
            CommonUtil.saveInfoToFile("pagedata.txt", pageObject, mContext)
        }
    }
    /**
     * onWebPage方法用于记录停留时间，上报页面事件。
     *
     * @param mContext     上下文
     * @param pagePath     页面路径
     * @param activityName 页面activity名称
     * @param customData   其他自定义事件数据
     */
    fun onWebPage(mContext: Context, pagePath: String, activityName: String, customData: String?) {
        // On the first web page there is no earlier mark, so the call only stores the page name
        // and the start time, and nothing is reported.
        if(MmkvUtils.getString("CurrentWebPage","") == ""){
            MmkvUtils.put("CurrentWebPage",activityName)
            MmkvUtils.put("session_save_time",System.currentTimeMillis())
        }else{
            val startTime: Long
            // Start time is the mark left by the previous onWebPage call.
            startTime = MmkvUtils.getDouble("session_save_time", System.currentTimeMillis().toDouble()).toLong()

            CommonUtil.getFormatTime(startTime)

            val end: Long

            end = System.currentTimeMillis()
            CommonUtil.getFormatTime(end)


            // For example, a previous mark at 2000 and a current time of 5000 give pageTime
            // "3000".
            val pageTime = ("" + (end - startTime)).toString()
            // The mark moves to this call before the report is built, so the next call measures
            // from here.
            MmkvUtils.put("CurrentWebPage",activityName)
            MmkvUtils.put("session_save_time",System.currentTimeMillis())
            val pageObject: JSONObject
            try {
                // The report carries the pagePath, activityName and customData passed to this
                // call, with the time since the previous call.
                pageObject = preparePageJSON(
                    mContext,
                    pagePath,
                    activityName,
                    pageTime,
                    customData
                )
            } catch (e: Exception) {
                ZLogger.e("Track-Agent", e.localizedMessage,e)
                return
            }

            val postData = JSONObject()
            try {
                postData.put("data", JSONArray().put(pageObject))
            } catch (e: Exception) {
                ZLogger.e("Track-Agent", e.localizedMessage,e)
            }

            // Same send-or-save choice as onPause, logged with an onWebPage message.
            if (CommonUtil.getReportPolicyMode(mContext) === TrackAgent.SendPolicy.POST_NOW && CommonUtil.isNetworkAvailable(
                    mContext
                )
            ) {
                val requestBody: RequestBody =
                    postData.toString().toRequestBody("application/json".toMediaType())
                postDataByRetrofit(requestBody, pageObject)
            } else {
                ZLogger.i("Track-Agent", "view onWebPage NetWork is disavailable...")
                CommonUtil.saveInfoToFile("pagedata.txt", pageObject, mContext)
            }
        }
    }

    /**
     * 上报页面事件:
     *
     * @param requestBody 需要上报的数据体
     * @param info        上报失败时保存到文件的数据
     */
    private fun postDataByRetrofit(requestBody: RequestBody, info: JSONObject) {
        // Sends the body through trackApi.submitViewTrackMessage; on success the response text is
        // logged.
        perform(
            trackApi.submitViewTrackMessage(requestBody),
            Consumer { responseBody ->
                ZLogger.w("Track-Agent", "view onWebPage success..." + responseBody!!.string())
            },
            Consumer { e ->
                ZLogger.e("Track-Agent", "view onWebPage fail...", e)
                // On failure only the page object is saved, not the wrapped body, and the save
                // uses the constructor context.
                CommonUtil.saveInfoToFile("pagedata.txt", info, context)
            }
        )
    }
}
