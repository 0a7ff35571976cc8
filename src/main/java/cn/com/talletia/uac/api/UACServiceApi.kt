/*
 * A Retrofit interface for the two UAC cloud calls: posting a scanned QR code to log in, and
 * verifying a device code together with an account. Both are suspend functions that return a
 * nullable UserAccountCredentsDeviceResponse.
 */
package cn.com.talletia.uac.api

import cn.com.talletia.uac.constants.UACConstants.UAC_SCAN_LOGIN_SERVICE
import cn.com.talletia.uac.constants.UACConstants.UAC_VERIFY_SERVICE
import cn.com.talletia.uac.model.ScanRequest
import cn.com.talletia.uac.model.UACRequest
import cn.com.talletia.uac.model.UserAccountCredentsDeviceResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface UACServiceApi {
    //uac上云协议，二维码登录接口
    @POST(UAC_SCAN_LOGIN_SERVICE)
    suspend fun scanViaLogin(@Body reqInfo: ScanRequest): UserAccountCredentsDeviceResponse?

    //uac上云协议，验证设备上云码&&账号是否有效
    @POST(UAC_VERIFY_SERVICE)
    suspend fun verifiy(@Body reqInfo: UACRequest): UserAccountCredentsDeviceResponse?
}
