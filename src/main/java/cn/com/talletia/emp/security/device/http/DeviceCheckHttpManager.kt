/*
 * Builds and sends the device-check, device-binding and verification-code requests for the
 * security module through Retrofit, returning RxJava Singles. Two OkHttp clients differ only in
 * the header interceptor they install: the first backs one Retrofit instance, and the second backs
 * two others with different base URLs, each URL chosen once by build type. Most network methods
 * read identifiers and model data from the device, pack them into a request object and pass the
 * resulting Single through one of three unwrappers. Each unwrapper applies a 10-second timeout and
 * turns a non-success response into ServiceApiFailureError. The only mutable state shared across
 * calls is projectID, which requestUnbindDevice writes and the second interceptor reads when each
 * request runs.
 */
package cn.com.talletia.emp.security.device.http

import android.content.Context
import android.os.Build
import cn.com.talletia.account.Account
import cn.com.talletia.account.Server
import cn.com.talletia.account.getCurrAccount
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.emp.security.BuildConfig
import cn.com.talletia.emp.security.device.DeviceCheckInfo
import cn.com.talletia.emp.security.device.util.DeviceLogger
import cn.com.talletia.emp.security.device.util.RSATool
import cn.com.talletia.emp.security.device.util.SecureUtil
import cn.com.talletia.emp.security.device.util.uac.MobileInfoUtil
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.ThreadUtil
import cn.com.talletia.router.security.BaseResponse
import cn.com.talletia.router.security.DeviceEPMS
import cn.com.talletia.router.security.DeviceEncryptCheckInfoEPMS
import cn.com.talletia.router.security.DeviceInfoEPMS
import io.reactivex.Single
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

object DeviceCheckHttpManager {

    /**
     * Whole-call limit in seconds, applied by the unwrappers on top of the per-phase socket
     * timeouts below, so a request that keeps trickling data can still fail here.
     */
    private const val DEVICE_CHECK_TIME_OUT = 10


    /**
     * Only the exact build type "release" selects the production host; every other build type,
     * including any custom one, gets the test host. Being lazy, the choice is made on first use
     * and kept for the life of the process.
     */
    private val host: IHost by lazy { if (BuildConfig.BUILD_TYPE == "release") ProdHost() else TestHost() }

    private val hostEPMS: IHostEPMS by lazy { if (BuildConfig.BUILD_TYPE == "release") ProdHostEPMS() else TestHostEPMS() }

    private val hostAppgateway: IHostAppgateway by lazy { if (BuildConfig.BUILD_TYPE == "release") ProdHostAppgateway() else TestHostAppgateway() }

    const val CLIENT = "Client"           //客户端方式：HttpClient
    const val X_TENANT_ID = "X-Tenant-Id"    //租户id
    const val X_AUTH_VALUE = "X-Auth-Value"   //SSO票据
    const val X_EMP_NO = "X-Emp-No"        //工号
    const val AGENT = "user-agent"
    const val X_LANG_ID = "X-Lang-Id"       //语言 ID
    const val PROJECT_ID = "X-Itp-Value"
    /**
     * Read by headerInterceptorEPMS each time a request runs, so it carries whatever the latest
     * requestUnbindDevice call stored; it stays empty until then.
     */
    private var projectID = ""

    /**
     * Per-phase socket limits in seconds for both clients; they bound connect, each read and each
     * write separately rather than the whole exchange.
     */
    const val DEFAULT_CONNECT_TIMEOUT = 10L
    const val DEFAULT_READ_TIMEOUT = 10L
    const val DEFAULT_WRITE_TIMEOUT = 10L


