package cn.com.talletia.zmail.lib.calendar.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.zmail.lib.calendar.ui.event.DateTimeChangeEvent;

import java.util.Calendar;

/**
 * Tells the calendar screens that the date may have changed: on a time zone or clock change, and
 * on the minute tick when the day has turned.
 */
public class TimeZoneChangeReceiver extends BroadcastReceiver {
    private int lastDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    @Override
    public void onReceive(Context context, Intent intent) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        boolean dayTurned = day != lastDay;
        lastDay = day;
        if (dayTurned || !Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            EventExtKt.postEvent(new DateTimeChangeEvent());
        }
    }
}
