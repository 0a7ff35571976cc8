/*
 * Detects whether the soft keyboard is showing by comparing the visible window frame with the
 * screen height on every global layout pass. A listener registered in init recomputes the gap on
 * each pass and updates isKeyboardActive and keyboardHeight. It then reports the state and the raw
 * gap to keyboardListener, even when nothing has changed since the last pass.
 */
package com.talletia.softda.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/**
 * Threshold divisor: a gap larger than one fifth of the screen height counts as an open keyboard.
 */
private const val AVERAGE = 5

/**
 * 监听键盘弹出的布局
 */
class KeyboardLayout @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    var isKeyboardActive = false
        private set

    /**
     * Holds the last gap that passed the threshold, so it still gives the keyboard's height after
     * the keyboard closes.
     */
    var keyboardHeight: Int = 0

    init {
        val mOnGlobalLayoutListener = KeyboardOnGlobalChangeListener()
        viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
    }

    var keyboardListener: KeyboardLayoutListener? = null

    private inner class KeyboardOnGlobalChangeListener : ViewTreeObserver.OnGlobalLayoutListener {

        internal var mScreenHeight = 0
        internal var mRect = Rect()

        private val screenHeight: Int
            get() {
                // The screen height is read from display metrics once and then cached; zero means
                // it has not been read yet.
                if (mScreenHeight > 0) {
                    return mScreenHeight
                }
                val displayMetrics = context.resources.displayMetrics
                mScreenHeight = displayMetrics.heightPixels
                return mScreenHeight
            }

        override fun onGlobalLayout() {
            getWindowVisibleDisplayFrame(mRect)
            val heightDifference = screenHeight - mRect.bottom

            // Example: on a 2000 px screen the threshold is 400; a visible bottom of 1200 gives a
            // gap of 800, so the keyboard counts as active and keyboardHeight becomes 800.
            val r = Math.abs(heightDifference) > screenHeight / AVERAGE
            if (r) {
                keyboardHeight = heightDifference
            }

            isKeyboardActive = r

            keyboardListener?.onKeyboardStateChanged(isKeyboardActive, heightDifference)
        }
    }

    interface KeyboardLayoutListener {
        /**
         * 键盘状态改变
         * @param isActive true：显示键盘
         * @param keyboardHeight 键盘高度（单位：px）
         */
        fun onKeyboardStateChanged(isActive: Boolean, keyboardHeight: Int)
    }

}
