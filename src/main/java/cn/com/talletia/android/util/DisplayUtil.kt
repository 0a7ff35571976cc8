/*
 * Converts between dp and px using the display density, and reads the screen size from the given
 * context's metrics.
 */
package cn.com.talletia.android.util

import android.content.Context

/**
 * dp、px 换算与屏幕尺寸
 */
object DisplayUtil {

    fun dip2px(context: Context, dp: Number): Float = dp.toFloat() * context.resources.displayMetrics.density

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest integer: 10 dp at density
     * 2.75 is 27.5, which becomes 28.
     */
    fun dp2px(context: Context, dp: Float): Int = (dip2px(context, dp) + 0.5f).toInt()

    fun px2dp(context: Context, px: Float): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
