/*
 * Wraps each device-check network call from DeviceCheckHttpManager so the caller gets a LiveData
 * to observe, or a Maybe for device info. Every Single goes through the private perform extension.
 * It subscribes on the IO scheduler, delivers on the main thread and adds the subscription to one
 * shared CompositeDisposable. checkDevice may also open a tip dialog, and the dismiss actions
 * returned by the dialog helpers are kept in two fields that dispose() invokes. Because this is a
 * singleton object, the disposable container and both dismiss actions are shared by every caller.
 */
package cn.com.talletia.emp.security.device.manager

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.emp.security.R
import cn.com.talletia.emp.security.device.DeviceCheckInfo
import cn.com.talletia.emp.security.device.http.DeviceCheckHttpManager
import cn.com.talletia.emp.security.device.util.DeviceLogger
import cn.com.talletia.emp.security.device.widget.dialog.showDeviceTipDialog
import cn.com.talletia.emp.security.device.widget.dialog.showTipDialog
import cn.com.talletia.framework.data.exception.CodedRuntimeException
import cn.com.talletia.router.security.DeviceCheckResult
import cn.com.talletia.router.security.DeviceCheckResultEPMS
import cn.com.talletia.router.security.DeviceEPMS
import cn.com.talletia.router.security.DeviceInfoListEPMS
import com.alibaba.fastjson.JSON
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

object DeviceCheckManager :IDeviceCheckManager{

    /**
     * Dismiss action of the latest unbinding tip dialog; it starts as a no-op so dispose() can
     * call it before any dialog was shown, and each new dialog replaces the stored action.
     */
    private var tipDialogDismiss: () -> Unit = {}
    /**
     * Same as the field above, but for the unknown-device dialog opened by showDeviceTipDialog.
     */
    private var deviceChangeTipDialogDismiss: () -> Unit = {}
    /**
     * Created lazily on the first request or the first dispose() call.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * compositeDisposable is only cleared, so running requests are cancelled while requests
     * made through this object after dispose() still deliver a result.
     */
    override fun dispose() {
        if(!compositeDisposable.isDisposed){
            compositeDisposable.clear()
        }
        // Both dialogs are dismissed even if never shown, which is harmless because the defaults
        // do nothing.
        deviceChangeTipDialogDismiss.invoke()
        tipDialogDismiss.invoke()
    }

