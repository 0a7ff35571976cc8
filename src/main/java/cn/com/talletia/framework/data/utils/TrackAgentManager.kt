/*
 * Reports analytics events through TrackAgent. Most public methods build a JsonObject from caller
 * fields, the current account (AccountApiUtils) and device details (DeviceInfoUtil), call
 * TrackAgent.onEventStart, and then pass the serialized payload to parseCustomData, which reports
 * it with TrackAgent.onEventEndCustom. Two companion flags are shared by every caller: isNeedTrack
 * makes many methods return early, and isCtyunFlavor makes parseCustomData add common fields
 * before reporting. The shared object is created once by getInstance, and its init block resets
 * both flags to true, so initTrack has to run after the first getInstance call. Several methods
 * never read isNeedTrack (trackError, endTrackView, startTrackLogin, HomeAdverTrackAgent,
 * BottomDrawerTrackAgent, trackCTYunHomeOpen, trackContactSearchPerformance,
 * trackCommonAgentWithNoJsonData), so they report even when tracking is turned off.
 */
package cn.com.talletia.framework.data.utils

import android.content.Context
import android.os.Build
import android.util.Log

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.android.track.util.DeviceInfoUtil
import cn.com.talletia.android.util.AppUtils
import cn.com.talletia.app.base.R
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * description ： 埋点工具类
 */
class TrackAgentManager {


    /**
     * Everything here is shared by the whole process. The flags are plain vars, so a change made
     * by initTrack on one thread is not guaranteed to be seen by a report running on another
     * thread.
     */
    companion object {
        private const val TAG = "TrackAgentManager"
        /**
         * 通讯录的事件ID,这个是翼家人和原eTeam都需要打的埋点
         */
        const val EVENT_ID_SEARCH_ADDRESSBOOK = "MemberBridge_AddressBook_Search"
        @Volatile
        @get:JvmName("instance")
        var instance: TrackAgentManager? = null
            /**
             * The private setter means only code inside this companion, through setInstance, can
             * replace the shared instance.
             */
            private set

        /**
         * 是否需要埋点
         */
        @Suppress("JoinDeclarationAndAssignment")
        var isNeedTrack: Boolean = true

        /**
         * This is called only from inside the synchronized block of getInstance, so at most one
         * thread assigns the instance.
         */
        private fun setInstance(manager: TrackAgentManager) {
            instance = manager
        }

        /**
         * Double-checked locking. The outer check skips the lock once an instance exists. The
         * inner check stops a second thread that was waiting on the lock from building another
         * instance, which would also run init again and reset the flags.
         */
        fun getInstance() : TrackAgentManager? {
            if(instance == null){
                synchronized(TrackAgentManager::class.java){
                    if(instance == null){
                        setInstance(TrackAgentManager())
                    }
                }
            }
            return instance
        }


        /**
         * parseCustomData writes this value under "appName" into every non-empty object payload
         * while isCtyunFlavor is true.
         */
        private const val CTYUN_APP_NAME = "eTeam"

        /**
         * parseCustomData reads this flag for every report. When it is true, object payloads are
         * enriched with common fields, and payloads that are not objects are replaced by an empty
         * string.
         */
        var isCtyunFlavor = true
        private const val CTYUN_FLOVAR = "ctyun"

    }


    /**
     * This runs at each construction and overwrites both shared flags. Any initTrack call made
     * before the first getInstance is therefore lost.
     */
    init {
        isNeedTrack = true
        isCtyunFlavor = true
    }


    /**
     * isEffect defaults to true, so initTrack(isCtyun = false) both keeps tracking on and turns
     * enrichment off. The flags live in the companion, so the change affects every caller at once.
     */
    fun initTrack(isEffect: Boolean = true, isCtyun: Boolean) {
        isNeedTrack = isEffect
        isCtyunFlavor = isCtyun
    }

    /**
     * 获取 eventId
     *
     * @param context
     * @param eventId
     * @
     */
    fun trackBegin(context: Context?, eventId: String): JsonObject? {
        // TrackAgent is queried before isNeedTrack is checked, so this call runs even when
        // tracking is off; only the parse is skipped. A null context throws at the !!. There is no
        // try block, so malformed header JSON makes Gson throw to the caller.
        ZLogger.d(TAG, "trackBegin-->eventId:$eventId")
        val headerResult = TrackAgent.httpHeaderTrackEventStart(context!!, eventId)
        return if (isNeedTrack) {
            Gson().fromJson(headerResult, JsonObject::class.java)
        } else {
            null
        }
    }

    /**
     * 获取 eventId
     *
     * @param context
     * @param eventId
     * @param systemCode
     * @
     */
    fun trackBegin(context: Context?, eventId: String, systemCode: String?): JsonObject? {
        ZLogger.d(TAG, "trackBegin-->eventId:$eventId")
        // This overload sends empty strings for the three middle arguments. A null systemCode
        // throws at the !! before anything is reported.
        val headerResult = TrackAgent.httpHeaderTrackEventStart(
            context!!, eventId, "",
            "", "", systemCode!!
        )
        return if (isNeedTrack) {
            Gson().fromJson(headerResult, JsonObject::class.java)
        } else {
            null
        }
    }

