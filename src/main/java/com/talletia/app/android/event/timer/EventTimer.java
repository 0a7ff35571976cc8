/*
 * Runs an event check task repeatedly on the main thread, first after the delay and then again
 * after each run, until it is cancelled or replaced by another start.
 */
package com.talletia.app.android.event.timer;

import android.os.Handler;
import android.os.Looper;

import com.talletia.app.android.event.utils.EventLogger;

/**
 * @Description: 活动检查倒计时
 **/
public class EventTimer extends Handler {

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long DELAY = 5 * 60 * 1000;

    private Runnable task;

    public EventTimer() {
        super(Looper.getMainLooper());
    }

    public void start(final AbstractEventTimerTask task) {
        start(task, DELAY);
    }

    public void start(final AbstractEventTimerTask task, long delay) {
        if (task != null) {
            // Removes the previous wrapper first, so the earlier loop's pending run is dropped
            // before the new one is scheduled; a null task leaves any current loop running.
            cancel();
            this.task = () -> {
                task.run();
                EventLogger.i("EventTimer", "Prepare for the next task. delay = " + delay);
                postDelayed(this.task, delay);
            };
            EventLogger.i("EventTimer", "Add event time check task. delay = " + delay);
            postDelayed(this.task, delay);
        }

    }


    public void cancel() {
        if (task != null) {
            EventLogger.i("EventTimer", "cancel timer task.");
            removeCallbacks(task);
        }
    }

}
