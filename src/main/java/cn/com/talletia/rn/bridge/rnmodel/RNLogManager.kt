/*
 * Bridges JavaScript logging into native logging. It hands JS the path of a JSON log file under
 * app-specific external storage and forwards messages either to ZLogger or to per-module MFLog
 * loggers. It also starts zipping and uploading logs, passing the app's version name. Directories
 * are created on demand before a path is returned.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.os.Environment
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.http.LogHttpManager
import cn.com.talletia.framework.data.logger.ZLogger
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.io.IOException

/**
 * RN 日志模块
 */
class RNLogManager(private val mContext: ReactApplicationContext) : ReactContextBaseJavaModule(mContext) {
    companion object {
        const val MODULE_NAME = "RNLogManager"
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun getLogDocument(callback: Callback) {
        val logPath = checkFileDirs()
        val logFile = File(logPath, "A05062.json")
        // If createNewFile fails the error is only printed, and the callback still receives the
        // path, so JS may get a path to a file that does not exist.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        callback.invoke(logFile.absolutePath)
    }

    /**
     * 写入日志
     */
    @ReactMethod
    fun writeAtPath(tag: String, log: String) {
        ZLogger.i(tag, log)
    }

    /**
     * 将日志写入对应模块的原生日志
     */
    @ReactMethod
    fun logToNative(logMsg: String, moduleName: String) {
        // A logger is requested for moduleName on every call, and moduleName also serves as the
        // tag.
        MFLog.createMFLogModule(moduleName, true).i(moduleName, logMsg)
    }

    /**
     * 压缩并上传日志
     */
    @ReactMethod
    fun uploadLog() {
        // The version name becomes an empty string when the package info or its versionName is
        // null.
        LogHttpManager.getInstance(MFLog.config).zipAndUploadLog(mContext.packageManager?.getPackageInfo(mContext.packageName, 0)?.versionName?:"")
    }

    /**
     * Each level is created only if missing, so repeated calls return the same directory without
     * side effects.
     */
    private fun checkFileDirs(): File {
        val rootDir = File(mContext.getExternalFilesDir(null), "apps")
        val sysDir = File(rootDir, "Log-A05062")
        if (!rootDir.exists()) {
            rootDir.mkdirs()
        }
        if (!sysDir.exists()) {
            sysDir.mkdirs()
        }
        return sysDir
    }

    /**
     * Prefers a hidden directory named "." plus the package name at the external storage root,
     * e.g. "<storage>/.a.b" for package "a.b". If that is neither an existing directory nor
     * creatable, the storage root itself is used. With no external storage, internal filesDir is
     * used.
     */
    val appStorage: File
        get() {
            var appDir: File? = null
            val storage = Environment.getExternalStorageDirectory()
            if (storage != null) {
                appDir = File(storage, "." + mContext.packageName)
                if (!(appDir.isDirectory || appDir.mkdir())) {
                    appDir = storage
                }
            } else {
                appDir = mContext.filesDir
            }
            // Makes sure the chosen directory exists in every branch; it does nothing when the
            // directory is already there.
            appDir!!.mkdirs()
            return appDir.absoluteFile
        }
}
