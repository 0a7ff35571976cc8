/*
 * Exposes face-recognition operations to React Native JavaScript, looking up a face-auth service
 * or a settings service through ARouter on every call. startFaceRe and startFaceRecFromPic launch
 * an activity for result with request code 10001 and store the JS promise in mFacePromise. A
 * listener registered in init resolves that promise with a code/msg map when the matching result
 * comes back. The other methods call the service synchronously and either resolve their own
 * promise straight away or return nothing. Only one pending promise is held, so a later start call
 * replaces an earlier one before its result arrives.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.app.Activity
import android.content.Intent
import android.util.Log
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.router.settings.SettingInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

/**
 * RN侧人脸接口
 */
class RNFaceManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Passed to the face service as the launch request code; onActivityResult acts only on results
     * carrying this code, so results of other activities in the same React context are ignored.
     */
    val startFaceReCode = 10001
    private val moduleName = "RNFaceManager"
    /**
     * Must be assigned by one of the two start methods before a result with startFaceReCode
     * arrives; reading it while still unset throws UninitializedPropertyAccessException.
     */
    lateinit var  mFacePromise : Promise
    init {
        // Registering in init keeps the listener in place for the module's whole lifetime, before
        // any JS call can start recognition.
        addActivityEventListener(reactContext)
    }


    override fun getName(): String {
        return moduleName
    }

    /**
     * 通过路由获取服务并记录获取结果
     */
    private inline fun <reified T> routerService(path: String): T {
        // Casting a null lookup result to a non-null T throws at the return, so a missing service
        // fails inside this helper rather than at its later use.
        val service = ARouter.getInstance().build(path).navigation()
        // Logs the path and the resolved class name, or "null", before the cast, so a failed
        // lookup still shows in the log.
        ZLogger.w("Router", "[getRouterService]: $path = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        return service as T
    }

    private fun addActivityEventListener(reactContext: ReactApplicationContext) {
        reactContext.addActivityEventListener(object : BaseActivityEventListener() {
            override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
                if (startFaceReCode == requestCode) {
                    val resolve: WritableMap = Arguments.createMap()
                    // Any result code other than RESULT_OK, including a cancel, gives code 1001
                    // "fail"; RESULT_OK gives 1000 "success". The promise is resolved in both
                    // cases and never rejected, so JS must check code.
                    var msg = "fail"
                    var code = 1001
                    if (Activity.RESULT_OK == resultCode) {
                        msg = "success"
                        code = 1000
                    }
                    resolve.putInt("code", code)
                    resolve.putString("msg", msg)
                    mFacePromise.resolve(resolve)
                }
            }
        })
    }

    /**
     * 启动人脸识别，结果在 onActivityResult 中返回
     */
    @ReactMethod
    fun startFaceRe(param: ReadableMap, promise: Promise) {
        // Stored before launching so the listener can find it; if another start call runs before
        // this result returns, this promise is replaced and never settled.
        mFacePromise = promise
        var userId = param.getString("userId")
        val faceAuthService = routerService<FaceAuthService>("/cn_com_talletia_face_auth/faceAuthService")
        // A missing userId is sent as an empty string; the language argument is the language code
        // of Languages.getLocaleLanguage().
        faceAuthService.startFaceRe(currentActivity, userId ?: "", startFaceReCode, Languages.getLocaleLanguage().language)
    }

    /**
     * 通过照片注册人脸
     */
    @ReactMethod
    fun registerFromPic(userId: String, userPhoto: String, promise: Promise) {
        val faceAuthService = routerService<FaceAuthService>("/cn_com_talletia_face_auth/faceAuthService")
        // Runs synchronously on the bridge thread, and whatever the service returns is resolved
        // unchanged.
        var photoPath = faceAuthService.registerFromPic(currentActivity, userId, userPhoto)
        promise.resolve(photoPath)
    }

    /**
     * 通过照片验证人脸识别
     */
    @ReactMethod
    fun startFaceRecFromPic(userId: String, promise: Promise){
        mFacePromise = promise
        val faceAuthService = routerService<FaceAuthService>("/cn_com_talletia_face_auth/faceAuthService")
        faceAuthService.startFaceRecFromPic(currentActivity, userId, startFaceReCode, Languages.getLocalLanType())
    }

    /**
     * 查询是否已注册人脸
     */
    @ReactMethod
    fun isRegistered(userId: String, promise: Promise) {
        val faceAuthService = routerService<FaceAuthService>("/cn_com_talletia_face_auth/faceAuthService")
        // Uses the application instance rather than currentActivity, so the query works even when
        // no activity is attached.
        promise.resolve(faceAuthService.isFaceRegistered(BaseApp.instance, userId))
    }

    /**
     * 查询是否已通过照片注册人脸
     */
    @ReactMethod
    fun isRegisteredOfPic(userId: String, promise: Promise) {
        val faceAuthService = routerService<FaceAuthService>("/cn_com_talletia_face_auth/faceAuthService")
        promise.resolve(faceAuthService.isRegisteredOfPic(BaseApp.instance, userId))
    }

    /**
     * 打开人脸设置页
     */
    @ReactMethod
    fun startFaceSetting() {
        val setting = routerService<SettingInterface>("/cn_com_talletia_settings/settingService")
        // No promise is taken, so JS gets no signal that the settings page opened.
        setting.startFaceSetting()
    }

    /**
     * 删除人脸注册数据
     */
    @ReactMethod
    fun clearRegisterData(param: ReadableMap, promise: Promise) {
        var userId = param.getString("userId")
        // Logs the raw value, which is "null" when the key is absent.
        Log.d("clearRegisterData", "string ${userId}")

        val faceAuthService = routerService<FaceAuthService>("/cn_com_talletia_face_auth/faceAuthService")
        faceAuthService.delFaceData(userId ?: "")
        // Resolves with null once delFaceData has returned, so JS only learns that the call
        // finished.
        promise.resolve(null)
    }

    /**
     * 修改开关日志
     */
    @ReactMethod
    fun setLogEnable(bool: Boolean) {
        val faceAuthService = routerService<FaceAuthService>("/cn_com_talletia_face_auth/faceAuthService")
        faceAuthService.setLogEnable(bool)
    }

    /**
     * 修改日志路径
     */
    @ReactMethod
    fun setLogPath(string: String) {
        val faceAuthService = routerService<FaceAuthService>("/cn_com_talletia_face_auth/faceAuthService")
        faceAuthService.setLogPath(string)
    }
}
