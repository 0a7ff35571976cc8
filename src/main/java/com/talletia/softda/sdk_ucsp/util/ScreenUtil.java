/*
 * Static helpers that paint the navigation bar, or both system bars, of an activity's window in a
 * single colour.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.app.Activity;
import android.view.Window;

/** Colours of the system bars of a conference screen. */
public class ScreenUtil
{
    public static void setNavigationColor(Activity activity, int color)
    {
        // color is an ARGB colour int, not a resource id; Window.setNavigationBarColor requires
        // API level 21 or later.
        activity.getWindow().setNavigationBarColor(color);
    }

    public static void setStatusAndNavigationColor(Activity activity, int color)
    {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
    }
}
