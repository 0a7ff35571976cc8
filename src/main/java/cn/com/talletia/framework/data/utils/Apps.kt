/*
 * Context helpers for the installed package: its APK file, version code and name, and manifest
 * meta-data read through the BaseApp instance. The version lookups throw NameNotFoundException if
 * the package is not found, and fall back to 0 or an empty string when the manager or package info
 * is null.
 */
package cn.com.talletia.framework.data.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import cn.com.talletia.app.base.ui.BaseApp
import java.io.File

fun Context.getCurrentApkFile(): File {

    //当前应用apk文件
    return File(applicationInfo.sourceDir)
}


/**
 * 描述: 获取本地应用版本号
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getAppCurVersionCode(): Int {
    return packageManager?.getPackageInfo(packageName, 0)?.versionCode ?: 0
}

/**
 * 描述: 获取本地应用版本名称
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getAppCurVersionName(): String {
    return packageManager?.getPackageInfo(packageName, 0)?.versionName ?: ""
}

/**
 * 描述：获取MetaData配置信息
 */
fun getMetaData(key: String): String? {
    try {
        val appInfo: ApplicationInfo =
            BaseApp.getInstance().packageManager.getApplicationInfo(
                BaseApp.getInstance().packageName,
                PackageManager.GET_META_DATA
            )
        // A missing key yields null, while any exception, such as absent meta-data, is printed and
        // turns into an empty string.
        return appInfo.metaData.getString(key)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}
