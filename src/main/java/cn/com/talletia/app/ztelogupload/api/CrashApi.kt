/*
 * Declares the Retrofit call that posts a crash event report and emits the server reply as an
 * RxJava Single. Its query parameters use the same keys that BaseParameter fills and signs, and
 * the request body is a CrashRequest.
 */
package cn.com.talletia.app.ztelogupload.api

import cn.com.talletia.app.ztelogupload.http.CrashApiConstant
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.ACCESS_TOKEN
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.AK
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.APPTYPE
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.CLIENTID
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.LOCALE
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.LOCALTZ
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.OSNAME
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.SIGNATURE
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.UDEV
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant._AK
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant._SIGNATURE
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant._TS
import cn.com.talletia.app.ztelogupload.http.CrashRequest
import cn.com.talletia.app.ztelogupload.http.CrashResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface CrashApi {

    /**
     * Each query name comes from CrashApiConstant. Retrofit leaves out a query parameter whose
     * value is null, so only _signature, which is typed as non-null, is always in the URL. The
     * access token, signature and ak go in headers, separate from their underscore-prefixed query
     * counterparts.
     */
    @POST(CrashApiConstant.EVENT_REPORT)
    fun crashEventReport(
            @Query(CLIENTID) clientid: String?,
            @Query(LOCALTZ) localtz: String?,
            @Query(OSNAME) osname: String?,
            @Query(APPTYPE) apptype: String?,
            @Query(LOCALE) locale: String?,
            @Query(_TS) _ts: String?,
            @Query(UDEV) udev: String?,
            @Query(_AK) _ak: String?,
            @Query(_SIGNATURE) _signature: String,
            @Header(ACCESS_TOKEN) accessToken: String?,
            @Header(SIGNATURE) signature: String?,
            @Header(AK) ak: String?,
            @Body reportParams: CrashRequest
    ): Single<CrashResponse>
}
