package com.talletia.softda.moa.pubaccount.widget;

import android.view.View;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;
import com.talletia.softda.modules.message.event.ReSendMsgEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The resend button of a message the user sent to a public account that failed: asks the screen
 * (ReSendMsgEvent) to send the message at that position of its list again.
 */
public class ReSendClickListener implements View.OnClickListener {
    private final ChattingUI chattingUI;
    private ImMessage message;
    private ChattingItemHolder itemHolder;

    public ReSendClickListener(ChattingUI chattingUI) {
        this.chattingUI = chattingUI;
    }

    public void setMessage(ImMessage message) {
        this.message = message;
    }

    public void setItemHolder(ChattingItemHolder itemHolder) {
        this.itemHolder = itemHolder;
    }

    @Override
    public void onClick(View v) {
        int position = chattingUI.getChatMessageList().indexOf(message);
        if (message == null || position < 0) {
            return;
        }
        v.setVisibility(View.GONE);
        EventBus.getDefault().post(new ReSendMsgEvent(chattingUI.getPubAccId(), position));
    }
}
