/*
 * Holds one process-wide list of registered activities behind a single lock. addActivity and
 * finishActivity change it one activity at a time, while restartApplication empties it, finishes
 * each activity and then launches the app again.
 */
package com.talletia.softda.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Keeps the activities that register themselves, to finish them and to restart the app. */
public class AppManager
{
    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager()
    {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity)
    {
        // Checking contains keeps duplicates out, so one finishActivity call removes the activity
        // completely.
        if (!activities.contains(activity))
        {
            activities.add(activity);
        }
    }

    public synchronized void finishActivity(Activity activity)
    {
        activities.remove(activity);
        if (activity != null && !activity.isFinishing())
        {
            activity.finish();
        }
    }

    /** Finishes every registered activity and opens the app's launcher screen in a new task. */
    public void restartApplication(Context context)
    {
        List<Activity> copy;
        synchronized (this)
        {
            // The list is copied and cleared under the lock, so finish runs outside it; activities
            // that register after this point are not finished.
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity a : copy)
        {
            a.finish();
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null)
        {
            // NEW_TASK lets a context that is not an activity start the launcher screen;
            // CLEAR_TASK drops what is left of the old task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
