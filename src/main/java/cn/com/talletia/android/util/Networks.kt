/*
 * Reads the active network from ConnectivityManager to report whether it is connected and what
 * kind it is; a missing service or no active network yields false or NetworkType.NONE.
 * isNetworkConnected requires isConnected, while networkType and isWifi also accept a network that
 * is still connecting.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络是否可用
 */
fun isNetworkConnected(context: Context): Boolean {
    // as? turns a missing or differently typed service into null, which falls through to false.
    val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    return conn?.activeNetworkInfo?.isConnected ?: false
}

/**
 * 返回当前网络类型
 */
fun networkType(context: Context): NetworkType {
    val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    val info = conn?.activeNetworkInfo
    if (info == null || !info.isConnectedOrConnecting) {
        return NetworkType.NONE
    }
    return when (info.type) {
        ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
        // Any other transport, e.g. TYPE_ETHERNET, maps to OTHER.
        ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
        else -> NetworkType.OTHER
    }
}

/**
 * 返回当前网络是否是wifi
 */
fun isWifi(context: Context): Boolean {
    val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    val info = conn?.activeNetworkInfo
    // Repeats networkType's mapping inline, so a change to one must be mirrored in the other.
    val netType = if (info == null || !info.isConnectedOrConnecting) {
        NetworkType.NONE
    } else {
        when (info.type) {
            ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
            ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
            else -> NetworkType.OTHER
        }
    }
    return when (netType) {
        NetworkType.WIFI -> true
        else -> false
    }
}
