package com.talletia.softda.moa.smallvideo.videorecorder.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs a task on a looper again and again at a fixed interval, until the messages are cleared. */
public class TimeHandler extends Handler {
    private static final int MSG_LOOP = 1;

    private final Task task;
    private long interval;

    public interface Task {
        void run();
    }

    public TimeHandler(Looper looper, Task task) {
        super(looper);
        this.task = task;
    }

    /** Runs the task after delay ms, then every interval ms. */
    public void sendLoopMsg(long delay, long interval) {
        this.interval = interval;
        removeMessages(MSG_LOOP);
        sendEmptyMessageDelayed(MSG_LOOP, delay);
    }

    public void clearMsg() {
        removeMessages(MSG_LOOP);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LOOP) {
            task.run();
            // the task may have cleared the loop (e.g. on reaching the longest recording)
            if (!hasMessages(MSG_LOOP)) {
                sendEmptyMessageDelayed(MSG_LOOP, interval);
            }
        }
    }
}
