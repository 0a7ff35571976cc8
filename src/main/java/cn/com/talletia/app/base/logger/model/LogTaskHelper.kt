/*
 * Runs log jobs as RxJava chains that filter day-ranged .xlog files, zip them with extra files,
 * upload the archive and report it. One lazily built instance must get a LogConfig through
 * config() before chains that read config run; salvage and status updates read MFLog.config
 * instead. The server-task path prefers a stored task with the same id and stores the task again
 * when upload or report fails, so a later run can resume. Manual paths build an id-less task for
 * today or the last five days and hand the archive to the caller or a router upload service; a
 * counter in localData decides whether salvage retries.
 */
package cn.com.talletia.app.base.logger.model

import androidx.annotation.CheckResult
import androidx.annotation.Nullable
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.http.LogHttpManager
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.logupload.LogConfig
import cn.com.talletia.router.logupload.ZTELogUploadInterface
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.NotActiveException
import java.util.Calendar

private const val LOG_TASK_LOCAL = "logTask"
private const val SALVAGE_TASK = "salvageTask"
/**
 * Same key string that salvageCheck and startSalvage use as a literal on localData.
 */
private const val SALVAGE_TASK_RETRY_COUNT = "salvageTaskCount"

/** 待办任务，开始抓取*/
var LOG_TASK_TODO = 0
/** 有日志任务*/
private var HAS_LOG_TASK = 1
/** 完整的任务已完成*/
var LOG_TASK_PROCESSED = 2
/** 日志抓取任务已完成*/
private var SALVAGE_TASK_DONE = -1

/**
 * 通过 ARouter 获取服务，并记录获取结果
 */
private inline fun <reified T : IProvider> getRouterService(path: String): T {
    val service = ARouter.getInstance().build(path).navigation()
    ZLogger.w(
            "Router",
            "[getRouterService]: $path = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
    )
    // Casting a null or mismatched navigation result to T throws; inside the Rx operators below
    // that becomes onError for the chain.
    return service as T
}

/**
 * 功能描述：log task 控制类
 */
class LogTaskHelper private constructor() {

    companion object {

        /**
         * Thread-safe lazy singleton; config is not set here, so config() must run before any
         * method that reads it.
         */
        private val instance: LogTaskHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LogTaskHelper()
        }

