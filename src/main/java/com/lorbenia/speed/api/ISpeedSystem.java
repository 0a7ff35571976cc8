/*
 * Declares a speed-test engine: config loading, start and stop, running a named task that reports
 * to a listener, and cancellation.
 */
package com.lorbenia.speed.api;

import android.view.SurfaceView;

public interface ISpeedSystem {
	boolean init(String strConfigFile);
	
	void start();
	
	void stop();
	
	void do_task( String task_name,SpeedTaskListener listener, SurfaceView surfaceView);
	
	
	/**
	 * 取消测试
	 */
	void cancel_task();
	
}
