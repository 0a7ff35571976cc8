/*
 * Shows a short operate_fail toast, and can be used as an (Exception) -> Unit callback.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast
import cn.com.talletia.app.space.R

class CreateTeamErrorToast(private val ctx: Context) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        // ctx supplies both the resource lookup and the toast's context, so it must stay valid
        // until show runs.
        Toast
            .makeText(
                ctx,
                ctx.getString(R.string.operate_fail),
                Toast.LENGTH_SHORT
            )
            .show()
    }
}
