/*
 * Exposes sign-flow requests to the UI as LiveData. Each public method takes a call from the
 * shared SignRepository and hands it to perform with one success and one error callback. The
 * callbacks publish through postValue, which accepts writes from any thread. Queries feed their
 * own streams, while accept, reject and revoke all report on the single operate stream.
 */
package cn.com.talletia.android.sign.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.android.sign.entity.SignDetails
import cn.com.talletia.android.sign.entity.SignHistoryEntity
import cn.com.talletia.android.sign.entity.SignOperateResult
import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.android.sign.repository.SignRepository
import cn.com.talletia.android.sign.util.SignLog

import io.reactivex.Single

/**
 * The repository is fixed to SignRepository.ins, so every instance of this view model talks to the
 * same repository object.
 */
class SignViewModel : RxBaseViewModel<SignRepository>(SignRepository.ins) {

    /**
     * Each private mutable holder is paired with a read-only LiveData view, so only this class can
     * publish values.
     */
    private val _signResultData = MutableLiveData<SignResultData>()
    val signResultData: LiveData<SignResultData> = _signResultData
    private val _signResultDataError = MutableLiveData<String>()
    val signResultDataError: LiveData<String> = _signResultDataError

    private val _signHistory = MutableLiveData<SignHistoryEntity>()
    val signHistory: LiveData<SignHistoryEntity> = _signHistory
    private val _signHistoryError = MutableLiveData<String>()
    val signHistoryError: LiveData<String> = _signHistoryError

    private val _acceptOrRejectSuccess = MutableLiveData<Int>()
    val acceptOrRejectSuccess: LiveData<Int> = _acceptOrRejectSuccess

    /**
     * Holds the latest result of accept, reject or revoke, so a new operation's outcome replaces
     * the previous one.
     */
    private val _operate = MutableLiveData<SignOperateResult>()
    val operate: LiveData<SignOperateResult> = _operate

    fun getLatestHistory(ctx: Context) {
        perform(repository.getLatestSignResult(ctx), {
            // 业务自定义返回值
            _signHistory.postValue(it)
        }, {
            SignLog.w("SignViewModel", "[getLatestDetail] onError : \n", it)
            // The error payload is an empty string, so observers react to the emission itself
            // rather than its text.
            _signHistoryError.postValue("")
        })
    }

    /** 查询签署状态，详情包含签署的信息 */
    fun getSignResultData(ctx: Context) {
        val single: Single<SignResultData> = repository.getSignResultData(ctx).doOnSuccess {
            // 业务自定义返回值
        }
        perform(single, {
            // 业务自定义返回值
            _signResultData.postValue(it)
        }, {
            SignLog.e("SignViewModel", "[getSignResultData] onError : \n", it)
            //  业务自定义返回值
            _signResultDataError.postValue("")
        })
    }

    /**
     * The given SignResultData is passed straight to the repository; success maps to AcceptSuccess
     * and failure to AcceptError with a fixed message.
     */
    fun accept(ctx: Context,signResultData: SignResultData) {
        perform(repository.acceptSign(ctx,signResultData), {
            _operate.postValue(SignOperateResult.AcceptSuccess())
        }, {
            SignLog.e("SignViewModel", "[accept] Accept request failed.\n", it)
            _operate.postValue(SignOperateResult.AcceptError("Accept request failed."))
        })
    }

    fun reject(ctx: Context,signResultData: SignResultData) {
        perform(repository.rejectSign(ctx,signResultData), {
            _operate.postValue(SignOperateResult.RejectSuccess())
        }, {
            SignLog.e("SignViewModel", "[reject] Reject request failed.\n", it)
            _operate.postValue(SignOperateResult.RejectError("Reject request failed."))
        })
    }

    fun revoke(ctx: Context, signResultData: SignResultData) {
        perform(repository.revokeSign(ctx,signResultData), {
            //  业务自定义返回值
            _operate.postValue(SignOperateResult.RevokeSuccess())
        }, {
            SignLog.e("SignViewModel", "[revoker] Undo request failed.\n", it)
            _operate.postValue(SignOperateResult.RevokeError("Revoke request fail."))
        })
    }

    private val _signLatestDetail = MutableLiveData<SignDetails>()
    val signLatestDetail: LiveData<SignDetails> = _signLatestDetail
    /** 按区域和应用查询隐私协议详情 */
    fun getPrivacyDetailByFromArea(
        ctx: Context,
        fromArea: String = SignHelper.config.region.region,
        appId: String = SignHelper.config.appId
    ) {
        // The default region and app id are read from SignHelper.config on each call that omits
        // them, so a config change applies to later calls.
        perform(
            repository.queryPrivacyDetailByFromArea(
                ctx,
                fromArea,
                appId
            ), {
                // 业务自定义返回值
                _signLatestDetail.postValue(it)
            }, {
                SignLog.w("SignViewModel", "[getLatestDetail] onError : \n", it)
                // Failures here go to signHistoryError, the same stream getLatestHistory uses, so
                // its observer receives both kinds of failure.
                _signHistoryError.postValue("")
            }
        )
    }

}
