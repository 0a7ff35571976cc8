/*
 * A ViewPager that swallows the IllegalArgumentException its touch interception can throw and
 * reports the event as not intercepted.
 */
package cn.com.talletia.zui.widgets.imagepicker.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class HackyViewPager : ViewPager {

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
           // Returning false leaves the event with the child view instead of crashing the gesture.
           false
        }

    }
}
