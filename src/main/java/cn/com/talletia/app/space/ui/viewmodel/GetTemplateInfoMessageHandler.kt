/*
 * Shows the second string argument as a short toast. The first argument is ignored.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast

internal class GetTemplateInfoMessageHandler(private val context: Context):(String,String)->Unit{
    override fun invoke(p1: String, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
