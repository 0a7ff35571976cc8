/*
 * Exposes a React Native module that lets JavaScript read setting values stored through MmkvUtils
 * and open native settings, fault report, message setting and about screens. Most methods resolve
 * a map holding code, msg and data. isOfflineMode and isAutoLoadImage resolve a bare 1 or 0, and
 * getWifiAutoDownload resolves a bare boolean. Each screen opener looks up a service through
 * ARouter, casts it to the expected interface and passes it the React context's current Activity.
 * Any failure in an opener, including a missing service or no current Activity, rejects the
 * promise with code 1001.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.content.Context

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.settings.SettingInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/**
 * reactContext is force-unwrapped for the superclass, so a null argument throws at construction; a
 * nullable copy is still kept for the screen openers below.
 */
class RNSettingManager(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext!!) {

    /**
     * getName returns this value, and React Native registers the module under that name, so
     * JavaScript must use exactly this string.
     */
    private val moduleName: String = "RNSettingManager"
    private val reactContext: ReactApplicationContext? = reactContext

    override fun getName() = moduleName

    /**
     * @Description 获取定位开关状态
     * @Param [promise]
     * @return void
     **/
    @ReactMethod
    fun getUserLocationSwitch(promise: Promise?) {

        // A null promise makes the call do nothing: no setting is read and nothing is logged.
        promise?.let {

            try {

                // When setting_location has never been written, the result is {code: 1000, msg:
                // "success", data: false}.
                val result = Arguments.createMap()
                result.putInt("code", SUCCESS_CODE)
                result.putString("msg", SUCCESS_MSG)
                //定位开关状态，默认关闭
                result.putBoolean("data", MmkvUtils.getBoolean("setting_location", false))
                promise.resolve(result)
            } catch (e: Exception) {
                e.printStackTrace()
                ZLogger.e("getUserLocationSwitch", e.localizedMessage, e)
                // This rejects with the literal code "10001", while the screen openers reject with
                // ERROR_CODE, sent as "1001".
                promise.reject("10001", e)
            }

        }
    }

    /**
     * @Description 获取地图类型
     * @Param [promise]
     * @return void
     **/
    @ReactMethod
    fun getMapType(promise: Promise?) {

        promise?.let {

            try {

                // data is the stored setting_map_type integer, or 0 if the key has never been
                // written.
                val result = Arguments.createMap()
                result.putInt("code", SUCCESS_CODE)
                result.putString("msg", SUCCESS_MSG)
                //获取地图类型，默认0
                result.putInt("data", MmkvUtils.getInt("setting_map_type", 0))
                promise.resolve(result)
            } catch (e: Exception) {
                e.printStackTrace()
                ZLogger.e("getMapType", e.localizedMessage, e)
                promise.reject("10001", e)
            }

        }
    }

    /**
     * @Description 获取离线模式开关状态
     * @Param [promise]
     * @return void
     **/
    @ReactMethod
    fun isOfflineMode(promise: Promise) {

        //离线模式开关状态
        promise.resolve(if (MmkvUtils.getBoolean("setting_offline_mode")) 1 else 0)
    }

    /**
     * @Description 获取自动加载图片开关状态
     * @Param [promise]
     * @return void
     **/
    @ReactMethod
    fun isAutoLoadImage(promise: Promise) {

        //自动加载图片开关状态
        promise.resolve(if (MmkvUtils.getBoolean("setting_auto_fetch_image")) 1 else 0)
    }



    /**
     * @Description 调用 故障上报 功能
     * @Param [promise]
     * @return void
     **/
    @ReactMethod
    fun openFaultReport(param: ReadableMap?, promise: Promise?) {

        promise?.let {

            try {

                // navigation() with no arguments returns the object registered at this path, or
                // null if nothing is registered; the log line that follows records which class
                // came back.
                val service = ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_settings/settingService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
                // If the lookup returned null, or an object of another type, this cast throws, and
                // the catch below turns that into a rejection.
                val settingService = service as SettingInterface
                // currentActivity is null when no Activity is attached to the React context; the
                // !! then throws, and the promise is rejected rather than a screen being opened.
                settingService.openLogReportActivity(reactContext?.currentActivity!!)
                val result = Arguments.createMap()
                result.putInt("code", SUCCESS_CODE)
                result.putString("msg", SUCCESS_MSG)
                // data is an empty map, so callers get the same response shape as the read
                // methods.
                result.putMap("data", Arguments.createMap())
                promise.resolve(result)
            } catch (e: Exception) {
                e.printStackTrace()
                ZLogger.e("openFaultReport", e.localizedMessage ?: "", e)
                promise.reject(ERROR_CODE.toString(), e)
            }

        }
    }

