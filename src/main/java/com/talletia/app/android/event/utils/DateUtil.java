/*
 * Decides whether the current wall-clock time falls in an event's active window given as epoch
 * milliseconds, logging the inputs and the result.
 */
package com.talletia.app.android.event.utils;

import java.util.Date;

public class DateUtil {
    public static boolean checkEventTime(long startTime, long endTime) {
        try {
            Date currentTime = new Date(System.currentTimeMillis());

            EventLogger.i("checkEventTime", String.format("startMillis=%s;endMillis=%s;currentDateMillis=%s", startTime,
                    endTime, currentTime.getTime()));

            Date localStartTime = new Date(startTime);
            Date localEndTime = new Date(endTime);

            EventLogger.i("checkEventTime", String.format("localStartTime=%s;localEndMillis=%s",
                    localStartTime.getTime(), localEndTime.getTime()));

            // The window is half-open: with start=1000 and end=2000, now=1000 is active and
            // now=2000 is not; an end at or before the start is never active.
            if (currentTime.getTime() >= localStartTime.getTime()
                    && currentTime.getTime() < localEndTime.getTime()) {
                EventLogger.i("checkEventTime", "Event is effective.");
                return true;
            }
        } catch (Exception e) {
            EventLogger.e("checkEventTime", "Event time check fail.", e);
        }

        return false;
    }
}
