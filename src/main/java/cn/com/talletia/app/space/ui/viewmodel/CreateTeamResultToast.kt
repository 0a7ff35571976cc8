/*
 * Shows a short operate_fail toast, and can be used as a (String, String) -> Unit callback taking
 * retCode and retInfo.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast
import cn.com.talletia.app.space.R

class CreateTeamResultToast(private val ctx: Context) : (String, String) -> Unit {

    override fun invoke(retCode: String, retInfo: String) {
        // Toast.LENGTH_SHORT selects the platform's short display duration.
        Toast
            .makeText(
                ctx,
                ctx.getString(R.string.operate_fail),
                Toast.LENGTH_SHORT
            )
            .show()
    }
}
