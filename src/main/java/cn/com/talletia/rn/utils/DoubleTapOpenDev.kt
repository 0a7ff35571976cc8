/*
 * Reports true on the second M key press within 200 ms, skipping presses while an EditText has
 * focus.
 */
package cn.com.talletia.rn.utils

import android.os.Handler
import android.view.View
import android.widget.EditText

class DoubleTapOpenDev {

    private val DOUBLE_TAP_DELAY: Long = 200
    private val KEYCODE_M = 41

    private var mDoRefresh = false

    fun didDoubleTapM(keyCode: Int, currentFocus: View?): Boolean {
        if (keyCode == KEYCODE_M && currentFocus !is EditText) {
            if (mDoRefresh) {
                mDoRefresh = false
                return true
            }
            mDoRefresh = true
            // Handler() binds to the calling thread's Looper, so calls must come from a thread
            // that has one.
            Handler().postDelayed(Runnable { mDoRefresh = false }, DOUBLE_TAP_DELAY)
        }

        return false
    }
}
