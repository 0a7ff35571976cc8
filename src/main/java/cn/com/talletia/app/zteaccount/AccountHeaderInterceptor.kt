/*
 * OkHttp interceptor that rebuilds each outgoing request with account headers: the SSO token, the
 * current account's employee number, a language id and fixed client markers. It then sends the
 * rebuilt request, logs the response and returns it.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages

import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

class AccountHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val tokens = AccountApiUtils.getServer().getSSOToken(BaseApp.instance)
        // The token is never logged. The log shows only "***" or an empty string, which tells
        // whether a token exists.
        ZLogger.i("OKHTTP", "token--->${if (tokens.isNullOrEmpty()) "" else "***"}")
        val builder = chain.request().newBuilder()

        val currentAccount = AccountApiUtils.getServer().getCurrentAccount()
        if (currentAccount !=null){
            var empNo = currentAccount.userId
            // X-Emp-No is added only when there is a current account and its userId is non-null.
            if (empNo != null){
                builder.addHeader("X-Emp-No", empNo)
            }
        }
        builder.addHeader("user-agent", "android")
        builder.addHeader("X-Itp-Value", "client=mobile")
        // English gives "en"; any other language gives "zh_CN".
        val languageId = if (Languages.isEnglish()) Locale.ENGLISH.language else "zh_CN"
        System.out.println("okhttp-language($languageId)")
        builder.addHeader("X-Lang-Id", languageId)
        // The header is sent even without a token, with an empty value.
        builder.addHeader("X-Auth-Value", tokens ?: "")
        builder.addHeader("Client","android")
        val response = chain.proceed(builder.build())
        ZLogger.i("OKHTTP", "response--->$response")
        return response
    }
}
