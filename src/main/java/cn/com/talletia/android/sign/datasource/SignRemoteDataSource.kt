/*
 * Builds sign-service requests, sends them through HttpManager.signApi and turns each reply into a
 * Single of its payload. Each public method fills a request object from its arguments, sets the
 * terminal to the literal "mobile", and hands the API's Single to requestResult. requestResult
 * adds a 10-second timeout and unwraps the reply: a successful reply yields its other field, while
 * a missing other or an unsuccessful reply becomes an error on the stream. Only acceptOrReject
 * also attaches a verify code, computed from the same values it sends.
 */
package cn.com.talletia.android.sign.datasource

import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.android.sign.entity.SignDetails
import cn.com.talletia.android.sign.entity.SignQueryListOtherEntity
import cn.com.talletia.android.sign.entity.SignQueryOther
import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.android.sign.entity.SignSubmitOther
import cn.com.talletia.android.sign.exception.SignException
import cn.com.talletia.android.sign.http.HttpManager
import cn.com.talletia.android.sign.http.base.SignHttpResponse
import cn.com.talletia.android.sign.http.request.SignQueryDetailRequest
import cn.com.talletia.android.sign.http.request.SignQueryHttpRequest
import cn.com.talletia.android.sign.http.request.SignQueryListRequest
import cn.com.talletia.android.sign.http.request.SignSubmitHttpRequest
import cn.com.talletia.android.sign.util.SignUtil
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.router.sign.Region

import io.reactivex.Single

import java.util.concurrent.TimeUnit

class SignRemoteDataSource : BaseDataSource() {
    companion object {
        val ins: SignRemoteDataSource by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SignRemoteDataSource()
        }
    }

    /**
     * 签署状态查询
     * @param account   用户帐号ID（UUAP 登录帐号）
     * @param appID     应用ID
     * @return 返回接口请求的观察者,供订阅
     */
    fun signCheck(account: String, appID: String): Single<SignQueryOther> {
        // The region comes from the shared SignHelper config rather than from the arguments, so
        // this query follows whichever region is configured at call time.
        val request = SignQueryHttpRequest(SignHelper.config.region.region)
        val queryBuffer = StringBuffer()
        request.apply {
            this.account = account
            this.systemNo = appID
            this.signSourceTerminal = "mobile"
        }
        return requestResult(HttpManager.signApi.signQuery(request))
    }

    fun acceptOrReject(signResultData: SignResultData, signFlag: Int ): Single<SignSubmitOther> {
        val userId = signResultData.userId
        val appId = signResultData.appId
        val treatyVersion = signResultData.treatyVersion
        val fromArea = signResultData.fromArea
        val treatyFrom = signResultData.treatyFrom
        var request = SignSubmitHttpRequest()
        val buffer = StringBuffer()
        // The verify-code input joins userId, appId, treatyVersion (only when it is non-empty),
        // "mobile", signFlag, fromArea and treatyFrom, in that order. For example, "u1", "a1",
        // version "2", flag 1, "EU" and "x" give "u1a12mobile1EUx". With an empty version the
        // result is "u1a1mobile1EUx", and request.treatyVersion keeps its default. Changing the
        // order or the set of appended values changes the code.
        if (treatyVersion.isNotEmpty()) {
            buffer.append(userId)
            buffer.append(appId)
            buffer.append(treatyVersion)
            buffer.append("mobile")
            buffer.append(signFlag)
            buffer.append(fromArea)
            buffer.append(treatyFrom)
            request.treatyVersion = treatyVersion
        } else {
            buffer.append(userId)
            buffer.append(appId)
            buffer.append("mobile")
            buffer.append(signFlag)
            buffer.append(fromArea)
            buffer.append(treatyFrom)
        }
        request.apply {
            this.account = userId
            this.systemNo = appId
            this.signSourceTerminal = "mobile"
            this.treatyStatus = signFlag
            this.verifyCode = SignUtil.verfiyCode(buffer.toString())
            this.fromArea = fromArea
            this.treatyFrom = treatyFrom
        }
        return requestResult(HttpManager.signApi.signSubmit(request))
    }

    fun querySignList(createBy: String, systemNo: String, fromArea: String): Single<SignQueryListOtherEntity> {
        val request = SignQueryListRequest()
        request.apply {
            this.account = createBy
            this.systemNo = systemNo
            this.fromArea = fromArea
            this.signSourceTerminal = "mobile"
            this.showContent = true
        }
        return requestResult(HttpManager.signApi.signListQuery(request))
    }

    /**
     * 按 fromArea 查询签署列表
     */
    fun querySignListByFromArea(createBy: String, systemNo: String, fromArea: String): Single<SignQueryListOtherEntity> {
        val request = SignQueryListRequest()
        request.apply {
            this.account = createBy
            this.systemNo = systemNo
            this.fromArea = fromArea
            this.signSourceTerminal = "mobile"
            this.showContent = true
        }
        // Same request as querySignList; only the API endpoint called differs.
        return requestResult(HttpManager.signApi.signListQueryByFromArea(request))
    }

    /**
     * Without an explicit fromArea, the detail is queried for Region.GDPR's region value.
     */
    fun querySignLatestDetail(systemNo: String, fromArea: String = Region.GDPR.region): Single<SignDetails> {
        val request = SignQueryDetailRequest()
        request.apply {
            this.systemNo = systemNo
            this.fromArea = fromArea
            this.signSourceTerminal = "mobile"
        }
        return requestResult(HttpManager.signApi.signHistoryLatestDetailQuery(request))
    }

    /**
     * 统一化处理网络请求结果
     * @param reqObservable Single
     * @return Single<R> 返回的被观察者 R 转换为实体的泛型
     */
    private fun <R> requestResult(reqObservable: Single<SignHttpResponse<R>>): Single<R> {
        //map 操作符 将 SignHttpResponse<R> 转换为 响应实体的泛型 R
        //timeout 设置网络超时时间
        return reqObservable.timeout(10000, TimeUnit.MILLISECONDS)
                .map { response ->
                    if (response.successful()) {
                        // A successful reply whose other is null is still turned into an error, so
                        // subscribers never receive a null payload.
                        response.other ?: throw SignException.HttpResultError("response.other == null")
                    } else {
                        // code and msg may each be null. A missing code is passed on as null and a
                        // missing message as an empty string.
                        throw ServiceApiFailureError.create(response.code?.code, response.code?.msg ?:"")
                    }
                }
    }

    /**
     * Nothing to release, since this class holds no fields of its own.
     */
    override fun onDestroy() {

    }
}
