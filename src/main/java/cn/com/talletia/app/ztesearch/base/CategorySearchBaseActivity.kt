/*
 * Reads the keywords and space id from the launch intent, hides the soft keyboard when a press
 * lands outside the focused text field, and closes the screen when a FinishEvent is posted. It
 * registers on the default EventBus in onCreate and unregisters in onDestroy. Between those two
 * calls, every open instance receives the finish event.
 */
package cn.com.talletia.app.ztesearch.base

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import cn.com.talletia.app.ztesearch.event.FinishEvent
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.framework.base.templates.BaseActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class CategorySearchBaseActivity : BaseActivity() {

    protected var mKeywords: String? = ""
    protected var mSpaceId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        val intent = intent
        intent?.let {
            // getStringExtra returns null when the extra is absent, which replaces the empty
            // default, so readers of these fields must handle null.
            mKeywords = it.getStringExtra("extra_keywords")
            mSpaceId = it.getStringExtra("extra_space_id")
        }
    }

    /**
     * Only ACTION_DOWN is checked, and the event is always passed on to super afterwards, so the
     * touch still reaches the views.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        if (me.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            SearchLog.d("TAGKeyboard", "dispatchTouchEvent ACTION_DOWN--->currentFocus=$currentFocus")
            val boolean = isShouldHideKeyboard(currentFocus, me)
            SearchLog.d("TAGKeyboard", "dispatchTouchEvent  ACTION_DOWN--->shouldHideKeyBoard=$boolean")
            if (boolean) {
                hideKeyboard(currentFocus?.windowToken)
            }
        }
        return super.dispatchTouchEvent(me)
    }

    /**
     * <p>描述: 判断软键盘是否显示</p>
     *
     * @return boolean
     */
    fun isSoftInputShow(): Boolean {
        val rect = Rect()
        val activityRoot = getWindow().getDecorView().findViewById<View>(android.R.id.content)
        activityRoot.getWindowVisibleDisplayFrame(rect)
        val r = activityRoot.resources
        val metrics = r.displayMetrics
        // Counts the keyboard as shown when the visible frame ends more than 100 dp above the
        // content bottom. For example, density 3 gives a 300 px threshold; a content bottom of
        // 2000 with a visible bottom of 1100 leaves 900, so the result is true.
        return if (activityRoot.bottom - rect.bottom > 100 * metrics.density) {
            true
        } else {
            false
        }
    }

    /* 收到结束事件时关闭页面 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityFinishEvent(event: FinishEvent) {
        finish()
    }

    /**
     * Returns true when focus is null or is not an EditText, and false only for a press strictly
     * inside the field's bounds.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left: Int = leftTop[0]
            val top: Int = leftTop[1]
            val bottom: Int = top + v.getHeight()
            val right: Int = left + v.getWidth()
            // Edges are excluded, so a press exactly on the border hides the keyboard. For
            // example, a field at (100, 200) sized 300x50 spans x 100..400 and y 200..250, so a
            // press at (150, 220) keeps the keyboard open.
            return if (event.rawX > left && event.rawX < right
                && event.rawY > top && event.rawY < bottom
            ) {
                false
            } else {
                true
            }
        }
        return true
    }

    private fun hideKeyboard(token: IBinder?) {
        SearchLog.d("TAGKeyboard", "hideKeyboard token--->$token")
        // With no window token there is no window to hide the keyboard from, so the call is
        // skipped.
        if (token != null) {
            SearchLog.d("TAGKeyboard", "hideKeyboard")
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onPause() {
        super.onPause()
        SearchLog.d("TAGKeyboard", "hideKeyboard onPause")
    }

    override fun onStop() {
        super.onStop()
        SearchLog.d("TAGKeyboard", "hideKeyboard onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        SearchLog.d("TAGKeyboard", "hideKeyboard onDestroy")
        EventBus.getDefault().unregister(this)
    }
}
