/*
 * Logs the action of each broadcast it receives; a null context or intent ends handling before the
 * action is read, and no action leads to further work.
 */
package com.talletia.softda.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talletia.softda.util.UcsLog;

public class BadgeReceiver extends BroadcastReceiver
{
	private static final String TAG = "BadgeReceiver";
	@Override
	public void onReceive(Context context, Intent intent)
	{
		UcsLog.d(TAG, "Enter into BadgeReceiver onReceive() ... ");
		if (context == null || intent == null)
		{
			return;
		}
		
		String action = intent.getAction();
		UcsLog.d(TAG, "onReceive action:" + action);
		if ("com.android.launcher3.action.FIRST_LOAD_COMPLETE".equals(action))
		{
		}
		
	}
	

}
