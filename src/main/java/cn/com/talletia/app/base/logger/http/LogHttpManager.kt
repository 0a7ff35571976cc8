/*
 * Holds the logger's network calls and its public entry points, behind one shared instance that
 * keeps the most recent LogConfig. Two lazily built OkHttp clients back two Retrofit instances.
 * The first has 10-second timeouts, and its base URL depends on the config's test flag. The second
 * has 75-second timeouts, points at BASE_URL, and serves the task lookup and status calls. Each
 * request method maps a LogResponse that is not successful into a LogException with its own code,
 * so the failure reaches the caller as a Single error. The remaining methods hand off to a
 * LogTaskHelper configured from MFLog.config, or to a routed upload service for crash logs.
 */
package cn.com.talletia.app.base.logger.http

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

import androidx.annotation.CheckResult

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.exception.LogException
import cn.com.talletia.app.base.logger.model.LogTask
import cn.com.talletia.app.base.logger.model.LogTaskFeedback
import cn.com.talletia.app.base.logger.model.LogTaskHelper
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztelogupload.BASE_URL
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.getDefaultRetrofit
import cn.com.talletia.router.logupload.LogConfig
import cn.com.talletia.router.logupload.ZTELogUploadInterface

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Single

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 全局网络请求超时时长
 */
private const val TIMEOUT = 75L

/**
 * The constructor is private, so callers reach the class only through getInstance.
 */
internal class LogHttpManager private constructor(){

    companion object{
        private val instance by lazy { LogHttpManager() }
        /**
         * Every call replaces the shared logConfig, so the last caller's config is the one later
         * calls see.
         */
        fun getInstance(config: LogConfig):LogHttpManager{
            instance.logConfig = config
            return instance
        }
    }

    /** 日志功能整体控制配置 */
    private lateinit var logConfig: LogConfig

