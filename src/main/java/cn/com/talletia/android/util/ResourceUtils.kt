/*
 * Looks up an anim resource id by name in the app's own package. getIdentifier returns 0 when no
 * such resource exists.
 */
package cn.com.talletia.android.util

import android.content.Context

/**
 * 按名字查资源 id
 */
object ResourceUtils {

    fun getAnimIdByName(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "anim", context.packageName)
}
