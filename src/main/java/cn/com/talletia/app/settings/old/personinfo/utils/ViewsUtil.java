/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager.
 */
package cn.com.talletia.app.settings.old.personinfo.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 设置模块的软键盘工具
 */
public final class ViewsUtil {

    private ViewsUtil() {
    }

    public static void showSoftInput(Context context, View view) {
        // Focus comes first because the input method shows the keyboard only for the view it is
        // currently serving.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token, so the view has to be attached to a window; flag 0
        // adds no extra hide conditions.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
