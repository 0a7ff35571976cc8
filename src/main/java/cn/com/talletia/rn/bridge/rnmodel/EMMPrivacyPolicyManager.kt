/*
 * Exposes two promise-based calls to React Native JavaScript that look up the sign service through
 * ARouter and run it on the current activity. One call starts a signing check for an account, and
 * the other opens the signing history. Each call observes the LiveData-style result on the main
 * thread, using the activity as its lifecycle owner. The promise is resolved with the emitted
 * value, or rejected with "ERROR" when no activity is available.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.sign.FinishModel
import cn.com.talletia.router.sign.LanguageType
import cn.com.talletia.router.sign.SignInterface
import cn.com.talletia.router.sign.SignMode
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 隐私政策处理：显示隐私政策弹框、跳转到隐私政策页面
 */
class EMMPrivacyPolicyManager(private val mReactContext: ReactApplicationContext):ReactContextBaseJavaModule(mReactContext){
    /**
     * React Native registers the module under this name, so JavaScript reaches it as
     * NativeModules.EMMPrivacyPolicyManager.
     */
    private val MODULE_NAME: String = "EMMPrivacyPolicyManager"
    override fun getName(): String {
        return MODULE_NAME
    }

    /**
     * 显示隐私政策弹框
     * @param mAccount 要签署的账户
     * @param fromArea 调用该方法的地点
     * @param mAppId  调用该方法的应用ID
     * @param isEnglish 是否英文
     * @param promise 回调处理
     */
    @ReactMethod
    fun showPrivacyPolicyAlertView(mAccount: String, mAppId: String, fromArea: String?, scenes:Int, isAutoFinishApp:Int, isEnglish: Boolean, promise: Promise) {
        val service = ARouter.getInstance().build("/cn_com_talletia_sign/SignService").navigation()
        // The log shows the simple class name of the object the route resolved to, or null when
        // nothing was found.
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_sign/SignService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        val kClass = service as SignInterface
        //签署
        kClass.config(mAppId){
            // A scenes value of 0 selects AGREED; any other value, such as 1, selects
            // NOTIFICATION.
            it.signMode=if(scenes==0) SignMode.AGREED else SignMode.NOTIFICATION
            it.finishModel=FinishModel.FINISH
            // The language comes from Languages.getLocalLanType(): "2" gives EN, and any other
            // value gives ZH.
            it.languageType=if(Languages.getLocalLanType() == "2") LanguageType.EN else LanguageType.ZH
        }
        val mFragmentActivity: Activity? =currentActivity
        // A current activity is required here; with none, the promise is rejected.
        if (mFragmentActivity == null) {
            promise.reject("ERROR")
            return
        }
        // The check starts here, before the coroutine, so only the observation of its result is
        // deferred to the main thread.
        val data=kClass.signCheck(mFragmentActivity,mAccount)
        try {
            // LiveData observers must be registered on the main thread, and the activity is read
            // again here because it may be gone when the coroutine runs.
            GlobalScope.launch(Dispatchers.Main) {
                if (currentActivity != null) {
                    // Tying the observer to the activity's lifecycle means values are delivered
                    // only while it is active; each value is handed to resolve.
                    data.observe(currentActivity as LifecycleOwner, Observer { promise.resolve(it) })
                }else{
                    promise.reject("ERROR")
                }
            }
        } catch (e: Exception) {
            promise.reject("ERROR")
        }
    }

    /**
     * 跳转到隐私政策页面
     * @param isEnglish  是否英文
     * @param fromArea  调用此方法的位置
     * @param mAccount 用户账户
     * @param mAppId 调用该方法的应用ID
     * @param promise 回调处理
     */
    @ReactMethod
    fun showLatestPrivacyPolicyList(mAccount:String?,mAppId:String?, isEnglish: Boolean, fromArea: String?, scenes:Int,promise: Promise) {
        val mFragmentActivity: Activity? = currentActivity
        // The service is looked up only when an activity exists, so without one data stays null.
        val data = if (mFragmentActivity!=null){
            //跳转至隐私政策历史列表页面
            val service = ARouter.getInstance().build("/cn_com_talletia_sign/SignService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_sign/SignService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            val kClass = service as SignInterface
            kClass.showSignHistory(mFragmentActivity)
        } else {
            null
        }
        try {
            GlobalScope.launch(Dispatchers.Main) {
                if (currentActivity != null && data != null) {
                    // When no activity existed at call time, data is null and the promise is
                    // rejected.
                    data?.observe(currentActivity as LifecycleOwner, Observer { promise.resolve(it) })
                }else{
                    promise.reject("ERROR")
                }
            }
        } catch (e: Exception) {
            promise.reject("ERROR")
        }
    }
}
