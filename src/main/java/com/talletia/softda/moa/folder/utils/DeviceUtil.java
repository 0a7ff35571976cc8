/*
 * Returns the current display's width and height in pixels.
 */
package com.talletia.softda.moa.folder.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** The device's screen size in pixels. */
public class DeviceUtil {

    public static Point getDeviceSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // x holds the width and y holds the height, both taken from the display metrics.
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
