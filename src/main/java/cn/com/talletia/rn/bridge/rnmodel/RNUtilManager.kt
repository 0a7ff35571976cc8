/*
 * Exposes a React Native native module whose bridge methods let JavaScript reach Android features:
 * file deletion, QR decoding, encryption helpers, launching apps, settings screens and in-app
 * activities, language and version info, and Wi-Fi connection timing. Most methods reply once
 * through the caller's Promise, usually with a map of code, msg and data. Results from activities
 * started for a result come back through one activity-event listener, registered at construction,
 * which resolves a shared stored promise. Wi-Fi timing works through a broadcast receiver that
 * JavaScript registers and unregisters; it reports each measured connection as a "bssidChange"
 * event rather than through a promise.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log

import androidx.fragment.app.FragmentActivity

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.data.eventbus.LanguageEvent
import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.commons.deleteDir
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.R
import cn.com.talletia.rn.entity.VersionInfo
import cn.com.talletia.rn.services.RnContanierService.Companion.logger
import cn.com.talletia.rn.utils.BlowfishECB
import cn.com.talletia.rn.utils.ZteZipService
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.base.IZTEBaseInterface
import cn.com.talletia.router.security.DeviceEPMS
import cn.com.talletia.router.security.SecurityInterface
import cn.com.talletia.scan.ScanUtil

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.modules.core.DeviceEventManagerModule

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.UUID

import kotlin.system.exitProcess

/**
 * Constructed with the React application context, which is kept for starting activities,
 * registering receivers and emitting events to JavaScript.
 */
class RNUtilManager(private val reactContext: ReactApplicationContext) :ReactContextBaseJavaModule(reactContext){
    //是否正在计算WiFi连接耗时
    var isTimingConnection = false
    /**
     * True while mReceiver is registered; unregisterReceiver throws for a receiver that is not
     * registered, so both register and unregister check this flag first.
     */
    var receiverTag = false
    /**
     * Time at which the current connection attempt started; a COMPLETED supplicant state subtracts
     * it from connectEndTime to get the reported duration.
     */
    var connectStartTime: Long = 0
    var connectEndTime: Long = 0
    private val moduleName = "RNUtilManager"
    /**
     * Request codes for startActivityForResult; the activity-event listener compares against them
     * to decide which shape of result to resolve.
     */
    private val openAreaListRequestCode = 10007
    private val openMultiDeviceRequestCode = 10299
    var awaitingFirstCompleted = true
    /**
     * Registering here, once per module instance, makes sure activity results are routed back
     * before any openAreaList or openUnBindDeviceList call can start an activity.
     */
    init {
        addActivityEventListener(reactContext)
    }

    fun getOpenAreaListRequestCode():Int{
        return openAreaListRequestCode
    }

    fun getOpenMultiDeviceRequestCode():Int{
        return openMultiDeviceRequestCode
    }


    override fun getName(): String {
        return moduleName
    }

    /**
     * Deletes a file, or a directory together with its contents, and always resolves; a path that
     * does not exist counts as success with code "1000".
     */
    @ReactMethod
    fun removeFileWithPath(removeFilePath: String, promise: Promise){
        val file = File(removeFilePath)
        if(!file.exists()){
            promise.resolve(Arguments.createMap().apply {
                putString("msg", BaseApp.instance.getString(R.string.str_success))
                putString("code", "1000")
                putString("data", "")
            })
            return
        }
        // A plain file is removed here; listFiles then returns null for it, so the loop below runs
        // over an empty array.
        if (file.isFile) {
            file.delete()
        }
        val filelist = file.listFiles() ?: emptyArray()
        // Child files are deleted directly and subdirectories through deleteDir, because
        // File.delete cannot remove a directory that still has entries.
        for (f in filelist) {
            if (f.isFile) {
                f.delete()
            }
            else if (f.isDirectory) {
                deleteDir(f)
            }
        }
        // For a plain file deleted above, the second delete returns false, but !exists() is true,
        // so code is still "1000"; "2000" only means the path survived, e.g. a directory whose
        // child could not be removed.
        val result = file.delete() || !file.exists()
        val results = Arguments.createMap()
        // msg is the success string even when code is "2000", so callers must check code.
        results.putString("msg", BaseApp.instance.getString(R.string.str_success))
        if (result) {
            results.putString("code", "1000")
        }
        else if (!result) {
            results.putString("code", "2000")
        }
        results.putString("data", "")
        logger.d(moduleName, "removeFileWithPath-->$results")
        promise.resolve(results)
    }

