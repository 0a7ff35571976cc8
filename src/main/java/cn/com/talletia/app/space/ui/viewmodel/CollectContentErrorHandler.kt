/*
 * Shows a short toast with the collect_fail string when it is invoked as an exception callback.
 * The exception itself is ignored.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast
import cn.com.talletia.app.space.R

internal class CollectContentErrorHandler(private val context: Context) : (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        Toast.makeText(context, context.getString(R.string.collect_fail), Toast.LENGTH_SHORT).show()
    }
}
