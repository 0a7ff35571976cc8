/*
 * Shows the generic operation-failed toast for every team update result, whatever code arrives.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast
import cn.com.talletia.app.space.R

internal class UpdateTeamResult(
    private val ctx: Context
): (String, String) -> Unit {
    override fun invoke(code: String, message: String) {
        // Shadows the message parameter, so the passed text is never shown.
        val message = ctx.getString(R.string.operate_fail)
        Toast.makeText(ctx,message, Toast.LENGTH_SHORT).apply {
            show()
        }
    }
}
