/*
 * Implements a routed service that opens two activities, fetches a client token in the background,
 * deletes an auth file and turns scanned QR content into a login request. handleResult first binds
 * an observer on a fresh LiveData to the activity's lifecycle. A coroutine then calls doScanLogin
 * and posts the outcome. The observer shows a retry dialog for null, an error toast for failures
 * or a success toast, and closes the activity in the last two cases.
 */
package cn.com.talletia.uac

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.uac.UacInterface
import cn.com.talletia.uac.api.impl.UacApiImpl
import cn.com.talletia.uac.model.base.UACHttpResponse
import cn.com.talletia.uac.ui.DomainCheckActivity
import cn.com.talletia.uac.ui.DynamicCodeActivity
import cn.com.talletia.zui.widgets.dialog.CommonDialog

import com.alibaba.android.arouter.facade.annotation.Route

import java.lang.ref.WeakReference

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

@Route(path = "/cn_com_talletia_uac/uacService")
class UacService : UacInterface {
    companion object{
        /**
         * A response whose bo.code equals this triggers a second doScanLogin call with the retry
         * flag forced to true.
         */
        private const val EXPIRING_CODE = "4001"
        private const val TAG = "UacService"
    }

    override fun init(context: Context?) {

    }

    override fun onDestroy() {

    }

    override fun getClientToken() {
        // The token result is discarded, and after 10 seconds withTimeoutOrNull cancels the call
        // and yields null instead of throwing.
        GlobalScope.launch {
            withTimeoutOrNull(10*1000L) {
                UacApiImpl.getClientToken()
            }
        }
    }

    override fun deleteAuthFile() {
        UacApiImpl.deleteAuthFile()
    }

    override fun startDynamicActivity() {
        // NEW_TASK is required because the application context, not an activity, starts the
        // activity.
        val intent = Intent(BaseApp.instance, DynamicCodeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseApp.instance.startActivity(intent)
    }

    override fun startDomainSettingActivity() {
        val intent = Intent(BaseApp.instance, DomainCheckActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseApp.instance.startActivity(intent)

    }


    override fun handleResult(
            activityRf: WeakReference<Activity>,
            content: String,
            scanTotalTimeMillis: String,
            retry:Boolean
    ) {
        //埋点
        TrackAgentManager.getInstance()?.addCustomTrack(
            BaseApp.instance,
            "Work_enter_uac_qrcode",
            "扫描UAC二维码",
            "/iCenter/UACQrCode/",
            "认证开始"
        )

        // Each call, including a retry started from the dialog, gets its own LiveData, so a posted
        // value reaches only this call's observer.
        val tryAgain = MutableLiveData<UACHttpResponse>()
        try {
            // The observer is registered before the coroutine starts, so no posted value is
            // missed. If the reference is cleared or is not a LifecycleOwner, the cast throws, the
            // catch only logs it, and the request still runs with nothing observing it.
            tryAgain.observe(activityRf.get() as LifecycleOwner, Observer {

                // Null is posted only when the first request fails without EXPIRING_CODE and retry
                // was false.
                if (it == null){
                    //埋点
                    TrackAgentManager.getInstance()?.addCustomTrack(
                        BaseApp.instance,
                        "Work_enter_uac_qrcode",
                        "扫描UAC二维码",
                        "/iCenter/UACQrCode/",
                        "认证异常"
                    )

                    val dialog = CommonDialog(activityRf.get()!!,true,true)
                    dialog.setCancelable(false)
                    dialog.setTitleText(activityRf.get()!!.getString(R.string.retry))
                    dialog.setContentGravity(Gravity.FILL_VERTICAL)
                    dialog.setCancelBtnText(BaseApp.instance.getString(R.string.button_retry))
                    dialog.setSureBtnText(BaseApp.instance.getString(R.string.cancel));
                    dialog.setSureBtnClicklistener {
                        activityRf.get()?.finish()
                    }
                    // The cancel button carries the retry label and calls handleResult again with
                    // retry = true, so a failure on that attempt goes to handleErrorMsg instead of
                    // reopening this dialog.
                    dialog.setCancelBtnClicklistener {
                        handleResult(activityRf, content, scanTotalTimeMillis, true)
                        dialog.dismiss()
                    }
                    dialog.show()
                    // Returning here keeps the activity open while the dialog is shown.
                    return@Observer
                } else if (!it.isSuccessful()){
                    //埋点
                    TrackAgentManager.getInstance()?.addCustomTrack(
                        BaseApp.instance,
                        "Work_enter_uac_qrcode",
                        "扫描UAC二维码",
                        "/iCenter/UACQrCode/",
                        "认证异常"
                    )

                    handleErrorMsg(it)
                } else {
                    //埋点
                    TrackAgentManager.getInstance()?.addCustomTrack(
                        BaseApp.instance,
                        "Work_enter_uac_qrcode",
                        "扫描UAC二维码",
                        "/iCenter/UACQrCode/",
                        "认证成功"
                    )

                    Toast.makeText(
                        BaseApp.instance,
                        BaseApp.instance.getString(R.string.auth_success), Toast.LENGTH_LONG
                    ).show()
                }

                activityRf.get()?.finish()
            })
        }catch (e: Exception){
            UacApiImpl.logger.e(TAG, "" + e)
        }
        GlobalScope.launch {
            var tryAgainType = retry
            try {
                // withTimeout throws after 10 seconds, and the catch below handles that like any
                // other exception.
                var response = withTimeout(10*1000L) {
                    UacApiImpl.doScanLogin(content, scanTotalTimeMillis, tryAgainType)
                }

                // 4001 时以重试方式再请求一次
                if (response.bo?.code == EXPIRING_CODE) {
                    tryAgainType = true
                    response = withTimeout(10*1000L) {
                        UacApiImpl.doScanLogin(content, scanTotalTimeMillis, true)
                    }
                }

                // 处理错误情况
                if (response.isSuccessful() || tryAgainType) {
                    tryAgain.postValue(response)
                }
                else
                    tryAgain.postValue(null)
            } catch (e: Exception) {
                // An exception becomes a response object rather than null, so the observer never
                // shows the retry dialog for it.
                tryAgain.postValue(UacApiImpl.generateExceptionResponse(e))
            }
        }
    }


    private fun handleErrorMsg(it: UACHttpResponse) {
        val application = BaseApp.instance
        // A top-level code other than "0000" that has a message shows the generic server error and
        // logs the message. Otherwise the localized message from bo is used.
        if (it.code?.code != "0000" && !TextUtils.isEmpty(it.code?.msg)) {
            Toast.makeText(application, application.getString(R.string.servererror), Toast.LENGTH_LONG).show()
            UacApiImpl.logger.e(TAG, "" + it.code?.msg)
            return
        }
        // Chinese locales read bo.msg and other locales read bo.enMsg, and either falls back to
        // the generic server error text when empty.
        if (Languages.isChinese()) {
            if (!TextUtils.isEmpty(it.bo?.msg)) {
                Toast.makeText(application, "" + (it.bo?.msg), Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(application, application.getString(R.string.servererror), Toast.LENGTH_LONG).show()
            }
        } else {
            if (!TextUtils.isEmpty(it.bo?.enMsg)) {
                Toast.makeText(application, "" + (it.bo?.enMsg), Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(application, application.getString(R.string.servererror), Toast.LENGTH_LONG).show()
            }
        }
    }
}
