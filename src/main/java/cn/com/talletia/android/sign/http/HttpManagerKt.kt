/*
 * Wraps a one-shot signing API request so that it fails on timeout or on a non-success status.
 * requestResult first adds a timeout. It then maps each response: successful ones pass through
 * unchanged, and the rest throw a ServiceApiFailureError built from the response's code and
 * message, which the Single emits as an error.
 */
@file:JvmName("HttpManagerKt")

package cn.com.talletia.android.sign.http

import cn.com.talletia.android.sign.http.base.SignHttpResponse
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Milliseconds; requestResult divides this by 1000L, so the timeout is 10 seconds.
 */
const val TIME_OUT = 10 * 1000

/**
 * 非缓存的一次性接口请求，判断结果状态，转化异常
 */
fun <R> requestResult(reqObservable: Single<SignHttpResponse<R>>): Single<SignHttpResponse<R>> {
    //解析http请求返回结果
    return reqObservable
        .timeout(TIME_OUT / 1000L, TimeUnit.SECONDS)
        .map { response ->
            //响应码确认
            if (response.successful()) {
                response
            } else {
                // A missing code object leaves code null and the message empty.
                val code = response.code?.code
                val codeMsg = response.code?.msg ?: ""
                throw ServiceApiFailureError.create(code, codeMsg)
            }
        }
}
