/*
 * Reports whether a soft keyboard appears to cover the window. On each global layout pass it
 * compares the screen height with the visible display frame. The listener is registered only while
 * the view is attached to a window, and each pass updates the state and calls the optional
 * callback.
 */
package cn.com.talletia.account.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout

private const val AVERAGE = 5
/**
 * 键盘弹出时自适应布局，底端受键盘压縮
 */
class KeyboardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Held in one field so that the instance registered on attach is the same one removed on
     * detach.
     */
    private val globalLayoutListener = KeyboardOnGlobalChangeListener()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDetachedFromWindow()
    }

    var keyboardListener: KeyboardLayoutListener? = null

    var isKeyboardActive = false
        private set

    /**
     * Keeps the last height seen while the keyboard was judged active; an inactive pass leaves it
     * unchanged.
     */
    var keyboardHeight = 0

    /**
     * 监听键盘的状态
     */
    private inner class KeyboardOnGlobalChangeListener : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Zero means not yet read; the first positive display height is then reused on every later
         * pass.
         */
        internal var mScreenHeight: Int = 0
        internal var mRect = Rect()

        /**
         * 获取移动设备屏幕的分辨率，并缓存到对应的字段中
         */
        private fun getScreenHeight(): Int {
            //以方法级别缓存，只计算获取一次
            if (mScreenHeight > 0) return mScreenHeight

            //Screen resolution of current device
            mScreenHeight = context.resources.displayMetrics.heightPixels
            return mScreenHeight
        }

        override fun onGlobalLayout() {
            getWindowVisibleDisplayFrame(mRect)

            // Gap below the visible frame. For example, screen 2000 and bottom 1200 give 800,
            // which is above 2000 / 5 = 400, so the keyboard counts as active; bottom 1900 gives
            // 100 and counts as hidden.
            val keyboardHeight = getScreenHeight() - mRect.bottom
            var isActive = false
            if (Math.abs(keyboardHeight) > getScreenHeight() / AVERAGE) {
                isActive = true
                this@KeyboardLayout.keyboardHeight = keyboardHeight
            }
            isKeyboardActive = isActive
            // The callback receives this pass's raw gap even when inactive, not the stored
            // property.
            keyboardListener?.onKeyboardStateChanged(isActive, keyboardHeight)
        }
    }

    interface KeyboardLayoutListener {
        /**
         * 键盘状态改变回调方法
         */
        fun onKeyboardStateChanged(isActive: Boolean, keyboardHeight: Int)
    }
}
