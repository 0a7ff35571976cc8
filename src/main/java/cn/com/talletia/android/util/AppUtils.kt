/*
 * Reads this app's version name and code from its own package info. Also finds the first running
 * process marked as foreground.
 */
package cn.com.talletia.android.util

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * 应用版本与进程信息
 */
object AppUtils {

    /**
     * A null versionName becomes an empty string.
     */
    fun appVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * PackageInfoCompat gives the full Long version code on every API level.
     */
    fun appVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    /** 处于前台的进程名，没有时为 null */
    fun foregroundProcessName(context: Context): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The process list may be null. When several entries are foreground, only the first in
        // list order is used.
        return manager.runningAppProcesses?.firstOrNull {
            it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }?.processName
    }
}