        /**
         * Each call overwrites the config of the single instance, so chains started afterwards
         * read the newest one.
         */
        internal fun config(config: LogConfig): LogTaskHelper {
            instance.run {
                this.config = config
            }
            return instance
        }
    }

    /** 配置对象 */
    private lateinit var config: LogConfig

    /**
     * Set by startSalvage and cleared in its doFinally; salvageTask returns early while it is
     * true.
     */
    private var isUpload: Boolean = false

    /**
     * Holds only the salvage retry counter under the salvageTaskCount key.
     */
    private val localData: MMKV = MMKV.mmkvWithID("salvageTask")

    /**
     * 日志流程
     *
     * 1、向服务器检查日志任务，若本地存在相同的日志任务，使用本地任务，否则使用服务器任务
     * 2、过滤并压缩日志
     * 3、上传日志压缩包
     * 4、上报任务结果，失败时本地保存日志任务
     */
    internal fun checkLogTask(appId: String) {
        // subscribeOn(io) keeps cleanZip and the file work off the main thread, as cleanZip's
        // WorkerThread annotation asks; the Disposable from subscribe is not kept, so nothing
        // cancels this chain.
        Single.just(appId)
            .map {
                // 移除压缩包
                LogFile.cleanZip(config.appName)
                it
            }
            .flatMap { LogHttpManager.getInstance(config).checkLogTask(it) }
                .map {
                    // A stored task with the same id replaces the server task; it may already
                    // carry feedback from an earlier upload, which makes upload pass it straight
                    // on to reporting.
                    checkLocalTask(it)
                }
                .map {
                    filterLog(it)
                }
                .map {
                    compressLog(it)
                }
                .flatMap {
                    upload(it)
                }
                .flatMap {
                    // feedback is non-null here because upload either found it on a restored task
                    // or built it.
                    feedbackLogTask(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<LogTask>() {
                    override fun onSuccess(logTask: LogTask) {
                        MFLog.mflogger.i(
                                "MFLog",
                                "LogTask(${logTask.taskId}) 处理完成, 日志文件： ${logTask.feedback?.logUrl} "
                        )
                    }

                    // Any failure along the chain lands here and is only logged; storing the task
                    // for a later run already happened in the doOnError steps.
                    override fun onError(e: Throwable) {
                        MFLog.mflogger.e(
                                "MFLog",
                                "日志任务未完成 原因：${e.message}"
                        )

                    }
                })
    }

    /**
     * 服务日志上传
     *
     * @param modules List<String>
     * @param process ((Long, Long) -> Unit)?
     * @return Completable
     */
    internal fun uploadLog(modules: List<String>, process: ((Long, Long) -> Unit)? = null): Completable {

        // Only hour, minute and second are zeroed; leftover milliseconds are harmless because
        // formatTime keeps just the day, so this selects today's logs only.
        val date = Calendar.getInstance()
        val end = date.timeInMillis
        date.set(Calendar.HOUR_OF_DAY, 0)
        date.set(Calendar.MINUTE, 0)
        date.set(Calendar.SECOND, 0)
        val start = date.timeInMillis

        // Empty taskId: saveLogTask won't store this task on failure and feedbackLogTask won't
        // clear the stored one.
        val task = LogTask(modules, "", start, end)
        return Single.just(task)
                .map {
                    filterLog(it)
                }
                .map {
                    compressLog(it)
                }
                .flatMap {
                    // A new task has no feedback, so upload always sends the archive here.
                    upload(it, process)
                }
                .flatMap {
                    feedbackLogTask(it)
                }
                .ignoreElement()
                .doOnDispose {
                    // Disposing after compression deletes the archive; upload's doFinally also
                    // deletes it once that step has run.
                    val zipLogFile = task.zipLogFile
                    if (zipLogFile != null && zipLogFile.exists() && zipLogFile.delete()) {
                        MFLog.mflogger.i("MFLog", "日志上传已取消，删除压缩包。")
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 把本地文件打包zip并上传
     *
     * @param appBuildVersionName String APP构建号
     * @param modules List<String>
     */
    @CheckResult
    internal fun zipAndUploadLog(
        appBuildVersionName: String,
        modules: List<String>
    ) {
        // Start is midnight five days back, so with today as day D the files of D-5 through D, six
        // day strings, are selected.
        val date = Calendar.getInstance()
        val end = date.timeInMillis
        date.set(Calendar.HOUR_OF_DAY, 0)
        date.set(Calendar.MINUTE, 0)
        date.set(Calendar.SECOND, 0)

        date.add(Calendar.DAY_OF_MONTH, -5)
        val start = date.timeInMillis
        val task = LogTask(modules, "", start, end)
        Single.just(task)
                .map {
                    // Writes the literal text description as the readme content, since writeReadme
                    // skips only empty text.
                    writeReadme("description")
                    val otherFiles = task.otherFiles
                    otherFiles.add(LogFile.getLogDescription(BaseApp.instance))
                    // Paths are added whether or not the files exist; LogFile.zipLogFile drops
                    // missing ones.
                    otherFiles.add(File(LogFile.getDeviceInfoFilePath(BaseApp.instance)))
                    MFLog.mflogger.i(
                            "MFLog",
                            "Add crash files."
                    )
                    // Crash files reported by the upload service are zipped along with the logs.
                    getRouterService<ZTELogUploadInterface>("/com_talletia_log_ztelogupload/zteloguploadservice")
                            .checkCrashLog().also { files ->
                                if (files.isNotEmpty()) otherFiles.addAll(files)
                            }
                    task
                }
                .map {
                    filterLog(it)
                }
                .map {
                    compressLog(it)
                }
                .doOnError {
                    val zipLogFile = task.zipLogFile
                    if (zipLogFile != null && zipLogFile.exists() && zipLogFile.delete()) {
                        MFLog.mflogger.i(
                                "MFLog",
                                "An error occurred during compression, so delete the resulting compressed file."
                        )
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{ it ->
                    val zipLogFile = it.zipLogFile
                    // Upload begins only once the archive exists, from the main thread; neither
                    // this subscription nor the inner one is kept, so callers cannot dispose them.
                    if (zipLogFile != null){
                        getRouterService<ZTELogUploadInterface>("/com_talletia_log_ztelogupload/zteloguploadservice")
                                .upload(appBuildVersionName, zipLogFile, config, null)
                                .ignoreElement()
                                .doOnDispose {
                                    if (zipLogFile.exists() && zipLogFile.delete()) {
                                        MFLog.mflogger.i("MFLog", "Log upload cancel, deleted the zip.")
                                    }
                                }
                                .doOnError { MFLog.mflogger.w("MFLog", "Log upload error", it) }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete {
                                    // After a successful upload the crash files are looked up again and
                                    // deleted, so the files included in this package are not picked up by
                                    // checkCrashLog again.
                                    getRouterService<ZTELogUploadInterface>("/com_talletia_log_ztelogupload/zteloguploadservice")
                                        .checkCrashLog().also { files -> cleanCrashLog(files) }
                                }
                                .doFinally {
                                    // Runs after success, error or dispose, so the archive and
                                    // readme don't outlive the upload attempt.
                                    if (zipLogFile.exists() && zipLogFile.delete()) {
                                        MFLog.mflogger.i("MFLog", "Log upload FINALLY, deleted the zip.")
                                    }
                                    deleteReadme()
                                }
                                .subscribe()
                    }
                }
    }

    /**
     * 打包日志，结果通过回调返回
     */
    @CheckResult
    internal fun zipLogWithModules(
        modules: List<String>,
        description: String,//备注
        onSuccess: (File, () -> Unit) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {
        val date = Calendar.getInstance()
        val end = date.timeInMillis
        date.set(Calendar.HOUR_OF_DAY, 0)
        date.set(Calendar.MINUTE, 0)
        date.set(Calendar.SECOND, 0)

        date.add(Calendar.DAY_OF_MONTH, -5)
        val start = date.timeInMillis
        val task = LogTask(modules, "", start, end)
        // Handed to onSuccess so a caller that decides not to upload can delete the archive.
        val cancel = {
            val zipLogFile = task.zipLogFile
            if (zipLogFile != null && zipLogFile.exists() && zipLogFile.delete()) {
                MFLog.mflogger.i("MFLog", "取消上传，删除压缩包。")
            }
        }
        return Single.just(task)
                .map {
                    // With an empty description an existing readme is left as it is and is still
                    // zipped if present.
                    writeReadme(description)
                    val otherFiles = task.otherFiles
                    otherFiles.add(LogFile.getLogDescription(BaseApp.instance))
                    otherFiles.add(File(LogFile.getDeviceInfoFilePath(BaseApp.instance)))
                    MFLog.mflogger.i(
                            "MFLog",
                            "Add crash files."
                    )
                    getRouterService<ZTELogUploadInterface>("/com_talletia_log_ztelogupload/zteloguploadservice")
                            .checkCrashLog().also { files ->
                                if (files.isNotEmpty()) otherFiles.addAll(files)
                            }
                    task
                }
                .map {
                    filterLog(it)
                }
                .map {
                    compressLog(it)
                }
                .doOnError {
                    val zipLogFile = task.zipLogFile
                    if (zipLogFile != null && zipLogFile.exists() && zipLogFile.delete()) {
                        MFLog.mflogger.i(
                                "MFLog",
                                "An error occurred during compression, so delete the resulting compressed file."
                        )
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val zipLogFile = it.zipLogFile
                    if (zipLogFile != null) {
                        // From here the caller owns the archive: it must call cancel or pass the
                        // file to uploadICenterLog, which deletes it when done.
                        onSuccess(zipLogFile, cancel)
                    } else {
                        onError(Exception("压缩文件文件不存在"))
                    }
                }, {
                    onError(it)
                })
    }

    private fun cleanCrashLog(listFiles: List<File>) {
        // takeIf turns an empty list into null so no loop runs; files that fail to delete are
        // skipped silently, and the completion line is logged either way.
        listFiles.takeIf { it.isNotEmpty() }?.forEach {
            if (it.delete()) {
                MFLog.mflogger.i(
                        "MFLog",
                        "Clean crash log ${it.absolutePath}"
                )
            }
        }
        MFLog.mflogger.i("MFLog", "Crash log cleanup completed.")
    }

    /**
     * 上报iCentre日志，结果通过回调返回
     * @param appBuildVersionName String
     * @param zipFile File
     * @param uploadProcess ((Long, Long) -> Unit)?
     * @param onSuccess Function0<Unit>
     * @param onError Function1<Throwable, Unit>
     * @return Disposable
     */
    @CheckResult
    internal fun uploadICenterLog(
        appBuildVersionName: String,
        zipFile: File,
        uploadProcess: ((Long, Long) -> Unit)? = null,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {
        // Cancelling, failing or finishing all delete zipFile and the readme; only a completed
        // upload also removes the crash files found at that moment.
        return getRouterService<ZTELogUploadInterface>("/com_talletia_log_ztelogupload/zteloguploadservice")
                .upload(appBuildVersionName, zipFile, config, uploadProcess)
                .ignoreElement()
                .doOnDispose {
                    if (zipFile.exists() && zipFile.delete()) {
                        MFLog.mflogger.i("MFLog", "Log upload cancel, deleted the zip.")
                    }
                }
                .doOnError { MFLog.mflogger.w("MFLog", "Log upload error", it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // Sits after observeOn, so the crash lookup and the deletions in cleanCrashLog
                    // run on the main thread.
                    getRouterService<ZTELogUploadInterface>("/com_talletia_log_ztelogupload/zteloguploadservice")
                        .checkCrashLog().also { files -> cleanCrashLog(files) }
                }
                .doFinally {
                    if (zipFile.exists() && zipFile.delete()) {
                        MFLog.mflogger.i("MFLog", "Log upload FINALLY, deleted the zip.")
                    }
                    deleteReadme()
                }
                .subscribe({
                    onSuccess()
                }, {
                    onError(it)
                })
    }

    private fun upload(logTask: LogTask, process: ((Long, Long) -> Unit)? = null): Single<LogTask> {
        // A task restored with a feedback URL was already sent; it goes on unchanged to the report
        // step.
        return if (logTask.upload()) {
            MFLog.mflogger.i(
                    "MFLog",
                    "本地任务不需要上传,remote file ${logTask.feedback?.logUrl}"
            )
            Single.just(logTask)
        } else {
            // zipLogFile is set by compressLog, which throws rather than return without an
            // archive.
            LogHttpManager.getInstance(config)
                    .uploadFile(logTask.zipLogFile!!,process)
                    .map {
                        MFLog.mflogger.i(
                                "MFLog",
                                "日志压缩包上传成功，fileUrl -> $it"
                        )
                        // The report sent by feedbackLogTask carries the task id, a version id and
                        // the returned file URL.
                        val feedback = LogTaskFeedback()
                        feedback.logTaskId = logTask.taskId
                        // versionId comes from the update service for this task's appId, or empty
                        // when it returns none.
                        val queryServerId = getRouterService<AppUpdateInterface>("/cn_com_talletia_app_update/appUpdateService").queryServerId(logTask.appId)
                        feedback.versionId = queryServerId ?: ""
                        feedback.logUrl = it

                        logTask.feedback = feedback
                        logTask
                    }
                    .doOnError {
                        MFLog.mflogger.e(
                                "MFLog",
                                "日志压缩包上传失败",
                                it
                        )
                        // A failed upload stores the task without feedback, so the next run with
                        // the same id filters, zips and sends again.
                        saveLogTask(logTask)
                    }
                    .doFinally {
                        // The archive is deleted after success or failure; a retry builds a new
                        // one.
                        logTask.zipLogFile?.takeIf { it.exists() && it.delete() }?.let {
                            MFLog.mflogger.i(
                                    "MFLog",
                                    "压缩包已删除 ${it.absolutePath}"
                            )
                        }
                    }
        }
    }

    private fun feedbackLogTask(logTask: LogTask): Single<LogTask> {
        return LogHttpManager.getInstance(config).feedbackTask(logTask.feedback!!)
                .map {
                    logTask
                }
                .doOnSuccess {
                    MFLog.mflogger.i("MFLog", "日志任务[${it.taskId}]上报成功")
                    // Clears the stored task only for server tasks; manual tasks have an empty id
                    // and were never stored.
                    if (it.taskId.isNotEmpty()) {
                        MmkvUtils.put("logTask", "")
                    }
                    // Deleting the reported .xlog files keeps them out of later tasks over the
                    // same days.
                    it.filterFiles?.forEach { file ->
                        if (file.delete()) {
                            MFLog.mflogger.i(
                                    "MFLog",
                                    "删除日志文件${file.absolutePath}"
                            )
                        }
                    }
                }
                .doOnError {
                    MFLog.mflogger.e("MFLog", "日志任务上报失败", it)
                    // Stored with its feedback, so the next checkLogTask for this id still filters
                    // and zips but skips sending the archive and retries the report.
                    saveLogTask(logTask)
                }
    }

    @Nullable
    private fun localTask(): LogTask? {
        val str = MmkvUtils.getString("logTask")
        // An empty string, written after a successful report, means no stored task.
        return if (str.isNotEmpty()) {
            Gson().fromJson(str, LogTask::class.java)
        } else {
            null
        }
    }

    private fun checkLocalTask(remoteTask: LogTask): LogTask {
        MFLog.mflogger.i("MFLog", "[checkLocalTask] $remoteTask" )
        return localTask().let {
            // Only the id is compared; the stored task's own times and modules then drive
            // filtering.
            if (it != null && it.taskId == remoteTask.taskId) {
                it
            } else {
                remoteTask
            }
        }
    }

    private fun saveLogTask(logTask: LogTask) {
        // A task without an id could never be matched by checkLocalTask, so it is not stored.
        if (logTask.taskId.isEmpty()) {
            return
        }
        val gson = Gson().toJson(logTask)
        MFLog.mflogger.i(
                "MFLog",
                "保存当前状态的日志任务...\n $gson"
        )
        MmkvUtils.put("logTask", gson)
    }

    private fun filterLog(logTask: LogTask): LogTask {
        MFLog.mflogger.i("MFLog", "[filterLog] start filter log")
        // The task's begin and end millis become day strings before matching, replacing any
        // filterFiles a restored task carried.
        val files = LogFile.filterLogFile(logTask)
        logTask.filterFiles = files
        return logTask
    }

    private fun compressLog(logTask: LogTask): LogTask {
        MFLog.mflogger.i("MFLog", "Start compress log")
        // An empty filterFiles makes LogFile.zipLogFile throw LOG_EMPTY, which ends the chain with
        // onError.
        val file = LogFile.zipLogFile(
                "iPartner",
                logTask.filterFiles ?: emptyList(),
                logTask.otherFiles
        )
        logTask.zipLogFile = file
        return logTask
    }

    private fun writeReadme(description: String) {
        if (description.isNotEmpty()) {
            // writeText replaces earlier content; an empty description leaves the file untouched.
            LogFile.getLogDescription(BaseApp.instance).writeText(description)
        }
    }

    private fun deleteReadme() {
        val descriptionFile = LogFile.getLogDescription(BaseApp.instance)
        if (descriptionFile.exists() && descriptionFile.delete()) {
            MFLog.mflogger.i("MFLog", "readme文件已删除")
        }
    }

    private fun updateSalvageTaskStatus(empNo: String, status: Int, taskId: Int): Single<Int> {
        MFLog.mflogger.w("MFLog", "[updateSalvageTaskStatus] update status($status)")
        // Uses MFLog.config, not the lateinit config of this instance.
        return LogHttpManager.getInstance(MFLog.config)
            .updateLogTaskStatue(empNo,status, taskId)
            .doOnError { MFLog.mflogger.w("MFLog", "[updateSalvageTaskStatus] update status($status) error", it) }
            .doOnSuccess {
                if (status == LOG_TASK_PROCESSED) localData.putInt("salvageTaskCount", SALVAGE_TASK_DONE)
                MFLog.mflogger.i("MFLog", "[updateSalvageTaskStatus] update status($status) success")
            }
    }

    fun salvageTask(empId: String, appBuildVersionName: String) {
        if (isUpload){
            MFLog.mflogger.i("MFLog", "[salvageTask] return: isUpload == true ")
            return
        }
        startSalvage(empId, appBuildVersionName)
    }

    fun salvageCheck(empId: String, appBuildVersionName: String) {
        // Salvage retries only while the counter is at least 1. Trace: 0 means no failure yet and
        // skips; a first upload failure sets 2 and each later failure lowers it, so two more
        // checks retry (at 2, then 1) before it reaches 0; a successful upload sets 0 and a
        // successful PROCESSED report stores SALVAGE_TASK_DONE (-1).
        val salvageTaskCount = localData.getInt("salvageTaskCount", 0)
        if (salvageTaskCount >= 1) {
            salvageTask(empId, appBuildVersionName)
        } else {
            MFLog.mflogger.i("MFLog", "[salvageTask] retryCount = 0 ")
        }
    }

    private fun startSalvage(empId: String, appBuildVersionName: String) {
        // Set before subscribing and cleared in doFinally, so a second salvageTask call during
        // this run returns early.
        isUpload = true
        MFLog.mflogger.i("MFLog", "[salvageTask] start")
        val config = MFLog.config
        Single.just(empId)
            .map {
                MFLog.mflogger.i("MFLog", "[salvageTask] cleanZip")
                // 移除压缩包
                LogFile.cleanZip(config.appName)
                it
            }
            //1.获取日志工单
            .flatMap {
                MFLog.mflogger.i("MFLog", "[salvageTask] getLogTask")
                LogHttpManager.getInstance(config).getLogTask(it)
                    .map { taskStatus ->
                        if (taskStatus != HAS_LOG_TASK) {
                            // getLogTask must emit HAS_LOG_TASK; any other status throws here and
                            // onError only logs it.
                            MFLog.mflogger.i("MFLog", "[salvageTask] No salvage task")
                            throw NotActiveException("No salvage task")
                        }
                        MFLog.mflogger.i("MFLog", "[salvageTask] map LogTask")
                        Calendar.getInstance().let { calendar ->
                            val end = calendar.timeInMillis
                            calendar.set(Calendar.HOUR_OF_DAY, 0)
                            calendar.set(Calendar.MINUTE, 0)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.add(Calendar.DAY_OF_MONTH, -5)
                            val start = calendar.timeInMillis
                            // Fixed all-module task with id "0", covering midnight five days back
                            // to now; this path never calls saveLogTask.
                            LogTask(listOf("all"), "0", start, end)
                        }
                    }
            }
           .map { filterLog(it) }
           .map { compressLog(it) }
           .flatMap {
                MFLog.mflogger.i("MFLog", "[salvageTask] upload ${it.zipLogFile}")
                getRouterService<ZTELogUploadInterface>("/com_talletia_log_ztelogupload/zteloguploadservice")
                    .upload(appBuildVersionName, it.zipLogFile!!, config)
                    .doOnError {
                        MFLog.mflogger.i("MFLog", "[salvageTask] upload failure.")
                        val count = localData.getInt("salvageTaskCount", 0)
                        if (count >= 1) {
                            // Failure counts down from 2; a failure at 0 or below restarts the
                            // countdown at 2.
                            localData.putInt("salvageTaskCount", count - 1)
                        } else {
                            localData.putInt("salvageTaskCount", 2)
                        }
                    }
                    .doOnSuccess {
                        // Any successful upload resets the counter to 0, whatever Boolean it
                        // emitted.
                        localData.putInt("salvageTaskCount", 0)
                    }
            }
            .flatMap {
                MFLog.mflogger.i("MFLog", "[salvageTask] update task status ")
                if (it) {
                    updateSalvageTaskStatus(empId, LOG_TASK_PROCESSED, 0)
                } else {
                    updateSalvageTaskStatus(empId, LOG_TASK_TODO, 0)
                }
            }
            .doFinally {
                // Cleared on success, error or dispose so salvage can run again.
                isUpload = false
            }
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSingleObserver<Int>() {
                // No observeOn in this chain, so these callbacks run on an io thread.
                override fun onSuccess(t: Int) {
                    MFLog.mflogger.i("MFLog", "[salvageTask] success")
                }

                override fun onError(e: Throwable) {
                    MFLog.mflogger.w("MFLog", "[salvageTask] error", e)
                }
            })
    }
}
