/*
 * Finds crash log files and uploads each one through LogUploadManager. Each file is deleted after
 * its upload succeeds. uploadCrashLog runs checkCrashLog and then upload for every file on the io
 * scheduler, and logs the combined result on the main thread. upload builds its form fields from
 * the current account and from Build values. A file whose upload errors stays on disk for the next
 * call.
 */
package cn.com.talletia.app.ztelogupload

import android.os.Build
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.router.logupload.LogConfig
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.File

object CrashReport {

    /**
     * 上传崩溃日志文件
     */
    fun uploadCrashLog(appBuildVersionName: String, config: LogConfig) {
        // Every crash file found is uploaded per call. The result is true when all uploads succeed,
        // and with no files it succeeds at once.
        Single.fromCallable {
            checkCrashLog()
        }.flatMap { crashLogList ->
            Observable.fromIterable(crashLogList)
                .flatMapSingle { upload(appBuildVersionName, it, config) }
                .all { it }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableSingleObserver<Boolean>() {
                // t is false when any single upload reported false, and this callback still logs
                // success.
                override fun onSuccess(t: Boolean) {
                    MFLog.mflogger.i("MFLog", "crash upload success")
                }

                override fun onError(e: Throwable) {
                    MFLog.mflogger.e("MFLog", "crash upload failure", e)
                }
            })
    }

    internal fun upload(
        appBuildVersionName: String,
        crashLog: File,
        config: LogConfig,
        process: ((Long, Long) -> Unit)? = null
    ): Single<Boolean> {
        MFLog.mflogger.i("MFLog", StringBuilder().run {
            append("Start upload log zip")
            append(" -> ")
            append(crashLog)
            toString()
        })
        val account = AccountApiUtils.getServer().getCurrentAccount()
        val staffCode = account?.userId ?: ""
        // The name is nameZn, then nameEn, then the user id, then "".
        val staffName: String = account?.nameZn ?: account?.nameEn ?: staffCode
        val params = HashMap<String, String>().apply {
            put("employeeShortId", staffCode)
            put("employeeName", staffName)
            put("loginIp", "")
            put("phoneMode", Build.MODEL)
            put("imeiNo", "")
            put("loginFrom", "android")
            put("systemVersion", Build.VERSION.RELEASE)
            put("clientVersion", appBuildVersionName)
            // The uploader is the name followed by the mobile number. With staffName "A" and a
            // null or empty mobile, it is "A游客".
            put("uploader", "$staffName${account?.mobile.orEmpty().run {
                if (isEmpty()) "游客" else this
            }}")
            put("clientType", "android")
            put("tenantId", AccountApiUtils.getTenantId().orEmpty())
            // tenantName is used when it is not null. Otherwise tenantNameEn is used, or "" when
            // that is null too.
            put("tenantName", account?.tenantName ?: account?.tenantNameEn.orEmpty())
        }
        return LogUploadManager.getInstance(config)
            .uploadCrashLog(crashLog, params, process)
            .doOnSuccess {
                // This runs on any successful emission, whether the Boolean is true or false.
                if (crashLog.delete()) {
                    MFLog.mflogger.i("MFLog", "crash file deleted.")
                }
            }
    }

    internal fun checkCrashLog(): List<File> {
        val crashLogList:ArrayList<File> = arrayListOf()
        val crashFileDir = File(LogFile.getCrashLogFileDir(BaseApp.instance))
        // walk goes down into subdirectories, and the filter keeps only files that
        // LogFile.isCrashLog accepts.
        crashFileDir.walk()
            .filter {
                LogFile.isCrashLog(it)
            }
            .toCollection(crashLogList)
        return crashLogList
    }

}
