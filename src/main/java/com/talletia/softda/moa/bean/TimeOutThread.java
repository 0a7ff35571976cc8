package com.talletia.softda.moa.bean;

import android.os.Handler;

/**
 * Not a thread: posted to a handler, it sends the handler its time-out message when it fires.
 */
public class TimeOutThread implements Runnable {
	private final Handler handler;
	private final int what;

	public TimeOutThread(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(what);
	}
}
