/*
 * Fetches the signed-in user's details from a Retrofit MeApi, sending a device identifier and the
 * tenant id in a GetUserDetailRequest. The identifier comes from a chain of fallbacks: the
 * telephony device id read by reflection, then the secure Android id, then the build serial, each
 * tried only while the value is still empty. The API is built lazily on the first call through
 * RetrofitCache, and the suspend getUserDetail returns the API's BaseResponse directly.
 */
package cn.com.talletia.app.settings.repository

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.api.MeApi
import cn.com.talletia.app.settings.dataSource.MeDataSource
import cn.com.talletia.app.settings.request.GetUserDetailRequest
import cn.com.talletia.app.settings.response.UserDetailResponse
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MeRepository : BaseRepository<MeDataSource, MeDataSource>(MeDataSource(), MeDataSource()){

    /**
     * Created only when getUserDetail first runs; the builder lambda is keyed in RetrofitCache by
     * the same string used as the base URL.
     */
    private val meApi: MeApi by lazy {
        val gsonConverterFactory: GsonConverterFactory = GsonConverterFactory.create()
        val rxJava2CallAdapterFactory: RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value

        val retrofit = RetrofitCache.getRetrofit("https://api.example:443/") {
            Retrofit.Builder()
            .baseUrl("https://api.example:443/")
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(rxJava2CallAdapterFactory)
            .client(httpClient)
            .build()
        }

        retrofit.create(MeApi::class.java)
    }

    suspend fun getUserDetail(): BaseResponse<UserDetailResponse> {
        val context: Context = BaseApp.getInstance()
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // 先通过反射调用 getDeviceId(0) 获取设备id
        var deviceId = try {
            // getDeviceId is looked up by name with an int parameter and called with slot 0; any
            // exception, such as the method not existing, is caught and yields an empty string
            // rather than ending the call.
            val obj = Class.forName(telephonyManager.javaClass.name)
                .getMethod("getDeviceId", Int::class.javaPrimitiveType)
                .invoke(telephonyManager, 0)
            // A null return also becomes an empty string, so the next fallback runs.
            obj?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
            ""
        }

        // 获取不到设备id，换成获取Android id
        if (deviceId.isEmpty()) {
            deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
        // 如果deviceId仍为空，则使用序列号
        if (deviceId.isEmpty()) {
            deviceId = Build.SERIAL
        }
        if (deviceId.isEmpty()) {
            // This only logs, and the request below is still sent with an empty deviceId.
            System.err.println("获取deviceID Android id 和 序列号都失败。")
        }

        val getUserDetailRequest = GetUserDetailRequest(
            deviceId = deviceId,
            tenantId = AccountApiUtils.getTenantId(),
        )
        // With no current account the userId becomes an empty string instead of null, and the
        // request still goes out.
        return meApi.getUserDetail(AccountApiUtils.getServer().getCurrentAccount(true)?.userId.orEmpty(), getUserDetailRequest)
    }
}
