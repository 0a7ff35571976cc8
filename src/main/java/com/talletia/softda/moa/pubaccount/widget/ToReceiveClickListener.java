package com.talletia.softda.moa.pubaccount.widget;

import android.view.View;

import com.talletia.softda.modules.message.event.ReReceiveMsgEvent;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;

import org.greenrobot.eventbus.EventBus;

/**
 * The "receive again" button of a public-account message that failed to arrive: asks the screen
 * (ReReceiveMsgEvent, flag 1) to fetch the message at the row's position again.
 */
public class ToReceiveClickListener implements View.OnClickListener {
    private final ChattingUI chattingUI;
    private int position;

    public ToReceiveClickListener(ChattingUI chattingUI) {
        this.chattingUI = chattingUI;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ReReceiveMsgEvent event = new ReReceiveMsgEvent(chattingUI.getPubAccId(), position);
        event.setFlag(1);
        EventBus.getDefault().post(event);
    }
}
