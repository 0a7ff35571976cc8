/*
 * Tells a single tap on a tab from a double tap. Each click posts a delayed single-tap callback
 * and records its time. A second click within DOUBLE_CLICK_TIME cancels the pending callback and
 * calls onDoubleClick instead. As a result, onTabSelected fires only once that delay passes with
 * no second click.
 */
package com.talletia.softda.ui.widget

import android.os.Handler
import android.os.SystemClock
import android.view.View

import com.google.android.material.tabs.TabLayout
import com.talletia.softda.ui.widget.tabview.OnTabChangedListner

open class TabViewClickEvent(private val currentIndex: Int,  val mListner: OnTabChangedListner, var tab: TabLayout.Tab) : View.OnClickListener {
    private val mHandler = Handler()
    var singleClickRunnable: Runnable? = null
    var times = mutableListOf<Long>()
    var isDoubleClick = false
    companion object {
        private const val DOUBLE_CLICK_TIME = 350L
    }
    override fun onClick(v: View) {

        if (singleClickRunnable == null){
            singleClickRunnable = Runnable {
                mListner?.onTabSelected(currentIndex,tab)
            }
        }
        mHandler.postDelayed(singleClickRunnable,DOUBLE_CLICK_TIME)
        times.add(SystemClock.uptimeMillis())
        // Example: clicks at 1000 and 1200 ms are 200 apart, under 350, so they count as a double
        // tap; clicks at 1000 and 1500 are 500 apart, so the oldest is dropped and 1500 starts the
        // next pair.
        if (times.size == 2){
            if (times[times.size-1] - times[0] < DOUBLE_CLICK_TIME){
                times.clear()
                mListner?.onDoubleClick(currentIndex)
                mHandler.removeCallbacks(singleClickRunnable)
                singleClickRunnable = null
                isDoubleClick = true
            }else{
                times.removeAt(0)
            }
        }
        if (isDoubleClick){
            isDoubleClick = false
            return
        }

    }


}