    /**
     * Used by the retrofit instance. It logs headers to both ZLogger and Logcat, has no HTTP
     * cache, and retries on connection failure.
     */
    private val httpClient by lazy {
        OkHttpClient.Builder().apply {
            val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    ZLogger.i("LogHttpManager", message)
                    Log.i("LogHttpManager", message)
                }
            }).apply {
                // HEADERS level leaves request and response bodies out of the log, so uploaded
                // archive bytes are never logged.
                level = HttpLoggingInterceptor.Level.HEADERS
            }
            cache(null)
            addInterceptor(loggingInterceptor)
            addInterceptor(DefaultOkHttpClient.headerInterceptor)
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
        }.build()
    }

    /**
     * Backs crashRetrofit. It logs only to ZLogger, uses the upload header interceptor and allows
     * 75 seconds for connect, read and write.
     */
    private val uploadHttpClient by lazy {
        OkHttpClient.Builder().apply {
            val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    ZLogger.i("LogHttpManager", message)
                }
            }).apply {
                level = HttpLoggingInterceptor.Level.HEADERS
            }
            cache(null)
            addInterceptor(loggingInterceptor)
            addInterceptor(DefaultOkHttpClient.uploadLogheaderInterceptor)
            connectTimeout(75, TimeUnit.SECONDS)
            readTimeout(75, TimeUnit.SECONDS)
            writeTimeout(75, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
        }.build()
    }

    private val crashRetrofit by lazy {
        getDefaultRetrofit(
                BASE_URL,
                GsonConverterFactory.create(),
                RxJava2CallAdapterFactory.create(),
                uploadHttpClient)
    }

    /**
     * The base URL is fixed the first time retrofit is used, from logConfig.testEnv at that
     * moment. Later config changes do not move it. logConfig must already be set through
     * getInstance, or the lateinit read throws.
     */
    private val retrofit by lazy {
        getDefaultRetrofit(
                if (logConfig.testEnv)  "https://mdmtest.corp.example/emp/" else "https://mdm.corp.example/emp/",
                GsonConverterFactory.create(),
                RxJava2CallAdapterFactory.create(),
                httpClient)
    }

    /** 查询是否有日志任务 */
    internal fun checkLogTask(appId: String): Single<LogTask>{
        MFLog.mflogger.i("MFLog", "查询日志任务...")
        return retrofit.create(ILogApi::class.java).getTask(appId).map {
            // A response that is not successful and a successful one with no bo both become
            // LOG_NO_TASK. Callers therefore cannot tell "no task" apart from a server error,
            // except by the message.
            if (!it.success() || it.bo == null){
                throw LogException.create(LogException.LOG_NO_TASK, it.errorMsg())
            }else{
                // bo is non-null here because the branch above throws on null. The requested appId
                // is written onto the returned task.
                it.bo!!.apply {
                    this@apply.appId = appId
                }
            }
        }
    }

    internal fun uploadFile(file: File, process: ((Long, Long)->Unit)? = null): Single<String>{
        MFLog.mflogger.i("MFLog", "开始上传日志压缩包 $file")
        // 创建RequestBody，用于封装参数与文件
        val fileBody = file.asRequestBody("multipart/form-data".toMediaType())
        // With a callback, a 1000-byte file reports progress such as (1000, 500) and then (1000,
        // 1000) as it is sent. Without one, the plain file body is used.
        val requestBody = if (process == null) fileBody else ProgressRequestBody(fileBody, process)
        // 创建 Multipart.Part 后添加参数
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // The response's bo is taken as the uploaded file's identifier. A failed response becomes
        // ZIP_UPLOAD_FAIL.
        return retrofit.create(ILogApi::class.java).uploadLogFile(part).map {
            if (!it.success()){
                throw LogException.create(LogException.ZIP_UPLOAD_FAIL, it.errorMsg())
            }else{
                it.bo
            }
        }
    }

    /** 上报日志任务结果 */
    internal fun feedbackTask(feedback: LogTaskFeedback): Single<Boolean> {
        MFLog.mflogger.i("MFLog", "开始上报日志任务 $feedback")
        // Any successful response maps to true and its bo is ignored. A failure becomes
        // FEEDBACK_FAIL.
        return retrofit.create(ILogApi::class.java).feedbackLogTask(feedback).map {
            if (!it.success()) {
                throw LogException.create(LogException.FEEDBACK_FAIL, it.errorMsg())
            } else {
                true
            }
        }
    }

    /**
     * Returns the new task id from bo. A failure becomes LOG_TASK_CHECK_FAIL.
     */
    internal fun getLogTask(empId: String): Single<Int>{
        return crashRetrofit.create(ILogApi::class.java).getLogTask(empId)
            .map {
                if (!it.success()){
                    throw  LogException.create(LogException.LOG_TASK_CHECK_FAIL, it.errorMsg())
                }else{
                    it.bo
                }
            }
    }

    /**
     * Per the API contract, status is 0 (not processed), 1 (processing) or 2 (done). A failure
     * becomes LOG_TASK_UPLOAD_FAIL.
     */
    internal fun updateLogTaskStatue(empNo: String,
                                     status: Int,
                                     taskId: Int): Single<Int>{
        return crashRetrofit.create(ILogApi::class.java).updateLogTaskStatue(empNo, status, taskId)
            .map {
                if (!it.success()){
                    throw  LogException.create(LogException.LOG_TASK_UPLOAD_FAIL, it.errorMsg())
                }else{
                    it.bo
                }
            }
    }

    /**
     * Each call builds a LogTaskHelper from the current MFLog.config. The default module list is
     * "all".
     */
    fun uploadLog(modules: List<String> = listOf("all"), process: ((Long, Long)->Unit)? = null) = LogTaskHelper.config(MFLog.config)
        .uploadLog(modules, process)

    fun zipAndUploadLog(appBuildVersionName: String = "", modules: List<String> = listOf("all")) = LogTaskHelper.config(MFLog.config)
        .zipAndUploadLog(appBuildVersionName, modules)

    /** 对日志文件进行打包处理 */
    @CheckResult
    fun zipModuleLog(modules: List<String> = listOf("all"), description: String
                     , onSuccess: ((zip:File, progressClose: ()->Unit) -> Unit), onError: ((throwable: Throwable) -> Unit)) = LogTaskHelper.config(MFLog.config).zipLogWithModules(modules, description, onSuccess, onError)

    /**
     * Only queries when the device reports an active connected network and appId is non-empty.
     * Otherwise it logs a warning and returns without a request.
     */
    fun checkLogTasks(appId: String) {
        val cm = BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val hasNet = cm?.activeNetworkInfo?.isConnected ?: false
        if (hasNet){
            if (appId.isNotEmpty()){
                LogTaskHelper.config(MFLog.config).checkLogTask(appId)
            }else{
                MFLog.mflogger.w("MFLog", "日志任务查询需要指定appId")
            }
        }else{
            MFLog.mflogger.w("MFLog", "无可用网络，取消日志任务检查")
        }
    }

    @CheckResult
    fun uploadLogToICenter(appBuildVersionName: String = "", zipFile: File, uploadProcess: ((Long, Long) -> Unit)? = null
        , onSuccess: (() -> Unit), onError: ((throwable: Throwable) -> Unit)) = LogTaskHelper.config(MFLog.config)
        .uploadICenterLog(appBuildVersionName, zipFile, uploadProcess, onSuccess, onError)

    fun uploadCrashLog(appBuildVersionName: String) {
        // 通过路由获取日志上传服务，获取不到时强转会抛出异常
        val service = ARouter.getInstance().build("/com_talletia_log_ztelogupload/zteloguploadservice").navigation()
        // Logs the resolved class name, or "null", along with a call trace, before the cast below.
        ZLogger.w("Router", "[getRouterService]: /com_talletia_log_ztelogupload/zteloguploadservice = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        (service as ZTELogUploadInterface).uploadCrashLog(appBuildVersionName, MFLog.config)
    }

    /**
     * Passes the employee id and build version straight to LogTaskHelper.
     */
    fun salvageTask(empId: String, appBuildVersionName: String) {
        LogTaskHelper.config(MFLog.config).salvageTask(empId, appBuildVersionName)
    }

    fun salvageCheck(empId: String, appBuildVersionName: String) {
        LogTaskHelper.config(MFLog.config).salvageCheck(empId, appBuildVersionName)
    }
}
