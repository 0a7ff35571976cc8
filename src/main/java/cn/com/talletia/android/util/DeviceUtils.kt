/*
 * Reports device properties: a root check by probing binary locations, the USB debugging flag, OS
 * version, manufacturer and model, supported ABIs, tablet size class, and emulator heuristics. The
 * object holds no state; each method reads only Build, Settings or the supplied Context.
 * isEmulator applies three checks in sequence and returns at the first one that is positive.
 */
package cn.com.talletia.android.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.annotation.RequiresApi

import java.io.File
import java.util.Locale

object DeviceUtils {


    /**
     * 检测设备是否被root
     */
    fun isDeviceRooted(): Boolean {
        val su = ""
        val locations = arrayOf(
                "/system/bin/",
                "/system/xbin/",
                "/sbin/",
                "/system/sd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/data/local/",
                "/system/sbin/",
                "",
                "/vendor/bin/"
        )
        // Each directory is joined with su, and the device counts as rooted if any resulting path
        // exists.
        return locations.any { File(it + su).exists() }
    }

    /**
     * 检测设备是否打开 USB调试模式
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun isAdbEnabled(context: Context): Boolean {
        // Returns false when the setting is absent, because getInt falls back to 0.
        return Settings.Secure.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) > 0
    }

    /**
     * 获取SDK的版本号 -Android版本
     */
    fun getSdkVersionName(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * 获取SDK的版本号 -Android版本 int值
     */
    fun sdkVersionCode(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * 获取设备的ID
     */
    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String {
        val android_ID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // Maps both a null and an empty ANDROID_ID to "".
        return if("" == android_ID || android_ID == null) ""
        else android_ID
    }

    /**
     * 获取设备制造商
     */
    fun getManufacturer():String {
        return Build.MANUFACTURER
    }

    fun getModel():String{
        // trim removes leading and trailing spaces and control characters, then the regex
        // replacement runs; a null MODEL yields "".
        return Build.MODEL?.trim { it <= ' ' }?.let {
            val reg = Regex("")
            it.replace(reg, "")
        } ?: ""
    }

    fun getAbiList():Array<String>{
        val abiList =
            when {
                // API 21 and above use SUPPORTED_ABIS, ordered by preference; older devices fall
                // back to CPU_ABI, plus CPU_ABI2 when it is not empty.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    Build.SUPPORTED_ABIS
                }
                TextUtils.isEmpty(Build.CPU_ABI2) -> arrayOf(Build.CPU_ABI)
                else -> arrayOf(Build.CPU_ABI, Build.CPU_ABI2)
            }
        return abiList
    }

    fun isTablet(context: Context): Boolean {
        // Masks out the size bits, so LARGE (3) and XLARGE (4) count as tablets, while NORMAL (2)
        // does not.
        return (context.resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    @SuppressLint("DefaultLocale")
    fun isEmulator(context: Context): Boolean {
        // Because && binds tighter than ||, BRAND and DEVICE must both start with "generic"
        // together, and that pair counts as a single condition.
        var result = (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.lowercase(Locale.getDefault()).contains("")
                || Build.FINGERPRINT.lowercase(Locale.getDefault()).contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic")
                && Build.DEVICE.startsWith("generic")
                || "google_sdk" == Build.PRODUCT)
        if (result) return true
        // An operator name of "android", in any case, is treated as emulator-like; a null name
        // becomes "".
        result = ((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .networkOperatorName ?: "").lowercase(Locale.getDefault()) == "android"
        if (result) return true
        // 无法处理拨号的设备视为模拟器
        val intent = Intent()
        intent.data = Uri.parse("")
        intent.action = Intent.ACTION_DIAL
        // If no installed app can handle ACTION_DIAL, the device is reported as an emulator.
        result = intent.resolveActivity(context.packageManager) == null
        return result
    }




}
