package cn.com.talletia.zmail.lib.calendar.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.zmail.lib.calendar.ui.event.SystemScreenEvent;

/**
 * Hands each screen on, off and unlock broadcast to the alarm screen as a SystemScreenEvent with
 * the broadcast's action.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventExtKt.postEvent(new SystemScreenEvent(intent.getAction()));
    }
}
