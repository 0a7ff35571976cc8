/*
 * Two-string callback that shows a short content_delete_fail toast. It discards both strings, so
 * any message the caller supplies is never displayed.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast
import cn.com.talletia.app.space.R

internal class DeleteContentFailMessageHandler(private val context: Context) : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {
        Toast.makeText(context, context.getString(R.string.content_delete_fail), Toast.LENGTH_SHORT)
            .show()
    }
}
