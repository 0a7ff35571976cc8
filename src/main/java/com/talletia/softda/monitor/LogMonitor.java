package com.talletia.softda.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

/**
 * Watches one main-looper dispatch at a time: startMonitor arms a check on a worker thread, and
 * removeMonitor disarms it. A dispatch that runs longer than BLOCK_TIME_MS gets the main thread's
 * stack written to the log.
 */
public class LogMonitor {

    private static final String TAG = "LogMonitor";

    private static final long BLOCK_TIME_MS = 1000;

    private static final LogMonitor INSTANCE = new LogMonitor();

    private final Handler ioHandler;

    private final Runnable logStackRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append(element.toString()).append('\n');
            }
            Log.w(TAG, "main thread blocked over " + BLOCK_TIME_MS + " ms:\n" + sb);
        }
    };

    private LogMonitor() {
        HandlerThread logThread = new HandlerThread("log");
        logThread.start();
        ioHandler = new Handler(logThread.getLooper());
    }

    public static LogMonitor getInstance() {
        return INSTANCE;
    }

    public void startMonitor() {
        ioHandler.postDelayed(logStackRunnable, BLOCK_TIME_MS);
    }

    public void removeMonitor() {
        ioHandler.removeCallbacks(logStackRunnable);
    }
}
