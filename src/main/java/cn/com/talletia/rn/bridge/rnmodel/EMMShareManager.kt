/*
 * Opens a person-selection screen for React Native calls and reports the selected entries back to
 * JavaScript. The entry methods turn optional preselected items into ElectionInitParcelable lists,
 * store the callback or promise and the request code in fields, then launch through
 * ElectionGosUtil. The answer comes later in onActivityResult, which receives results because init
 * registers the module as an activity event listener. Results with code SHARE_ADD_MAN are reshaped
 * by getJsonResult and formatData, and other codes are handled only when they match the stored
 * businessRequestCode. Only one request is tracked at a time, because each call overwrites the
 * stored fields.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.framework.base.templates.BaseFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.rn.utils.ElectionGosUtil
import cn.com.talletia.router.election.bean.ElectionInitParcelable

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

import me.yokeyword.fragmentation.SupportFragment

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EMMShareManager(private val mReactContext: ReactApplicationContext) : ReactContextBaseJavaModule(mReactContext),
        ActivityEventListener {

    /**
     * Set by shareElection, share and choosePersonForTask, and invoked from onActivityResult. It
     * is never reset, so it stays set after customChoicePersonBridge, where a pending promise
     * takes precedence.
     */
    private var callback: Callback? = null
    /**
     * Request code of the last shareElection, customChoicePersonBridge or choosePersonForTask
     * call; results with any other code, except SHARE_ADD_MAN, are ignored.
     */
    private var businessRequestCode:Int = 0
    /**
     * Set only by customChoicePersonBridge and cleared after it is resolved or rejected, so each
     * promise is answered at most once.
     */
    private var mPromise: Promise? = null

    @ReactMethod
    @Deprecated("")
    fun shareElection(requestCode: Int,  singleChoose: Int,  showFlag: Int, initListStr: String?,  callback: Callback?) {
        // Expects initListStr as a JSON array of objects with an int type and a string id and
        // name; for example [{"type":1,"id":"u1","name":"A"}] yields one entry. Null or empty
        // input leaves the list empty, while malformed JSON, a non-array or a missing key throws
        // before anything is stored or launched.
        val initList = ArrayList<ElectionInitParcelable>()
        initListStr?.let {
            if (it.isNotEmpty()) {
                val jsonArray = JsonParser().parse(it).asJsonArray
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (i in 0 until jsonArray.size()) {
                        val item = jsonArray[i].asJsonObject
                        val type = item["type"].asInt
                        val id = item["id"].asString
                        val name = item["name"].asString
                        initList.add(ElectionInitParcelable(type, id, name))
                    }
                }
            }
        }
        // Stored before launching so that onActivityResult can match the result and answer it.
        this.callback = callback
        this.businessRequestCode = requestCode

        // The !! throws when no activity is current; the final argument is true here and false in
        // choosePersonForTask.
        ElectionGosUtil.goToElectionActivity(mReactContext.currentActivity!!, requestCode, showFlag, initList, singleChoose, true)
    }

    /**
     * 统一选人入口
     */
    @ReactMethod
    fun customChoicePersonBridge(readableMap: ReadableMap, promise: Promise?) {
        // Absent keys fall back to request code 0x99, showFlag 1, selectForReturnType 0 and
        // canDelete false.
        val requestCode = if (readableMap.hasKey("requestCode")) readableMap.getInt("requestCode") else 0x99
        val showFlag =
            if (readableMap.hasKey("showFlag")) readableMap.getInt("showFlag") else 1
        val initList =
            if (readableMap.hasKey("initList")) readableMap.getArray("initList") else null
        val selectForReturnType =
            if (readableMap.hasKey("selectForReturnType")) readableMap.getInt("selectForReturnType") else 0
        val canDelete = if (readableMap.hasKey("canDelete")) readableMap.getBoolean("canDelete") else false

        val initListReadableArray = initList?.toArrayList()

        // An absent or empty initList passes null, not an empty list, to the launcher; entries
        // that are not maps are skipped.
        val initElectionList = if (initListReadableArray == null || initListReadableArray.isEmpty()) {
            null
        } else {
            ArrayList<ElectionInitParcelable>().apply {
                for (i in initListReadableArray.indices) {
                    val item = initListReadableArray[i]
                    if (item is Map<*, *>) {
                        // toArrayList delivers JavaScript numbers as Double, hence the cast before
                        // toInt; a missing or wrongly typed type, id or name throws a cast
                        // exception.
                        val type = ((item as Map<String, Any>)["type"] as Double).toInt()
                        val objId = item["id"] as String
                        val name = item["name"] as String
                        add(
                            ElectionInitParcelable(type, objId, name)
                        )
                    }
                }

            }
        }

        // Only the promise is stored here; a callback left by an earlier call stays set but is
        // bypassed while this promise is pending.
        mPromise = promise
        this.businessRequestCode = requestCode

        ElectionGosUtil.goToElectionActivity(
            mReactContext.currentActivity!!,
            requestCode,
            showFlag,
            initElectionList,
            selectForReturnType = selectForReturnType,
            canDelete = canDelete
        )

    }


    /**
     * Unlike the other entry points this leaves businessRequestCode unchanged, so its result is
     * answered only through the SHARE_ADD_MAN branch or an already stored matching code.
     */
    @ReactMethod
    fun share(showFlag: Int, callback: Callback?) {
        this.callback = callback
        gotoChoseShareConactActivity(showFlag)
    }


    /**
     * Launches from the first fragment in the activity's support fragment manager whose simple
     * class name is listed in fragments and which SupportFragment reports as visible. With no such
     * fragment, or when the activity is not a FragmentActivity, it launches from the current
     * activity.
     */
    private fun gotoChoseShareConactActivity(showFlag: Int) {
        val mReactActivity = mReactContext.currentActivity
        var visibleFragment: Fragment? = null
        if (mReactActivity is FragmentActivity) {
            val fm = mReactActivity.supportFragmentManager
            for (fragment in fm.fragments) {
                if (fragments.contains(fragment::class.java.simpleName)) {
                    val isVisible = (fragment as SupportFragment).isSupportVisible
                    if (isVisible) {
                        visibleFragment = fragment
                        break
                    }
                }
            }
        }
        if (visibleFragment != null) {
            ElectionGosUtil.goToElectionActivityByFragment(visibleFragment as BaseFragment, showFlag)
        } else {
            ElectionGosUtil.goToElectionActivityByActivity(mReactContext.currentActivity!!, showFlag)
        }
    }

    /**
     * Same parsing and launch as shareElection, with the parameters in a different order and false
     * as the last launch argument.
     */
    @ReactMethod
    fun choosePersonForTask(showFlag: Int, singleChoose: Int, requestCode: Int, initListStr: String?, callback: Callback?) {
        val initList = ArrayList<ElectionInitParcelable>()
        initListStr?.let {
            if (it.isNotEmpty()) {
                val jsonArray = JsonParser().parse(it).asJsonArray
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (i in 0 until jsonArray.size()) {
                        val item = jsonArray[i].asJsonObject
                        val type = item["type"].asInt
                        val id = item["id"].asString
                        val name = item["name"].asString
                        initList.add(ElectionInitParcelable(type, id, name))
                    }
                }
            }
        }
        this.callback = callback
        this.businessRequestCode = requestCode

        ElectionGosUtil.goToElectionActivity(mReactContext.currentActivity!!, requestCode, showFlag, initList, singleChoose, false)
    }

    companion object {
        const val MODULE_NAME = "EMMShareManager"
        /**
         * Request code whose results onActivityResult formats with getJsonResult and sends only to
         * the callback.
         */
        const val SHARE_ADD_MAN = 106
        private const val TAG = "EMMShareManager"
        private const val REQUEST_CODE = "requestCode"
        private const val SHOW_FLAG = "showFlag"
        //请求选人时带入准备选人的数据集合
        private const val INIT_LIST = "initList"

        /**
         * 返回类型*/
        private const val SELECT_FOR_RETURN_TYPE = "selectForReturnType"

        /**
         * 是否可删除*/
        private const val CAN_DELETE = "canDelete"

        /**
         * Simple class names compared in gotoChoseShareConactActivity; a matching fragment is cast
         * to SupportFragment and later to BaseFragment.
         */
        private val fragments = arrayOf("SpaceDetailDocumentFragment", "PrivateDocumentFragment")
    }

    override fun getName() = MODULE_NAME

    init {
        // Registration makes onActivityResult run for every activity result delivered to this
        // React context, not just those started here.
        mReactContext.addActivityEventListener(this)
    }

    /**
     * Builds {"authObjects":[...],"validPeriodFlag":true,"validPeriod":7,"validPeriodUnit":0}, and
     * a null list gives authObjects as an empty string. Only JsonParseException is caught, and
     * since nothing is added until the loop ends, a parse failure in any entry returns an empty
     * object.
     */
    private fun getJsonResult(resultList: ArrayList<ElectionResultParcelable>?): JsonObject {
        val validPeriodFlag = true
        val validPeriod = 7
        val validPeriodUnit = 0
        val resultJson = JsonObject()
        if (resultList == null) {
            try {
                resultJson.addProperty("authObjects", "")
                resultJson.addProperty("validPeriodFlag", validPeriodFlag)
                resultJson.addProperty("validPeriod", validPeriod)
                resultJson.addProperty("validPeriodUnit", validPeriodUnit)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return resultJson
        }
        try {
            val jsonArray = JsonArray()
            resultList.forEach {
                var id = it.id
                // Ids containing "@gm" keep the text between the first colon and the first @, so
                // "abc:123@gm" becomes "123". Without a colon, indexOf gives -1, so "123@gm" also
                // becomes "123".
                if (id.contains("@gm")) {
                    id = id.substring(id.indexOf(":") + 1, id.indexOf("@"))
                }
                val extras = it.extrasJson
                var chatTypeKey: JsonElement? = null
                if (!extras.isNullOrEmpty()) {
                    val jsonElement = JsonParser().parse(extras)
                    if (jsonElement is JsonObject) {
                        chatTypeKey = jsonElement["chatType"]
                    }
                }
                // chatType comes from the chatType field of the extrasJson object; missing extras,
                // a non-object or no such field default to 1.
                val chatType = chatTypeKey?.asInt ?: 1
                jsonArray.add(formatData(it.name, id, chatType))
            }
            resultJson.add("authObjects", jsonArray)
            resultJson.addProperty("validPeriodFlag", validPeriodFlag)
            resultJson.addProperty("validPeriod", validPeriod)
            resultJson.addProperty("validPeriodUnit", validPeriodUnit)
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }
        return resultJson
    }

    private fun formatData(title: String?, id: String?, chatType: Int): JsonObject {
        val infoJson = JsonObject()
        infoJson.addProperty("objId", id)
        infoJson.addProperty("objName", title)
        // 授权标识
        infoJson.addProperty("authFlag", true)
        //扩展字段
        infoJson.addProperty("extrasJson", "")
        // chatType 1 produces objType single; any other value produces group and repeats the id as
        // jgGroupId.
        if (chatType == 1) {
            infoJson.addProperty("objType", "single")
        } else {
            infoJson.addProperty("jgGroupId", id)
            infoJson.addProperty("objType", "group")
        }
        return infoJson
    }

    override fun onNewIntent(intent: Intent?) {

    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, intent: Intent?) {
        ZLogger.w(TAG, "选人桥返回数据--------提前执行了")
        // This branch reports only to the callback. RESULT_OK with an intent sends the
        // getJsonResult output, RESULT_CANCELED sends {"cancel":true}, and any other outcome
        // invokes it with no arguments.
        if (requestCode == SHARE_ADD_MAN) {
            if (resultCode == RESULT_OK && null != intent) {
                val shareResult = intent.getParcelableArrayListExtra<ElectionResultParcelable>("ELECTION_RESULTS")
                ZLogger.w(TAG, "选人桥返回数据--------${Gson().toJson(shareResult)}")
                callback?.invoke(getJsonResult(shareResult).toString())
            } else if (resultCode == RESULT_CANCELED) {
                val resultJson = JsonObject()
                resultJson.addProperty("cancel", true)
                callback?.invoke(resultJson.toString())
            } else {
                callback?.invoke()
            }
        } else {
            // Results for other codes are answered only when they match the last stored
            // businessRequestCode; anything else is ignored here.
            if (businessRequestCode == requestCode) {
                if (resultCode == RESULT_OK && null != intent) {
                    val selectResult = JSONObject()
                    val shareResult = intent.getParcelableArrayListExtra<ElectionResultParcelable>("ELECTION_RESULTS")

                    // A pending promise gets the raw ELECTION_RESULTS list serialized by Gson as
                    // data, with code 1000; otherwise the callback gets the authObjects array
                    // built below.
                    if (mPromise != null) {
                        val jsonStr =  Gson().toJson(shareResult)
                        val resultMap = Arguments.createMap()
                        resultMap.putInt("code", 1000)
                        resultMap.putString("msg", "success")
                        resultMap.putString("data", jsonStr)
                        mPromise!!.resolve(resultMap)
                        mPromise = null
                    }
                    else{
                        val contactArr = JSONArray()
                        try {

                            for (item in shareResult) {
                                val contactObj = JSONObject()

                                contactObj.put("objId", item.id)

                                contactObj.put("objName", item.name)
                                // objNameEn repeats the same name, since no separate English name
                                // is read.
                                contactObj.put("objNameEn", item.name)
                                contactObj.put("logoIcon", item.iconUrl)
                                contactArr.put(contactObj)
                            }
                            selectResult.putOpt("authObjects", contactArr)

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        callback?.invoke(selectResult.toString())
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    val resultJson = JsonObject()
                    resultJson.addProperty("cancel", true)

                    // On cancel a pending promise is answered with code 1000 and data
                    // {"cancel":true}; otherwise the callback gets {"cancel":true}.
                    if (mPromise != null) {
                        val resultMap = Arguments.createMap()
                        resultMap.putInt("code", 1000)
                        resultMap.putString("msg", "success")
                        resultMap.putString("data", resultJson.toString())
                        mPromise!!.resolve(resultMap)
                        mPromise = null
                    } else {
                        callback?.invoke(resultJson.toString())
                    }

                } else {
                    // Other result codes reject a pending promise with code 10001 and an empty
                    // message, or else invoke the callback with no arguments.
                    if (mPromise != null) {
                        mPromise!!.reject("10001" ,"")
                        mPromise = null
                    } else {
                        callback?.invoke()
                    }
                }
            }
        }
    }
}
