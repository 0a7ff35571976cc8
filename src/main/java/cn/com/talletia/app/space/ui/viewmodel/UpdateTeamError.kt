/*
 * Turns any exception from a team update into a short toast with the generic operation-failed
 * string, without reading the exception.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast
import cn.com.talletia.app.space.R

internal class UpdateTeamError(private val ctx: Context): (Exception) -> Unit{
    override fun invoke(it: Exception) {
        val message = ctx.getString(R.string.operate_fail)
        Toast.makeText(ctx,message, Toast.LENGTH_SHORT).apply {
            show()
        }
    }
}
