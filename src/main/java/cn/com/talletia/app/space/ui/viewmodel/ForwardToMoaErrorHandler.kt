/*
 * Exception callback that shows a short transfer_fail toast. The exception is never read, so every
 * failure produces the same text.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast
import cn.com.talletia.app.space.R

internal class ForwardToMoaErrorHandler(private val context: Context) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        Toast.makeText(context, context.getString(R.string.transfer_fail), Toast.LENGTH_SHORT)
            .show()
    }
}
