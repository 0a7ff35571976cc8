package cn.com.talletia.framework.base

import android.content.Context
import android.util.Log

import androidx.core.content.ContextCompat

private const val TAG = "ContextProvider"
/**
 * Must be set through init before any other function here runs; reading it earlier throws
 * UninitializedPropertyAccessException.
 */
private lateinit var application: Context

/**
 * 初始化全局Context，必须放在Aplication中进行初始化
 *
 * @param context app全局
 */
fun init(context: Context) {
    Log.i(TAG, " init...")
    // A later call replaces the stored context for every caller.
    application = context
}

/**
 * 获取全部的context对象,务必在Application中进行初始化
 *
 * @return 全局的context对象
 */
fun context(): Context {

    return application
}

/**
 * 获取字符区域值，可直接使用 getString(R.string.xxx) 
 *
 * @param resId strings.xml字符id
 * @return 返回id指向的字符内容
 */
fun getString(resId: Int): String {
    return application.getString(resId)
}

/**
 * 获取字符数组 可直接使用R.array.xxx获取 
 *
 * @param resId  strings-array.xml字符id
 * @return 字符数组
 */
fun getStringArray(resId: Int): Array<String> {

    return application.resources.getStringArray(resId)

}

/**
 * 获取资源颜色
 *
 * @param resId 颜色资源id
 * @return 颜色值
 */
fun getResourceColor(resId: Int): Int {
    // ContextCompat keeps the color lookup working across platform versions.
    return ContextCompat.getColor(application, resId)
}

/**
 * 获取包名
 *
 * @return 应用包名
 */
fun getPackageName(): String {

    return application.packageName
}
