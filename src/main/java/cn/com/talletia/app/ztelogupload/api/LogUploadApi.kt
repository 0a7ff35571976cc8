/*
 * Uploads one crash log file as a multipart part to the relative path uploadCrashLog, adds the
 * map's entries as query parameters, and emits a LogResponse through a Single.
 */
package cn.com.talletia.app.ztelogupload.api

import cn.com.talletia.app.base.logger.http.LogResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

interface LogUploadApi {

    @POST("uploadCrashLog")
    @Multipart
    fun uploadCrashLog(@Part logFile : MultipartBody.Part,
                       @QueryMap param : MutableMap<String, String>): Single<LogResponse<Any>>

}
