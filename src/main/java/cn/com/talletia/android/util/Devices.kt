/*
 * Produces a device identifier through a chain of fallbacks: IMEI-style getDeviceId(int) via
 * reflection, then ANDROID_ID, then Build.SERIAL. getDeviceId performs only the reflective step.
 * Model and OS version strings are also reported.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

fun getDeviceUniqueId(ctx: Context): String {

    var deviceId = ""
    val manager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    try {
        // Looks up getDeviceId(int) on the runtime class and calls it for slot 0; any exception,
        // including a missing method or a denied permission, is logged and leaves deviceId empty.
        val method = Class.forName(manager.javaClass.name).getMethod("getDeviceId", Int::class.javaPrimitiveType!!)
        val obj = method.invoke(manager, 0)
        if (obj != null) {
            deviceId = obj!!.toString()
        }
    } catch (e: Exception) {
        Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
    }


    if (deviceId.isEmpty()) {
        // ANDROID_ID is used only when the reflective call produced nothing.
        deviceId = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
    }

    if (deviceId.isEmpty()) {
        // Build.SERIAL is the last fallback.
        deviceId = Build.SERIAL
    }

    // When every source is empty, a message is logged and "" is returned.
    if (deviceId.isEmpty()) {
        System.err.println("获取deviceID Android id 和 序列号都失败。")
    }

    return deviceId
}

fun getDeviceId(ctx: Context): String {

    val manager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    try {
        val method = Class.forName(manager.javaClass.name).getMethod("getDeviceId", Int::class.javaPrimitiveType!!)
        val obj = method.invoke(manager, 0)
        if (obj != null) {
            return obj!!.toString()
        }
    } catch (e: Exception) {
        Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
    }
    return ""
}


fun getDeviceType(): String {
    val m = Build.MODEL
    // A null MODEL yields "Android".
    return m ?: "Android"
}

fun getOSVersion(): String {
    return "" + Build.VERSION.RELEASE
}
