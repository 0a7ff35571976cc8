package cn.com.talletia.zmail.lib.calendar.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.zmail.lib.calendar.ui.activity.AlarmScreenOnActivity;

/**
 * Gets the reminder that AlarmLogicUtil sends while the screen is locked (extra "alarm_data") and
 * opens the alarm screen with it.
 */
public class AlarmRemindReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() == null) {
            return;
        }
        Intent alarm = new Intent(context, AlarmScreenOnActivity.class);
        alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarm.putExtras(intent.getExtras());
        context.startActivity(alarm);
    }
}
