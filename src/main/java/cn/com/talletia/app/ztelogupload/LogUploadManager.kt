/*
 * Uploads one file as a multipart part, plus form fields, to a crash-log endpoint and turns the
 * server reply into a Single<Boolean>. getInstance stores the config on one shared instance, and
 * the lazily built clients and Retrofit objects read their settings only on first use.
 * uploadCrashLog optionally wraps the file body for progress reporting, posts it through
 * uploadRetrofit over uploadHttpClient, and turns a failed reply into a LogException error.
 */
package cn.com.talletia.app.ztelogupload

import android.util.Log
import cn.com.talletia.app.base.logger.exception.LogException
import cn.com.talletia.app.base.logger.http.ProgressRequestBody
import cn.com.talletia.app.ztelogupload.api.LogUploadApi
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.getDefaultRetrofit
import cn.com.talletia.router.logupload.LogConfig
import io.reactivex.Single
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Seconds, used for the connect, read and write limits of uploadHttpClient, against 10 seconds in
 * httpClient.
 */
private const val TIMEOUT : Long = 75

/**
 *描述：日志上传
 */
@Suppress("ObjectPropertyName", "PrivatePropertyName")
class LogUploadManager private constructor() {

    companion object {

        /**
         * The default lazy mode is synchronized, so concurrent first calls still create only one
         * instance.
         */
        private val instance: LogUploadManager by lazy {
            LogUploadManager()
        }

        /**
         * 获取单例
         */
        fun getInstance(
            config: LogConfig
        ): LogUploadManager {
            // Each call replaces the config on the shared instance, so the last caller's config
            // wins for anything not yet lazily built.
            instance.logConfig = config
            return instance
        }
    }

    /**
     * Reading this before any getInstance call throws UninitializedPropertyAccessException.
     */
    private lateinit var logConfig: LogConfig

    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            cache(null)

            val httpLoggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor { message: String ->
                ZLogger.i("LogHttpManager", message.toString())
                Log.i("LogHttpManager", message.toString())
            }
            // HEADERS logs request and response lines and headers but not bodies, so file contents
            // are not written to the log.
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
            addInterceptor(httpLoggingInterceptor)
            addInterceptor(DefaultOkHttpClient.headerInterceptor)
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
        }.build()
    }

    private val uploadHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            cache(null)

            val httpLoggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor { message: String ->
                ZLogger.i("LogHttpManager", message.toString())
            }
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
            addInterceptor(httpLoggingInterceptor)
            // Unlike httpClient, this client adds the upload-specific header interceptor.
            addInterceptor(DefaultOkHttpClient.uploadLogheaderInterceptor)
            connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            readTimeout(TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
        }.build()
    }

    /** 日志上传 */
    private val crashRetrofit: Retrofit by lazy {

        // The host is chosen once, when this property is first read; later config changes do not
        // move it.
        val crashHost = if (logConfig.testEnv) {
            logConfig.crashTestHost
        } else {
            logConfig.crashProdHost
        }

        getDefaultRetrofit(
            crashHost,
            GsonConverterFactory.create(),
            RxJava2CallAdapterFactory.create(),
            uploadHttpClient
        )
    }

    /** 日志上传 */
    private val uploadRetrofit: Retrofit by lazy {
        // BASE_URL is read on first use only, so reassigning it afterwards has no effect on this
        // instance.
        getDefaultRetrofit(
            BASE_URL,
            GsonConverterFactory.create(),
            RxJava2CallAdapterFactory.create(),
            uploadHttpClient
        )
    }

    /**
     * 上传mini 日志
     */
    fun uploadCrashLog(
        file: File,
        param: Map<String, String>,
        process: ((Long, Long) -> Unit)? = null
    ): Single<Boolean> {
        // The file is streamed from disk when OkHttp writes the request, not read into memory
        // here.
        var requestBody: RequestBody = file.asRequestBody("multipart/form-data".toMediaType())
        process?.let {
            requestBody = ProgressRequestBody(requestBody, process)
        }
        // The server receives the file under the field name "multipartFile" with its own file
        // name.
        val multipartFile: MultipartBody.Part = MultipartBody.Part.createFormData(
            "multipartFile",
            file.name,
            requestBody
        )

        return uploadRetrofit.create(LogUploadApi::class.java)
            .uploadCrashLog(multipartFile, param.toMutableMap())
            .map {
                // The Single never emits false: a failed reply becomes an error carrying
                // CRASH_UPLOAD_FAIL and the server's message.
                if (it.success()) {
                    true
                } else throw LogException.create(
                    LogException.CRASH_UPLOAD_FAIL, it.errorMsg()
                )
            }
    }

}
