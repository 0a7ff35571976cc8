/*
 * Base activity for scan screens: onCreate only runs the parent setup, and a private helper can
 * switch the translucent status-bar window flag on or off.
 */
package cn.com.talletia.html.activity

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import cn.com.talletia.framework.base.templates.BaseActivity

open class BaseScanActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    @TargetApi(19)
    private fun setTranslucentStatus(on: Boolean) {
        val win = window
        val winParams = win.attributes
        // Turning on ORs the flag bit in, and turning off ANDs with its inverse, so every other
        // window flag bit is kept.
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        // Assigning the attributes back is what makes the window apply the changed flags.
        win.attributes = winParams
    }
}
