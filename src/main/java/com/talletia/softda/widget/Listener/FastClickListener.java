package com.talletia.softda.widget.Listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A tap within MIN_CLICK_DELAY_TIME of the last accepted one is a fast click; the others are
 * single clicks.
 */
public abstract class FastClickListener implements View.OnClickListener {
	private static final long MIN_CLICK_DELAY_TIME = 500L;
	private long lastClickTime;

	@Override
	public void onClick(View view) {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
			onFastClick(view);
			return;
		}
		lastClickTime = now;
		onSingleClick(view);
	}

	protected abstract void onSingleClick(View view);

	protected abstract void onFastClick(View view);
}
