/*
 * Reads the theme's colorPrimary for a context as a color int.
 */
package cn.com.talletia.framework.data.utils

import android.content.Context
import android.content.res.TypedArray
import android.util.TypedValue
import androidx.annotation.ColorInt

fun fetchPrimaryColor(context: Context): Int {
    @ColorInt
    var primaryColor: Int = 0
    val typedValue = TypedValue()
    // Index 0 matches the single requested attribute, and 0 is returned when no color resolves.
    // The array is recycled only after the read.
    val a: TypedArray = context.obtainStyledAttributes(typedValue.data, intArrayOf(android.R.attr.colorPrimary))
    primaryColor = a.getColor(0, 0)
    a.recycle()
    return primaryColor
}
