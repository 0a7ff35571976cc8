/*
 * Reports any failed space member role update as a short toast with the generic operation-failed
 * string, ignoring the exception's details.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast
import cn.com.talletia.app.space.R

internal class UpdateSpaceMemberRoleError(private val ctx: Context):(Exception) -> Unit{
    override fun invoke(it: Exception) {
        val message = ctx.getString(R.string.operate_fail)
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).apply {
            show()
        }
    }
}
