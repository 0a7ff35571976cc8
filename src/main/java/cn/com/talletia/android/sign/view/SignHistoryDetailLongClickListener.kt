/*
 * A long-press listener that returns false, so the press is not consumed.
 */
package cn.com.talletia.android.sign.view

import android.view.View

object SignHistoryDetailLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return false
    }
}
