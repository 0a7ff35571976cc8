/*
 * Blocks repeated taps with one shared static deadline, and can switch a view's clickable or
 * enabled state off and back on after a delay. isFastClick sets the deadline to now plus a delay
 * and reports true for any call before it; setNoFastClick clears it so the next check passes. The
 * check methods lock on the class, so concurrent callers share one deadline.
 */
package cn.com.talletia.app.base.commonutils.soft;

import android.view.View;

import cn.com.talletia.lib.log.LogTools;

public class ClickUtils {

    // 在该时间点之前的点击视为快速点击
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        return isFastClick(2500);
    }

    /**
     * Example: a call at 10000 ms with delay 2500 sets the deadline to 12500; a call at 11000
     * returns true, while a call at 12600 returns false and moves it to 15100.
     */
    public synchronized static boolean isFastClick(long delay) {
        long time = System.currentTimeMillis();
        LogTools.d("CalendarView", "isFastClick(" + (time < lastClickTime) + "," + (time - lastClickTime) + ")," + lastClickTime);
        if (time < lastClickTime) {
            return true;
        }
        // The deadline moves only on an accepted click, so rapid taps inside the window do not
        // extend it.
        lastClickTime = time + delay;
        return false;
    }

    public synchronized static void setNoFastClick() {
        lastClickTime = 0;
    }

    public static void setViewClickableDelayed(View view, boolean clickable) {
        setViewClickableDelayed(view, clickable, 1500);
    }

    public static void setViewClickableDelayed(final View view, boolean clickable, long delay) {
        // Only disabling posts a re-enable on the view's queue after the delay; passing true sets
        // the state with nothing posted.
        if (!clickable) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setClickable(true);
                    }
                }
            }, delay);
        }
        view.setClickable(clickable);
    }

    public static void setViewEnableableDelayed(final View view, boolean enabled, long delay) {
        if (!enabled) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setEnabled(true);
                    }
                }
            }, delay);
        }
        view.setEnabled(enabled);
    }
}
