/*
 * Renders a message card holding a title and a type description inside a tappable block. getView
 * reuses a recycled row only when its holder tag is a MsgMyBugItemSendHolder; otherwise it
 * inflates the layout and stores the holder and long-click listener as tags. setDataValue fills
 * the holder from the RobotMsg. It picks the Chinese or English type description and wires both
 * long press and tap on the block.
 */
package com.talletia.softda.ai.bean.msgitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.ai.bean.holder.BaseItemHolder;
import com.talletia.softda.ai.bean.holder.MsgMyBugItemSendHolder;
import com.talletia.softda.ai.click.AiMsgLongClickListener;
import com.talletia.softda.ai.click.MyHelpClickListener;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.RobotMsg;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;

public class MyBugMsgItemSend extends BaseMsgItem {

    public static final String TAG = "MyBugMsgItemSend";

    public MyBugMsgItemSend(BaseMessage message) {
        super(message);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        boolean isCreateView = true;
        if (convertView != null) {
            BaseItemHolder mHolder = (BaseItemHolder) convertView.getTag();
            if (mHolder instanceof MsgMyBugItemSendHolder) {
                // Here the listener is keyed under the llMsgMyBug block's id, and that block is
                // also where it is attached in setDataValue.
                longClickListener = (AiMsgLongClickListener) convertView.getTag(((MsgMyBugItemSendHolder) mHolder).llMsgMyBug.getId());
                isCreateView = false;
            }
        }
        if (isCreateView) {
            convertView = inflater.inflate(R.layout.ai_msg_bug_send_item, null);
            MsgMyBugItemSendHolder holderReceive = new MsgMyBugItemSendHolder();
            holderReceive.tvMsgTime = convertView.findViewById(R.id.tv_ai_msg_time);
            holderReceive.llMsgMyBug = convertView.findViewById(R.id.ll_my_bug);
            holderReceive.tvBugTitle = convertView.findViewById(R.id.tv_bug_title);
            holderReceive.tvTip = convertView.findViewById(R.id.tv_bug_tip);

            convertView.setTag(holderReceive.llMsgMyBug.getId(), longClickListener);
            convertView.setTag(holderReceive);
        }
        return convertView;
    }


    @Override
    public void setDataValue(Context mContext, BaseItemHolder mBaseHolder, int position, boolean isLastPosition) {
        // The message must be a RobotMsg, and mBaseHolder must be this type's holder, or the casts
        // throw ClassCastException.
        RobotMsg msg = (RobotMsg) getMessage();
        UcsLog.d(TAG, "setViewDataValue msg=" + msg.toString());
        MsgMyBugItemSendHolder holderReceive = (MsgMyBugItemSendHolder) mBaseHolder;
        if (msg.isShowTime) {
            holderReceive.tvMsgTime.setVisibility(View.VISIBLE);
            holderReceive.tvMsgTime.setText(DateFormatUtil.formatDate(msg.getShowTime()));
        } else {
            holderReceive.tvMsgTime.setVisibility(View.GONE);
        }
        holderReceive.tvBugTitle.setText(msg.title);
        // When MainService.isShowCNNameByLocaleAndVersionType() returns true, the tip shows
        // typeDescZh. Otherwise it shows typeDescEn.
        if(MainService.isShowCNNameByLocaleAndVersionType()) {
            holderReceive.tvTip.setText(msg.typeDescZh);
        } else {
            holderReceive.tvTip.setText(msg.typeDescEn);
        }
        longClickListener.setMessage(msg);
        holderReceive.llMsgMyBug.setOnLongClickListener(longClickListener);
        // A MyHelpClickListener is created with true on each bind. TextMsgItemReceive passes false
        // for its help button.
        holderReceive.llMsgMyBug.setOnClickListener(new MyHelpClickListener(true));
    }

    @Override
    public void setEvent(BaseMessage baseMsg, BaseMsgEvent msgEvent) {

    }
}
