/*
 * Shared helpers for the search module: two ImageView extensions that load pictures through
 * GlideUtils, two helpers that look up services by ARouter path and pass work to them, and a
 * lazily built Retrofit instance. The Retrofit getter copies the OkHttp client from
 * DefaultOkHttpClient, swaps its default header interceptor for one that adds auth, user, language
 * and content-type headers, and caches the result in the backing field. Callers read mRetrofit to
 * create API interfaces, and assigning null makes the next read rebuild the client and read the
 * token again.
 */
package cn.com.talletia.app.ztesearch.utils

import android.content.Context
import android.util.Log
import android.widget.ImageView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.BASE_URL
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.userhead.UserHeadImageInterFace

import com.alibaba.android.arouter.launcher.ARouter

import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

const val CONTENT_TYPE = "Content-Type"
const val CONTENT_TYPE_VALUE = "application/json;charset=UTF-8"
const val AUTHORIZATION = "Authorization"
/**
 * Shows the default image while loading and the failed-fetch image on error; context and url may
 * be null and are passed straight to GlideUtils.
 */
fun ImageView.loadImage(context: Context?,url: String?){
    GlideUtils.loadImage(
            context, url,this,
            GlideOptions.Builder()
                    .placeHolderResId(R.drawable.default_image)
                    .errorResId(R.drawable.jmui_fetch_failed).build()
    )
}

/**
 * Crops to a circle without animation; defaultRes is used as both placeholder and error image, so
 * one drawable covers loading and failed urls.
 */
fun ImageView.loadCircleAvatar(context: Context,url: String?,defaultRes: Int = R.drawable.icon_head) {
    GlideUtils.loadImage(context, url, this,
            GlideOptions.Builder()
                    .donAnimate()
                    .circleCrop()
                    .errorResId(defaultRes)
                    .placeHolderResId(defaultRes)
                    .build())
}

/**
 *@description 调用服务保存对应的用户头像
 **/
fun saveUserHead(emp: String,url: String)
{
    val userHeadService = ARouter.getInstance().build(
            "/cn_com_talletia_user_head/UserHeadImageService").navigation()
    // Logs the resolved class name, or "null" when routing returned nothing, together with
    // TraceUtil.of(6), before the service is used.
    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_user_head/UserHeadImageService = " +
            (userHeadService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
    (userHeadService as UserHeadImageInterFace).saveUserHeadUrl(emp, url)

}



fun ImageView.loadContactOrChatOrGroupIcon(uri: String) {
    // Unlike saveUserHead, the cast here is as?, so when the message service is missing or of
    // another type the ImageView is left as it is.
    val messageService = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " +
            (messageService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
    (messageService as? IMessageInterface)?.fillGroupPortrait(context, uri, this)
}

var mRetrofit: Retrofit? = null
/**
 * Passing null makes the next read build a new instance.
 */
set(retrofit) {
    field = retrofit
}
get() {
    // Built once and reused by every caller until a new value is set.
    if (field != null) {
        return field
    } else {
        val TAG = "Retrofit"

        Log.d(TAG, "调用创建Retrofit实例方法")

        //Header拦截器
        val agentInterceptor = object : Interceptor {
            // Read once, when the Retrofit instance is built, and reused for every later request;
            // the employee number below is instead read on each request.
            val token = AccountApiUtils.getServer().getSSOToken(BaseApp.instance)
            override fun intercept(chain: Interceptor.Chain): Response {
                val oldRequest = chain.request()
                val newBuilder = oldRequest.newBuilder()
                // 添加新的参数
                newBuilder.addHeader(AUTHORIZATION, "Basic $token")
                val empNo = AccountApiUtils.getServer().getCurrentUserId()
                if (empNo != null){
                    newBuilder.addHeader("X-Emp-No", empNo)
                }
                newBuilder.addHeader("user-agent", "android")
                // Sends "en" when the app language is English and "zh" for any other language.
                val langCode = if (Languages.isEnglish()) {
                    Locale.ENGLISH.language
                } else {
                    Locale.CHINESE.language
                }
                newBuilder.addHeader("X-Lang-Id", langCode)
                // A null token gives an empty X-Auth-Value header rather than leaving the header
                // out.
                newBuilder.addHeader("X-Auth-Value", token ?: "")
                newBuilder.addHeader("Client", "android")
                newBuilder.addHeader(CONTENT_TYPE, CONTENT_TYPE_VALUE)
                // 新的请求
                val newRequest = newBuilder.build()
                return chain.proceed(newRequest)
            }
        }
        // newBuilder copies the shared client's settings, so removing and adding interceptors here
        // leaves DefaultOkHttpClient itself unchanged.
        val builder = DefaultOkHttpClient.httpClient.value.newBuilder()
        // 去掉默认的Header拦截器，改用上面的拦截器
        builder.interceptors().remove(DefaultOkHttpClient.headerInterceptor)
        val httpClient = builder
                .addInterceptor(agentInterceptor)
                .build()

        // Responses are decoded with Gson and calls may return RxJava2 types; storing the result
        // in field makes later reads take the cached branch.
        field = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build()
        return field
    }

}
