/*
 * Builds paths for RN app packages under the app's external files directory, where each appId owns
 * the folder rn/<appId> holding an app.json config and versioned zip files. getRNPackageVersion
 * parses app.json with Gson into RNConfig and returns its versionCode.
 */
@file:JvmName("LocalRNPackagesKt")

package cn.com.talletia.framework.data.utils

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.router.appupdate.RNConfig
import com.google.gson.Gson
import java.io.File
import java.io.IOException

/**
 * RN应用包存储目录
 */
const val RN_PACKAGE_DIR = "rn"

/**
 * RN应用包配置文件
 */
const val RN_CONFIG_FILE = "app.json"

/**
 * 获得RN应用版本
 */
@Throws(IOException::class)
fun getRNPackageVersion(appId: String?): Int {
    // A null appId and a missing app.json both return 0, meaning nothing is downloaded.
    if (appId != null) {
        val rnPackageFolder = File(BaseApp.getInstance().getExternalFilesDir(null),
             RN_PACKAGE_DIR + File.separator + appId)
        val configFile = File(rnPackageFolder, RN_CONFIG_FILE)
        if (configFile.exists()) {
            // A read failure throws IOException, and malformed JSON makes Gson throw.
            val config: RNConfig = Gson().fromJson(File(BaseApp.getInstance().getExternalFilesDir(null),
                RN_PACKAGE_DIR + File.separator + appId + File.separator + RN_CONFIG_FILE).readText(), RNConfig::class.java)
            return config.versionCode
        } else { // 未下载
            return 0
        }
    } else {
        return 0
    }
}

/**
 * 获得RN应用包文件夹
 */
fun getRNPackageFolder(appId: String?): File {
    return File(BaseApp.getInstance().getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId)
}

/**
 * 获得RN应用包配置文件
 */
fun getRNConfigFile(appId: String): File {
    val rnAppFolder = File(BaseApp.getInstance().getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId)
    return File(rnAppFolder, RN_CONFIG_FILE)
}

/**
 * 获得RN应用包压缩文件
 */
fun getRNVersionZipFile(appId: String?, version: Int?): File {
    // For appId demo and version 3 this is rn/demo/demo_V3.zip, and a null argument appears as the
    // text null.
    return File(BaseApp.getInstance().getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId + File.separator + appId + "_V" + version + ".zip")
}
