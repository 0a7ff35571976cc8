/*
 * Forwards a click to the given activity's revokerSign; the revoke confirmation dialog uses it.
 */
package cn.com.talletia.android.sign.view

import android.view.View

class SignHistoryDetailRevokeClick(private val activity: SignHistoryDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.revokerSign()
    }
}
