/*
 * On any broadcast it receives, checks connectivity and starts the mail sync service when a
 * network is available; otherwise it does nothing.
 */
package cn.com.talletia.zmail.lib.calendar.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.android.common.util.NetworkUtil;
import cn.com.talletia.zmail.lib.calendar.service.ZMailService;

/**
 * Restarts the calendar's sync schedule when the network comes back.
 */
public class NetworkBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is never read; only the current network state decides.
        if (NetworkUtil.isNetworkAvailable(context)) {
            ZMailService.startMailSyncService(context);
        }
    }
}
