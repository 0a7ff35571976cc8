/*
 * Tapping the resend control for a robot text message posts a ReSendRobotMsgEvent with the robot
 * chat URI and the stored RobotMsg. The actual resend is left to an EventBus subscriber.
 */
package com.talletia.softda.ai.click;

import android.view.View;

import com.talletia.softda.ai.AiMsgUtil;
import com.talletia.softda.ai.event.ReSendRobotMsgEvent;
import com.talletia.softda.sdk.ai.bean.RobotMsg;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class ReSendTextClickListener implements View.OnClickListener {
    private static final String TAG = "ReSendTextClickListener";
    /**
     * The message is fixed at construction, so each listener resends only that one message.
     */
    private RobotMsg robotMsg;

    public ReSendTextClickListener(RobotMsg msg) {
        robotMsg = msg;
    }

    @Override
    public void onClick(View view) {
        UcsLog.d(TAG, " onClick robotMsg=[" + robotMsg + "]");
        EventBus.getDefault().post(new ReSendRobotMsgEvent(AiMsgUtil.getItRobotChatUri(), robotMsg));
    }
}
