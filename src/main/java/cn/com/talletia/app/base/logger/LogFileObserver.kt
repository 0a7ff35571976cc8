/*
 * Watches the log directory and, for each event that passes the filter, cleans up on an IO
 * coroutine. It first collapses today's log files into the newest one, then removes files older
 * than the configured age. CREATE is the only mask passed to FileObserver. The cleanup reads
 * MFLog.config, so that config must exist before events arrive; initMFLogSDK builds it before
 * startWatching.
 */
package cn.com.talletia.app.base.logger

import android.os.FileObserver
import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.app.base.logger.model.LogFile.getLogFileCreateDate
import cn.com.talletia.app.base.logger.model.LogFile.isLogFile
import cn.com.talletia.framework.data.logger.ZLogger
import java.io.File
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private const val TAG = "LogFileObserver"

/**
 * 日志文件变化监听器，用于处理日志文件的清理和重命名。
 *
 * @property logDir 日志文件夹目录
 */
class LogFileObserver(private var logDir: String) : FileObserver(logDir, FileObserver.CREATE) {

    /**
     * 当日志文件夹中的文件发生变化时触发的回调方法。
     *
     * 当检测到新的 XLog 文件创建时，调用 clearTodayLog 方法清理并重命名今日日志文件。
     *
     * @param event 事件类型，如 CREATE、MODIFY 等
     * @param path  发生变化的文件路径
     */
    override fun onEvent(event: Int, path: String?) {
        ZLogger.i(TAG, "onEvent: $event : ${getEventName(event)}")
        // 如果不是 CREATE 事件且文件不是以 xlog 结尾，则退出
        if (event != CREATE && path?.endsWith("xlog") == false) {
            return
        }
        ZLogger.i(TAG, "create file : $path;")
        // 清理和重命名今日的日志文件，并删除旧文件
        val file = File(logDir, path)
        // Both steps run in one coroutine in this order, so the age pass sees the directory after
        // today's files were merged, and the observer callback never waits on file I/O.
        GlobalScope.launch(Dispatchers.IO) {
            clearTodayLog(file)
            deleteOldLog()
        }
    }

    /**
     * 删除过期的日志文件。
     */
    private fun deleteOldLog() {
        ZLogger.i(TAG, "Delete old log file.")
        // 最长存活时间
        val maxAliveTime: Long = MFLog.config.maxAliveTime * 1000L
        // 获取当前时间时间戳
        val currentTimeStamp = Calendar.getInstance(Locale.CHINA).timeInMillis
        // 失效期限
        val validPeriodTime = currentTimeStamp - maxAliveTime
        // 将过期时间戳格式化
        val validPeriodTimeStr = LogFile.formatTime(validPeriodTime)

        // 输出有效期
        ZLogger.i(TAG, "Valid period: $validPeriodTimeStr")
        val cacheDir = File(logDir)
        if (!cacheDir.exists()) return // 检查日志目录是否存在
        // maxDepth(1) limits the walk to the directory and its direct children, and toList
        // snapshots them before any deletion.
        cacheDir.walk().maxDepth(1).toList().forEach { file ->
            // 删除过期的日志文件
            if (isLogFile(file) && getLogFileCreateDate(file) <= validPeriodTimeStr && file.delete()) {
                ZLogger.i(TAG, "Delete old file: $file")
            }
        }
    }


    /**
     * 清理今天多余的日志文件。
     *
     * @param file 新创建的文件，必须存在且为日志文件。
     */
    private fun clearTodayLog(file: File) {
        // 记录日志，表明开始清理今天的日志文件
        ZLogger.i(TAG, "Clean up redundant log files of the day.")
        // 如果文件不存在或者不是日志文件，则直接返回
        if (!file.exists() || !isLogFile(file)) {
            return
        }


        // 获取今天的日志文件列表，并按文件名排序
        val today = LogFile.formatTime(Calendar.getInstance(Locale.CHINA).timeInMillis)
        val files = LogFile.filterLog(today, today)
        // 如果文件列表长度大于1，则只保留并重命名最新的日志文件，其余删除
        if (files.size > 1) {
            // sorted orders by path and the last element is kept as the newest; every earlier file
            // is deleted.
            files.sorted().forEachIndexed { index, it ->
                if (index == files.size - 1) {
                    // Drops the last underscore part: app_x_2.xlog becomes app_x.xlog, while a
                    // name without an underscore keeps its base name.
                    val renameTo = File(it.parentFile, it.nameWithoutExtension.substringBeforeLast("_") + ".xlog")
                    if (it.renameTo(renameTo)) {
                        ZLogger.d(TAG, "rename log file: ${it.name} to ${renameTo.name}")
                    }
                } else {
                    if (it.delete()) {
                        ZLogger.d(TAG, "clean log file: $it")
                    }
                }
            }
        }
    }

    /**
     * 获取事件的名称。
     *
     * 通过事件类型的查询来返回对应的事件名称，以便在日志或调试信息中使用。
     *
     * @param event 事件类型。
     * @return 事件的名称，如果未知则返回 "UNKNOWN"。
     */
    private fun getEventName(event: Int): String {
        // Matches whole values only, so an event carrying extra flag bits is logged as UNKNOWN.
        return when (event) {
            ACCESS -> "ACCESS"
            MODIFY -> "MODIFY"
            ATTRIB -> "ATTRIB"
            CLOSE_WRITE -> "CLOSE_WRITE"
            CLOSE_NOWRITE -> "CLOSE_NOWRITE"
            MOVED_FROM -> "MOVED_FROM"
            MOVED_TO -> "MOVED_TO"
            CREATE -> "CREATE"
            DELETE -> "DELETE"
            DELETE_SELF -> "DELETE_SELF"
            MOVE_SELF -> "MOVE_SELF"
            else -> "UNKNOWN"
        }
    }
}
