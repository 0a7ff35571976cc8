/*
 * Ties an EventPresenter to one host activity, found by matching class names, while observing
 * every activity in the application. Each resume of the host reloads topics through the presenter.
 * Destruction of the host unregisters this callback and destroys the presenter, so nothing more is
 * reloaded afterwards.
 */
package com.talletia.app.android.event.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.app.android.event.mvp.EventPresenter;
import com.talletia.app.android.event.utils.EventLogger;

public class EventActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private final static String TAG = "EventActLifecycle";

    /**
     * Compared with getClass().getName(), so it must be the fully qualified name, with '$' for
     * nested classes.
     */
    private final String hostActivity;

    private final EventPresenter presenter;

    private final Application application;

    public EventActivityLifecycleCallback(Application application, String hostActivity, EventPresenter presenter) {
        this.application = application;
        this.hostActivity = hostActivity;
        this.presenter = presenter;
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (checkHost(activity)) {
            EventLogger.i(TAG, "host activity onResumed ：" + hostActivity);
            // Runs on every resume of the host, including the first one after creation and each
            // return from another activity.
            presenter.getAllTopicsList();
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // With a null application the destroy step does nothing: the callback stays registered and
        // the presenter is not destroyed.
        if (null != application) {
            if (checkHost(activity)) {
                EventLogger.i(TAG, "host activity onDestroyed ：" + hostActivity);
                // After this, a recreated host instance no longer triggers reloads.
                application.unregisterActivityLifecycleCallbacks(this);
                presenter.destroy();
            }
        }
    }

    private boolean checkHost(Activity activity) {
        // Only an exact match counts, so a subclass of the host activity does not.
        String activityName = activity.getClass().getName();
        return hostActivity.equals(activityName);
    }
}
