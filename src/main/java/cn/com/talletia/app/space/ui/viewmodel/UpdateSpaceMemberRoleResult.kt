/*
 * Handles a space member role update result by showing one short toast: the manager-limit text for
 * code 8013 and the generic operation-failed text for any other code.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast
import cn.com.talletia.app.space.R
import cn.com.talletia.framework.data.extension.otherWise
import cn.com.talletia.framework.data.extension.yes

internal class UpdateSpaceMemberRoleResult(
    private val ctx: Context
): (String, String) -> Unit {
    /**
     * Only the code chooses the text, compared as an exact string, so "08013" or " 8013" gets the
     * generic toast; the message argument is never shown.
     */
    override fun invoke(code: String, message: String) {
        // 8013: the team manager limit has been reached
        val updateState = (code == "8013").yes {
            val teamMessage = ctx.getString(R.string.reach_team_manager_limit)
            Toast.makeText(ctx,teamMessage, Toast.LENGTH_SHORT).apply {
                show()
            }
        }

        updateState.otherWise {
            val commonMessage = ctx.getString(R.string.operate_fail)
            Toast.makeText(ctx,commonMessage, Toast.LENGTH_SHORT).apply {
                show()
            }
        }
    }
}
