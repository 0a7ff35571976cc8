/*
 * Declares two Retrofit POST endpoints that return RxJava Single values. One sends a list request
 * as the body, and the other puts the version id into the URL path and sends no body.
 */
package cn.com.talletia.app.settings.api

import cn.com.talletia.app.settings.netentity.GetVersionRecordListResponse
import cn.com.talletia.app.settings.netentity.VersionRecordInfo
import cn.com.talletia.app.settings.request.GetVersionRecordListRequest
import cn.com.talletia.framework.base.response.BaseResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface VersionRecordApi {


    /**
     * The request body may be null. Both the wrapper and its data are nullable, so callers must
     * check both.
     */
    @POST("zte-icenter-frame-management/terminal/version/getList")
    fun getVersionRecordList(
        @Body requestFavoriteData: GetVersionRecordListRequest?
    ): Single<BaseResponse<GetVersionRecordListResponse?>?>

    /**
     * 获取版本升级记录详情
     */
    @POST("zte-icenter-frame-management/terminal/version/{versionId}")
    fun getVersionRecordDetail(@Path("versionId")versionId:String): Single<BaseResponse<VersionRecordInfo?>?>

}