    /**
     * Since observeOn puts both callbacks on the main thread, the callers below can assign
     * LiveData.value directly instead of posting.
     */
    private fun <T> Single<T>.perform(onResult: Consumer<T> , onError: Consumer<Throwable>) {
        compositeDisposable.add(this
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult,onError))
    }

    override fun checkDevice(context: Activity): LiveData<DeviceCheckResult> {
        val result: MutableLiveData<DeviceCheckResult> = MutableLiveData()
        DeviceCheckHttpManager.checkDevice(context)
                .perform(Consumer {
                    // A null check result posts nothing, so observers receive no value at all.
                    it?.let {
                        // A bound device yields Success carrying the server status; any other
                        // device opens a dialog first and then yields Unknown with the localized
                        // unknown-device text.
                        if (it.isBindDevice) {
                            DeviceLogger.w("devices is OK.")
                            result.postValue(DeviceCheckResult.Success(it.status))
                        } else {
                            DeviceLogger.w("unknown device. ")
                            showDeviceChangeTip(context, it)
                            DeviceLogger.i("unknown device. $it")
                            result.postValue(DeviceCheckResult.Unknown(context.getString(R.string.security_device_tips_content_unknow_device)))
                        }
                    }
                }, Consumer {
                    DeviceLogger.e("device check onError:  ", it)
                    result.postValue(DeviceCheckResult.Error(it))
                })
        return result
    }

    /**
     * isUnknownDevice is checked before isUnbinding, so a result with both flags only shows the
     * device tip dialog; with neither flag no dialog opens and the stored dismiss actions keep
     * their earlier values.
     */
    private fun showDeviceChangeTip(context: Activity, checkResult: DeviceCheckInfo) {
        if (checkResult.isUnknownDevice) {
            // A null unbindUrl is passed on as an empty string.
            deviceChangeTipDialogDismiss = showDeviceTipDialog(context, context.getString(R.string.security_device_tips_content_unknow_device), checkResult.unbindUrl ?: "")
        } else if (checkResult.isUnbinding) {
            tipDialogDismiss = showTipDialog(context, context.getString(R.string.security_device_tips_content_unbinding))
        }
    }

    override fun encryptCheckDevice(context: Activity, appId: String, versionName: String?): LiveData<DeviceCheckResultEPMS> {
        val result: MutableLiveData<DeviceCheckResultEPMS> = MutableLiveData()
        DeviceCheckHttpManager.encryptCheckDevice(context, appId, versionName)
                .perform(Consumer {
                    // A null result leaves the LiveData without a value.
                    if (it != null) {
                        // setValue runs active observers synchronously, so an exception thrown
                        // while building Success or inside an observer is caught here and reported
                        // as Error.
                        try {
                            result.value = DeviceCheckResultEPMS.Success(it)
                        } catch (e: Exception) {
                            DeviceLogger.w("[encryptCheckDevice] is error ${e.message} ")
                            result.value = DeviceCheckResultEPMS.Error(e)
                        }
                    }
                }, Consumer {
                    DeviceLogger.e("device check onError:  ", it)
                    result.value = DeviceCheckResultEPMS.Error(it)
                })
        return result
    }

    override fun getDeviceList(context: Activity, appId: String, userNo: String?): LiveData<DeviceInfoListEPMS> {
        val result = MutableLiveData<DeviceInfoListEPMS>()
        DeviceCheckHttpManager.getDeviceList(context, appId, userNo)
                .perform(Consumer {
                    // A null list yields Fail; otherwise the list is serialized to a JSON string
                    // with fastjson and wrapped in Success.
                    if(it == null){
                        result.value = DeviceInfoListEPMS.Fail("Fail")
                    }else{
                        val strJson = JSON.toJSONString(it)
                        result.value = DeviceInfoListEPMS.Success(strJson)
                    }
                }, Consumer {
                    DeviceLogger.e("bindDeviceList onError:  ", it)
                    // The error is handled as a CodedRuntimeException; its code is only logged,
                    // and observers get the message without the code.
                    val httpException = (it as CodedRuntimeException)
                    val errCode = httpException.errCode
                    DeviceLogger.i("bindDeviceList onErrorCode: $errCode")
                    result.value = DeviceInfoListEPMS.ErrorMsg(httpException.getMessageWithNoErrCode())
                })

        return result
    }

    /**
     * The response body is ignored; only the outcome is mapped to the strings "onSuccess" or
     * "onError".
     */
    override fun requestUnbindDevice(context: Activity, appId: String, userNo: String?, contactType: String, description: String, deleteId: String, deleteDeviceName: String, projectId: String): LiveData<String> {
        val result = MutableLiveData<String>()
        DeviceCheckHttpManager.requestUnbindDevice(context, appId, userNo, contactType, description, deleteId, deleteDeviceName, projectId)
                .perform(Consumer {
                    result.value = "onSuccess"
                }, Consumer {
                    result.value = "onError"
                })

        return result
    }

    override fun sendValidCode(destination: String, types: String): LiveData<String> {
        val result = MutableLiveData<String>()

        DeviceCheckHttpManager.sendValidCode(destination, types)
                .perform(Consumer {
                    // Unlike the other string results, the server's own string is delivered, and a
                    // null value leaves the LiveData unset; any failure gives "onError".
                    it?.let {
                        result.value = it
                    }
                }, Consumer {
                    result.value = "onError"
                })
        return result
    }

    /**
     * The outcome is reported only as "onSuccess" or "onError".
     */
    override fun verifyValidCode(businessKey: String, destination: String, types: String, validCode: String): LiveData<String> {
        val result = MutableLiveData<String>()
        DeviceCheckHttpManager.verifyValidCode(businessKey, destination, types, validCode)
                .perform(Consumer {
                    result.value = "onSuccess"
                }, Consumer {
                    result.value = "onError"
                })
        return result
    }

    /**
     * The outcome is reported only as "onSuccess" or "onError".
     */
    override fun bindDevice(context: Activity, appId: String, userNo: String?): LiveData<String> {
        val result = MutableLiveData<String>()
        DeviceCheckHttpManager.bindDevice(context, appId, userNo)
                .perform(Consumer {
                    result.value = "onSuccess"
                }, Consumer {
                    result.value = "onError"
                })
        return result
    }

    /**
     * The outcome is reported only as "onSuccess" or "onError".
     */
    override fun unbindDeviceRevoke(unbindDevice: ArrayList<String>): LiveData<String> {
        val result = MutableLiveData<String>()

        DeviceCheckHttpManager.unbindDeviceRevoke(unbindDevice)
                .perform(Consumer {
                    result.value = "onSuccess"
                }, Consumer {
                    result.value = "onError"
                })
        return result
    }

    override fun getDeviceInfo(context: Activity): Maybe<DeviceEPMS> {
        // getDeviceInfo runs immediately on the calling thread when this method is called, not at
        // subscription, and the call is not tracked by compositeDisposable; Maybe.just requires
        // the value to be non-null.
        return Maybe.just(DeviceCheckHttpManager.getDeviceInfo(context))
    }
}
