/*
 * Decides whether a user must log in again by comparing the current time with a last-login
 * timestamp kept in the private shared preferences file named by SECURITY_SP. A check that passes
 * stores a new timestamp, so the window slides forward with each use.
 */
package cn.com.talletia.emp.security

import android.content.Context

import cn.com.talletia.emp.security.device.util.DeviceLogger

import java.text.SimpleDateFormat
import java.util.Date

const val SP_NAME_7RELOGIN = "SP_NAME_7RELOGIN"
private var defaultFormat = "yyyy-MM-dd HH:mm:ss"
/**
 * 登录时间验证
 *
 */
fun checkLoginTimeout(context: Context, maxDay: Int): Boolean {
    val lastLoginTimeMillis = getLastLoginTimeMillis(context)
    DeviceLogger.i("checkLoginTimeout获取最后登陆时间 $lastLoginTimeMillis  格式化${getTimeFormat(lastLoginTimeMillis)} 当前时间：${System.currentTimeMillis()}  格式化${getTimeFormat(System.currentTimeMillis())}")
    // maxDay is widened to Long before multiplying, because 30 days is 2,592,000,000 ms, which is
    // beyond Int range. 7 days gives 604,800,000 ms.
    if (System.currentTimeMillis() - lastLoginTimeMillis > maxDay.toLong() * 1000 * 60 * 60 * 24) {
        //超过 maxDay 天需重新登录
        DeviceLogger.i("checkLoginTimeout登录超过七天时间了")
        return true
    }
    saveLoginTimeMillis(context)
    return false
}

fun getTimeFormat(seconds: Long): String {
    try {
        val dateFormat = SimpleDateFormat(defaultFormat)

        // 通过format方法转为字符串
        return dateFormat.format(Date(seconds))
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

/**
 * 获取上次登陆时间，默认无限大
 */
private fun getLastLoginTimeMillis(context: Context): Long {
    // When nothing is stored, the default of Long.MAX_VALUE makes the elapsed time negative, so
    // the first check never times out.
    return context.applicationContext.getSharedPreferences(SECURITY_SP, Context.MODE_PRIVATE)
            .getLong(SP_NAME_7RELOGIN, Long.MAX_VALUE)
}

/**
 * 保存登陆校验时间
 */
fun saveLoginTimeMillis(context: Context, timeMillis: Long = System.currentTimeMillis()) {
    DeviceLogger.i("saveLoginTimeMillis--保存登陆时间 $timeMillis, ${getTimeFormat(timeMillis)}")
    val sp = context.applicationContext.getSharedPreferences(SECURITY_SP, Context.MODE_PRIVATE)
    val editor = sp.edit()
    editor.putLong(SP_NAME_7RELOGIN, timeMillis)
    editor.apply()
}
