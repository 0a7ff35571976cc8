/*
 * Retrofit interface for three POST version check endpoints, each sending an AppVersionRequest
 * body and returning a Single of the parsed AppVersionResponse. The user and personal endpoints
 * add an X-Emp-No header that defaults to the current account's userId; with no account the value
 * is null and Retrofit omits the header.
 */
package cn.com.talletia.appupdate.api

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.appupdate.data.AppVersionRequest
import cn.com.talletia.appupdate.data.AppVersionResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AppVersionApi {
    /**
     * 检查版本更新
     */
    @POST("zte-icenter-open-appmc/app/client/app/user")
    fun checkNewVersion(@Body request: AppVersionRequest, @Header("X-Emp-No") empNo: String? = AccountApiUtils.getCurrAccount()?.userId): Single<AppVersionResponse>

    /**
     * 直接检查更新
     */
    @POST("zte-icenter-open-appmc/app/client/app/os")
    fun checkNewVersionDirectly(@Body request: AppVersionRequest): Single<AppVersionResponse>

    /**
     * 检查个人版更新
     */
    @POST("zte-icenter-open-appmc/app/personal/app/user")
    fun checkNewVersionPersonal(@Body request: AppVersionRequest, @Header("X-Emp-No") empNo: String? = AccountApiUtils.getCurrAccount()?.userId): Single<AppVersionResponse>
}
