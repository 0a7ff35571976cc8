/*
 * Keeps, per event id and trace id, a list of four TransferModel snapshots for one request, in the
 * order ReceiveBefore, SendBefore, SendAfter, ReceiveAfter. createSendInObject builds the first
 * snapshot and its RequestDto, then createSendOutObject clones it into slot 1 and returns that
 * clone's dto. Later, createReceiveInObject parses the response, clones slot 1 into slot 2 and
 * copies the status onto the first dto, and createReceiveOutObject then adds slot 3 and the total
 * time. All state lives in shared maps keyed by event id, so tag and path must be set for an event
 * before createSendInObject reads them.
 */
package cn.com.talletia.android.track.track

import cn.com.talletia.android.track.model.RequestDto
import cn.com.talletia.android.track.model.TransferModel
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.framework.data.logger.ZLogger
import com.annimon.stream.Optional
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

object TrackHelper {
    /**
     * The outer key is the event id and the inner key is the trace id. Every stage stores a
     * brand-new inner map holding only its own trace, so each event keeps at most one trace after
     * any stage; starting a new send for the same event drops the earlier trace's list.
     */
    var tempTransferMaps: ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<TransferModel>>> = ConcurrentHashMap()
    /**
     * Maps an event id to an 18-character ID from initID; createMainTrackID writes it, and clear()
     * empties it.
     */
    var mainTrackIDMap: ConcurrentHashMap<String, String>? = ConcurrentHashMap()
    var eventTagMap: ConcurrentHashMap<String, String>? = ConcurrentHashMap()
    var eventPathMap: ConcurrentHashMap<String, String>? = ConcurrentHashMap()

    /**
     * Each value's string is written to TransferModel.phase, and the list index of a snapshot (0
     * to 3) follows this declaration order.
     */
    enum class Phase(val phase: String) {
        ReceiveBefore("ReceiveBefore"),
        SendBefore("SendBefore"),
        SendAfter("SendAfter"),
        ReceiveAfter("ReceiveAfter");
    }

    /**
     * @description : createMainTrackID
     * @param eventId String
     */
    fun createMainTrackID(eventId: String) {
        // Replaces any ID already stored for this event, without touching its tag or path.
        mainTrackIDMap!![eventId] = initID()
    }

    /**
     * @description : 设置事件Tag和Path信息
     * @param eventId String
     * @param eventTag String
     * @param eventPath String
     */
    fun setEventMsg(eventId: String, eventTag: String, eventPath: String) {
        // These entries are what createSendInObject copies into the dto; for an event never set
        // here, eventTag and eventPath end up null.
        eventTagMap!![eventId] = eventTag
        eventPathMap!![eventId] = eventPath
    }

    /**
     * @description :创建Main识别ID(MainTrackID)
     */
    fun createMainTrackID(eventId: String, eventTag: String, eventPath: String) {
        // Resets all three per-event entries together, so the event's ID, tag and path always come
        // from the same call.
        mainTrackIDMap!!.remove(eventId)
        eventTagMap!!.remove(eventId)
        eventPathMap!!.remove(eventId)
        mainTrackIDMap!![eventId] = initID()
        eventTagMap!![eventId] = eventTag
        eventPathMap!![eventId] = eventPath
    }

    /**
     * @description : 获取一个18位ID
     * @return String
     */
    private fun initID(): String {
        // Builds "1", then 8 digits taken after "0." from one random double, then 9 from another,
        // which makes 18 characters. For example, "0.123456789..." gives "12345678".
        return ("1" + (Math.random().toString().substring(2, 10)
                + Math.random().toString().substring(2, 11)))
    }


