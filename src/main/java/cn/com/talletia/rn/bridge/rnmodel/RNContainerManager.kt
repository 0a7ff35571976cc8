/*
 * React Native bridge module that lets JavaScript open an RN app screen through the ARouter route
 * "/cn_com_talletia_rn/rn/rnservice", close the current screen with a result, and read version
 * info. Every result reaches JavaScript as a map with code, msg and optionally data: 1000 for
 * success, 1002 for invalid parameters, 1005 for a caught exception. openNewRN keeps its promise
 * in mOpenPromise while a launched screen may return a result. closeCurrentRN in that screen sets
 * intentResultCode with the JSON payload, and onActivityResult on the opener resolves the stored
 * promise, so the calls run in that order.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.rn.rnLog
import cn.com.talletia.router.rn.RNContainerConfig
import cn.com.talletia.router.rn.RNServiceParams

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/**
 * 描    述：zte-rn 容器管理类
 */

class RNContainerManager : ReactContextBaseJavaModule, ActivityEventListener {

    /**
     * Registering as an activity event listener is what routes results of screens started by
     * openNewRN into onActivityResult.
     */
    constructor(reactContext : ReactApplicationContext) : super(reactContext) {
        mContext = reactContext
        reactContext.addActivityEventListener(this)
    }

    private var MODULE_NAME : String = "RNContainerManager";

    /**
     * Passed as the request code in openNewRN; onActivityResult does not compare it and matches
     * only the result code.
     */
    private var intentRequestCode : Int = 10010
    /**
     * Result code set by closeCurrentRN; onActivityResult resolves the pending promise only for
     * this value.
     */
    private var intentResultCode : Int = 20010
    /**
     * Intent extra key under which the closing screen's JSON string travels back to the opener.
     */
    private var intentResultData : String = "RNCallBack";
    /**
     * Promise from openNewRN that is waiting for a launched screen's result; every
     * onActivityResult call clears it.
     */
    private var mOpenPromise : Promise? = null

    private var rnVersion : String = "0.59.10"

    private var KEY_CODE : String = "code"
    private var KEY_MSG : String = "msg"
    private var KEY_DATA : String = "data"

    private var KEY_APPV : String = "appV"
    private var KEY_CONTAINERV : String = "containerV"
    private var KEY_RNV : String = "rnV"

    private var mContext: ReactApplicationContext

    override fun getName(): String {
        return MODULE_NAME
    }

    /**
     * 拉起单个rn应用到单独的容器
     */
    @ReactMethod
    fun launchSingleRNApp(p: ReadableMap?, promise: Promise) {
        // The map starts as 1002, so a null p or an empty appId or componentName resolves with
        // "Invalid parameter".
        var resultMap = Arguments.createMap()
        resultMap.putInt(KEY_CODE, 1002)
        resultMap.putString(KEY_MSG, "Invalid parameter")
        try {
            p?.also {
                var map = ReadableMapZte(it)
                var appId = map.getString("appId", "")
                var appName = map.getString("appName", "")
                var appNameEn = map.getString("appNameEn", "")
                var componentName = map.getString("componentName", "")
                var iconUrl = map.getString("iconUrl", "")
                var paramKey = map.getString("paramKey", "")
                var paramValue = map.getString("paramValue", "")
                var offline = map.getBoolean("offline", false)
                // Only appId and componentName are required; the other fields may stay empty.
                if (appId.length > 0 && componentName.length > 0) {
                    resultMap.putInt(KEY_CODE, 1000)
                    resultMap.putString(KEY_MSG, "success")
                    val params = RNServiceParams()
                    params.appId = appId
                    params.appName = appName
                    params.appNameEn = appNameEn
                    params.componentName = componentName
                    params.iconUrl = iconUrl
                    params.paramKey = paramKey
                    params.paramValue = paramValue
                    ARouter.getInstance()
                        .build("/cn_com_talletia_rn/rn/rnservice")
                        .withObject("rn_param", params)
                        .navigation()
                    // The calling activity is finished after navigation, so the new container
                    // replaces it.
                    mContext.currentActivity?.finish()
                }
            }
            // Invalid parameters resolve rather than reject, so JavaScript must check code.
            promise.resolve(resultMap)
        } catch (e : Exception) {
            e.printStackTrace()
            resultMap.putInt(KEY_CODE, 1005)
            resultMap.putString(KEY_MSG, e.message)
            promise.resolve(resultMap)
        }
    }