    /**
     * Resolves with a random version-4 UUID string, such as 36 characters in 8-4-4-4-12 hex
     * groups.
     */
    @ReactMethod
    fun getUUID(promise: Promise) {
        val uuid = UUID.randomUUID().toString()
        val results = Arguments.createMap()
        results.putString("msg", BaseApp.instance.getString(R.string.str_success))
        results.putString("code", "1000")
        results.putString("data", uuid)
        promise.resolve(uuid)
    }

    @ReactMethod
    fun decode(path:String,promise:Promise) {
        // Reads a code from the image at path; both a null result and empty text reject with
        // "result is null".
        val result = ScanUtil.scanningImage(path)
        if(result != null && result.text.isNotEmpty()){
            promise.resolve(result.text)
        } else {
            promise.reject(Exception("result is null"))
        }
    }

    /**
     * Takes no promise, so JavaScript gets no signal when unzipping ends or fails.
     */
    @ReactMethod
    fun decodeFileForEPMS(fileName:String,unZipFolder:String) {
        ZteZipService.goUnzip(fileName,unZipFolder)
    }

    @ReactMethod
    fun showTabbarRN(promise: Promise) {
        // Looks up the base service through ARouter by path, logs what was found, and posts true
        // to its LiveData to show the tab bar; hideTabbarRN does the same with false.
        val service = ARouter.getInstance().build("/cn_com_talletia_base/zteBaseService")
                .navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_base/zteBaseService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
        val baseService = service as IZTEBaseInterface
        baseService.getBTLiveData().postValue(true)
        promise.resolve("")
    }

    @ReactMethod
    fun hideTabbarRN(promise: Promise) {
        val service = ARouter.getInstance().build("/cn_com_talletia_base/zteBaseService")
                .navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_base/zteBaseService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
        val baseService = service as IZTEBaseInterface
        baseService.getBTLiveData().postValue(false)
        promise.resolve("")
    }

    /**
     * Only apps with a launcher activity are found, because the check lists MAIN/LAUNCHER
     * activities and compares their package names; a package without a launcher entry resolves
     * false.
     */
    @ReactMethod
    fun isAppInstalled(packageName: String, promise: Promise) {
        val intent = Intent(Intent.ACTION_MAIN, null)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        val pkgAppsList = reactContext?.packageManager?.queryIntentActivities(intent, 0)
        if (pkgAppsList != null) {
            for (i in pkgAppsList) {
                if (packageName == i.activityInfo.packageName) {
                    logger.d(moduleName, "isAppInstalled: $packageName is exist")
                    promise.resolve(true)
                    return
                }
            }
        } else {
            logger.d(moduleName, "isAppInstalled: pkgAppsList = null")
        }
        logger.d(moduleName, "isAppInstalled: $packageName is not exist")
        promise.resolve(false)
    }

    @ReactMethod
    fun startAppByPackage(packageName: String, promise: Promise?) {
        val resolveIntent = reactContext.packageManager?.getLaunchIntentForPackage(packageName)
        if (resolveIntent != null) {
            // NEW_TASK is needed because the activity is started from an application context and
            // not from an Activity.
            resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            logger.d(moduleName, "startAppByPackage: start $packageName")
            reactContext.startActivity(resolveIntent)
        } else {
            logger.d(moduleName, "startAppByPackage: start $packageName error")
        }
    }

