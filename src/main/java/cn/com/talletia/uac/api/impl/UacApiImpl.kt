package cn.com.talletia.uac.api.impl

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.uac.api.ApiErrorMsgParser
import cn.com.talletia.uac.api.UACServiceApi
import cn.com.talletia.uac.constants.UACConstants
import cn.com.talletia.uac.manager.UACAuthDataFileManager
import cn.com.talletia.uac.manager.resettableLazy
import cn.com.talletia.uac.manager.resettableManager
import cn.com.talletia.uac.model.ScanRequest
import cn.com.talletia.uac.model.UACAuthInfoResultData
import cn.com.talletia.uac.model.UACRequest
import cn.com.talletia.uac.model.UserAccountCredentsDeviceResponse
import cn.com.talletia.uac.model.base.UACBo
import cn.com.talletia.uac.model.base.UACCode
import cn.com.talletia.uac.util.Logger
import cn.com.talletia.uac.util.MobileInfoUtil
import cn.com.talletia.uac.viewmodel.DomainSource

import java.nio.ByteBuffer
import java.text.SimpleDateFormat

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The UAC client: fetches the seed of the account's dynamic code from the verify service, derives
 * the code from it (a time-based one-time password, HMAC-SHA1, 6 digits, one per refresh period,
 * on the server's clock) and sends scanned QR codes to the scan service.
 */
object UacApiImpl {
    private const val TAG = "UacApiImpl"

    val logger: Logger = MFLog.createMFLogModule("/cn_com_talletia_uac")

    /** Reset when another domain is chosen, so that the next call builds the API on it. */
    val lazyManager = resettableManager()

    private val authDataFileManager = UACAuthDataFileManager()

    private val api: UACServiceApi by resettableLazy(lazyManager) {
        val selectKey = MmkvUtils.getString(DomainSource.SELECTED_KEY, "", DomainSource.DOMAIN_FILE)
        Retrofit.Builder()
            .baseUrl(if (selectKey.isNotEmpty()) "https://$selectKey/" else System.getProperty("uac.server") ?: UACConstants.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(DefaultOkHttpClient.httpClient.value.newBuilder().addInterceptor(ApiErrorMsgParser(logger)).build())
            .build().create(UACServiceApi::class.java)
    }

    /** Outcome of getClientToken; bo tells why it failed. */
    class TokenResult(val isSuccessful: Boolean, val bo: UACBo? = null)

    /** Fetches and keeps a new seed for the current account. */
    suspend fun getClientToken(): TokenResult {
        val account = AccountApiUtils.getCurrUserNo(true) ?: ""
        return try {
            val response = api.verifiy(UACRequest(account, AccountApiUtils.getEncPassword(), MobileInfoUtil.getOtherInfo(BaseApp.instance)))
                ?: return TokenResult(false)
            TokenResult(response.isSuccessful() && authDataFileManager.saveAuthInfoResultData(account, response), response.bo)
        } catch (e: Exception) {
            logger.e(TAG, "getClientToken: $e")
            TokenResult(false, generateExceptionResponse(e).bo)
        }
    }

    fun deleteAuthFile() = authDataFileManager.deleteAuthFile()

    /** The dynamic code of this moment; empty without a seed. */
    val securityPWD: String
        get() {
            val data = authDataFileManager.readAuthDataFromFile() ?: return ""
            val seed = data.seedID ?: return ""
            val period = getRefreshTime()
            if (period <= 0) return ""
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(SecretKeySpec(seed.toByteArray(), "HmacSHA1"))
            val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(serverNow(data) / 1000 / period).array())
            val offset = hash[hash.size - 1].toInt() and 0xf
            val binary = ByteBuffer.wrap(hash, offset, 4).int and 0x7fffffff
            return "%06d".format(binary % 1_000_000)
        }

    /** Seconds that one dynamic code lasts; 0 without a seed. */
    fun getRefreshTime(): Int = authDataFileManager.readAuthDataFromFile()?.dynRefreshFreq?.toIntOrNull() ?: 0

    /** Seconds left until the dynamic code changes. */
    fun getCountDown(): Int {
        val data = authDataFileManager.readAuthDataFromFile() ?: return 0
        val period = getRefreshTime()
        if (period <= 0) return 0
        return (period - serverNow(data) / 1000 % period).toInt()
    }

    /**
     * The server's time now: the device's clock moved by the gap between the server time and the
     * device time when the seed was saved.
     */
    private fun serverNow(data: UACAuthInfoResultData): Long {
        val gap = try {
            SimpleDateFormat(UACConstants.AUTH_DATA_DATE_FORMART).parse(data.serverTime!!)!!.time -
                SimpleDateFormat(UACConstants.COMPUTER_DATA_DATE_FORMART).parse(data.nativeFirstTime!!)!!.time
        } catch (e: Exception) {
            0L
        }
        return System.currentTimeMillis() + gap
    }

    /** Sends a scanned QR code with the current dynamic code; an expired seed is renewed first. */
    suspend fun doScanLogin(content: String, scanTotalTimeMillis: String, retry: Boolean): UserAccountCredentsDeviceResponse {
        if (authDataFileManager.isSeedCodeExpiring()) {
            getClientToken()
        }
        val request = ScanRequest(content, AccountApiUtils.getCurrUserNo(true), securityPWD, scanTotalTimeMillis, retry,
            MobileInfoUtil.getOtherInfo(BaseApp.instance))
        return api.scanViaLogin(request) ?: generateExceptionResponse(IllegalStateException("empty response"))
    }

    /** A failed response that carries the exception's message. */
    fun generateExceptionResponse(e: Exception): UserAccountCredentsDeviceResponse {
        return UserAccountCredentsDeviceResponse().apply {
            code = UACCode().apply { code = UACConstants.CODE_EXCEPTION; msg = e.toString() }
            bo = UACBo().apply { code = UACConstants.CODE_EXCEPTION; msg = e.message; enMsg = e.message }
        }
    }
}