    /**
     * @Description 调用 通用设置 功能
     * @Param [promise]
     * @return void
     **/
    @ReactMethod
    fun openGeneralSetting(promise: Promise?) {
        promise?.let {

            try {

                val service = ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_settings/settingService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
                val settingService = service as SettingInterface
                // This follows the same lookup, cast and Activity steps as openFaultReport; only
                // the SettingInterface method called differs.
                settingService.openGeneralSettingActivity(reactContext?.currentActivity!!)
                val result = Arguments.createMap()
                result.putInt("code", SUCCESS_CODE)
                result.putString("msg", SUCCESS_MSG)
                result.putMap("data", Arguments.createMap())
                promise.resolve(result)
            } catch (e: Exception) {
                e.printStackTrace()
                ZLogger.e("openGeneralSetting", e.localizedMessage ?: "", e)
                promise.reject(ERROR_CODE.toString(), e)
            }

        }
    }

    /**
     * @Description 调用 设置 功能
     * @Param [promise]
     * @return void
     **/
    @ReactMethod
    fun openSetting(promise: Promise?) {
        promise?.let {

            try {

                val service = ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_settings/settingService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
                val settingService = service as SettingInterface
                // This opens the main settings screen through the same service; the failure cases
                // are those of openFaultReport.
                settingService.openSettingActivity(reactContext?.currentActivity!!)
                val result = Arguments.createMap()
                result.putInt("code", SUCCESS_CODE)
                result.putString("msg", SUCCESS_MSG)
                result.putMap("data", Arguments.createMap())
                promise.resolve(result)
            } catch (e: Exception) {
                e.printStackTrace()
                ZLogger.e("openSetting", e.localizedMessage ?: "", e)
                promise.reject(ERROR_CODE.toString(), e)
            }

        }
    }

    /**
     * @Description 调用 消息设置 功能
     * @Param [promise]
     * @return void
     **/
    @ReactMethod
    fun openMessageSetting(promise: Promise) {

        // The promise parameter is non-null here, so let only scopes the block; every path either
        // resolves or rejects.
        promise.let {

            try {

                // Unlike the other openers, this one looks up the message service path and casts
                // the result to IMessageInterface.
                val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
                val messageService = service as IMessageInterface
                // gotoMessageSetting takes a Context, so the Activity is passed as one after the
                // null check.
                messageService.gotoMessageSetting(reactContext?.currentActivity!! as Context)
                val result = Arguments.createMap()
                result.putInt("code", SUCCESS_CODE)
                result.putString("msg", SUCCESS_MSG)
                result.putMap("data", Arguments.createMap())
                promise.resolve(result)
            } catch (e: Exception) {
                e.printStackTrace()
                ZLogger.e("openSetting", e.localizedMessage ?: "", e)
                promise.reject(ERROR_CODE.toString(), e)
            }

        }
    }

    /**
     * @Description 调用 关于 功能
     * @Param [promise]
     * @return void
     **/
    @ReactMethod
    fun openAbout(promise: Promise) {
        promise.let {

            try {

                val service = ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_settings/settingService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
                val settingService = service as SettingInterface
                // This uses the same settings service path as openSetting but calls
                // openSettingAbout.
                settingService.openSettingAbout(reactContext?.currentActivity!!)
                val result = Arguments.createMap()
                result.putInt("code", SUCCESS_CODE)
                result.putString("msg", SUCCESS_MSG)
                result.putMap("data", Arguments.createMap())
                promise.resolve(result)
            } catch (e: Exception) {
                e.printStackTrace()
                ZLogger.e("openSetting", e.localizedMessage ?: "", e)
                promise.reject(ERROR_CODE.toString(), e)
            }

        }
    }

    /**
     * 设置Wifi下自动下载
     *
     * @param autoDownload
     */
    @ReactMethod
    fun setWifiAutoDownload(autoDownload: Boolean) {
        // This writes the value under wifiAutoDownload, the key getWifiAutoDownload reads; no
        // promise is taken, so JavaScript gets no confirmation of the write.
        MmkvUtils.put("wifiAutoDownload", autoDownload)
    }

    /**
     * 获取Wifi下自动下载
     *
     * @param promise
     */
    @ReactMethod
    fun getWifiAutoDownload(promise: Promise) {
        // This resolves a bare boolean, not the code/msg/data map, and gives false when the key
        // has never been set.
        promise.resolve(MmkvUtils.getBoolean("wifiAutoDownload", false))
    }
    /**
     * Every success map carries SUCCESS_CODE and SUCCESS_MSG, and the screen openers send
     * ERROR_CODE as the string "1001" when they reject.
     */
    companion object {

        //请求成功
        private const val SUCCESS_CODE = 1000
        //请求失败
        private const val ERROR_CODE = 1001
        //请求成功 msg
        private const val SUCCESS_MSG = "success"

    }


}
