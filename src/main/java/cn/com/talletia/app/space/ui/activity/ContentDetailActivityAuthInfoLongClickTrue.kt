/*
 * Long-click listener returning true, so every long click is consumed and goes no further.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View

object ContentDetailActivityAuthInfoLongClickTrue: View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return true
    }
}
