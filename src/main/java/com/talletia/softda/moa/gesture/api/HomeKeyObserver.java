/*
 * Turns the system's close-system-dialogs broadcast into home-key callbacks. startListen registers
 * the receiver, the receiver reads the broadcast's reason extra and calls the listener, and
 * stopListen unregisters it. The listener can be set or replaced at any time, because it is read
 * on each broadcast.
 */
package com.talletia.softda.moa.gesture.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听Home键: the system closes its dialogs with reason "homekey" on a press and "recentapps" on a
 * long press.
 */
public class HomeKeyObserver {
	private final Context context;
	private OnHomeKeyListener homeKeyListener;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String reason = intent.getStringExtra("reason");
			// A broadcast is ignored when no listener is set or when it has no reason.
			if (homeKeyListener == null || reason == null) {
				return;
			}
			// Only the two reasons "homekey" and "recentapps" lead to a callback. Any other
			// reason, for example one sent when the lock screen comes up, is ignored.
			if ("homekey".equals(reason)) {
				homeKeyListener.onHomeKeyPressed();
			} else if ("recentapps".equals(reason)) {
				homeKeyListener.onHomeKeyLongPressed();
			}
		}
	};

	public interface OnHomeKeyListener {
		void onHomeKeyPressed();

		void onHomeKeyLongPressed();
	}

	public HomeKeyObserver(Context context) {
		this.context = context;
	}

	public void setHomeKeyListener(OnHomeKeyListener listener) {
		this.homeKeyListener = listener;
	}

	public void startListen() {
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	/**
	 * It must follow startListen. Unregistering a receiver that is not registered makes Android
	 * throw IllegalArgumentException.
	 */
	public void stopListen() {
		context.unregisterReceiver(receiver);
	}
}
