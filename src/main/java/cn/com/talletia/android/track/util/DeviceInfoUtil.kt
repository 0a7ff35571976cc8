/*
 * Collects device and app details for tracking records. init stores the application context of
 * whatever context is passed. The no-argument methods that need a context, getDeviceWiFiAvailable
 * and the window-size methods, read that stored context and return false or 0 until init has run.
 * Methods that take a context use the one they are given. Build fields are read directly, and the
 * three location methods return empty strings.
 */
package cn.com.talletia.android.track.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.DisplayMetrics
import cn.com.talletia.android.util.isWifi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 埋点所需的设备与应用信息；无参方法读取 init 时保存的上下文
 */
@SuppressLint("StaticFieldLeak")
object DeviceInfoUtil {

    /**
     * Holds only the application context, so this static field does not keep an Activity alive. It
     * is null until init.
     */
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** 当前时间，yyyy-MM-dd HH:mm:ss */
    fun getDeviceCurrentTime(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    /**
     * Delegates to the package-level getDeviceType function in the util package.
     */
    fun getDeviceType(): String = cn.com.talletia.android.util.getDeviceType()

    fun getSystemModel(): String? = Build.MODEL

    fun getSystemVersion(): String? = Build.VERSION.RELEASE

    /**
     * Returns the same value as getSystemModel.
     */
    fun getDeviceModel(): String? = Build.MODEL

    fun getDeviceManufacturer(): String? = Build.MANUFACTURER

    fun getDeviceOS(): String = "Android"

    /**
     * Returns the same value as getSystemVersion, but typed non-null.
     */
    fun getDeviceOSVersion(): String = Build.VERSION.RELEASE

    /** 应用版本名 */
    fun getVersion(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    /**
     * Returns the same value as getVersion.
     */
    fun getDeviceAppVersion(context: Context): String? = getVersion(context)

    /**
     * The app label, resolved through the package manager. CommonUtil uses it as the folder name
     * for .txt cache files.
     */
    fun getDeviceAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * A new DeviceUtil is created on every call.
     */
    fun getDeviceId(context: Context): String? = DeviceUtil().getDeviceUniqueId(context)

    fun getDeviceImei(context: Context, slotID: Int): String? = DeviceUtil().getDeviceImei(context, slotID)

    /** 网络类型：WIFI、MOBILE、其他类型名，无网络时为空 */
    fun getDeviceConnectType(context: Context): String {
        // The safe cast turns a missing service into null, and both a missing service and no
        // active network give an empty string.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo ?: return ""
        return info.typeName ?: ""
    }

    /**
     * Returns false before init, because the stored context is still null.
     */
    fun getDeviceWiFiAvailable(): Boolean = context?.let { isWifi(it) } ?: false

    /**
     * Metrics of the stored application context; null before init, so the width and height fall
     * back to 0.
     */
    private fun displayMetrics(): DisplayMetrics? = context?.resources?.displayMetrics

    fun getDeviceWindowWidth(): Int = displayMetrics()?.widthPixels ?: 0

    fun getDeviceWindowHeight(): Int = displayMetrics()?.heightPixels ?: 0

    /** 不采集定位，国家、省、市为空 */
    fun getBDCountry(): String = ""

    fun getBDProvince(): String = ""

    fun getBDCity(): String = ""
}
