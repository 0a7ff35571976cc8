/*
 * Builds a provider name by appending ".provider" to the calling app's package name.
 */
package cn.com.talletia.commonutils.imagepicker.util

import android.content.Context

/**
 *@description 动态获取provider名字
 */
object ProviderUtil {

    fun getFileProviderName(context: Context): String{
        return context.packageName + ".provider"
    }
}