    /**
     * 打开新的rn应用
     */
    @ReactMethod
    fun openNewRN(p : ReadableMap, promise : Promise) {
        var resultMap = Arguments.createMap()
        resultMap.putInt(KEY_CODE, 1002)
        resultMap.putString(KEY_MSG, "Invalid parameter")
        // Stored before validation; each path that does not launch clears it again.
        mOpenPromise = promise
        var curJson = JsonUtil.toJson(p.toHashMap())
        rnLog.i("RNLog", "openNewRN::" + curJson)
        try {
            var launched = false
            var map = ReadableMapZte(p)
            // appId, componentName, names, icon and offline come from the launchParams submap,
            // while paramKey, paramValue and multiModule come from the top-level map, e.g.
            // {launchParams:{appId:"a",componentName:"C"},paramKey:"k",multiModule:true}.
            var launchParams = map.getMap("launchParams")
            if (launchParams != null) {
                var appId = launchParams.getString("appId", "")
                var componentName = launchParams.getString("componentName", "")
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(componentName)) {
                    var appName = launchParams.getString("appName", "")
                    var appNameEn = launchParams.getString("appNameEn", "")
                    var iconUrl = launchParams.getString("iconUrl", "")
                    var offline = launchParams.getBoolean("offline", false)
                    var paramKey = map.getString("paramKey", "")
                    var paramValue = map.getString("paramValue", "")
                    var multiModule = map.getBoolean("multiModule", false)
                    var params = RNServiceParams()
                    params.appId = appId
                    params.appName = appName
                    params.appNameEn = appNameEn
                    params.componentName = componentName
                    params.paramKey = paramKey
                    params.paramValue = paramValue
                    params.iconUrl = iconUrl
                    var config = RNContainerConfig(offline = offline)
                    // With no current activity nothing is launched and launched stays false, so
                    // the call resolves with 1002.
                    mContext.currentActivity?.apply {
                        launched = true
                        ARouter.getInstance()
                            .build("/cn_com_talletia_rn/rn/rnservice")
                            .withObject("rn_param", params)
                            .withObject("rn_config", config)
                            .navigation(this, intentRequestCode)
                        // When multiModule is false the caller finishes and the pending promise is
                        // dropped; only with multiModule true does the caller stay and wait for
                        // onActivityResult.
                        if (!multiModule) {
                            mOpenPromise = null
                            this.finish()
                        }
                    }
                }
            }
            // launched stays false both when validation fails and when no activity is available.
            if (!launched) {
                mOpenPromise = null
                promise.resolve(resultMap)
            }
        } catch (e : Exception) {
            e.printStackTrace()
            // Exceptions here resolve with the 1002 map, not with a 1005 code.
            promise.resolve(resultMap)
        }
    }

    /**
     * 关闭当前的rn应用
     */
    @ReactMethod
    fun closeCurrentRN(p : ReadableMap?, promise: Promise?) {
        // curJson stays empty when p is null; then no result is set and the screen just finishes.
        var curJson = ""
        p?.apply {
            curJson = JsonUtil.toJson(this.toHashMap())
        }
        rnLog.i("RNLog", "closeCurrentRN::" + curJson)
        mContext.currentActivity?.apply {
            if (curJson.length > 0) {
                val intent = Intent()
                intent.putExtra(intentResultData, curJson)
                // The opener's onActivityResult recognises this code and passes the JSON on as
                // data.
                this.setResult(intentResultCode, intent)
            }
            this.finish()
        }
    }

    /**
     * 获取容器内的相关信息
     * */
    @ReactMethod
    fun getContainerInfo(promise : Promise) {
        try {
            var resultMap = Arguments.createMap()
            resultMap.putInt(KEY_CODE,1000) //success
            resultMap.putString(KEY_MSG,"success")
            //组装data json
            var dataMap = Arguments.createMap()
            val packageManager = mContext.packageManager
            // getPackageInfo can throw if the package is not found, and that rejects the promise
            // below.
            val packageInfo = packageManager.getPackageInfo(mContext.packageName, 0)
            dataMap.putString(KEY_APPV, packageInfo.versionName)
            dataMap.putString(KEY_CONTAINERV,"1.02")
            dataMap.putString(KEY_RNV, rnVersion)
            resultMap.putMap(KEY_DATA,dataMap)
            promise.resolve(resultMap)
        }catch (e:Exception){
            promise.reject(e)
        }
    }

    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Example: a screen closed with closeCurrentRN({a:1}) resolves the opener's promise with
        // code 1000, msg "success" and data holding that JSON string.
        if (intentResultCode == resultCode && mOpenPromise != null) {
            var resultMap = Arguments.createMap()
            resultMap.putInt(KEY_CODE, 1000)
            resultMap.putString(KEY_MSG, "success")
            data?.apply {
                var curResult = this.getStringExtra(intentResultData)
                rnLog.i("RNLog", "onActivityResult::" + curResult)
                resultMap.putString(KEY_DATA, curResult)
            }
            mOpenPromise?.resolve(resultMap)
        }
        // Cleared after any activity result, so at most one result reaches a stored promise.
        mOpenPromise = null
    }

    override fun onNewIntent(intent: Intent?) {
    }
}
