/*
 * Detects a double tap on one tab: each call records the current uptime, and two taps less than
 * 350 ms apart run the listener with the tab.
 */
package com.talletia.softda.ui.widget.tabview

import android.os.SystemClock
import com.google.android.material.tabs.TabLayout

private const val DOUBLE_CLICK_TIME = 350L

open class TabReselectedClick(private val tab: TabLayout.Tab) {

    var times: MutableList<Long> = mutableListOf()

    fun doubleCheck(listener: (TabLayout.Tab) -> Unit) {
        times.add(SystemClock.uptimeMillis())
        if (times.size == 2) {
            // Only the newest two stamps are kept; a slow pair drops the older stamp so the newer
            // can pair with the next tap.
            if (times[times.size - 1] - times[0] < DOUBLE_CLICK_TIME) {
                times.clear()
                listener(tab)
            } else {
                times.removeAt(0)
            }
        }
    }

}