    /**
     * @param context
     * @param eventId    track_id
     * @param traceId    httpdns id
     * @param httpCode   http返回码
     * @param httpMsg    http返回消息
     * @param businessCode   业务码
     *
     * 添加埋点
     */
    fun trackEnd(context: Context?, eventId: String, traceId: String?, httpCode: Int, httpMsg: String?, businessCode: String?) {
        // Everything below sits inside the try, so a null context or a TrackAgent failure is
        // printed and swallowed, and never reaches the caller. Example: 200, "OK", "0" produces
        // {"statusCode":200,"msg":"OK","RetCode":"0"}.
        try {
            val responseObject = JsonObject()
            responseObject.addProperty("statusCode", httpCode) //http返回码
            responseObject.addProperty("msg", httpMsg)         //http返回的msg
            responseObject.addProperty("RetCode", businessCode) //业务码
            ZLogger.d(TAG, "trackEnd-->eventId:$eventId responseObject:$responseObject")

            // The response object is still built and logged when tracking is off; only the upload
            // is skipped.
            if(isNeedTrack) {
                TrackAgent.httpHeaderTrackEventEnd(context!!, eventId, traceId, responseObject.toString())
            }else{
                ZLogger.d(TAG, "---【trackEnd】---ctyun不做埋点")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 添加埋点
     *
     * @param context
     * @param eventId
     * @param eventPath
     * @param eventTag
     * @param eventAction
     * @param customJsonData
     * @
     */
    fun addCustomTrack(context: Context, eventId: String, eventTag: String?, eventPath: String?, eventAction: String?, customJsonData: String? = "") {
        // The flag check comes first, so nothing is built when tracking is off.
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addCustomTrack】---ctyun不做埋点")
            return
        }
        TrackAgent.onEventStart(context, eventId)
        // A null eventPath, eventTag or eventAction throws here, after onEventStart has already
        // been sent. A null customJsonData is sent as an empty string, and parseCustomData
        // forwards an empty string without enrichment.
        parseCustomData(context, eventId, eventPath!!, eventTag!!, eventAction!!, customJsonData ?: "")
    }

    /**
     * 添加埋点
     *
     * @param eventId
     * @param eventTag
     * @param eventPath
     * @param eventAction
     * @param jsonObject
     * @
     */
    fun addCustomTrackAgent(eventId: String?, eventTag: String?, eventPath: String?, eventAction: String?, jsonObject: JsonObject?) {
        // This overload uses the application context from BaseApp. A null jsonObject becomes an
        // empty payload, which skips the enrichment step.
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addCustomTrackAgent】---ctyun不做埋点")
            return
        }
        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(
            BaseApp.instance, eventId, eventPath!!,
            eventTag!!, eventAction!!, jsonObject?.toString() ?: ""
        )
    }

    /**
     * 添加埋点
     *
     * @param eventId
     * @param eventTag
     * @param eventPath
     * @param eventAction
     * @param jsonObject
     * @
     */
    fun addCustomTrackAgent(context: Context?, eventId: String?, eventTag: String?,
                            eventPath: String?, eventAction: String?, jsonObject: JsonObject?) {
        // This is the same flow as the overload above, but start and end are reported against the
        // given context. A null context or eventId throws before any event is sent.
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addCustomTrackAgent】---ctyun不做埋点")
            return
        }
        TrackAgent.onEventStart(context!!, eventId!!)
        parseCustomData(
            context, eventId, eventPath!!,
            eventTag!!, eventAction!!, jsonObject?.toString() ?: ""
        )
    }

