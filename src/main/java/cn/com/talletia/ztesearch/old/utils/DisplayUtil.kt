package cn.com.talletia.ztesearch.old.utils

import android.content.Context

/** Density-independent pixels to pixels for the share screen. */
object DisplayUtil {
    fun dp2px(context: Context?, dp: Float): Int =
        (dp * (context?.resources?.displayMetrics?.density ?: 1f) + 0.5f).toInt()

    fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)
}
