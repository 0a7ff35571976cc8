/*
 * Long-click listener returning false, so long clicks are never consumed and other handling
 * proceeds.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View

object ContentDetailActivityAuthInfoLongClickFalse: View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return false
    }
}
