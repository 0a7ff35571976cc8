/*
 * Exposes the signed-in user's session and profile data to React Native JavaScript, and opens a
 * native name card screen on request. Each bridge method reads the current account through
 * AccountApiUtils. readSSOInfo also asks the routed account service for display details and
 * settles its promise only when that lookup finishes. readSSOInfoByCallback answers at once with
 * just the token and user number. showNameCard hands an employee number to the same routed
 * service.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.annotation.SuppressLint
import android.util.Log

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.R
import cn.com.talletia.rn.rnLog
import cn.com.talletia.router.account.AccountInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers


class RNUserInfoManager(private  val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext){

    /**
     * JavaScript reaches this module under the name getName returns, so changing this string
     * changes the name that scripts must use.
     */
    private val moduleName="RNUserInfoManager"

    override fun getName(): String {
        return moduleName
    }

    @ReactMethod
    @SuppressLint("CheckResult")
    fun readSSOInfo(promise: Promise){
        // params is the reply envelope (code, msg, data), and dataMap holds the user fields. The
        // async callbacks finish filling both, so both are built before subscribing.
        val params= Arguments.createMap()
        val dataMap=Arguments.createMap()
        // Look up the account service through ARouter; a missing service fails the cast
        val routerService = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_account/accountService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        val accountService = routerService as AccountInterface
        // A missing user number becomes an empty string, so the details lookup and JavaScript
        // never get null for userId.
        var userId = AccountApiUtils.getCurrUserNo() ?: ""
        val token = AccountApiUtils.getSSOToken(BaseApp.instance) ?: ""
        // The name and department fields may be null. putString then stores a JavaScript null
        // rather than omitting the key.
        val name: String? = AccountApiUtils.getCurrAccount()?.nameZn
        val nameEn: String? = AccountApiUtils.getCurrAccount()?.nameEn
        val deptName = AccountApiUtils.getCurrAccount()?.departmentZh
        val deptNameEn = AccountApiUtils.getCurrAccount()?.departmentEn
        dataMap.putString("token",token)
        dataMap.putString("name",name)
        dataMap.putString("nameEn",nameEn)
        dataMap.putString("deptName",deptName)
        dataMap.putString("deptNameEn",deptNameEn)
        dataMap.putBoolean("isTourist", AccountApiUtils.isTourist())
        dataMap.putString("userId",userId)
        dataMap.putString("accountId",AccountApiUtils.getCurrAccount()?.userId)
        // If the service returns no source, the run block is skipped, and the promise is then
        // neither resolved nor rejected.
        val accountDisplayDetails = accountService.getAccountDisplayDetails(userId)
        accountDisplayDetails?.run {
            // The lookup runs on the io scheduler, and every callback runs on the main thread, so
            // the promise is settled there.
            this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                 Consumer {

                     rnLog.d(moduleName,"$it")

                     // accountName falls back to an empty string when mainInfo or its name is
                     // absent.
                     dataMap.putString("accountName",it.mainInfo?.accountName?:"")

                     params.putString("msg",BaseApp.instance.getString(R.string.str_success))
                     // Here code is the string "1000"; showNameCard sends the integer 1000.
                     params.putString("code","1000")
                     params.putMap("data",dataMap)
                     Log.d(moduleName,"readSSOInfo-->resolved")
                     promise.resolve(params)
                 },
                Consumer{
                    // A failed lookup still resolves with code "1000" and the fields read locally,
                    // but without msg or accountName. JavaScript can tell it apart only by those
                    // missing keys, and the error itself is dropped.
                    params.putString("code","1000")
                    params.putMap("data",dataMap)
                    Log.d(moduleName,"readSSOInfo-->resolved")
                    promise.resolve(params)
                },
                Action {
                    // No details (an answer without a body): resolve as a failed lookup does.
                    params.putString("code","1000")
                    params.putMap("data",dataMap)
                    promise.resolve(params)
                }
             )
        }
    }


    @ReactMethod
    fun  readSSOInfoByCallback(callback:Callback){
        var userId = AccountApiUtils.getCurrUserNo() ?: ""
        val token = AccountApiUtils.getSSOToken(BaseApp.instance) ?: ""

        val params= Arguments.createMap()
        params.putString("token",token)
        params.putString("userId",userId)
        // The null first argument fills the callback's error slot. token and userId are empty
        // strings when absent.
        callback.invoke(null,params)
    }

    @ReactMethod
    fun showNameCard(param: ReadableMap, promise: Promise) {
        // The Gson round trip turns the bridge map into a JsonObject so that fields can be read by
        // key.
        val readableMap: HashMap<String, Any> = param.toHashMap()
        val json = Gson().toJson(readableMap)
        try {
            val rootObject = Gson().fromJson(json, JsonObject::class.java)
            val routerService = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_account/accountService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            val accountService = routerService as AccountInterface
            // If employeeNo is missing, get returns null and asString throws, which lands in the
            // catch below.
            accountService.showPersonalInfo(
                reactContext,
                rootObject.get("employeeNo").asString
            )
            val resultParam: WritableMap = Arguments.createMap()
            resultParam.putInt("code", 1000)
            resultParam.putString("msg", "success")
            resultParam.putString("data", "")
            promise.resolve(resultParam)
        } catch (e: Exception) {
            e.printStackTrace()
            // Every exception, including a failed service cast, rejects the promise with that
            // exception.
            promise.reject(e)
        }
    }


}