    /**
     * 添加不涉及组件的埋点，如：引擎打开
     *
     * @param context
     * @param eventId
     * @param eventTag
     * @param eventPath
     * @
     */
    @JvmOverloads
    fun addWithEmployTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?, eventAction: String? = "") {
        // The flag is checked before any account lookup, so nothing is queried when tracking is
        // off.
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addWithEmployTrackAgent】---ctyun不做埋点")
            return
        }

        // Each field is added in order inside one try. If getCurrAccount() returns null, the !! on
        // the next lines throws after empNo is already set. The event is still reported with only
        // {"empNo": ...}.
        val jsonObject = JsonObject()
        try {
            @Suppress("JoinDeclarationAndAssignment")
            jsonObject.addProperty("empNo", AccountApiUtils.getCurrUserNo()) //工号
            jsonObject.addProperty("employeeName", AccountApiUtils.getCurrAccount()!!.userName) //中文名
            jsonObject.addProperty("source", "android")     //all可以
            jsonObject.addProperty("type", DeviceInfoUtil.getSystemModel())    //设备的信号
            jsonObject.addProperty("versionCode", DeviceInfoUtil.getVersion(context))       //app的版本号
            jsonObject.addProperty("systemVersion", DeviceInfoUtil.getSystemVersion())   //系统版本
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The context parameter only feeds versionCode. The event itself is started and reported
        // on BaseApp.instance.
        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(
            BaseApp.instance, eventId, eventPath!!,
            eventTag!!, eventAction!!, jsonObject.toString()
        )
    }

    /**
     * 添加性能埋点
     *
     * @param eventId
     * @param eventTag
     * @param eventPath
     * @param prepareTime
     * @param networkTime
     * @param renderTime
     * @param totalTime
     * @param spaceId
     * @param contentId
     * @param loadFrom     微应用/本地
     * @param useCache     true=使用缓存，false=网络拉取
     * @param responseCode 请求微应用信息响应码
     * @param numOfJsFromNet  网络加载的js文件数量
     * @
     */
    fun addWithPerformanceTrackAgent(
        eventId: String, eventTag: String, eventPath: String, prepareTime: Long, networkTime: Long,
        renderTime: Long, totalTime: Long, spaceId: String?, contentId: String?, loadFrom: String?,
        useCache: Boolean, responseCode: String?, numOfJsFromNet: Int
    ) {
        // This check only returns early. addWithCustomDataTrackAgent checks the flag again before
        // sending.
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addWithPerformanceTrackAgent】---ctyun不做埋点")
            return
        }

        // There is no try here, so a failure from DeviceInfoUtil reaches the caller. The times are
        // raw milliseconds, not the second strings that getSecondTime produces elsewhere.
        val jsonObject = JsonObject()
        jsonObject.addProperty("space_id", spaceId)           //spaceId
        jsonObject.addProperty("content_id", contentId)       //contentId
        jsonObject.addProperty("prepareTime", prepareTime) //准备时间（请求微应用信息以及准备所有） ms
        jsonObject.addProperty("networkTime", networkTime)
        jsonObject.addProperty("renderTime", renderTime)
        jsonObject.addProperty("totalTime", totalTime)
        jsonObject.addProperty("loadFrom", loadFrom) //微应用/本地
        jsonObject.addProperty("networkType", DeviceInfoUtil.getDeviceConnectType(BaseApp.instance))  //网络类型
        jsonObject.addProperty("useCache", useCache) //是否使用缓存
        jsonObject.addProperty("responseCode", responseCode)
        jsonObject.addProperty("numOfJsFromNet", numOfJsFromNet)

        // These metrics are merged on top of the account and device fields built by
        // addWithCustomDataTrackAgent.
        addWithCustomDataTrackAgent(eventId, eventTag, eventPath, jsonObject)
    }

    /**
     * 添加自定义参数埋点，微应用/微模板，历史搜索
     *
     * @param eventId
     * @param eventPath
     * @param eventTag
     * @param data
     * @
     */
    fun addWithCustomDataTrackAgent(eventId: String, eventTag: String, eventPath: String, data: JsonObject = JsonObject()) {
        // The data parameter defaults to an empty object, so only the common fields are sent.
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addWithCustomDataTrackAgent】---ctyun不做埋点")
            return
        }

        // The common fields are added first, and the caller's entries are copied after them, so a
        // caller key with the same name (for example "source") replaces the common value.
        val jsonObject = JsonObject()
        try {
            @Suppress("JoinDeclarationAndAssignment")
            jsonObject.addProperty("empNo", AccountApiUtils.getCurrUserNo())        //工号
            jsonObject.addProperty("employeeName", AccountApiUtils.getCurrAccount()!!.userName)    //中文名
            jsonObject.addProperty("source", "android")           //all可以
            jsonObject.addProperty("type", DeviceInfoUtil.getSystemModel())    //设备的信号
            jsonObject.addProperty("versionCode", DeviceInfoUtil.getVersion(BaseApp.instance))       //app的版本号
            jsonObject.addProperty("systemVersion", DeviceInfoUtil.getSystemVersion())   //系统版本
            // The copy loop sits in the same try as the account lookup. When no current account
            // exists, the exception at employeeName skips this loop, and every caller field is
            // dropped from the report.
            for ((key, value) in data.entrySet()) {
                jsonObject.add(key, value)
            }
        } catch (e: Exception) {
            ZLogger.d(TAG, e.toString())
            e.printStackTrace()
        }

        TrackAgent.onEventStart(BaseApp.instance, eventId)
        // The action is always an empty string here. Gson().toJson is used for serialization,
        // which leaves out members whose value is JSON null, whereas JsonObject.toString used by
        // other methods keeps them.
        parseCustomData(
            BaseApp.instance, eventId, eventPath,
            eventTag, "", Gson().toJson(jsonObject)
        )
    }

    /**
     * @param eventId
     * @param eventPath
     * @param eventTag
     * @
     */
    fun addTrackAgent(eventId: String?, eventTag: String?, eventPath: String) {
        // This method returns early itself, and addCustomTrackAgent checks the flag again. The
        // payload comes from getJsonObject, and the action is an empty string.
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addTrackAgent】---ctyun不做埋点")
            return
        }
        addCustomTrackAgent(eventId, eventTag, eventPath, "", getJsonObject(eventPath))
    }

    /**
     * This builds a smaller payload than the other methods: it has no employee name and uses no
     * !!. An account failure therefore usually leaves empNo and the other fields in place.
     */
    private fun getJsonObject(path: String): JsonObject {
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty("empNo", AccountApiUtils.getCurrUserNo())
            jsonObject.addProperty("source", "android")           //all可以
            jsonObject.addProperty("type", DeviceInfoUtil.getSystemModel())
            jsonObject.addProperty("eventPath", path)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return jsonObject
    }

    /**
     * 添加trackid埋点
     *
     * @param eventId
     * @param eventPath
     * @param eventTag
     * @param trackJson
     * @
     */
    fun addTrackAgentWithTrackId(eventId: String?, eventPath: String?, eventTag: String?,
                                 trackJson: JsonObject?) {
        // The whole body, including the flag check, is inside the try, so a null eventId,
        // eventPath or eventTag is printed instead of thrown.
        try {
            if (!isNeedTrack) {
                ZLogger.d(TAG, "---【addTrackAgentWithTrackId】---ctyun不做埋点")
                return
            }
            TrackAgent.onEventStart(BaseApp.instance, eventId!!)
            // A null trackJson is serialized by Gson as the text "null". parseCustomData then
            // sends that text unchanged when isCtyunFlavor is false, and sends an empty string
            // when it is true, because "null" is not an object.
            parseCustomData(
                BaseApp.instance, eventId, eventPath!!,
                eventTag!!, "", Gson().toJson(trackJson)
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * @param timeMillis 毫秒的间隔时间
     * @return
     * 把毫秒的间隔时间转换为秒
     */
    private fun getSecondTime(timeMillis: Long): String {
        // DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
        // separator can be a comma on some devices.
        val df = DecimalFormat("#0.00")
        //用毫秒期间除以1000后获取的就是秒的时间
        val second = timeMillis / 1000.0f

        // Zero and negative intervals both produce the literal "0", not "0.00".
        return if (second > 0) {
            //然后把获取到的秒的数字保留2位，格式转换为String
            df.format(second.toDouble())
        } else {
            "0"
        }
    }

    /**
     * 审批待办列表点击埋点
     * @param context
     * @param eventId
     * @param eventTag
     * @param eventPath
     */
    fun addApproveClickTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?) {
        // The payload is built before isNeedTrack is checked, so account and device lookups run
        // even when tracking is off. If the account lookup throws, current_time is never added.
        val jsonObject = JsonObject()
        try {
            approveSystemTrack(context, jsonObject)
            jsonObject.addProperty("current_time", DeviceInfoUtil.getDeviceCurrentTime()) //当前时间
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addApproveClickTrackAgent】---ctyun不做埋点")
            return
        }
        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(
            BaseApp.instance, eventId, eventPath!!,
            eventTag!!, "", jsonObject.toString()
        )
    }

    /**
     * 审批待办列表点击附件浏览埋点
     * @param context  上下文
     * @param eventId   事件ID
     * @param eventTag  标签
     * @param eventPath  业务类型 审批系统
     * @param state   操作（点击附件）
     * @param fileType   附件类型（文档，图片）
     * @param id   附件ID
     * @param title   附件标题
     * @param fileName  浏览器返回数据
     */
    fun addApprovFileBrowserTrackAgent(context: Context, eventId: String?, eventTag: String?,
                                       eventPath: String?, state: String?, fileType: String?, system: String?, id: String?, title: String?, fileName: String?) {
        // approveSystemTrack runs first. If it throws because there is no current account, none of
        // the attachment fields below are added, but the event is still reported with user_id
        // only.
        val jsonObject = JsonObject()
        try {
            approveSystemTrack(context, jsonObject)
            jsonObject.addProperty("current_time", DeviceInfoUtil.getDeviceCurrentTime()) //当前时间
            jsonObject.addProperty("Approval_File_browse_state", state)   //附件浏览状态（点击附件等）
            jsonObject.addProperty("File_type", fileType)   //文档的类型（文档，图片）
            jsonObject.addProperty("File_name", fileName)      //浏览器返回的数据
            jsonObject.addProperty("Approval_system", system)     //审批系统
            jsonObject.addProperty("id", id)    //文档的ID
            jsonObject.addProperty("title", title)  //文档的标题
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addApprovFileBrowserTrackAgent】---ctyun不做埋点")
            return
        }
        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(
            BaseApp.instance, eventId, eventPath!!,
            eventTag!!, "", jsonObject.toString()
        )
    }

    /**
     * 增加带时间的待办列表埋点
     *
     * @param context
     * @param eventId
     * @param eventTag
     * @param eventPath
     * @param requestTime 请求时间
     * @param renderTime 渲染时间
     * @
     */
    fun addApproveToDoWithTimeTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?, requestTime: Long, renderTime: Long, loadState: String?) {
        // Both durations are stored as second strings. For example, requestTime 2500 becomes
        // "2.50", and 0 becomes "0".
        val jsonObject = JsonObject()
        try {
            approveSystemTrack(context, jsonObject)
            jsonObject.addProperty("Network_requesttime_consume", getSecondTime(requestTime)) //请求耗时(秒)
            jsonObject.addProperty("Render_UI_time", getSecondTime(renderTime)) //渲染耗时(秒)
            jsonObject.addProperty("current_time", DeviceInfoUtil.getDeviceCurrentTime()) //当前时间
            jsonObject.addProperty("load_state", loadState)   //加载状态
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addApproveToDoWithTimeTrackAgent】---ctyun不做埋点")
            return
        }
        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(
            BaseApp.instance, eventId, eventPath!!,
            eventTag!!, "", jsonObject.toString()
        )
    }

    /**
     * There is no try here; callers wrap this call themselves. A missing current account throws at
     * the !! after user_id is already written, so the shared object keeps a partial set of fields.
     */
    private fun approveSystemTrack(context: Context, jsonObject: JsonObject) {
        jsonObject.addProperty("user_id", AccountApiUtils.getCurrUserNo())     //工号
        jsonObject.addProperty("user_name", AccountApiUtils.getCurrAccount()!!.userName)      //中文名
        jsonObject.addProperty("phone_systems", "android")         //手机系统
        jsonObject.addProperty("phone_model", DeviceInfoUtil.getSystemModel())    //设备的型号
        jsonObject.addProperty("version_number", DeviceInfoUtil.getVersion(context))       //版本号
    }

    /**
     * 添加待办详情页的埋点
     *
     * @param context
     * @param eventId
     * @param eventTag
     * @param eventPath  业务类型
     * @param approveSystem  审批系统
     * @param id  待办ID
     * @param title  待办标题
     * @param requestTime  请求耗时
     * @param renderTime  渲染耗时
     * @param  state  详情加载状态
     */
    fun addApproveDetailTrackAgent(context: Context, eventId: String, eventTag: String, eventPath: String, approveSystem: String, id: String, title: String, requestTime: Long, renderTime: Long, state: String) {
        // This starts from an empty object, so the payload holds only the detail and account
        // fields.
        approveDetailTrack(context, eventId, eventTag, eventPath, approveSystem, id, title, requestTime, renderTime, state, JsonObject())
    }

    /**
     * 添加申请详情页埋点
     * @param context
     * @param eventId
     * @param eventTag
     * @param eventPath
     * @param approveSystem
     * @param id
     * @param title
     * @param requestTime
     * @param renderTime
     * @param state
     * @param approveId
     */
    fun addApproveApplyDetailTrackAgent(context: Context, eventId: String, eventTag: String,
                                        eventPath: String, approveSystem: String, id: String, title: String,
                                        requestTime: Long, renderTime: Long, state: String, approveId: String?) {
        // approve_id is written first. approveDetailTrack then adds its fields to this same
        // object.
        val applyObserve = JsonObject()
        applyObserve.addProperty("approve_id", approveId)
        approveDetailTrack(context, eventId, eventTag, eventPath, approveSystem, id, title, requestTime, renderTime, state, applyObserve)
    }

    /**
     * The account fields are added last, so if the account lookup fails, every detail field is
     * already in the object. Note that the caller's jsonObject is changed in place.
     */
    private fun approveDetailTrack(context: Context, eventId: String?, eventTag: String?, eventPath: String?, approveSystem: String?, id: String?, title: String?, requestTime: Long, renderTime: Long, state: String?, jsonObject: JsonObject) {
        try {
            jsonObject.addProperty("id", id)   //待办id
            jsonObject.addProperty("title", title)   //待办标题
            jsonObject.addProperty("Network_requesttime_consume", getSecondTime(requestTime)) //请求耗时(秒)
            jsonObject.addProperty("Render_UI_time", getSecondTime(renderTime)) //渲染耗时(秒)
            jsonObject.addProperty("current_time", DeviceInfoUtil.getDeviceCurrentTime()) //当前时间
            jsonObject.addProperty("Approval_system", approveSystem) //审批系统
            jsonObject.addProperty("Details_load_state", state) //详情加载状态
            approveSystemTrack(context, jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()

        }

        // The request and render durations are logged as second strings whether or not tracking is
        // on.
        ZLogger.i(TAG,"approveDetailTrack--requestTime>${getSecondTime(requestTime)},renderTime-> ${getSecondTime(renderTime)}")
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【approveDetailTrack】---ctyun不做埋点")
            return
        }
        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(
            BaseApp.instance, eventId, eventPath!!,
            eventTag!!, "", jsonObject.toString()
        )
    }

    /**
     * Account and device fields are added first, then current_time. If the account lookup throws,
     * current_time is missing.
     */
    private fun approveTrackCommon(context: Context, jsonObject: JsonObject) {
        approveSystemTrack(context, jsonObject)
        jsonObject.addProperty("current_time", DeviceInfoUtil.getDeviceCurrentTime()) //当前时间
    }

    /**
     * 增加不带时间的埋点
     * @param context
     * @param eventId
     * @param eventTag
     * @param eventPath
     * @param state  手否点击查看流程
     * @param approveSystem
     * @param id
     * @param title
     */
    fun addApproveApplyOperateTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?,
                                         state: String?, approveSystem: String?, id: String?, title: String?) {
        // The two timing fields are the number 0 here, whereas methods that go through
        // getSecondTime store strings such as "0" or "1.23". This payload has no loading state,
        // only click_state.
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty("id", id)   //待办id
            jsonObject.addProperty("title", title)   //待办标题
            jsonObject.addProperty("Approval_system", approveSystem) //审批系统
            jsonObject.addProperty("click_state", state) //点击状态
            jsonObject.addProperty("Network_requesttime_consume", 0) //请求耗时(秒)
            jsonObject.addProperty("Render_UI_time", 0) //渲染耗时(秒)
            operateTrack(context, jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()

        }
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addApproveApplyOperateTrackAgent】---ctyun不做埋点")
            return
        }
        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(
            BaseApp.instance, eventId, eventPath!!,
            eventTag!!, "", jsonObject.toString()
        )
    }

    /**
     * 增加点击审批人埋点
     * @param context
     * @param eventId
     * @param eventTag
     * @param eventPath
     */
    fun addApproveApplyClickApproverTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?) {
        // The payload contains only the account, device and current_time fields.
        val jsonObject = JsonObject()
        try {
            operateTrack(context, jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addApproveApplyClickApproverTrackAgent】---ctyun不做埋点")
            return
        }
        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(
            BaseApp.instance, eventId, eventPath!!,
            eventTag!!, "", jsonObject.toString()
        )
    }

    /**
     * This delegates straight to approveTrackCommon. It is shared by the two operate methods, so
     * they always send the same common field set.
     */
    private fun operateTrack(context: Context, jsonObject: JsonObject) {
        approveTrackCommon(context, jsonObject)
    }

    /**
     * 审批待办详情点击头像/
     *
     * @param eventId
     * @param eventPath
     * @param eventTag
     * @
     */
    fun addApproveTrackAgent(eventId: String?, eventTag: String?, eventPath: String?) {
        // It sends an empty payload, which parseCustomData forwards without adding the common
        // fields, even when isCtyunFlavor is true.
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addApproveTrackAgent】---ctyun不做埋点")
            return
        }

        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(BaseApp.instance, eventId, eventPath!!, eventTag!!, "", "")
    }

    /**
     * @param context
     * @param eventId
     * @param eventTag
     * @param eventPath
     * @param requestTime
     * @param renderTime
     * @
     */
    fun addTaskTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?,
                          requestTime: Long, renderTime: Long) {
        // Unlike the approval methods, this payload has no current_time. The durations are second
        // strings.
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty("Network_requesttime_consume", getSecondTime(requestTime))
            jsonObject.addProperty("Render_UI_time", getSecondTime(renderTime))
            approveSystemTrack(context, jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()

        }

        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addTaskTrackAgent】---ctyun不做埋点")
            return
        }
        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(
            BaseApp.instance, eventId, eventPath!!,
            eventTag!!, "", jsonObject.toString()
        )
    }

    /**
     * 管理员或者其他页面点击的埋点
     *
     * @param eventId
     * @param eventPath
     * @param eventTag
     * @
     */
    fun addTaskTrackAgent(eventId: String?, eventTag: String?, eventPath: String?) {
        // This is the payload-free variant. It reports the same way as addApproveTrackAgent.
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【addTaskTrackAgent】---ctyun不做埋点")
            return
        }

        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(BaseApp.instance, eventId, eventPath!!, eventTag!!, "", "")
    }

    /**
     * 目录搜索埋点
     * @param categoryName
     * @param eventId
     * @param eventPath
     * @param eventTag
     */
    @Deprecated("")
    fun searchFromCatogory(categoryName: String?, eventId: String?, eventPath: String?, eventTag: String?) {
        // The start is always sent under the fixed id "search_category", while the end uses the
        // caller's eventId. The two only match when the caller passes that same id.
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【searchFromCatogory】---ctyun不做埋点")
            return
        }

        val agentDataObject = JsonObject()
        val action = JsonObject()
        try {
            action.addProperty("type", "other")        //other
            action.addProperty("category", categoryName)  //目录名称，和作为查询来源
            agentDataObject.add("action", action)
        } catch (e: Exception) {
            e.printStackTrace()

        }
        TrackAgent.onEventStart(BaseApp.instance, "search_category")
        parseCustomData(
            BaseApp.instance, eventId!!, eventPath!!,
            eventTag!!, "", Gson().toJson(agentDataObject)
        )
    }

    /**
     * 搜索事件上报
     *
     * @param eventId
     * @param eventPath
     * @param eventTag
     * @param isHistory
     * @param value       搜索词
     * @param customData  自定义对象
     * @
     */
    fun searchEventTrack(eventId: String?, eventPath: String?, eventTag: String?,
                         isHistory: Boolean, value: String?, customData: JsonObject?) {
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【searchEventTrack】---ctyun不做埋点")
            return
        }

        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(BaseApp.instance, eventId, eventPath!!, eventTag!!, "", Gson().toJson(customData))
    }

    /**
     * 搜索请求
     *
     * @param trackId
     * @param eventId
     * @param label     标签
     * @param keyword
     * @param itemType  应用类型
     * @
     */
    @Deprecated("")
    fun searchReqWithTrackId(trackId: String?, eventId: String?, label: String?, keyword: String?, itemType: String?) {
        // A null or empty trackId makes this method return silently, before the flag check and
        // before anything is sent.
        if (trackId == null || trackId.isEmpty()) {
            return
        }

        val agentDataObject = JsonObject()
        val action = JsonObject()
        try {
            action.addProperty("type", "request")         //request
            action.addProperty("app", itemType)     //应用类型 contact org
            action.addProperty("keyword", keyword)   //关键词
            agentDataObject.addProperty("empNo", AccountApiUtils.getCurrUserNo())    //当前登录人ID，上传信息
            agentDataObject.addProperty("trackId", trackId)
            agentDataObject.addProperty("deviceType", "android")
            agentDataObject.addProperty("data_holder", "iplat")  //服务接收方
            // "clent_timestamp" is the wall-clock time in milliseconds when the payload was built.
            agentDataObject.addProperty("clent_timestamp", System.currentTimeMillis())  //当前时间 毫秒数
            agentDataObject.addProperty("app_name", "search") //所属应用名
            agentDataObject.add("action", action)
        } catch (e: Exception) {
            e.printStackTrace()

        }
        
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【searchReqWithTrackId】---ctyun不做埋点")
            return
        }
        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        // The path is fixed to "/iCenter/Search". The label, not a separate tag argument, becomes
        // the event tag, and a null label throws.
        parseCustomData(
            BaseApp.instance, eventId, "/iCenter/Search", label!!,
            "", Gson().toJson(agentDataObject)
        )
    }

    /**
     * 搜索响应
     *
     * @param trackId
     * @param eventId
     * @param label
     * @param spaceId
     * @param requestTime
     * @param itemType 应用搜索类型
     * @
     */
    @Deprecated("")
    fun searchResWithTrackId(trackId: String?, eventId: String?, label: String?, spaceId: String?,
                             requestTime: Long, itemType: String?) {
        // As in searchReqWithTrackId, a null or empty trackId ends the call without reporting
        // anything.
        if (trackId == null || trackId.isEmpty()) {
            return
        }
        val agentDataObject = JsonObject()
        val action = JsonObject()
        try {
            action.addProperty("type", "response")         //response
            // This is the elapsed time in milliseconds since requestTime, or 0 when requestTime is
            // 0. Example: a requestTime taken 350 ms ago gives 350.
            action.addProperty("time", if (requestTime != 0L) System.currentTimeMillis() - requestTime else 0L)    //耗时
            agentDataObject.addProperty("empNo", AccountApiUtils.getCurrUserNo())    //当前登录人ID，上传信息
            agentDataObject.addProperty("trackId", trackId)
            agentDataObject.addProperty("deviceType", "android")
            agentDataObject.addProperty("data_holder", "iplat")  //服务接收方
            agentDataObject.addProperty("clent_timestamp", System.currentTimeMillis())  //当前时间 毫秒数
            agentDataObject.addProperty("app_name", "search") //所属应用名
            agentDataObject.add("action", action)
        } catch (e: Exception) {
            e.printStackTrace()

        }
        
        if (!isNeedTrack) {
            ZLogger.d(TAG, "---【searchReqWithTrackId】---ctyun不做埋点")
            return
        }
        TrackAgent.onEventStart(BaseApp.instance, eventId!!)
        parseCustomData(
            BaseApp.instance, eventId, "/iCenter/Search", label!!,
            "", Gson().toJson(agentDataObject)
        )
    }

    /**
     * 生成搜索响应自定义参数
     *
     * @param trackId
     * @param cost
     * @return
     * @
     */
    fun genTrackResponseCustomData(trackId: String?, cost: Long, keyword: String?): String {
        // It only returns the JSON text. It reports nothing and does not read isNeedTrack. It
        // writes the id under "track_id", where the two search methods above use "trackId".
        val data = JsonObject()
        val action = JsonObject()
        action.addProperty("type", "response")
        action.addProperty("time", cost) //耗时
        action.addProperty("keyword", keyword)

        data.addProperty("empNo", AccountApiUtils.getCurrUserNo())
        data.addProperty("track_id", trackId)
        data.addProperty("deviceType", "android")
        data.addProperty("data_holder", "iplat")  //服务接收方
        data.addProperty("clent_timestamp", System.currentTimeMillis())  //当前时间 毫秒数
        data.addProperty("app_name", "search") //所属应用名
        data.add("action", action)

        // Null trackId or keyword values are left out of the result, because Gson().toJson drops
        // members whose value is JSON null.
        return Gson().toJson(data)
    }

    /**
     * 开始数据追踪
     *
     * @param context
     * @param eventId
     * @param systemCode
     * @
     */
    fun trackEventStart(context: Context?, eventId: String?, systemCode: String? = "") {
        // This only starts the event. The matching report comes from trackEventEnd with the same
        // eventId.
        if (!isNeedTrack) {
            return
        }
        TrackAgent.onEventStart(context!!, eventId!!, systemCode)
    }

    /**
     * 数据追踪最终方法
     *
     * @param context
     * @param eventId
     * @param eventTag
     * @param eventPath
     * @param eventAction
     * @param systemCode
     * @param customJsonData
     * @param isCustomDataJson
     * @
     */
    fun trackEventEnd(
        context: Context, eventId: String, eventTag: String?, eventPath: String?,
        eventAction: String?, systemCode: String? = "", customJsonData: String = "", isCustomDataJson: Boolean
    ) {

        // Nothing is sent when tracking is off, not even the plain end event.
        if (!isNeedTrack) {
            return
        }
        // A non-empty systemCode sends the event straight to TrackAgent with that code, which
        // bypasses parseCustomData and its enrichment. A null or empty code falls through to the
        // branch below.
        if (!systemCode.isNullOrEmpty()) {
            if (isCustomDataJson) {
                TrackAgent.onEventEndCustom(
                    context, eventId, eventPath!!, eventTag!!, eventAction!!,
                    customJsonData, systemCode
                )
            } else {
                TrackAgent.onEventEnd(context, eventId, eventPath!!, eventTag!!, eventAction!!, systemCode)
            }
            return
        }
        // Without a systemCode, a JSON payload goes through parseCustomData, and a non-JSON call
        // reports the end with no custom data at all.
        if (isCustomDataJson) {
            parseCustomData(context, eventId, eventPath!!, eventTag!!, eventAction!!, customJsonData)
        } else {
            TrackAgent.onEventEnd(context, eventId, eventPath!!, eventTag!!, eventAction!!)
        }
    }

    /**
     * 记录程序的异常
     *
     * @param mContext
     * @param errorMsg
     * @param customJsonData
     * @
     */
    fun trackError(mContext: Context, errorMsg: String, customJsonData: String? = "") {
        // isNeedTrack is not checked, so errors are always reported. A null or empty
        // customJsonData chooses the plain onError call.
        val nullOrEmpty = customJsonData.isNullOrEmpty()
        if (nullOrEmpty) {
            TrackAgent.onError(mContext, errorMsg)
        } else {
            TrackAgent.onErrorCustom(mContext, errorMsg, customJsonData!!)
        }
    }

    /**
     * 开始获取item埋点
     * @param mContext
     * @param systemCode
     */
    fun startTrackView(mContext: Context, systemCode: String? = "") {
        // Only the start of a page view is gated by isNeedTrack.
        if (isNeedTrack) {
            TrackAgent.onResume(mContext, systemCode)
        }
    }

    /**
     * 结束获取item埋点
     * @param mContext
     * @param pagePath
     * @param pageName
     * @param customJsonData
     * @param systemCode
     * @param isJson
     */
    fun endTrackView(
        mContext: Context, pagePath: String, pageName: String,
        customJsonData: String?, systemCode: String? = "", isJson: Boolean
    ) {
        // The end of a page view is sent even when tracking is off. A non-empty systemCode chooses
        // the overloads that take it. Otherwise the same two calls are made without a code.
        if (!systemCode.isNullOrEmpty()) {
            if (isJson) {
                TrackAgent.onPauseCustom(mContext, pagePath, pageName, customJsonData, systemCode)
            } else {
                TrackAgent.onPause(mContext, pagePath, pageName, systemCode)
            }
            return
        }

        if (isJson)
            TrackAgent.onPauseCustom(mContext, pagePath, pageName, customJsonData)
        else
            TrackAgent.onPause(mContext, pagePath, pageName)
    }

    /**
     * 开始登录
     * @param context
     * @param systemCode
     * @param customJsonData
     * @param isJson
     */
    fun startTrackLogin(context: Context, systemCode: String? = "", customJsonData: String?, isJson: Boolean) {
        // This is not gated by isNeedTrack. The systemCode, which may be null or empty, is passed
        // on unchanged.
        if (isJson)
            TrackAgent.onLoginCustom(context, systemCode, customJsonData)
        else
            TrackAgent.onLogin(context, systemCode)
    }

    /**
     * 首页广告
     *
     * @param eventId
     * @param eventTag
     * @param eventAction
     * @param eventPath
     * @param customJsonData  自定义jObjec
     * @
     */
    fun HomeAdverTrackAgent(eventId: String, eventTag: String, eventAction: String, eventPath: String, customJsonData: String) {
        // It is not gated by isNeedTrack. The payload still goes through parseCustomData, so it is
        // enriched when isCtyunFlavor is true.
        TrackAgent.onEventStart(BaseApp.instance, eventId)
        parseCustomData(BaseApp.instance, eventId, eventPath, eventTag, eventAction, customJsonData)
    }

    /**
     * 底部动画效果点击收起埋点
     *
     * @param eventId
     * @param eventTag
     * @param eventAction
     * @param eventPath
     * @
     */
    fun BottomDrawerTrackAgent(eventId: String, eventTag: String, eventAction: String, eventPath: String) {
        // It is not gated by isNeedTrack. The end event carries no custom data, so no enrichment
        // happens.
        TrackAgent.onEventStart(BaseApp.instance, eventId)
        TrackAgent.onEventEnd(BaseApp.instance, eventId, eventPath, eventTag, eventAction)
    }

    /**
     * 满血复活埋点
     *
     * @throws JSONException
     */
    @Throws(JSONException::class)
    fun trackCTYunHomeOpen(appName: String) {
        // The event id and path are fixed, and there is no onEventStart. The payload goes directly
        // to onEventEndCustom without parseCustomData, and the method is not gated by isNeedTrack.
        val trackData = getCTYunHomeTrackData(appName)
        // The tag is read from a string resource, so it follows the app's current language.
        val trackTag = BaseApp.instance.getString(R.string.trace_ctyun_home_tag)
        TrackAgent.onEventEndCustom(BaseApp.instance, "/framework/enterapp", "/iCenter/framework", trackTag, "", trackData)
    }

    /**
     * 满血复活数据
     *
     * @return
     * @throws JSONException
     */
    @Throws(JSONException::class)
    fun getCTYunHomeTrackData(appName: String): String {
        //组装埋点数据
        val trackData = JSONObject()
        // This builds the payload with org.json, not Gson. Its fields are fixed, and the appName
        // comes from the caller rather than from CTYUN_APP_NAME.
        trackData.put(
            "empNo",
            AccountApiUtils.getCurrUserNo()
        ) //empNo
        trackData.put("versionCode", AppUtils.appVersionName(BaseApp.instance)) //versionCode
        trackData.put("deviceMode", DeviceInfoUtil.getSystemModel()) //deviceMode
        trackData.put("systemVersion", DeviceInfoUtil.getSystemVersion()) //systemVersion
        trackData.put("appName", appName) //appName 引用名称
        trackData.put("buildVersionCode", AppUtils.appVersionCode(BaseApp.instance)) //buildVersionCode
        // This is the brand reported by the device, which can differ from the model string used
        // for deviceMode.
        trackData.put("manufacturer", Build.BRAND) //厂商名称
        return trackData.toString()
    }


    /**
     * 搜索性能指标
     * @param start  开始时间
     * @param cost  时间差
     * @param trackId customTrackId
     * @param keyWord  搜索的关键词
     * @param errorType zero_result
     * @param sourceType  来源
     * @param baseUrl  基础url信息（网络接口地址）
     */
    fun trackContactSearchPerformance(start: Long, cost: Long, trackId: String?, keyWord: String?,
                                      errorType: String?, sourceType: String, baseUrl: String?) {
        // The start time is saved as a string preference before anything else. It is not gated by
        // isNeedTrack, so it is saved and reported even when tracking is off.
        SharedPreferenceUtil.setStringConfig("onEventStart_Search_request", start.toString())
        val data = getTrackData(trackId, keyWord, cost, errorType, sourceType, baseUrl)
        Log.d(TAG, "SearchPerformance   cost=$cost data=$data")

        var eventTag = BaseApp.instance.getString(R.string.str_trackagent_search_contact_error)
        var path = "/iCenter/Search"
        // The address-book source id picks the member-bridge tag and path. Any other sourceType
        // keeps the contact-search tag and "/iCenter/Search".
        if (EVENT_ID_SEARCH_ADDRESSBOOK == sourceType) {
            eventTag = BaseApp.instance.getString(R.string.str_trackagent_mbs_search_contact_error)
            path = "/iCenter/MemberBridgeSearch"
        }

        TrackAgent.onEventEndCustom(BaseApp.instance, "Search_request", path, eventTag, "", data)
    }

    /**
     * This returns JSON text and sends nothing. The request URL is rebuilt here from baseUrl, and
     * a null baseUrl appears as the text "null" at the start of the URL.
     */
    fun getTrackData(trackId: String?, keyword: String?, cost: Long,
                     errorType: String?, sourceType: String?, baseUrl: String?): String {
        val data = JSONObject()
        val action = JSONObject()
        // This produces local time with a numeric zone offset, for example a time followed by
        // +0800, formatted with the default locale.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        action.put("app", "contact")
        action.put("type", "request")
        action.put("keyword", keyword)
        data.put("request_info", "")
        val url: String
        // The "search_homepage" source gets the fixed contact search endpoint appended to baseUrl.
        // Every other source is treated as a query on baseUrl itself.
        if ("search_homepage" == sourceType) {
            url = baseUrl + "zte-km-icenter-search/search?searchType=contact"
        } else {
            // Example: baseUrl "B", user number "U" and keyword "k" give
            // "B?employeeShortId=U&keyword=k". The keyword is inserted exactly as given.
            url = baseUrl + "?employeeShortId=" + AccountApiUtils.getCurrUserNo() + "&keyword=" + keyword
        }
        data.put("request_contact_url", url)
        data.put("request_contact_delay", cost)
        data.put("request_errortype", errorType)
        data.put("source_type", sourceType)
        data.put("empNo", AccountApiUtils.getCurrUserNo())
        data.put("track_id", trackId)
        data.put("deviceType", "android")
        data.put("data_holder", "iplat")
        data.put("clent_timestamp", System.currentTimeMillis())
        data.put("request_time", formatter.format(Date()))
        data.put("app_name", "search") //所属应用名
        data.put("source_type", sourceType) //来源
        data.put("action", action)
        return data.toString()
    }


    /**
     * parseCustomData
     * description ： ctyun渠道下给自定义数据补充公共字段后再上报
     */
    private fun parseCustomData(
        context: Context, eventId: String, eventPath: String, eventTag: String,
        eventAction: String, customJsonData: String
    ) {
        // An empty payload is sent as it is, whatever the flavor. A non-empty payload is sent
        // unchanged when isCtyunFlavor is false.
        var afterCustomJsonData : String
        afterCustomJsonData = customJsonData
        if (afterCustomJsonData.isEmpty()) {
            TrackAgent.onEventEndCustom(context, eventId, eventPath, eventTag, eventAction, afterCustomJsonData)
        } else {
            if(isCtyunFlavor) {
                try {
                    // The text must be one JSON object. Malformed text throws JsonParseException,
                    // and an array, a primitive or "null" makes asJsonObject throw
                    // IllegalStateException. In both cases the event is still reported, but with
                    // an empty payload.
                    val jsonObject = JsonParser().parse(customJsonData)
                    val asJsonObject = jsonObject.asJsonObject
                    ZLogger.d(TAG, "---[parseCustomData]---the original object not change:$asJsonObject")
                    // These four keys replace any same-named keys from the caller. For example,
                    // the systemVersion set by addWithCustomDataTrackAgent becomes "Android "
                    // followed by the release string.
                    asJsonObject.addProperty("appName", CTYUN_APP_NAME)
                    asJsonObject.addProperty("deviceMode", Build.MODEL)
                    asJsonObject.addProperty("systemVersion", "Android ${Build.VERSION.RELEASE}")
                    @Suppress("JoinDeclarationAndAssignment")
                    asJsonObject.addProperty("buildVersionCode", AppUtils.appVersionCode(context))
                    ZLogger.d(TAG, "---[parseCustomData]---the original has changed:$asJsonObject")
                    // Re-serializing with Gson().toJson leaves out members whose value is JSON
                    // null. Null fields that were written by JsonObject.toString are therefore
                    // removed on this path.
                    afterCustomJsonData = Gson().toJson(asJsonObject)
                } catch (e: JsonParseException) {
                    ZLogger.d(TAG, "---[parseCustomData]---customJsonData is not a jsonobject:${e.message}")
                    afterCustomJsonData = ""
                } catch (e: IllegalStateException) {
                    ZLogger.d(TAG, "---[parseCustomData]---customJsonData is not a jsonobject:${e.message}")
                    afterCustomJsonData = ""
                }
            }
            // This is reached with the original text when the flag is off, with the enriched text
            // on success, or with an empty string after a parse failure.
            TrackAgent.onEventEndCustom(context, eventId, eventPath, eventTag, eventAction, afterCustomJsonData)
        }
    }


    /**
     * @description : 获取当前账号的employeeId组装data字段并上报
     * @param eventId  事件ID
     * @param eventTag  埋点标签
     * @param eventPath 埋点路径
     * @return
     * @throws
     */
    fun trackCommonAgentWithNoJsonData(eventId: String, eventTag: String, eventPath: String = "/iCenter/" ){

        // This is not gated by isNeedTrack. The start is sent before the account is read.
        TrackAgent.onEventStart(BaseApp.instance, eventId)
        // A missing account or an empty or null employeeId becomes "", so "employeeID" is always a
        // string, never JSON null.
        val employeeId = if(AccountApiUtils.getCurrAccount()?.employeeId.isNullOrEmpty()){
            ""
        }else{
            AccountApiUtils.getCurrAccount()?.employeeId
        }
        val eventJson  = JsonObject()
        eventJson.addProperty("employeeID",employeeId)
        // The action is always empty here, and the one-field payload is enriched by
        // parseCustomData when isCtyunFlavor is true.
        parseCustomData(BaseApp.instance, eventId, eventPath, eventTag, "", eventJson.toString())
    }
}
