/*
 * Reads a text-size scale factor once from the app's default shared preferences and keeps it in a
 * static field for the life of the process. getLayoutInflater loads that scale first, then returns
 * a clone of the context's inflater whose factory returns null for every tag, so each view is
 * still built by the inflater's normal path. getDateformatString turns a millisecond timestamp
 * into text with a caller-supplied pattern.
 */
package com.talletia.softda.moa.pubaccount.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatUtil {

    private static float scale;

    static float getScale() {
        return scale;
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        updateScale(context);

        LayoutInflater original = LayoutInflater.from(context);
        LayoutInflater modded = original.cloneInContext(context);
        modded.setFactory(new LayoutInflater.Factory() {
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return null;
            }
        });
        return modded;
    }

    public static float updateScale(Context context) {
        // Zero means the value has not been loaded yet, so the preference is read only until a
        // non-zero value is cached. After that, later changes to the stored scale are not seen. A
        // stored value of exactly 0 makes every call read the preferences again.
        if (scale == 0) {
            scale = context
                    .getSharedPreferences(getPreferencesPath(context), Context.MODE_PRIVATE)
                    .getFloat("text_size_scale_key", 1.0f);
        }
        return scale;
    }

    private static String getPreferencesPath(Context context) {
        // Builds the file name Android uses for an app's default shared preferences, so this reads
        // the same store as the settings screens.
        return context.getPackageName() + "_preferences";
    }

    public static String getDateformatString(String pattern, long sendTime) {

        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps digits and month names the same on every device.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        Date date = new Date(sendTime);
        return sdf.format(date);
    }
}
