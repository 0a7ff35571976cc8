/*
 * Shows the server_error string, not operate_fail, in a short toast when invoked as a (String,
 * String) -> Unit callback with retCode and retInfo.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast
import cn.com.talletia.app.space.R

class SearchSpaceTeamAndMemberServerErrorToast(private val ctx: Context) : (String, String) -> Unit {

    override fun invoke(retCode: String, retInfo: String) {
        // makeText needs a Looper thread, usually the main thread.
        Toast
            .makeText(
                ctx,
                ctx.getString(R.string.server_error),
                Toast.LENGTH_SHORT
            )
            .show()
    }
}