    @ReactMethod
    fun touristLogin(promise: Promise?) {
        val activity = reactContext
        // Only a successful logout leads to hiding the home view and opening login; the promise
        // resolves null in both cases.
        if (AccountApiUtils.logout(activity)) {
            val service = ARouter.getInstance().build("/cn_com_talletia_base/zteBaseService")
                    .navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_base/zteBaseService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
            val baseService = service as IZTEBaseInterface
            baseService.getHomeLiveData().postValue(false)
            AccountApiUtils.navigate2Login(activity)
        }
        promise?.resolve(null)
    }


    @ReactMethod
    fun blowfishEncrypt(key:String, originalString:String,promise:Promise) {
        // Encrypts with the given key; a null or empty output rejects instead of resolving.
        val encryptEcbString = BlowfishECB(key).encrypt(originalString)
        if(encryptEcbString != null && encryptEcbString.isNotEmpty()){
            promise.resolve(encryptEcbString)
        } else {
            promise.reject(Exception("result is null"))
        }
    }

    @ReactMethod
    fun baseEncrypt(plaint:String,nonce:String,salt:String,promise:Promise) {
        // Uses the no-key constructor and the fixed trailing arguments shown; the same
        // empty-output rule as blowfishEncrypt applies.
        val encryptEcbString = BlowfishECB().encryptBase(plaint,nonce,salt,
            false,"1111")
        if(encryptEcbString != null && encryptEcbString.isNotEmpty()){
            promise.resolve(encryptEcbString)
        } else {
            promise.reject(Exception("result is null"))
        }
    }


    /**
     * Decodes a base64 image and cuts it into 20 tiles of 20x50 pixels in two rows of ten, then
     * emits them as the "CropImages" event, not through a promise.
     */
    @ReactMethod
    fun android_CropImage(base64Imageurl: String?) {
        val _bitmap: Bitmap = base64ToBitmap(base64Imageurl ?: "")!!
        //创建一个数组保存切开后的图片的base64数据
        val img_array = Arguments.createArray()
        // Tile i takes x = (i mod 10) * 20 and y = 0 for the first row or 50 for the second, e.g.
        // i = 13 gives x = 60, y = 50; the source must be at least 200x100 or createBitmap throws.
        for (i in 0..19) {
            //这个代表的切几张图,但是实际上切的是两行,每一行都有10张,每张图为20*50
            val img_base64 = bitmapToBase64(Bitmap.createBitmap(_bitmap, if (i < 10) i * 20 else (i - 10) * 20,if (i < 10) 0 else 50,
                    20,
                    50))
            img_array.pushString(img_base64)
        }
        //发送消息回RN端  参数一:上下文环境 参数二:事件名称 ,在RN端添加监听,使用这个事件名称可以监听到 , 参数三 需要返回的数据
        //进行事件发射
        sendArrayEvent(reactContext, "CropImages", img_array)
    }

    /**
     * 该方法用于回传数据给RN端,实现RN调用方法给安卓设置参数,安卓回传数据给RN
     * @param reactContext
     * @param eventName
     * @param params
     */
    fun sendArrayEvent(reactContext: ReactContext, eventName: String, params: WritableArray?) {
        println("reactContext=$reactContext")
        // JavaScript receives this by adding a device-event listener under the same eventName.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, params)
    }

