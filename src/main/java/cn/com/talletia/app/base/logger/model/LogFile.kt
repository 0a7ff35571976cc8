/*
 * Locates the log directory and the crash, cache, readme, device-info and archive paths under it,
 * selects .xlog files by a date embedded in their names, and zips them with extra files. The
 * directory sits under the app's external files dir when storage is mounted, otherwise under the
 * internal files dir; every path getter only builds a path from it and creates no folder. Dates
 * travel as yyyyMMdd strings: formatTime makes them from millis, getLogFileCreateDate cuts them
 * from names, and logFilter compares them as text. The task helper calls cleanZip, then
 * filterLogFile, then zipLogFile around each upload.
 */
package cn.com.talletia.app.base.logger.model

import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.annotation.WorkerThread
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.exception.LogException
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.commons.datetime.Moment
import cn.com.talletia.framework.data.utils.zipFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogFile {
    private const val ZTE_LOG_CACHE_DIR = "cache"
    private const val ZTE_LOG_DIR = ".log"
    private const val CRASH_DIR = "crash"
    /**抓取最近 5天的日志*/
     const val DAY_DIFFERENCE = 5
    /**说明文件*/
    private const val DESCRIPTION_FILE = "readme.txt"
    private const val DEVICE_INFO_FILE = "DEVICE_INFO_FILE.log"
    /**crash的日志文件以此开头*/
    private const val CRASH_PREFIX = "crash"
    /**文件扩展*/
    const val LOG_EXTENSION = "xlog"

    /**
     * Shared day-level formatter in the default time zone; its eight-digit output is what
     * logFilter compares against the dates cut from file names.
     */
    private val TIME_FORMAT by lazy { SimpleDateFormat("yyyyMMdd", Locale.CHINA) }

    /**获取缓存目录的路径*/
    fun getZteLogCacheDirPath(context: Context): String{
        return File(getZteLogDirPath(context), ZTE_LOG_CACHE_DIR).absolutePath
    }

    /**获取日志文件的路径*/
    fun getZteLogDirPath(context: Context): String {
        // The !! relies on hasExternalStorageLogDir having just seen a non-null external dir; the
        // fallback is a plain path string and the folder is not created here.
        return if (hasExternalStorageLogDir(context))
            context.getExternalFilesDir(ZTE_LOG_DIR)!!.absolutePath
        else
            "${context.filesDir.absolutePath}${File.separator}${ZTE_LOG_DIR}"

    }

    /**
     * 获取  crash 日志存储目录
     *
     * @return
     */
    fun getCrashLogFileDir (context: Context): String{
        return "${getZteLogDirPath(context)}${File.separator}$CRASH_DIR"
    }


    /**
     * 获取 crash 日志路径
     */
    internal fun getCrashLogFilePath(context: Context): String {
        return "${getCrashLogFileDir(context)}${File.separator}${getCrashFileName(CRASH_PREFIX)}"
    }

    /**
     * 获取 机型,aos等信息日志路径
     */
    fun getDeviceInfoFilePath(context: Context):String{
        return "${getZteLogDirPath(context)}${File.separator}$DEVICE_INFO_FILE"
    }

    /**
     * 日志相关的说明文件
     *
     * @return
     */
    fun getLogDescription(context: Context):File{
        return File(getZteLogDirPath(context), DESCRIPTION_FILE)
    }


    /**
     * 检查 是否有外部存储目录作为 log的存放目录
     */
    private fun hasExternalStorageLogDir(context: Context): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && context.getExternalFilesDir(
            ZTE_LOG_DIR
        ) != null
    }

    private fun getCrashFileName(prefix: String): String {
        return "${prefix}_${Moment().display().readableSeconds()}.log"
    }

    /**
     * 过滤筛选日志文件
     *
     * @param beginDate
     * @param endDate
     * @return
     */
    internal fun logFilter(file: File, beginDate: String, endDate: String): Boolean {
        if (file.extension == LOG_EXTENSION) {
            val time = getLogFileCreateDate(file)
           // Inclusive text range: a date part equal to endDate is kept, and comparison goes
           // character by character, so it orders dates only when both sides are eight-digit
           // strings.
           return  time in beginDate..endDate
        }
        return false
    }

    /**
     * 日志文件的创建日期
     *
     * @param file
     * @return
     */
    fun getLogFileCreateDate(file: File): String {
        val find = '_'
        var count = 0

        for (i in 0 until file.nameWithoutExtension.length){
            if(file.nameWithoutExtension[i] == find){
                count++
            }
        }

        // With two or more underscores the date lies between the first and last one, e.g. app_D_2
        // gives D; with one it is everything after it, e.g. app_D gives D; with none,
        // substringAfter returns the whole name.
        return if(count > 1){
            file.nameWithoutExtension.substringAfter("_").substringBeforeLast("_")
        } else {
            file.nameWithoutExtension.substringAfter("_")
        }
    }

    /**
     * 时间戳转日期格式
     *
     * @param timeMillis
     * @return
     */
    internal fun formatTime(timeMillis: Long): String {
        return TIME_FORMAT.format(Date(timeMillis))
    }

    /**
     * 压缩包名
     * @return
     */
    private fun generateLogZipFileName(appName: String): String {
        val account = AccountApiUtils.getServer().getCurrentAccount()

        // Mobile number when present, otherwise user id, otherwise empty when there is no account,
        // e.g. no login gives appName__<time>_Android_<release>.zip.
        val loginMobileNum = "${if (account?.mobile.isNullOrEmpty()) (account?.userId ?: "") else (account?.mobile)}"
        account?.nameZn ?: account?.nameEn
        // The name begins with appName, which is the prefix cleanZip matches when it removes old
        // archives.
        val zipName =
            "${appName}_$loginMobileNum" +
                    "_${SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())}" +
                    "_Android_${Build.VERSION.RELEASE}.zip"
        return zipName
    }

    /**
     * 是否为崩溃日志
     * @param file File
     * @return Boolean
     */
    fun isCrashLog(file: File):Boolean{
        return file.isFile && file.name.startsWith(CRASH_PREFIX)
    }

    /**
     * 是否为日志文件
     * @param file File
     * @return Boolean
     */
    internal fun isLogFile(file: File):Boolean{
        return file.isFile && file.extension == LOG_EXTENSION
    }

    /**
     * 删除日志压缩文件
     * @param appName String
     */
    @WorkerThread
    fun cleanZip(appName:String){
        // maxDepth(1) visits only the log dir and its direct children, so the crash and cache
        // subfolders are untouched; a failed delete is skipped without a message.
        File(getZteLogDirPath(BaseApp.getInstance())).walk().maxDepth(1).filter {
            it.nameWithoutExtension.startsWith(appName) && it.extension == "zip"
        }.forEach {
            if(it.delete()){
                MFLog.mflogger.i("MFLog", "zip file ${it.name} deleted.")
            }
        }
    }

    /**
     * 获取相应的日志文件
     * @return
     */
    fun filterLogFile(logTask: LogTask): List<File>{
        // Both ends are cut to day strings, so whole days are selected whatever the task's time of
        // day.
        return filterLog(formatTime(logTask.beginTime), formatTime(logTask.endTime))
    }

    /**
     * 过滤日志文件
     * @param beginDate
     * @param endDate
     * @return
     */
    internal fun filterLog(beginDate: String, endDate: String): List<File>{
        // 获取log路径下的 xlog
        val logRealPath = File(getZteLogDirPath(BaseApp.getInstance()))

        // 筛选时间内的文件
        return logRealPath.walk().maxDepth(1).filter {
            logFilter(it, beginDate, endDate)
        }.toList()
    }


    /**
     * 压缩文件
     *
     * @param logList
     * @return
     */
    fun zipLogFile(appName: String, logList: List<File>, otherFiles: List<File>): File {
        logList.run {
            // Throws LOG_EMPTY when no .xlog matched, even if otherFiles has entries.
            if (isEmpty()) throw LogException.create(LogException.LOG_EMPTY, "Log file not found!")
        }

        // 需要压缩的文件集合
        val zipFiles = logList.toMutableList()
        otherFiles.forEach {
            // Extra files that don't exist, such as a readme never written, are dropped instead of
            // failing the zip.
            if(it.exists()) zipFiles.add(it)
        }
        MFLog.mflogger.d("MFLog", "Log files： $zipFiles")
        // 获取压缩文件名
        val outFile = File(getZteLogDirPath(BaseApp.getInstance()),
            generateLogZipFileName(appName)
        )

        // 压缩文件
        if (!zipFile(
                outFile,
                zipFiles
            )
        ) throw LogException.create(LogException.ZIP_FAIL, "Log compress failure.")

        MFLog.mflogger.i(
            "MFLog",
            "Log zip file：${outFile.absolutePath} \n size：${outFile.length()}"
        )

        // The archive sits directly in the log dir, where cleanZip finds it at depth 1, and its
        // .zip extension keeps filterLog from picking it up.
        return outFile
    }
}
