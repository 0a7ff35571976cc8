package cn.com.talletia.zui.widgets.imagepicker.utils

import android.content.Context

/** Screen size helpers of the media picker. */
object ScreenUtils {
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
