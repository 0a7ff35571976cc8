/*
 * Tapping the re-receive control for an AI message posts a ReReceiveMsgEvent with the robot chat
 * URI and that message, leaving the actual retry to an EventBus subscriber.
 */
package com.talletia.softda.ai.click;

import android.view.View;

import com.talletia.softda.ai.AiMsgUtil;
import com.talletia.softda.ai.event.ReReceiveMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

/**
 * The click posts the message given at construction and never changes it.
 */
public class ReReceiveMsgClickListener implements View.OnClickListener {
    private static final String TAG = "ReReceiveMsgClickListener";
    private BaseMessage message;

    public ReReceiveMsgClickListener(BaseMessage msg) {
        message = msg;
    }

    @Override
    public void onClick(View view) {
        UcsLog.d(TAG, " onClick message=[" + message + "]");
        EventBus.getDefault().post(new ReReceiveMsgEvent(AiMsgUtil.getItRobotChatUri(), message));
    }
}