    /**
     * Sends a string payload through the same device-event channel as sendArrayEvent.
     */
    fun sendStringEvent(reactContext: ReactContext, eventName: String, params: String) {
        println("reactContext=$reactContext")
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, params)
    }

    /**
     * 将Bitmap转换成base64
     * @param bitmap
     * @return
     */
    private fun bitmapToBase64(bitmap: Bitmap?): String? { // 要返回的字符串
        // Stays null when bitmap is null or compression throws an IOException, so callers can get
        // null back.
        var reslut: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            if (bitmap != null) {
                baos = ByteArrayOutputStream()
                /**
                 * 压缩只对保存有效果bitmap还是原来的大小
                 */
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // JPEG bytes written at quality 100; Base64.DEFAULT output contains line breaks.
                baos.flush()
                baos.close()
                // 转换为字节数组
                val byteArray = baos.toByteArray()
                // 转换为字符串
                reslut = Base64.encodeToString(byteArray, Base64.DEFAULT)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                if (baos != null) {
                    baos.flush()
                    baos.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return reslut
    }


    /**
     * 将base64转换为bitmap，用于显示图形
     *
     * @param imageurl
     * @return
     */
    fun base64ToBitmap(imageurl: String): Bitmap? {
        val bitmap: Bitmap
        // Strips only the png or jpg data-URI prefix; any other input is decoded as raw base64
        // with nothing removed.
        bitmap = if (imageurl.startsWith("data:image/png;base64")) {
            val bitmapArray: ByteArray = Base64.decode(imageurl.replace("data:image/png;base64,", ""), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
        } else if (imageurl.startsWith("data:image/jpg;base64")) {
            val bitmapArray: ByteArray = Base64.decode(imageurl.replace("data:image/jpg;base64,", ""), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
        } else {
            val bitmapArray: ByteArray = Base64.decode(imageurl, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
        }
        return bitmap
    }

    @ReactMethod
    fun registerWifiReceiver() {
        logger.d(moduleName, "registerWifiReceiver")
        // Registering the same receiver twice would deliver every broadcast twice, so an earlier
        // registration is removed first.
        if (receiverTag) {
            logger.d(moduleName, "need unregisterWifiReceiver first")
            Log.i(moduleName, "need unregisterWifiReceiver first")
            reactContext.unregisterReceiver(mReceiver)
        }
        receiverTag = true
        Log.i(moduleName, "registerWifiReceiver now")
        // The timing state is reset while the filter is built, before registration, so a new
        // session never carries over a half-measured connection.
        reactContext.registerReceiver(mReceiver, IntentFilter().apply {
            connectStartTime = System.currentTimeMillis()
            isTimingConnection = false
            awaitingFirstCompleted = true
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        })
    }

    @ReactMethod
    fun unregisterWifiReceiver() {
        logger.d(moduleName, "unregisterWifiReceiver")
        Log.i(moduleName, "unregisterWifiReceiver")
        // Does nothing when not registered, which makes repeated calls from JavaScript harmless.
        if (receiverTag) {
            receiverTag = false
            logger.d(moduleName, "need unregisterWifiReceiver")
            reactContext.unregisterReceiver(mReceiver)
        }
    }


    @ReactMethod
    fun setLanguages(readableMap: ReadableMap, promise: Promise) {
        val result = Arguments.createMap()

        try {
            val newMap = ReadableMapZte(readableMap)
            // Reads languageType, with empty as the default when the entry is missing.
            var languageType = newMap.getString("languageType", "")
            if (languageType.isEmpty()) {
                result.putInt("code", 1001)
                result.putString("msg", "languageType is empty")
            } else {
                // Maps "auto" to "0", any "zh..." value to "1" and any "en..." value to "2"; other
                // values pass through, e.g. "zh-CN" becomes "1" and "fr" stays "fr".
                languageType = when {
                    languageType == "auto" -> {
                        "0"
                    }
                    languageType.startsWith("zh") -> {
                        "1"
                    }
                    languageType.startsWith("en") || languageType=="" -> {
                        "2"
                    }
                    else -> {
                        languageType
                    }
                }
                // The type is stored before the event is posted, so listeners that read the saved
                // setting see the new value.
                Languages.setLocalLanType(languageType)
                val event = LanguageEvent(languageType)
                ZTELiveEventBus.post(event)
                result.putInt("code", 1000)
                result.putString("msg", "success")
            }
        } catch (e: Exception) {
            // Any exception, including one from reading the map, resolves with code 1002 and its
            // message instead of rejecting.
            result.putInt("code", 1002)
            result.putString("msg", e.message)
        }

        promise.resolve(result)
    }

    /**
     * Shared by openAreaList and openUnBindDeviceList and resolved in onActivityResult; each call
     * overwrites it, so only the latest caller gets a result, and a matching result arriving
     * before any call throws UninitializedPropertyAccessException.
     */
    lateinit var mRNUtilManagerPromise: Promise
    @ReactMethod
    fun openAreaList(promise: Promise) {
        // Stored before the activity starts so the listener can find it; on the no-activity path
        // the promise is rejected right away.
        mRNUtilManagerPromise = promise
        val currentActivity: Activity? = currentActivity
        if (currentActivity != null) {
            val intent = Intent()
            // The target activity is named by class string, so a rename there is not caught at
            // compile time.
            intent.setComponent(ComponentName(currentActivity.packageName, "com.talletia.softda.ui.fttrnode.SectionedListActivity"))
            intent.putExtra("isFromRN", true)
            currentActivity.startActivityForResult(intent, openAreaListRequestCode)
        } else {
            promise.reject("E_NO_ACTIVITY", "No current activity")
        }
    }

    @ReactMethod
    fun getCurrentArea(promise: Promise) {
        val results = Arguments.createMap()
        // Always resolves code 1000, with data being whatever MmkvUtils returns for the keys
        // shown.
        val currentArea: String = MmkvUtils.getString("choice", "", "stationChoice")
        results.putInt("code", 1000)
        results.putString("msg", "Success")
        results.putString("data", currentArea)
        promise.resolve(results)
    }

    @ReactMethod
    fun checkNewVersionForRN(promise: Promise){
        val url = ""
        // With an empty url the promise resolves null and no update check runs.
        if(url.isEmpty()){
            promise.resolve(null)
            return
        }
        val currentActivity = currentActivity
        currentActivity?.let {
            val service = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService")
                .navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_update/appUpdateService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
            val appUpdateService = service as AppUpdateInterface
            appUpdateService?.checkNewVersion(currentActivity as FragmentActivity,url)
        }
    }

    private fun addActivityEventListener(reactContext: ReactApplicationContext) {
        val mActivityEventListener: ActivityEventListener = object : BaseActivityEventListener() {
            // Results with other request codes are ignored; for the two known codes the stored
            // promise is resolved exactly once per result.
            override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
                val results = Arguments.createMap()
                if (openAreaListRequestCode == requestCode) {
                    // Area list: code 1000 with areaData on RESULT_OK with data, 1001 when data is
                    // missing, 1003 for any other result code such as a cancel.
                    if (Activity.RESULT_OK == resultCode) {
                        if (data != null) {
                            val areaData = data.getStringExtra("areaData")
                            results.putInt("code", 1000)
                            results.putString("msg", "Success")
                            results.putString("data", areaData)
                        } else {
                            results.putInt("code", 1001)
                            results.putString("msg", "Failed")
                            results.putString("data", "")
                        }
                    } else {
                        results.putInt("code", 1003)
                        results.putString("msg", "Failed")
                        results.putString("data", "")
                    }
                    mRNUtilManagerPromise.resolve(results)
                } else if (openMultiDeviceRequestCode == requestCode) {
                    // Multi-device request: resolves the requestSuccess extra, or false when data
                    // is missing, the extra is absent or the result is not OK.
                    if (Activity.RESULT_OK == resultCode) {
                        if (data != null) {
                            val requestSuccess = data.getBooleanExtra("requestSuccess", false)
                            mRNUtilManagerPromise.resolve(requestSuccess)
                        } else {
                            mRNUtilManagerPromise.resolve(false)
                        }
                    } else {
                        mRNUtilManagerPromise.resolve(false)
                    }

                }
            }
        }
        reactContext.addActivityEventListener(mActivityEventListener)
    }


    //打开系统WiFi设置页面
    @ReactMethod
    fun startWifiSettings(){
        // Without a current activity nothing happens and nothing is returned to JavaScript.
        val currentActivity: Activity? = currentActivity
        if (currentActivity != null) {
            val intent = Intent()
            intent.action = Settings.ACTION_WIFI_SETTINGS
            currentActivity.startActivity(intent)
        }

    }

    @ReactMethod
    fun startApplicationSettings(){
        val currentActivity: Activity? = currentActivity
        if (currentActivity != null) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // Builds a "package:<name>" URI so the settings screen opens on this app's details
            // page.
            val uri = Uri.fromParts("package", currentActivity.packageName, null)
            intent.data = uri
            currentActivity.startActivity(intent)
        }

    }

    @ReactMethod
    fun resetRnAppID(appId: String){
        // The new id is stored before the process is killed, so it is the value present when the
        // app is launched again.
        MmkvUtils.put("rnAppId", appId)
        val packageManager: PackageManager = reactContext.getPackageManager()
        val packageName: String = reactContext.getPackageName()
        val intent: Intent? = packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            // CLEAR_TOP with NEW_TASK relaunches the app's entry activity from the application
            // context before the process is ended below.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            reactContext.startActivity(intent)
        }
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    @ReactMethod
    fun setAppReportInfo(appUserType: String, userName: String, promise: Promise){
        // Saves both values under the keys shown and always resolves code 1000.
        MmkvUtils.put("appUserType", appUserType)
        MmkvUtils.put("userName",userName)

        val results = Arguments.createMap()
        results.putInt("code", 1000)
        results.putString("msg", "success")
        results.putString("data", "")
        promise.resolve(results)
    }

    @ReactMethod
    fun setReportServerInfo(appNorthUrl: String, capabilityList: String){
        // Takes no promise; the values are just saved under the keys shown.
        MmkvUtils.put("appNorthUrl", appNorthUrl)
        MmkvUtils.put("capabilityList",capabilityList)
    }


    /**
     * 直接杀进程不留
     */
    @ReactMethod
    fun exitApp(){
        // exitProcess runs only if killProcess returns before the process ends.
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    @SuppressLint("CheckResult")
    @ReactMethod
    @Throws(PackageManager.NameNotFoundException::class, IOException::class)
    fun checkVersion(force:Boolean, appId:String, promise: Promise){
        val service = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService")
            .navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_update/appUpdateService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
        val updateService = service as AppUpdateInterface
        // The check runs on the IO scheduler and replies on the main thread; success resolves the
        // service's string unchanged.
        updateService.checkVersionOnly(force,appId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<String> { t ->
                promise.resolve(t)
            }, Consumer<Throwable> { e ->
                promise.resolve("{\"code\":{\"code\":\"0001\",\"msg\":" + JSONObject.quote(e.message) + "},\"bo\":null,\"other\":null}")
            })
    }


    @ReactMethod
    @Throws(PackageManager.NameNotFoundException::class)
    fun getICenterInfo(promise: Promise){
        val mVersionInfo = VersionInfo()
        val context = getReactApplicationContext() as Context?
        mVersionInfo.versionCode = context?.packageManager?.getPackageInfo(context.packageName, 0)?.versionCode ?: 0
        val context1 = getReactApplicationContext() as Context?
        mVersionInfo.versionName = context1?.packageManager?.getPackageInfo(context1.packageName, 0)?.versionName ?: ""

        val params = Arguments.createMap()
        params.putInt("versionCode", mVersionInfo.versionCode)
        params.putString("versionName", mVersionInfo.versionName)

        val results = Arguments.createMap()
        results.putString("msg", BaseApp.instance.getString(R.string.str_success))
        // code here is the string "1000", as in removeFileWithPath, while setLanguages and
        // getCurrentArea put an integer, so JavaScript must accept both.
        results.putString("code", "1000")
        results.putMap("data", params)
        promise.resolve(results)
    }


    @ReactMethod
    fun getDeviceInfo(promise: Promise){
        val service = ARouter.getInstance().build("/cn_com_talletia_app_security/SecurityService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_security/SecurityService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
        val securityService = service as  SecurityInterface
        // Without a current activity the elvis returns after resolving "" at once; the error path
        // also resolves "", so JavaScript never gets a rejection.
        securityService.getDeviceInfo(reactContext.getCurrentActivity() ?: return promise.resolve("")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<DeviceEPMS> { t ->
            val params = Arguments.createMap()
            params.putString("deviceId", t.deviceId)
            params.putString("androidId", t.androidId)
            params.putString("deviceNum", t.deviceNum)
            params.putString("deviceName", t.deviceName)
            params.putInt("deviceType", t.deviceType)
            params.putInt("os", t.os)
            params.putString("appId", t.appId)
            params.putString("deviceBrand", t.deviceBrand)
            params.putString("deviceMode", t.deviceMode)
            promise.resolve(params)
        }, Consumer<Throwable> {
            promise.resolve("")
        })
    }

    @ReactMethod
    fun openUnBindDeviceList(readableMap: ReadableMap, promise: Promise) {
        // Reads id and deviceName with empty defaults and passes them as extras; the listener
        // resolves the result as a boolean under openMultiDeviceRequestCode.
        val newMap = ReadableMapZte(readableMap)
        val id = newMap.getString("id", "")
        val deviceName = newMap.getString("deviceName", "")
        mRNUtilManagerPromise = promise
        val currentActivity: Activity? = reactContext.currentActivity
        if (currentActivity != null) {
            val intent = Intent()
            intent.setComponent(ComponentName(currentActivity.packageName, "cn.com.talletia.account.ui.MultiDeviceRequestReasonActivity"))
            intent.putExtra("isFromEPMS", true)
            intent.putExtra("id", id)
            intent.putExtra("deviceName", deviceName)
            currentActivity.startActivityForResult(intent, openMultiDeviceRequestCode)
        } else {
            promise.reject("E_NO_ACTIVITY", "No current activity")
        }
    }



    /**
     * Measures how long Wi-Fi takes to reach COMPLETED and emits "bssidChange" with ssid, bssid
     * and duration; e.g. DISCONNECTED at 1000 ms, ASSOCIATED at 1400 ms (timer kept) and COMPLETED
     * at 2500 ms give duration "1500".
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            logger.d(moduleName, "receiver wifi change")
            Log.i(moduleName, "receiver wifi change: " + intent?.action)
            // Network-state broadcasts are only logged; timing depends only on supplicant state
            // changes.
            if (TextUtils.equals(intent?.action, WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                //监听wifi的连接状态即是否连上了一个有效无线路由
                return
            }
            val state = intent!!.getParcelableExtra<Parcelable>(WifiManager.EXTRA_NEW_STATE) as SupplicantState
            //获取接入点的BSSID
            val wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (TextUtils.equals(intent.action, WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                Log.i(moduleName,"SUPPLICANT_STATE_CHANGED_ACTION")
                // DISCONNECTED always restarts the timer, so a reconnect is timed from the last
                // drop.
                if (state === SupplicantState.DISCONNECTED) {
                    isTimingConnection = true
                    connectStartTime = System.currentTimeMillis()
                } else if (state === SupplicantState.ASSOCIATED) {
                    // ASSOCIATED starts the timer only if none is running, so it does not shorten
                    // a timing begun at DISCONNECTED.
                    if (!isTimingConnection) {
                        isTimingConnection = true
                        connectStartTime = System.currentTimeMillis()
                    }
                } else if (state === SupplicantState.COMPLETED) {
                    Log.i(moduleName, "SupplicantState.COMPLETED $isTimingConnection $awaitingFirstCompleted")
                    // A COMPLETED with no timing running is not reported, e.g. a connection
                    // already in place when the receiver is registered.
                    if (!isTimingConnection) {
                        if (awaitingFirstCompleted) {
                            awaitingFirstCompleted = false
                        }
                        return
                    }
                    connectEndTime = System.currentTimeMillis()
                    val time = connectEndTime - connectStartTime
                    // Timing is cleared before connection info is read, so a null connectionInfo
                    // drops this measurement and the next one starts fresh.
                    isTimingConnection = false
                    val connectionInfo = wifiManager.connectionInfo ?: return
                    val ssid = connectionInfo.ssid
                    val bssid = connectionInfo.bssid
                    logger.d(moduleName, "got $ssid $bssid $time")
                    Log.i(moduleName, "got $ssid $bssid $time")
                    val params = Arguments.createMap()
                    params.putString("ssid", ssid)
                    params.putString("bssid", bssid)
                    // duration is sent as a string of milliseconds, not as a number.
                    params.putString("duration", time.toString())
                    Log.i(moduleName, "send bssid change")
                    reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                            ?.emit("bssidChange", params)
                }
            }
        }
    }
}
