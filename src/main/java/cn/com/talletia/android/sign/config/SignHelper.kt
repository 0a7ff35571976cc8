/*
 * Runs a privacy-agreement sign check for an account. It stores the current config and account in
 * shared preferences, asks SignRepository whether the account has signed, and then reports
 * success, signs automatically, or opens SignActivity. Requests run on the io scheduler and
 * deliver results on the main thread. Each subscription goes into one shared CompositeDisposable
 * that dispose() clears. check must set the stored callback before onCheckSuccess reads it.
 */
package cn.com.talletia.android.sign.config

import android.content.Context

import cn.com.talletia.android.sign.R
import cn.com.talletia.android.sign.entity.CallBackEntity
import cn.com.talletia.android.sign.entity.SignQueryOther
import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.android.sign.interfaces.SignCallBackToApplication
import cn.com.talletia.android.sign.manager.SignDataSpManager
import cn.com.talletia.android.sign.repository.SignRepository
import cn.com.talletia.android.sign.util.SignLog
import cn.com.talletia.android.sign.view.SignActivity
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.router.sign.SignConfig

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object SignHelper {

    private val TAG = SignHelper::class.java.simpleName
    /**
     * Reading this before check has set it throws UninitializedPropertyAccessException, so
     * onCheckSuccess must only run after a successful check call.
     */
    private lateinit var signCallBackToApplication: SignCallBackToApplication
    internal val config: SignConfig = SignConfig()
    private val signDataSpManager: SignDataSpManager = SignDataSpManager.getInstance()

    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * While the appId is still unknown it fails at once and makes no request. Otherwise it saves
     * the local record and the callback before the asynchronous server check starts.
     */
    fun check(context: Context, account: String, signCallBack: SignCallBackToApplication, needSign: Boolean = false) {
        if (config.appIdIsUnknown()) {
            SignLog.w(msg = "AppId must be set first, the default is \"UNKNOWN\". see:[cn.com.talletia.router.sign.SignInterface.config()]")
            signCallBack.onFailed("AppId is not available.")
        } else {
            // The needSign branch of onCheckSuccess reads this saved record back and asserts it is
            // non-null, so this save has to come first.
            saveSignResultData(context, account)
            this.signCallBackToApplication = signCallBack
            checkSignFromServer(account, context, signCallBack, needSign)
        }
    }

    /**
     * Does the same preference save as check, but with no request and no callback. With an unknown
     * appId it only logs.
     */
    fun initAppId(context: Context, account: String){
        if (config.appIdIsUnknown()) {
            SignLog.w(msg = "AppId must be set first, the default is \"UNKNOWN\". see:[cn.com.talletia.router.sign.SignInterface.config()]")
        } else {
            saveSignResultData(context, account)
        }
    }

    private fun checkSignFromServer(account: String, context: Context, signCallBack: SignCallBackToApplication, needSign: Boolean = false) {
        val disposable: Disposable = SignRepository.ins.signCheck(account, config.appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ other ->
                    signCallBackToApplication = signCallBack
                    // The field is set again here, so onCheckSuccess reports to the callback that
                    // belongs to this request even if a later check replaced it in the meantime.
                    onCheckSuccess(context, other, account, needSign)
                }, { e ->
                    signCallBack.onFailed("Privacy agreement check error.")
                })
        compositeDisposable.add(disposable)
    }

    /**
     * Any stored fields not assigned below keep their old values. For example, a prior record's
     * sign state survives while userId and the config-derived fields are overwritten.
     */
    private fun saveSignResultData(context: Context, mAccount: String): SignResultData {
        var data: SignResultData? = signDataSpManager.readSignDataFromSp(context)
        if (data == null) {
            data = SignResultData()
        }
        data.userId = mAccount
        data.appId = config.appId
        data.scenes = config.signMode.mode
        data.fromArea = config.region.region
        data.isFinishApp = config.finishModel.type
        data.languageType = config.languageType.type
        signDataSpManager.saveSignDataToSp(context, data)
        return data
    }



    internal fun onCheckSuccess(context: Context, checkOther: SignQueryOther, account: String, needSign: Boolean = false) {
        SignLog.i(TAG, "doQueryOnSuccess signQueryOperate signed is : " + checkOther.isSign)
        // Stores the server result before branching, so the preferences reflect the query
        // whichever path follows.
        signDataSpManager.update(context, checkOther)
        if (checkOther.accepted()) {
            val entity = CallBackEntity()
            entity.setCode(SignConstant.HASSIGNED)
            entity.setMessage(context.getText(R.string.sing_has_signed).toString())
            signCallBackToApplication.onSuccess(JsonUtil.toJson(entity))
        } else if (needSign) {
            val data: SignResultData? = signDataSpManager.readSignDataFromSp(context)
            // Captured in a local so the asynchronous sign result goes to the callback current
            // now, even if a later check reassigns the field.
            val callBack = signCallBackToApplication
            // The non-null assertion depends on check having saved the record before the query.
            val disposable: Disposable = SignRepository.ins.acceptSign(
                    context,
                    data!!
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ other ->
                        val entity = CallBackEntity()
                        entity.setCode(SignConstant.HASSIGNED)
                        entity.setMessage(context.getText(R.string.sing_has_signed).toString())
                        callBack.onSuccess(JsonUtil.toJson(entity))
                    }, { e ->
                        callBack.onFailed("Privacy sign error.")
                    })
            compositeDisposable.add(disposable)
        } else {
            // Reached when the account has not accepted and automatic signing was not requested.
            // The activity receives the callback to report the user's choice.
            SignActivity.startActivity(context, signCallBackToApplication)
        }
    }

    fun dispose() {
        // clear() cancels pending requests but keeps the container usable, so later check calls
        // can still add subscriptions.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
    }
}
