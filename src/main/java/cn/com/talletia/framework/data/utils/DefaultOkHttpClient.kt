/*
 * Holds one shared OkHttpClient, built on first access to httpClient, plus two interceptors that
 * add account, tenant, language and auth headers to each request. Interceptors run in the order
 * added: logging, then headerInterceptor, then StopServerInterceptor. Responses come back through
 * them in reverse. Both interceptors add the same headers except X-Emp-No, which each takes from a
 * different account lookup.
 */
package cn.com.talletia.framework.data.utils

import android.content.Context
import cn.com.talletia.account.Account
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * @description okhttp单例
 */
object DefaultOkHttpClient {

    /**
     * The body runs once, on the first read of httpClient.value, after the object has set
     * headerInterceptor; reassigning headerInterceptor after that no longer changes the built
     * client.
     */
    val httpClient : Lazy<OkHttpClient> = lazy {
        val builder = OkHttpClient.Builder()
        // With no cache set, responses are not kept for reuse, so each call is sent on to the
        // network.
        builder.cache(null)

        val cachedExecutor = ThreadUtil.getCachedExecutor()
        // Calls enqueued asynchronously run on threads from this executor rather than OkHttp's
        // default one.
        builder.dispatcher(Dispatcher(cachedExecutor))
        val interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                ZLogger.i("OKHTTP", message)
            }
        })
        // BASIC level writes only the request and response lines to ZLogger, never headers or bodies.
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        // Added first, so it logs each request before headerInterceptor adds its headers.
        builder.addInterceptor(interceptor)
        builder.addInterceptor(headerInterceptor)
        builder.addInterceptor(StopServerInterceptor())
        // Each limit applies to one phase on its own, so a slow but steady download is not cut off
        // after ten seconds in total.
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(10, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        builder.build()
    }

    var headerInterceptor: Interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // The token is read again on every request, so a new login takes effect on the next
            // call without rebuilding the client.
            val accountToken  = AccountApiUtils.getServer().getSSOToken(BaseApp.getInstance() as Context)
            val originalRequest = chain.request()
            // the token itself is never written to the log
            ZLogger.i("OKHTTP","token--->${if (accountToken != null) "***" else null}")
            // addHeader appends rather than replaces, so a request that already has, for example,
            // X-Tenant-Id sends both values.
            val request = originalRequest.newBuilder()
            val userId = AccountApiUtils.getServer().getCurrentUserId()
            // X-Emp-No is left out when there is no user id, while the tenant and auth headers
            // below are always sent, as empty strings if missing.
            if (userId != null) {
                request.addHeader("X-Emp-No", userId)
            }
            val tenantIdTemp = AccountApiUtils.getServer().getTenantId()
            val realTenantId = if (tenantIdTemp!=null) tenantIdTemp else ""
            request.addHeader("X-Tenant-Id", realTenantId)
            request.addHeader("user-agent", "android")
            // Any language that is not English maps to "zh"; for example, a French setting sends
            // X-Lang-Id "zh".
            val language = if(Languages.isEnglish())Locale.ENGLISH.language else Locale.CHINESE.language
            println("okhttp-language($language)")
            request.addHeader("X-Lang-Id", language)
            request.addHeader("X-Auth-Value", if (accountToken != null) accountToken else "")
            request.addHeader("Client", "android")
            val newRequest = request.build()
            // Passes the rebuilt request on to StopServerInterceptor and the network; the response
            // is logged and returned unchanged.
            val response = chain.proceed(newRequest)
            ZLogger.i("OKHTTP","response--->$response")
            return response
        }
    }

    var uploadLogheaderInterceptor: Interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val accountToken  = AccountApiUtils.getServer().getSSOToken(BaseApp.getInstance() as Context)
            val originalRequest = chain.request()
            // the token itself is never written to the log
            ZLogger.i("OKHTTP","token--->${if (accountToken != null) "***" else null}")
            val request = originalRequest.newBuilder()
            // The user id comes from the current Account object instead of getCurrentUserId; the
            // header is skipped if either the account or its id is null.
            val mAccount: Account? = AccountApiUtils.getServer().getCurrentAccount()
            if (mAccount != null) {
                val userId: String? = mAccount.userId
                if (userId != null) {
                    request.addHeader("X-Emp-No",userId)
                }
            }
            val tenantIdTemp = AccountApiUtils.getServer().getTenantId()
            val realTenantId = if (tenantIdTemp!=null) tenantIdTemp else ""
            request.addHeader("X-Tenant-Id", realTenantId)
            request.addHeader("user-agent", "android")
            val language = if(Languages.isEnglish())Locale.ENGLISH.language else Locale.CHINESE.language
            println("okhttp-language($language)")
            request.addHeader("X-Lang-Id", language)
            request.addHeader("X-Auth-Value", if (accountToken != null) accountToken else "")
            request.addHeader("Client", "android")
            val newRequest = request.build()
            val response = chain.proceed(newRequest)
            ZLogger.i("OKHTTP","response--->$response")
            return response
        }
    }
}
