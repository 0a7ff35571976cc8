/*
 * Hides or shows the on-screen keyboard for a given view through InputMethodManager, with the show
 * request delayed on a timer.
 */
package com.talletia.officelocation.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class ViewsUtil {
    /**
     * Returns true only when a view is given, the input method reports active, and
     * hideSoftInputFromWindow reports that it hid the keyboard. A null view returns false without
     * any call.
     */
    public static boolean hideSoftInput(Context context, View view) {
        boolean hide = false;

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                hide = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return hide;

    }

    /**
     * 显示键盘
     *
     */
    public static void showSoftInput(Context context, final View v) {
        // Focus is requested first so the view can take input once the keyboard opens.
        if ( null != v) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            // The show request runs once after 400 milliseconds on the Timer's background thread,
            // and the task then cancels its own timer so that thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.showSoftInput(v, 0);
                    }
                    timer.cancel();
                }

            }, 400);
        }
    }


}
