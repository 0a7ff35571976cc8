/*
 * Reads the phone model, Android release and serial number from Build, and the app's version name
 * from its package info. systemVersion puts "Android " in front of the release string.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.os.Build

/**
 * 手机与应用版本信息
 */
object PhoneUtils {

    /** 系统版本，如 Android 10 */
    val systemVersion: String
        get() = "Android " + Build.VERSION.RELEASE

    /** 手机型号 */
    val systemModel: String
        get() = Build.MODEL

    /** 设备序列号（无权限时为 unknown） */
    val serial: String
        get() = try {
            Build.getSerial()
        } catch (e: SecurityException) {
            Build.UNKNOWN
        }

    /** 应用版本名 */
    fun getVersion(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
