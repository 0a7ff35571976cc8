/*
 * Drives a background flash for one message. Over 2500 ms it ticks every 250 ms and posts a
 * FlashMsgBackGroundEvent with msgId and the running tick count. isFlashing holds from
 * construction until onFinish or setFlashing(false), and isOutOfTime reports whether the count has
 * passed ITEM_COUNT.
 */
package com.talletia.softda.modules.message.chat.timer;

import android.os.CountDownTimer;

import com.talletia.softda.modules.message.event.FlashMsgBackGroundEvent;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class FlashMsgBackGroundTimer extends CountDownTimer {
    private final String TAG = "FlashMsgBackGroundTimer";

    private static final long MILLIS_IN_FUTURE = 2500;
    private static final long COUNT_DOWN_INTERVAL = 250;
    private boolean isFlashing;
    /**
     * Starts at 0 and grows by one on each tick, so the first event carries 1.
     */
    private int timeCount = 0;
    public static final int ITEM_COUNT = 6;

    private String msgId;

    public FlashMsgBackGroundTimer(String msgId) {
        super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);

        UcsLog.d(TAG, "FlashMsgBackGroundTimer new start... ");
        this.msgId = msgId;
        // Set here rather than when start() is called, so a timer that has been created but not
        // started already reports flashing.
        isFlashing = true;
    }


    @Override
    public void onFinish() {
        UcsLog.d(TAG, "FlashMsgBackGroundTimer onFinish() ");
        isFlashing = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        timeCount++;
        EventBus.getDefault().post(new FlashMsgBackGroundEvent(msgId,timeCount));
        UcsLog.d(TAG, "FlashMsgBackGroundTimer onTick timeCount="+timeCount);
    }

    public boolean isFlashing()
    {
        return isFlashing;
    }

    public void setFlashing(boolean isPlaying)
    {
        this.isFlashing = isPlaying;
    }

    public boolean isOutOfTime(){
        UcsLog.d(TAG, "isOutOfTime"+timeCount);
        // With ITEM_COUNT at 6, this becomes true from the seventh tick on.
        return timeCount>ITEM_COUNT;
    }

}
