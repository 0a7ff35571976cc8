/*
 * Reads and writes the system clipboard through the app-wide BaseApp context, fetching the
 * ClipboardManager again on each property access.
 */
package cn.com.talletia.html.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import cn.com.talletia.app.base.ui.BaseApp

object ClipboardUtils {


    val clipboardService: ClipboardManager
        get() = BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    val currentClipData: ClipData?
        get() {
            val cmb: ClipboardManager? = clipboardService
            return cmb?.primaryClip
        }

    val currentClipString: CharSequence
        get() {
            val cd: ClipData? = currentClipData
            val text: CharSequence
            // Only the first clip item is read; no clip, zero items or an item without text all
            // yield an empty string.
            if (cd != null && cd.itemCount >= 1) {
                text = cd.getItemAt(0).text ?: ""
            } else {
                text = ""
            }
            return text
        }

    fun setClipData(text: CharSequence?) {
        // Replaces the current primary clip with a plain-text clip that has a null label.
        val mClipData = ClipData.newPlainText(null, text)
        clipboardService?.setPrimaryClip(mClipData)
    }
}
