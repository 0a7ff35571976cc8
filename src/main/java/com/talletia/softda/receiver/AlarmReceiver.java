/*
 * Handles broadcasts aimed at this receiver and moves all work onto a ThreadUtil worker. There it
 * clears MainService's folder-exception dialog flag and asks WatchServiceHelper whether to keep
 * the service alive, cancelling this alarm when it says no. It also reports log analysis when the
 * user has joined the experience program. The static helpers build the broadcast PendingIntent for
 * this receiver with request code 0. cancelAlarm finds an existing one only with FLAG_NO_CREATE,
 * so it never creates one just to cancel it.
 */
package com.talletia.softda.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talletia.softda.MainService;
import com.talletia.softda.moa.analysis.LogAnalysis;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

public class AlarmReceiver extends BroadcastReceiver
{
    private static final String TAG = "AlarmReceiver";

    public static void startAlarm(Context context)
    {
        UcsLog.e(TAG,"Enter into AlarmReceiver.java startAlarm() ... ");
        // "alarm" is the system service name for AlarmManager; with no such service the method
        // stops here.
        AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        if (alarmManager == null)
            return;
        Intent intent = new Intent(context, AlarmReceiver.class);
         // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same intent and request
         // code before making a new one.
         PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static void cancelAlarm(Context context)
    {
		UcsLog.e(TAG,"Enter into AlarmReceiver.java cancelAlarm() ... ");
        AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The intent and request code 0 must match startAlarm's for the lookup to succeed;
        // FLAG_NO_CREATE yields null when none exists, and then nothing is cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if ((alarmManager != null) && (pendingIntent != null))
        {
            alarmManager.cancel(pendingIntent);
            // Cancels the scheduled alarm and also the PendingIntent, so a later FLAG_NO_CREATE
            // lookup finds nothing.
            pendingIntent.cancel();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        UcsLog.e(TAG, "Enter into AlarmReceiver onReceive(paramContext=" + context + ", paramIntent="
                + intent + ")... ");
        if ((context == null) || (intent == null))
        {
            return;
        }
        
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                	// Cleared on every delivery, before the keep-alive check.
                	MainService.isUserDealedFolderExceptionDlg = false;
                	if (!WatchServiceHelper.getInstance().isKeepServiceAliveAndCheck(MoaGlobalVarManager.getAppContext(), null))
                	{
                		// Uses the global app context rather than the receiver's context.
                		AlarmReceiver.cancelAlarm(MoaGlobalVarManager.getAppContext());
                	}
                	
                	if (MainService.isUserJoinExperience)
                	{
                		LogAnalysis.report();
                	}
                }
                catch (Exception e)
                {
                	// Any exception from the checks or the report is printed and swallowed, so the
                	// worker thread does not die.
                	e.printStackTrace();
                }
            }
        });

    }

}
