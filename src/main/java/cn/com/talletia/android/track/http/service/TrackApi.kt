/*
 * Retrofit interface for the tracking endpoints. Each method posts a caller-built RequestBody to a
 * path under BaseManager.baseUrl and returns an RxJava Single that emits the raw ResponseBody,
 * leaving parsing to the caller. BaseManager.trackApi creates the implementation.
 */
package cn.com.talletia.android.track.http.service

import io.reactivex.Single

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

interface TrackApi {

    @POST("mobile/page")
    fun submitViewTrackMessage(@Body requestBody: RequestBody): Single<ResponseBody>

    @POST("mobile/event")
    fun submitEventTrackMessage(@Body requestBody: RequestBody): Single<ResponseBody>

    @POST("mobile/error")
    fun submitErrorTrackMessage(@Body requestBody: RequestBody): Single<ResponseBody>

    /**
     * This is the only path outside the mobile/ prefix.
     */
    @POST("tingyun/pinpoint")
    fun submitUITrackMessage(@Body requestBody: RequestBody): Single<ResponseBody?>

    @POST("mobile/login")
    fun submitLoginTrackMessage(@Body requestBody: RequestBody): Single<ResponseBody>

    @POST("mobile/xhr")
    fun submitRequestTrackMessage(@Body requestBody: RequestBody): Single<ResponseBody>

    @POST("mobile/usinglog")
    fun submitLogTrackMessage(@Body requestBody: RequestBody): Single<ResponseBody?>

    /**
     * These two return the raw body; callers read it as a JSON object.
     */
    @POST("mobile/getAllparameters")
    fun submitParameterTrackMessage(@Body requestBody: RequestBody): Single<ResponseBody?>

    @POST("mobile/pushpolicyquery")
    fun submitConfigTrackMessage(@Body requestBody: RequestBody): Single<ResponseBody?>


}
