/*
 * Shows the same short collect_fail toast when invoked as a two-string callback. It ignores both
 * arguments, including the message text.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast
import cn.com.talletia.app.space.R

internal class CollectContentFailMessageHandler(private val context: Context) : (String, String) -> Unit {
    override fun invoke(p1: String, msg: String) {
        Toast.makeText(context, context.getString(R.string.collect_fail), Toast.LENGTH_SHORT).show()
    }
}
