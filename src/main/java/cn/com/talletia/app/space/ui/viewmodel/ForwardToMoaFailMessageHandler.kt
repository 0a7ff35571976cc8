/*
 * Two-string callback that shows a short transfer_fail toast. Both string arguments are ignored,
 * so the supplied message never appears on screen.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast
import cn.com.talletia.app.space.R

internal class ForwardToMoaFailMessageHandler(private val context: Context) : (String, String) -> Unit {
    override fun invoke(p1: String, msg: String) {
        Toast.makeText(context, context.getString(R.string.transfer_fail), Toast.LENGTH_SHORT)
            .show()
    }
}