    /**
     * @description : create TransferObject
     * @param agentId String
     * @param empNo String
     * @param eventId String
     * @param applicationName String
     * @param httpParentApplicationName String
     * @param httpParentApplicationType String
     * @param systemCode String
     * @return RequestDto
     */
    fun createSendInObject(agentId: String, empNo: String?,
                           eventId: String, applicationName: String?, httpParentApplicationName: String?,
                           httpParentApplicationType: String?, systemCode: String?, apmBizKey: String?): RequestDto? {

        //1、第1个对象
        var model = TransferModel()
        // Slot 0 records the moment the request is first seen, and createReceiveOutObject later
        // subtracts this time from the last snapshot's time.
        model.spanUniqueKey = initID()
        model.phase = Phase.ReceiveBefore.phase
        model.currentTime = System.currentTimeMillis()

        val startTime = System.currentTimeMillis()
        val traceid = getTraceid(agentId, startTime)
        ZLogger.e("TrackHelper", "start to " + traceid, null)
        var requestDto = RequestDto()
        requestDto.httpTraceId = traceid
        // The span id and, later, nextSpanId are each a fresh initID value, so they are not tied
        // to the trace id.
        requestDto.httpSpanId = initID()
        requestDto.httpParentSpanId = "-1"
        requestDto.method = ""
        requestDto.httpFlags = "0"
        requestDto.httpParentApplicationName = httpParentApplicationName
        requestDto.httpParentApplicationType = httpParentApplicationType

        requestDto.agentId = agentId
        requestDto.agentStartTime = startTime
        requestDto.applicationName = applicationName
        requestDto.applicationServiceType = "UI"
        requestDto.businessID = ""

        // These are null unless setEventMsg or the three-argument createMainTrackID ran for this
        // event beforehand.
        requestDto.eventTag = eventTagMap!![eventId]
        requestDto.eventId = eventId
        requestDto.eventPath = eventPathMap!![eventId]
        requestDto.empNo = empNo

        requestDto.systemCode = systemCode

        // The bizkey always ends up as a JsonObject carrying X-Emp-No. Non-JSON input gets a fresh
        // object. Otherwise the nested "apmBizKey" object is extended, so {"apmBizKey":{"a":1}}
        // with empNo "E1" gives {"a":1,"X-Emp-No":"E1"}.
        try {
            if (!CommonUtil.isJson(apmBizKey)) {
                val jsonObject = JsonObject()
                jsonObject.addProperty(EMP_NO, empNo)
                requestDto.apmBizKey = jsonObject
            } else {
                val jsonParse = JsonParser().parse(apmBizKey)
                val jsonObject = jsonParse.asJsonObject.getAsJsonObject(APM_BIZKEY)
                jsonObject.addProperty(EMP_NO, empNo)
                requestDto.apmBizKey = jsonObject
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
            val jsonObject = JsonObject()
            jsonObject.addProperty(EMP_NO, empNo)
            requestDto.apmBizKey = jsonObject
        }
        model.requestDto = requestDto
        val arrayList = ArrayList<TransferModel>()
        // A new inner map replaces the whole entry for eventId, so the list starts with exactly
        // one element at index 0.
        val subMap = ConcurrentHashMap<String, ArrayList<TransferModel>>()
        arrayList.add(NUMBER_0, model)

        subMap[traceid] = arrayList
        tempTransferMaps[eventId] = subMap
        // The caller receives the SendBefore clone's dto, not the requestDto built above.
        return createSendOutObject(eventId, traceid)
    }

    /**
     * @description :create TransferObject
     * @param eventId String
     * @param traceId String
     */
    private fun createSendOutObject(eventId: String, traceId: String): RequestDto? {
        var requestDtoResult: RequestDto? = null
        var requestDto: RequestDto? = null
        try {
            // Carries the list found inside the Optional chain out to the code below, which
            // appends the next snapshot to it.
            val requestDtoTemp = AtomicReference<ArrayList<TransferModel>>()
            // If any lookup finds no value, map yields an empty Optional and the later steps are
            // skipped. The method then returns null when the event, the trace or a non-empty list
            // is absent.
            val transferModelOptional = Optional.ofNullable(tempTransferMaps)
                    .map { k -> k[eventId] }
                    .map { k -> k!![traceId] }
                    .filter { k -> k!!.size > 0 }
                    .map { k ->
                        requestDtoTemp.set(k)
                        k!![NUMBER_0]
                    }
            if (!transferModelOptional.isPresent) {
                return null
            }
            val transferFirst = transferModelOptional.get()
            // The dto is cloned on its own below, so nextSpanId is written into a separate copy
            // and not into slot 0's dto.
            val transferModel = (transferFirst as TransferModel).clone() as TransferModel
            val requestDtoTmp = transferFirst.requestDto

            if (requestDtoTmp != null) {
                requestDto = requestDtoTmp.clone() as RequestDto
            }
            if (requestDto != null) {
                transferModel.phase = Phase.SendBefore.phase
                transferModel.currentTime = System.currentTimeMillis()
                requestDto.nextSpanId = initID()
                transferModel.requestDto = requestDto
                val subMap = ConcurrentHashMap<String, ArrayList<TransferModel>>()
                if (requestDtoTemp.get() != null) {
                    // The insert goes at index 1, right after the ReceiveBefore snapshot, which
                    // the filter guarantees is present.
                    requestDtoTemp.get()!!.add(NUMBER_1, transferModel)
                    subMap[traceId] = requestDtoTemp.get()
                }
                // Stores a new inner map for the event, again discarding any other trace id kept
                // under it.
                tempTransferMaps[eventId] = subMap
                requestDtoResult = transferModel.requestDto
            }
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        } catch (classCastException: ClassCastException) {
        } catch (e: NullPointerException) {
        }
        return requestDtoResult
    }

    /**
     * @description :create TransferObject
     * @param eventId String
     * @param traceId String
     * @param responseObject String
     */
    fun createReceiveInObject(eventId: String?, traceId: String, responseObject: String?): Boolean {
        var retCodeTemp = ""
        var msgTemp = ""
        var statusCodeResult: Int
        // Fields are read in order: statusCode, msg, RetCode. JsonElement.toString keeps the JSON
        // quotes, so {"statusCode":200,"msg":"ok","RetCode":"0000"} gives status 200, msg "\"ok\""
        // and retCode "\"0000\"".
        try {
            val parser = JsonParser()
            val json = responseObject
            val element = parser.parse(json)
            val jsonObject = element.asJsonObject

            statusCodeResult = if (jsonObject.get(STATUS_CODE) != null) {
                val jsonElement = jsonObject.getAsJsonPrimitive(STATUS_CODE)
                jsonElement.asInt
            } else {
                NUMBER_0
            }

            if (jsonObject.get(MSG) != null) {
                msgTemp = jsonObject.get(MSG).toString()
            }
            if (jsonObject.get(RET_CODE) != null) {
                retCodeTemp = jsonObject.get(RET_CODE).toString()
            }
        } catch (e: RuntimeException) {
            statusCodeResult = NUMBER_0
        }

        try {
            val requestDtoTemp = AtomicReference<ArrayList<TransferModel>>()

            // At least two snapshots must exist, meaning createSendOutObject ran for this trace,
            // and slot 1 is the template for slot 2.
            val transferModelOptional = Optional.ofNullable(tempTransferMaps)
                    .map { k -> k[eventId] }
                    .map { k -> k!![traceId] }
                    .filter { k -> k!!.size > 1 }
                    .map { k ->
                        requestDtoTemp.set(k)
                        k!![NUMBER_1]
                    }
            if (transferModelOptional.isPresent) {
                val transferSend = transferModelOptional.get()

                val transferModel = if (transferSend != null) transferSend.clone() as TransferModel else null

                if (transferModel != null) {
                    transferModel.phase = Phase.SendAfter.phase
                    transferModel.currentTime = System.currentTimeMillis()
                    val requestDto = transferModel.requestDto
                    // The parsed status is recorded on the SendAfter snapshot's dto; msg and
                    // retCode go only to the first dto below.
                    requestDto!!.statusCode = statusCodeResult
                    val subMap = ConcurrentHashMap<String, ArrayList<TransferModel>>()
                    // Slot 2 follows the SendBefore entry, which the size check above ensures
                    // exists.
                    requestDtoTemp.get()!!.add(NUMBER_2, transferModel)

                    subMap[traceId] = requestDtoTemp.get()
                    tempTransferMaps[eventId!!] = subMap

                    //modify the first object's response msg etc.
                    val isContains = Optional.ofNullable(tempTransferMaps)
                            .map { k -> k[eventId] }
                            .map { k -> k!![traceId] }

                    if (isContains.isPresent) {
                        val objectArrayList = isContains.get()

                        // After the insert the list holds at least three entries, so the first dto
                        // reliably gets the response's status, msg and retCode.
                        if ( objectArrayList != null && objectArrayList.size > 2) {
                            val requestDtoFirstObj = objectArrayList[NUMBER_0].requestDto
                            if (requestDtoFirstObj != null) {
                                requestDtoFirstObj.statusCode = statusCodeResult
                                requestDtoFirstObj.msg = msgTemp
                                requestDtoFirstObj.retCode = retCodeTemp
                            }
                        }
                        // The overall result is true only if createReceiveOutObject completes.
                        return createReceiveOutObject(eventId, traceId)
                    }
                    return false
                } else {
                    return true
                }
            }
        } catch (e: CloneNotSupportedException) {
            return false
        } catch (classCastException: ClassCastException) {
            return false
        } catch (nullPointerException: NullPointerException) {
            return false
        }
        // Reached when no list with at least two snapshots exists for this event and trace.
        return false
    }

    /**
     * @description :create TransferObject
     * @param eventId String
     * @param traceId String

     * @return Boolean
     */
    private fun createReceiveOutObject(eventId: String, traceId: String): Boolean {
        var isOk = false
        try {
            val requestDtoTemp = AtomicReference<ArrayList<TransferModel>>()

            val transferModelOptional = Optional.ofNullable(tempTransferMaps)
                    .map { k -> k[eventId] }
                    .map { k -> k!![traceId] }
                    .filter { k -> k!!.size > 2 }
                    .map { k ->
                        requestDtoTemp.set(k)
                        k!![NUMBER_2]
                    }
            if (!transferModelOptional.isPresent) {
                return false
            }
            val transferReceive = transferModelOptional.get()

            val transferModel = if (transferReceive != null) transferReceive.clone() as TransferModel else null

            if (transferModel != null) {
                transferModel.phase = Phase.ReceiveAfter.phase
                transferModel.currentTime = System.currentTimeMillis()
                val subMap = ConcurrentHashMap<String, ArrayList<TransferModel>>()
                if (requestDtoTemp.get() != null) {
                    // Slot 3 closes the four-phase list for this trace.
                    requestDtoTemp.get()!!.add(NUMBER_3, transferModel)
                    subMap[traceId] = requestDtoTemp.get()
                }
                tempTransferMaps[eventId] = subMap

                //set the first object's alltimes and share its apmBizKey with the others
                val consumingTimeOptional = Optional.ofNullable(tempTransferMaps)
                        .map { k -> k[eventId] }
                        .map { k -> k!![traceId] }
                if (!consumingTimeOptional.isPresent) {
                    return false
                }
                val consumingTime = consumingTimeOptional.get()
                if (consumingTime != null && consumingTime.size > 3) {
                    val objectFirst = consumingTime.get(NUMBER_0)

                    val objectSecond = consumingTime.get(NUMBER_1)
                    val objectThird = consumingTime.get(NUMBER_2)

                    val objectForth = consumingTime.get(NUMBER_3)

                    // Total duration is the ReceiveAfter time minus the ReceiveBefore time. For
                    // example, 1350 - 1000 stores 350 in the first snapshot's alltimes.
                    val allTimes = objectForth.currentTime!! -
                            objectFirst.currentTime!!
                    objectFirst.alltimes = allTimes

                    // All four dtos end up pointing at this one JsonObject instance, so changing
                    // it through any dto shows in all of them.
                    val jsonObject = objectFirst.requestDto!!.apmBizKey

                    objectSecond.requestDto!!.apmBizKey = jsonObject
                    objectThird.requestDto!!.apmBizKey = jsonObject
                    objectForth.requestDto!!.apmBizKey = jsonObject
                }
            }
            // This is true even when the timing block above was skipped; only the caught
            // exceptions turn the result false.
            isOk = true
        } catch (e: CloneNotSupportedException) {
            isOk = false
            e.printStackTrace()
        } catch (classCastException: ClassCastException) {
            isOk = false
            classCastException.printStackTrace()

        } catch (nullPointerException: NullPointerException) {
            isOk = false
            nullPointerException.printStackTrace()
        }
        return isOk
    }

    /**
     * @description : 获取Traceid
     */
    private fun getTraceid(agentId: String, startTime: Long): String {
        // The trace id is the agent id, start time and 8 random digits joined by '^'. For example,
        // "A1", 1000 and "0.12345678..." give "A1^1000^12345678".
        return agentId + '^' + startTime + '^' + Math.random().toString().substring(2, 10)
    }

    /**
     * @description : clear all
     */
    fun clear() {
        // Empties every shared map, discarding in-progress traces along with all IDs, tags and
        // paths.
        tempTransferMaps.clear()
        mainTrackIDMap?.clear()
        eventTagMap?.clear()
        eventPathMap?.clear()
    }

    /**
     * @description : clear TempTransferMaps
     */
    fun clear(eventId: String, traceId: String) {
        // Removes only this trace's snapshot list; the event's inner map stays, possibly empty, as
        // do its ID, tag and path.
        if (isContains(tempTransferMaps, eventId)) {
            tempTransferMaps[eventId]!!.remove(traceId)
        }
    }

    /**
     * @description : judge map is not null and has a value for key
     */
    private fun isContains(map: ConcurrentHashMap<out String, out Serializable>?, key: String): Boolean {
        // The inner ConcurrentHashMap values are Serializable, which lets tempTransferMaps be
        // passed through the out-projected parameter.
        return map != null && map[key] != null
    }


    /**
     * These are the JSON keys read from responses and bizkeys; RetCode is capitalised, unlike the
     * others.
     */
    private val STATUS_CODE = "statusCode"
    private val MSG = "msg"
    private val RET_CODE = "RetCode"
    private val EMP_NO = "X-Emp-No"
    private val APM_BIZKEY = "apmBizKey"
    /**
     * These are the list slots for the four phases, in Phase order.
     */
    private val NUMBER_0 = 0
    private val NUMBER_1 = 1
    private val NUMBER_2 = 2
    private val NUMBER_3 = 3
}
