/*
 * Clicking a link message posts an OpenLinkUrlEvent with the robot chat URI and the message, so an
 * EventBus subscriber decides how the link is opened.
 */
package com.talletia.softda.ai.click;

import android.content.Context;
import android.view.View;

import com.talletia.softda.ai.AiMsgUtil;
import com.talletia.softda.ai.bean.holder.BaseItemHolder;
import com.talletia.softda.ai.event.OpenLinkUrlEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class LinkMsgClickListener implements View.OnClickListener {
    private static final String TAG = "LinkMsgClickListener";
    private BaseMessage message;
    private Context mContext;
    private BaseItemHolder itemHolder;

    public LinkMsgClickListener(Context context, BaseMessage msg, BaseItemHolder holder) {
        mContext = context;
        message = msg;
        itemHolder = holder;
    }

    @Override
    public void onClick(View view) {
        // The explicit toString() means a null message throws here, before any event is posted.
        UcsLog.d(TAG, " onClick robotMsg=[" + message.toString() + "]");
        EventBus.getDefault().post(new OpenLinkUrlEvent(AiMsgUtil.getItRobotChatUri(), message));
    }
}