    /**
     * headerInterceptor is referenced inside this lazy block, so it is read on first use, after
     * the object has assigned it. Reassigning headerInterceptor after this client is built has no
     * effect on it, because the client keeps the instance it was given.
     */
    private val httpClient: OkHttpClient by lazy {
        val httpClientBuilder = OkHttpClient.Builder()
        // The dispatcher's executor runs only enqueued calls. RxJava2CallAdapterFactory.create()
        // produces synchronous Singles, so each request here runs on whatever thread subscribes,
        // and callers must pick that scheduler.
        httpClientBuilder.dispatcher(Dispatcher(ThreadUtil.getCachedExecutor()))
        httpClientBuilder.addInterceptor(headerInterceptor)             //通用拦截器
        httpClientBuilder.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })      //日志
        httpClientBuilder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
        httpClientBuilder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
        httpClientBuilder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
        // Lets OkHttp silently retry a failed connection, so a single subscription may open more
        // than one connection before it succeeds or fails.
        httpClientBuilder.retryOnConnectionFailure(true)
        httpClientBuilder.build()
    }
    /**
     * Same settings as httpClient except for the interceptor, which adds the fixed routing headers
     * and the project value.
     */
    private val httpClientEPMS: OkHttpClient by lazy {
        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.dispatcher(Dispatcher(ThreadUtil.getCachedExecutor()))
        httpClientBuilder.addInterceptor(headerInterceptorEPMS)             //通用拦截器
        httpClientBuilder.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })      //日志
        httpClientBuilder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
        httpClientBuilder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
        httpClientBuilder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
        httpClientBuilder.retryOnConnectionFailure(true)
        httpClientBuilder.build()
    }


    /**
     * Used only by checkDevice; its calls get the general headers from headerInterceptor.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(host.url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
    }

    private val retrofitEPMS: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(hostEPMS.url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClientEPMS)
            .build()
    }

    /**
     * Shares httpClientEPMS with retrofitEPMS, so calls through this gateway base URL carry the
     * same EPMS header set, including the project header.
     */
    private val retrofitAppgateway: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(hostAppgateway.url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClientEPMS)
            .build()
    }


    /**
     * 添加通用请求头拦截器
     */
    var headerInterceptor = Interceptor { chain ->
        val curAuthValue = Server.getSSOToken(applicationContext = BaseApp.instance)
        // Runs for every request on httpClient and reads the token, account and tenant at that
        // moment, so a login change applies to the next request without rebuilding the client. A
        // missing account, tenant or token becomes an empty header value rather than an omitted
        // header. addHeader appends, so a header already set on the request is sent twice instead
        // of being replaced.
        val request = chain.request().newBuilder()
        val currAccount: Account? = getCurrAccount()

        // 工号
        request.addHeader(X_EMP_NO, currAccount?.userId ?: "")
        // 租户 ID
        request.addHeader(X_TENANT_ID, Server.getTenantId() ?: "")
        //User agent
        request.addHeader(AGENT, "android")

        // Sends the bare ISO code, "en" when Languages reports English and "zh" otherwise.
        var lang =
            if (Languages.isEnglish()) Locale.ENGLISH.language else Locale.CHINESE.language
        println("okhttp-language($lang)")
        request.addHeader(X_LANG_ID, lang)
        // SSO票据
        request.addHeader(X_AUTH_VALUE, curAuthValue ?: "")

        //客户端方式：HttpClient
        request.addHeader(CLIENT, "android")
        // The interceptor builds a new request instead of changing the original, and hands only
        // the copy with headers to the rest of the chain.
        chain.proceed(request.build())
    }


    /**
     * 添加设备号校验请求头拦截器
     */
    var headerInterceptorEPMS = Interceptor { chain ->
        val curAuthValue = Server.getSSOToken(applicationContext = BaseApp.instance)
        // Same pattern as headerInterceptor, but the tenant is a fixed value instead of the
        // account's tenant, and routing headers are added for every request.
        val request = chain.request().newBuilder()
        val currAccount: Account? = getCurrAccount()

        // 工号
        request.addHeader(X_EMP_NO, currAccount?.userId ?: "")
        // 租户 ID
        request.addHeader(X_TENANT_ID, "10001")
        //User agent
        request.addHeader(AGENT, "android")

        // With projectID still empty, the value sent is just "projId=".
        request.addHeader(PROJECT_ID, "projId=" + projectID)
        request.addHeader("X-Origin-ServiceName", "iEPMS")
        request.addHeader("X-Target-ServiceName", "zte-crm-iepms-bcenter")
        request.addHeader("X-Org-Id", "1")
        // Unlike headerInterceptor, the non-English value here is "zh_CN" rather than "zh".
        var lang =
            if (Languages.isEnglish()) Locale.ENGLISH.language else "zh_CN"
        println("okhttp-language($lang)")
        request.addHeader(X_LANG_ID, lang)
        // SSO票据
        request.addHeader(X_AUTH_VALUE, curAuthValue ?: "")

        //客户端方式：HttpClient
        request.addHeader(CLIENT, "android")
        chain.proceed(request.build())
    }


    /**
     * The caller's declared return type fixes R, so the Retrofit method must return
     * Single<BaseResponse<R>>. On success the Single emits the response body; otherwise it fails
     * with the server's code and message. After 10 seconds without a result it fails with a
     * TimeoutException and disposes the upstream call.
     */
    private fun <R> requestResult(reqObservable: Single<BaseResponse<R>>): Single<R> {
        return reqObservable
            .timeout(DEVICE_CHECK_TIME_OUT.toLong(), TimeUnit.SECONDS)
            .map { result ->
                if (result.isSuccess) {
                    // RxJava 2 does not allow a null from map, so a success response with a null
                    // body ends the Single with a NullPointerException instead of a value.
                    result.bo
                } else {
                    // code is read through a safe call, so a response without a code object still
                    // produces an error, with a null code.
                    throw ServiceApiFailureError.create(
                        result.code?.code, result.message
                    )
                }
            }
    }

    /**
     * Used where the body carries nothing the caller needs: on success it emits the fixed string
     * "onSuccess" and ignores the body, so a null body does not fail here.
     */
    private fun requestResultEPMS(reqObservable: Single<BaseResponse<String>>): Single<String> {
        return reqObservable
            .timeout(DEVICE_CHECK_TIME_OUT.toLong(), TimeUnit.SECONDS)
            .map { result ->
                if (result.isSuccess) {
                    "onSuccess"
                } else {
                    throw ServiceApiFailureError.create(
                        result.code?.code, result.message
                    )
                }
            }
    }

    /**
     * Same as requestResultEPMS, but for responses whose body is a list of strings; the list is
     * discarded and "onSuccess" is emitted.
     */
    private fun requestListResultEPMS(reqObservable: Single<BaseResponse<ArrayList<String>>>): Single<String> {
        return reqObservable
            .timeout(DEVICE_CHECK_TIME_OUT.toLong(), TimeUnit.SECONDS)
            .map { result ->
                if (result.isSuccess) {
                    "onSuccess"
                } else {
                    throw ServiceApiFailureError.create(
                        result.code?.code, result.message
                    )
                }
            }
    }

    /**
     * Goes through the main host with the general headers. The first two fields are sent as 0,
     * followed by the Android ID, device ID and device number from MobileInfoUtil.
     */
    fun checkDevice(context: Context): Single<DeviceCheckInfo> {
        val request = DeviceCheckRequest(
            0, 0, MobileInfoUtil.getMobileAndroidID(context),
            MobileInfoUtil.getDeviceId(context), MobileInfoUtil.getAndroidNumber(context)
        )
        // Nothing is sent until the returned Single is subscribed, because Retrofit only creates
        // the call here.
        return requestResult<DeviceCheckInfo>(
            retrofit.create(DeviceCheckApi::class.java).checkDevice(request)
        )
    }

    /**
     * versionName is not placed in the request. The returned Single emits the body of the check
     * response, or fails as described in requestResult.
     */
    fun encryptCheckDevice(context: Context, appId: String, versionName: String?)
            : Single<DeviceEncryptCheckInfoEPMS> {

        val deviceId = MobileInfoUtil.getDeviceId(context)
        val deviceNumber = MobileInfoUtil.getAndroidNumber(context)

        var deviceSecurityStr =
            System.currentTimeMillis().toString() + "#" + deviceId + "#" + deviceNumber

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceSecurityStr before encrypt is $deviceSecurityStr"
        )

        deviceSecurityStr = RSATool().encrypt(deviceSecurityStr)

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceSecurityStr after encrypt is $deviceSecurityStr"
        )

        // Build.BRAND and Build.MODEL come from the system build properties and need no permission
        // or context.
        val deviceBrand = Build.BRAND
        val deviceMode = Build.MODEL

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceBrand = $deviceBrand,deviceMode = $deviceMode"
        )

        // Joins brand and model with a dash, for example brand "acme" and model "X1" give
        // "acme-X1".
        val deviceName = "$deviceBrand-$deviceMode"
        // A device that SecureUtil counts as a phone or pad is 2 if it is a pad and 1 otherwise;
        // anything else is 3. The pad test is consulted only after the phone-or-pad test passes,
        // so a device failing the first test is 3 even if isPadDevice would return true.
        val deviceTye =
            if (SecureUtil.isPhoneOrPadDevice(context)) {
                if (SecureUtil.isPadDevice(context)) 2 else 1
            } else {
                3
            }
        DeviceLogger.i("SecurityService", "deviceTye: ${deviceTye} deviceName: $deviceName")

        // Sent as the mode-type field in every device request built in this object, and as the
        // first DeviceEPMS argument in getDeviceInfo.
        val deviceModeType = 2
        val deviceUUIDValue = MobileInfoUtil.getMobileAndroidID(context)

        val targetAppId = appId

        // Arguments are positional: after the leading 0 come mode type, Android ID, model, brand,
        // device ID, device number and target app ID, with unused slots null. Device type, name
        // and a trailing 0 follow, then userNo, which is null here.
        return requestResult(
            retrofitAppgateway.create(DeviceCheckApi::class.java).encryptCheckDeviceEPMS(
                DeviceEncryptCheckRequestEPMS(
                    0,
                    deviceModeType,
                    deviceUUIDValue, deviceMode, deviceBrand,
                    deviceId, deviceNumber, null, null, null,
                    targetAppId, null, null, null,
                    null,
                    deviceTye,
                    deviceName,
                    0,
                    null,
                    null
                )
            )
        )
    }


    /**
     * Builds the same request as encryptCheckDevice, except that userNo fills the slot left null
     * there. The Single emits the list from the response body.
     */
    fun getDeviceList(context: Context, appId: String, userNo: String?)
            : Single<List<DeviceInfoEPMS>> {

        val deviceId = MobileInfoUtil.getDeviceId(context)
        val deviceNumber = MobileInfoUtil.getAndroidNumber(context)

        var deviceSecurityStr =
            System.currentTimeMillis().toString() + "#" + deviceId + "#" + deviceNumber

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceSecurityStr before encrypt is $deviceSecurityStr"
        )

        deviceSecurityStr = RSATool().encrypt(deviceSecurityStr)

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceSecurityStr after encrypt is $deviceSecurityStr"
        )

        val deviceBrand = Build.BRAND
        val deviceMode = Build.MODEL

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceBrand = $deviceBrand,deviceMode = $deviceMode"
        )

        val deviceName = "$deviceBrand-$deviceMode"
        val deviceTye =
            if (SecureUtil.isPhoneOrPadDevice(context)) {
                if (SecureUtil.isPadDevice(context)) 2 else 1
            } else {
                3
            }
        DeviceLogger.i("SecurityService", "deviceTye: $deviceTye deviceName: $deviceName")

        val deviceModeType = 2
        val deviceUUIDValue = MobileInfoUtil.getMobileAndroidID(context)

        val targetAppId = appId

        // Gateway call with EPMS headers, so the project header carries whatever projectID was
        // last set, or "projId=" if no unbind has run yet.
        return requestResult(
            retrofitAppgateway.create(DeviceCheckApi::class.java).getDeviceList(
                DeviceEncryptCheckRequestEPMS(
                    0,
                    deviceModeType,
                    deviceUUIDValue, deviceMode, deviceBrand,
                    deviceId, deviceNumber, null, null, null,
                    targetAppId, null, null, null,
                    null,
                    deviceTye,
                    deviceName,
                    0,
                    userNo,
                    null
                )
            )
        )
    }

    /**
     * Sends one request that names the device to remove (deleteId and deleteDeviceName under
     * appId) and describes the current device as the one to bind. userNo is not used in the
     * request.
     */
    fun requestUnbindDevice(
        context: Context, appId: String, userNo: String?,
        contactType: String, description: String, deleteId: String,
        deleteDeviceName: String, projectId: String
    ): Single<String> {
        // Must be stored before the request runs, because the interceptor reads projectID when the
        // call executes. The value stays set after this call and is sent on every later EPMS and
        // gateway request.
        projectID = projectId
        val deviceId = MobileInfoUtil.getDeviceId(context)
        val deviceNumber = MobileInfoUtil.getAndroidNumber(context)

        var deviceSecurityStr =
            System.currentTimeMillis().toString() + "#" + deviceId + "#" + deviceNumber

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceSecurityStr before encrypt is $deviceSecurityStr"
        )

        deviceSecurityStr = RSATool().encrypt(deviceSecurityStr)

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceSecurityStr after encrypt is $deviceSecurityStr"
        )

        val deviceBrand = Build.BRAND
        val deviceMode = Build.MODEL

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceBrand = $deviceBrand,deviceMode = $deviceMode"
        )

        val deviceName = "$deviceBrand-$deviceMode"
        val deviceTye =
            if (SecureUtil.isPhoneOrPadDevice(context)) {
                if (SecureUtil.isPadDevice(context)) 2 else 1
            } else {
                3
            }
        DeviceLogger.i("SecurityService", "deviceTye: $deviceTye deviceName: $deviceName")

        val deviceModeType = 2
        val deviceUUIDValue = MobileInfoUtil.getMobileAndroidID(context)

        // Returned through requestResult, so the Single emits the body as a String rather than the
        // fixed "onSuccess" used by bindDevice.
        return requestResult(
            retrofitEPMS.create(DeviceCheckApi::class.java).requestUnbindDevice(
                UnbindDeviceRequestEPMS(
                    "zte-iccp-iepms-base_device-unbind",
                    BusinessParam(
                        contactType, description,
                        UnbindDevice(appId, deleteId, deleteDeviceName, ""),
                        BindDevice(
                            appId, deviceBrand, deviceMode, deviceId,
                            deviceName, deviceNumber, deviceUUIDValue, deviceModeType,
                            deviceTye
                        )
                    )
                )
            )
        )
    }

    /**
     * Gateway request with EPMS headers; the Single emits the response body as a String.
     */
    fun sendValidCode(
        destination: String,
        types: String
    ): Single<String> {
        return requestResult(retrofitAppgateway.create(DeviceCheckApi::class.java).sendValidCode(
            SendValidCodeRequestEPMS(
                destination,
                types
            )
        ))
    }


    /**
     * Sends the list as the request body; on success it emits "onSuccess" whatever list the server
     * returns.
     */
    fun unbindDeviceRevoke(
        unbindDevice: ArrayList<String>
    ): Single<String> {
        return requestListResultEPMS(retrofitEPMS.create(DeviceCheckApi::class.java).unbindDeviceRevoke(
            unbindDevice
        ))
    }

    /**
     * Builds the device description synchronously without any network call, using the same brand,
     * model, name and type rules as the request builders.
     */
    fun getDeviceInfo(
        context: Context
    ): DeviceEPMS {

        val deviceId = MobileInfoUtil.getDeviceId(context)
        val deviceNumber = MobileInfoUtil.getAndroidNumber(context)

        var deviceSecurityStr =
            System.currentTimeMillis().toString() + "#" + deviceId + "#" + deviceNumber

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceSecurityStr before encrypt is $deviceSecurityStr"
        )

        deviceSecurityStr = RSATool().encrypt(deviceSecurityStr)

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceSecurityStr after encrypt is $deviceSecurityStr"
        )

        val deviceBrand = Build.BRAND
        val deviceMode = Build.MODEL

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceBrand = $deviceBrand,deviceMode = $deviceMode"
        )

        val deviceName = "$deviceBrand-$deviceMode"
        val deviceTye =
            if (SecureUtil.isPhoneOrPadDevice(context)) {
                if (SecureUtil.isPadDevice(context)) 2 else 1
            } else {
                3
            }
        DeviceLogger.i("SecurityService", "deviceTye: $deviceTye deviceName: $deviceName")

        val deviceModeType = 2
        val deviceUUIDValue = MobileInfoUtil.getMobileAndroidID(context)

        // Picked by the same exact "release" comparison as the hosts, so every non-release build
        // gets the second value.
        val type = if(BuildConfig.BUILD_TYPE == "release"){
            "A00031"
        }else{
            "A00303"
        }

        // Positional: mode type 2, Android ID, model, brand, device ID, device number, the
        // build-dependent type, device type and name.
        return DeviceEPMS(
            2,
            deviceUUIDValue,
            deviceMode,
            deviceBrand,
            deviceId, deviceNumber,
            type,
            deviceTye,
            deviceName
        )
    }

    /**
     * Only the success or failure of the check matters: the body is discarded and "onSuccess" is
     * emitted.
     */
    fun verifyValidCode(
        businessKey: String,
        destination: String,
        types: String,
        validCode: String
    ): Single<String> {
        return requestResultEPMS(retrofitAppgateway.create(DeviceCheckApi::class.java).verifyValidCode(
            VerifyValidCodeRequestEPMS(
                businessKey,
                destination,
                types,
                validCode
            )
        ))
    }

    /**
     * Builds the same request as getDeviceList with userNo, but sends it to the bind endpoint.
     */
    fun bindDevice(context: Context, appId: String, userNo: String?)
    : Single<String> {

        val deviceId = MobileInfoUtil.getDeviceId(context)
        val deviceNumber = MobileInfoUtil.getAndroidNumber(context)

        var deviceSecurityStr =
            System.currentTimeMillis().toString() + "#" + deviceId + "#" + deviceNumber

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceSecurityStr before encrypt is $deviceSecurityStr"
        )

        deviceSecurityStr = RSATool().encrypt(deviceSecurityStr)

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceSecurityStr after encrypt is $deviceSecurityStr"
        )

        val deviceBrand = Build.BRAND
        val deviceMode = Build.MODEL

        DeviceLogger.i(
            "SecurityService",
            "[encryptCheckDevice] deviceBrand = $deviceBrand,deviceMode = $deviceMode"
        )

        val deviceName = "$deviceBrand-$deviceMode"
        val deviceTye =
            if (SecureUtil.isPhoneOrPadDevice(context)) {
                if (SecureUtil.isPadDevice(context)) 2 else 1
            } else {
                3
            }
        DeviceLogger.i("SecurityService", "deviceTye: $deviceTye deviceName: $deviceName")

        val deviceModeType = 2
        val deviceUUIDValue = MobileInfoUtil.getMobileAndroidID(context)

        val targetAppId = appId

        // Unwrapped with requestResultEPMS, so callers get "onSuccess" or a
        // ServiceApiFailureError, never the response body.
        return requestResultEPMS(
            retrofitAppgateway.create(DeviceCheckApi::class.java).bindDevice(
                DeviceEncryptCheckRequestEPMS(
                    0,
                    deviceModeType,
                    deviceUUIDValue, deviceMode, deviceBrand,
                    deviceId, deviceNumber, null, null, null,
                    targetAppId, null, null, null,
                    null,
                    deviceTye,
                    deviceName,
                    0,
                    userNo,
                    null
                )
            )
        )
    }
}
