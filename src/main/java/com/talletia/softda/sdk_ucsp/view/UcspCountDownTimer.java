/*
 * Waits 60 seconds from construction, ticking each second with no action. It then sends its
 * handler a timeout message whose data holds the stored uris under "timeout_member_list".
 */
package com.talletia.softda.sdk_ucsp.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import com.talletia.softda.util.ConstMsgType;

public class UcspCountDownTimer extends CountDownTimer {

    private Handler handler;
    private ArrayList<String> uriList = new ArrayList<>();

    public UcspCountDownTimer(ArrayList<String> uriList, Handler handler) {
        super(60000L, 1000L);
        // Copied so later changes to the caller's list do not change the set that is reported.
        this.uriList.addAll(uriList);
        this.handler = handler;
        // The timer starts itself, so callers only construct it.
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        Bundle data = new Bundle();
        data.putStringArrayList("timeout_member_list", uriList);
        Message message = new Message();
        message.setData(data);
        message.what = ConstMsgType.MSG_UCSP_MEMBERLIST_TIMEOUT;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
