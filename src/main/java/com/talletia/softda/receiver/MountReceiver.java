/*
 * Keeps the app's view of external storage in step with mount broadcasts. An eject or shared
 * broadcast shows a toast, clears MainService.isSDCardMounted and stops LogService. Any other
 * broadcast, when storage reports mounted, sets that flag, clears the folder-exception flag,
 * re-initialises the common paths and starts LogService. Because of the flag, removal is handled
 * once per mount.
 */
package com.talletia.softda.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.talletia.softda.LogService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.util.MoaCommonPathUtil;
import com.talletia.softda.util.UcsLog;

public class MountReceiver extends BroadcastReceiver
{
    private static final String TAG = "MountReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        UcsLog.d(TAG, "Enter into MountReceiver.java onReceive() ... ");
        if (context == null || intent == null)
        {
            return;
        }

        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_SHARED.equals(action))
        {
            // Already marked unmounted, so repeated eject or shared broadcasts show no second
            // toast and stop nothing.
            if (!MainService.isSDCardMounted)
            {
                return;
            }
            
            // Shown through MainService.context rather than the receiver's context.
            Toast.makeText(MainService.context, R.string.str_sd_card_removed, Toast.LENGTH_LONG).show();
            
            MainService.isSDCardMounted = false;
            // 停止LogService
            MainService.context.stopService(new Intent(MainService.context, LogService.class));
            return;
        }

        // Runs for every other action and depends only on the current storage state.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            // 标记SD卡已经就绪
            MainService.isSDCardMounted = true;
            // Clearing this lets folder checks start fresh on the newly mounted storage.
            MainService.isFolderException = false;
            
            // Paths are re-initialised before LogService is started.
            MoaCommonPathUtil.init();
            
            // 启动LogService
            MainService.context.startService(new Intent(MainService.context, LogService.class));
        }

    }
}
