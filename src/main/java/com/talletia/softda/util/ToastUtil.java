/*
 * Shows toasts from any thread: each public method ends in show, which picks a context, builds the
 * toast and runs it at once on the main thread or posts it there from others. Resource-id variants
 * first turn the id into text through the app context, and centred variants set the gravity to the
 * middle of the screen.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts on the main thread, from any thread, with the application context unless one is given.
 */
public class ToastUtil
{
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * posts them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void show(Context context, CharSequence text, int duration, boolean center)
    {
        // The application context is taken even when an activity is given, so a queued toast holds
        // no activity; with no context given, the app's global one is used.
        Context ctx = context != null ? context.getApplicationContext() : MoaGlobalVarManager.getAppContext();
        // With no context or no text, nothing is shown and no error is raised.
        if (ctx == null || text == null)
        {
            return;
        }
        Runnable r = () -> {
            Toast toast = Toast.makeText(ctx, text, duration);
            if (center)
            {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        // On the main thread the toast is shown at once; from any other thread it waits its turn
        // in the main queue.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            r.run();
        }
        else
        {
            MAIN.post(r);
        }
    }

    public static String getString(int resId, Object... args)
    {
        return MoaGlobalVarManager.getAppContext().getString(resId, args);
    }

    public static void showToast(String msg)
    {
        show(null, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(int resId)
    {
        showToast(getString(resId));
    }

    public static void showToast(Context context, String msg)
    {
        show(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(Context context, int resId)
    {
        showToast(context, getString(resId));
    }

    public static void showLongToast(String msg)
    {
        show(null, msg, Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(int resId)
    {
        showLongToast(getString(resId));
    }

    public static void showLongToast(Context context, int resId)
    {
        show(context, getString(resId), Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(Context context, String msg)
    {
        show(context, msg, Toast.LENGTH_LONG, false);
    }

    public static void showCenterToast(Context context, String msg)
    {
        show(context, msg, Toast.LENGTH_SHORT, true);
    }

    public static void showCenterLongToast(Context context, String msg)
    {
        show(context, msg, Toast.LENGTH_LONG, true);
    }

    public static void showToastInThreadAndCenter(String msg)
    {
        show(null, msg, Toast.LENGTH_SHORT, true);
    }

    /** A centred toast; iconResId names the icon meant beside msg, which a plain toast can't show. */
    public static void showCustomToastInThread(int iconResId, String msg)
    {
        show(null, msg, Toast.LENGTH_SHORT, true);
    }
}
