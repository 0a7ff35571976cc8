/*
 * Exposes WeChat operations to React Native JavaScript as the native module RNWXManager, where
 * each @ReactMethod settles its Promise from WeiXinService results. The token, ticket, invoice and
 * URL-share calls run in GlobalScope coroutines, so the bridge call returns at once. sendReq runs
 * synchronously and is resolved later through WeiXinService.mCallBack, which it replaces on every
 * call. Request maps from JavaScript are turned into WeChat SDK request objects by a JSON round
 * trip, with the class chosen by a numeric key.
 */
package cn.com.talletia.rn.bridge.rnmodel

import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.rn.R
import cn.com.talletia.wxapi.WeiXinService
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage
import com.tencent.mm.opensdk.modelbiz.CreateChatroom
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RNWXManager(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /** Returns the WeChat app id */
    @ReactMethod
    fun getWxAppID(promise: Promise) {
        promise.resolve("WX_APP_ID_PLACEHOLDER")
    }
    /** Returns the WeChat app secret */
    @ReactMethod
    fun getWXSecID(promise: Promise) {
        promise.resolve("WX_APP_SECRET_PLACEHOLDER")
    }
    /** WXToken  */
    @ReactMethod
    fun getWxToken(promise: Promise) {
        GlobalScope.launch {
            try {
                val result = WeiXinService.getToken()
                promise.resolve(result)
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }
    /** WXTicket  */
    @ReactMethod
    fun getWXTicket(type: String, promise: Promise) {
        // Each request first fetches a token and then passes it as accessToken to getTicket, so a
        // ticket always rides on a token fetched by the same call.
        GlobalScope.launch {
            var result = ""
            try {
                result = WeiXinService.getToken()
            } catch (e: Exception) {
                promise.reject(e)
                // Leaving the coroutine here stops the promise from being settled a second time by
                // the ticket step.
                return@launch
            }
            // the ticket is requested only once the token request has succeeded
            try {
                promise.resolve(
                    WeiXinService.getTicket(
                        accessToken = result,
                        type = type
                    )
                )
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }
    /** SendReq  */
    @ReactMethod
    fun sendReq(readableMap: ReadableMap, promise: Promise) {

        // The callback is installed before the request is sent, so WeChat's later response
        // resolves this promise; a newer sendReq call overwrites it and takes over the response.
        WeiXinService.mCallBack = {
            promise.resolve(it)
        }
        val map = readableMap.toHashMap().toMap()
        // A missing or null key becomes the literal string "null", which the check below treats
        // like an empty key and rejects with "type is missing".
        val key = map["key"].toString()
        if (key.isNotEmpty() && key != "null") {
            try {
                // Each branch compares against the type reported by a fresh instance of that SDK
                // request class; any other integer falls through to SendMessageToWX.Req. A key
                // such as "abc" makes toInt throw, and the promise is rejected in the catch.
                val req = when (key.toInt()) {
                    AddCardToWXCardPackage.Req().type -> {
                        // The map is serialized and parsed back, so its keys must match the field
                        // names of the chosen Req class to be filled in.
                        JsonUtil.fromJson(
                            JsonUtil.toJson(map),
                            AddCardToWXCardPackage.Req::class.java
                        )
                    }

                    ChooseCardFromWXCardPackage.Req().type -> {
                        JsonUtil.fromJson(
                            JsonUtil.toJson(map),
                            ChooseCardFromWXCardPackage.Req::class.java
                        )
                    }

                    CreateChatroom.Req().type -> {
                        JsonUtil.fromJson(
                            JsonUtil.toJson(map),
                            CreateChatroom.Req::class.java
                        )
                    }

                    GetMessageFromWX.Req().type -> {
                        JsonUtil.fromJson(
                            JsonUtil.toJson(map),
                            GetMessageFromWX.Req::class.java
                        )
                    }

                    else -> {
                        JsonUtil.fromJson(
                            JsonUtil.toJson(map),
                            SendMessageToWX.Req::class.java
                        )
                    }
                }
                // Nothing resolves the promise here; success arrives only through the callback
                // installed above.
                WeiXinService.getWxApi(currentActivity!!).sendReq(req)
            } catch (e: Exception) {
                promise.reject(e)
            }
        } else {
            promise.reject(Exception("type is missing"))
        }
    }

    /** Invoice  */
    @ReactMethod
    fun getInvoice(promise: Promise) {
        GlobalScope.launch {
            try {
                WeiXinService.getInvoice {
                    promise.resolve(it)
                }
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }

    /** Shares a URL to WeChat  */
    @ReactMethod
    fun shareUrlToWX(param: ReadableMap, promise: Promise) {
        GlobalScope.launch {
            try {
                val result = WeiXinService.shareUrlToWX(
                    currentActivity!!,
                    param.toHashMap(),
                    R.drawable.ic_ipartner
                )
                val map = Arguments.createMap()
                // A result of -1 is reported as code 1001 with status false, and any other value
                // as code 1000 with status true; both are resolved, not rejected.
                if (result == -1) {
                    map.putInt("code", 1001)
                    map.putString("msg", "isWXAppInstalled false")
                    map.putBoolean("status", false)
                } else {
                    map.putInt("code", 1000)
                    map.putString("msg", "success")
                    map.putBoolean("status", true)
                }
                promise.resolve(map)
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }

    /**
     * JavaScript looks the module up by this exact string, so renaming it breaks every caller.
     */
    override fun getName(): String {
        return "RNWXManager"
    }

}
