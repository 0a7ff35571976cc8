/*
 * Renders a received robot text message, with optional help and hotline buttons under it. getView
 * reuses a recycled row only when its holder tag is a MsgTextItemReceiveHolder; otherwise it
 * inflates the layout and stores the holder and long-click listener as tags. setDataValue sets the
 * time, the text and the long-press handling. When the message's isShowBugBtn flag is set, it also
 * shows the button bar and wires the buttons.
 */
package com.talletia.softda.ai.bean.msgitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talletia.softda.R;
import com.talletia.softda.ai.bean.holder.BaseItemHolder;
import com.talletia.softda.ai.bean.holder.MsgTextItemReceiveHolder;
import com.talletia.softda.ai.click.AiMsgLongClickListener;
import com.talletia.softda.ai.click.MyHelpClickListener;
import com.talletia.softda.ai.event.CallHotLineEvent;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.RobotMsg;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class TextMsgItemReceive extends BaseMsgItem {

    public static final String TAG = "TextMsgItemReceive";

    public TextMsgItemReceive(BaseMessage message) {
        super(message);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        boolean isCreateView = true;
        if (convertView != null) {
            BaseItemHolder mHolder = (BaseItemHolder) convertView.getTag();
            if (mHolder instanceof MsgTextItemReceiveHolder) {
                // Here the listener is keyed under the text view's id, not a content layout's id,
                // matching where it is attached in setDataValue.
                longClickListener = (AiMsgLongClickListener) convertView.getTag(((MsgTextItemReceiveHolder) mHolder).tvMsgContent.getId());
                isCreateView = false;
            }
        }
        if (isCreateView) {
            convertView = inflater.inflate(R.layout.ai_msg_text_receive_item, null);
            MsgTextItemReceiveHolder holderReceive = new MsgTextItemReceiveHolder();
            holderReceive.tvMsgTime = convertView.findViewById(R.id.tv_ai_msg_time);
            holderReceive.tvMsgContent = convertView.findViewById(R.id.tv_msg_receive);
            holderReceive.llMsg = convertView.findViewById(R.id.ll_msg_content);
            holderReceive.llHelpAndHotLine = convertView.findViewById(R.id.ll_help_hotline);
            holderReceive.btnHelp = convertView.findViewById(R.id.btn_help);
            holderReceive.btnHotLine = convertView.findViewById(R.id.btn_hot_line);

            convertView.setTag(holderReceive.tvMsgContent.getId(), longClickListener);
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
        MsgTextItemReceiveHolder holderReceive = (MsgTextItemReceiveHolder) mBaseHolder;
        if (msg.isShowTime) {
            holderReceive.tvMsgTime.setVisibility(View.VISIBLE);
            holderReceive.tvMsgTime.setText(DateFormatUtil.formatDate(msg.getShowTime()));
        } else {
            holderReceive.tvMsgTime.setVisibility(View.GONE);
        }
        holderReceive.tvMsgContent.setText(msg.content);
        longClickListener.setMessage(msg);
        // The long press is wired only on the text view, not on the surrounding llMsg layout.
        holderReceive.tvMsgContent.setOnLongClickListener(longClickListener);
        // Both button listeners are replaced on each bind while the bar is visible. When it is
        // hidden, earlier listeners may stay on a recycled row, but the buttons cannot be tapped
        // while the bar is GONE.
        if (msg.isShowBugBtn) {
            holderReceive.llHelpAndHotLine.setVisibility(View.VISIBLE);
            holderReceive.btnHelp.setOnClickListener(new MyHelpClickListener(false));
            holderReceive.btnHotLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts to the default EventBus and does not place the call here. The number
                    // string is fixed in this code.
                    EventBus.getDefault().post(new CallHotLineEvent("0000 00000000"));
                }
            });
        } else {
            holderReceive.llHelpAndHotLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEvent(BaseMessage baseMsg, BaseMsgEvent msgEvent) {

    }
}
