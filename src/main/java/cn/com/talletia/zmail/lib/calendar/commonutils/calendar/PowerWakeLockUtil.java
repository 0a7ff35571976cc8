/*
 * Reports whether the device screen is on, using the PowerManager system service looked up from
 * the given Context.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils.calendar;

import android.content.Context;
import android.os.PowerManager;

public class PowerWakeLockUtil {

    public static boolean isScreenOn(final Context context) {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }
}
