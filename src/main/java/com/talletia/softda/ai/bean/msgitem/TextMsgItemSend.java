/*
 * Renders a text message sent by the user, with emoji parsing and a status that shows a sending
 * spinner or a resend icon. getView reuses a recycled row only when its holder tag is a
 * MsgTextItemSendHolder; otherwise it inflates the send layout and stores the holder and
 * long-click listener as tags. setDataValue binds the time, the parsed text and the status views
 * from the RobotMsg. setEvent only records the event passed to it.
 */
package com.talletia.softda.ai.bean.msgitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talletia.softda.R;
import com.talletia.softda.ai.bean.holder.BaseItemHolder;
import com.talletia.softda.ai.bean.holder.MsgTextItemSendHolder;
import com.talletia.softda.ai.click.AiMsgLongClickListener;
import com.talletia.softda.ai.click.ReSendTextClickListener;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.RobotMsg;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;

public class TextMsgItemSend extends BaseMsgItem {

    private static final String TAG = "TextMsgItemSend";
    /**
     * Holds the last event passed to setEvent.
     */
    private BaseMsgEvent msgEvent;

    public TextMsgItemSend(BaseMessage message) {
        super(message);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        boolean isCreateView = true;
        if (convertView != null) {
            BaseItemHolder mHolder = (BaseItemHolder) convertView.getTag();
            if (mHolder instanceof MsgTextItemSendHolder) {
                // Takes over the listener stored under the text view's id when this recycled row
                // was created.
                longClickListener = (AiMsgLongClickListener) convertView.getTag(((MsgTextItemSendHolder) mHolder).tvMsgContent.getId());
                isCreateView = false;
            }
        }
        if (isCreateView) {
            convertView = inflater.inflate(R.layout.ai_msg_text_send_item, null);
            MsgTextItemSendHolder holderSend = new MsgTextItemSendHolder();
            holderSend.tvMsgTime = convertView.findViewById(R.id.tv_ai_msg_time);
            holderSend.tvMsgContent = convertView.findViewById(R.id.tv_msg_send);
            holderSend.ivResend = convertView.findViewById(R.id.iv_resend);
            holderSend.pbSending = convertView.findViewById(R.id.pb_sending);

            convertView.setTag(holderSend.tvMsgContent.getId(), longClickListener);
            convertView.setTag(holderSend);
        }
        return convertView;
    }

    @Override
    public void setDataValue(Context mContext, BaseItemHolder mBaseHolder, int position, boolean isLastPosition) {
        // The message must be a RobotMsg, and mBaseHolder must be this type's holder, or the casts
        // throw ClassCastException.
        RobotMsg msg = (RobotMsg) getMessage();
        UcsLog.d(TAG, "setViewDataValue msg=" + msg.toString());
        MsgTextItemSendHolder holderSend = (MsgTextItemSendHolder) mBaseHolder;
        if (msg.isShowTime) {
            holderSend.tvMsgTime.setVisibility(View.VISIBLE);
            holderSend.tvMsgTime.setText(DateFormatUtil.formatDate(msg.getShowTime()));
        } else {
            holderSend.tvMsgTime.setVisibility(View.GONE);
        }
        // The content passes through FaceParser with the current context and " " before display,
        // so emoji codes in the text are rendered by the parser and not shown raw.
        holderSend.tvMsgContent.setText(FaceParser.getInstance().faceParse(msg.content, mContext, " "));
        longClickListener.setMessage(msg);
        holderSend.tvMsgContent.setOnLongClickListener(longClickListener);
        // A msgStatus of 1 shows the sending spinner and 2 shows the resend icon. Any other value,
        // for example 0 or 3, hides both.
        if (msg.msgStatus == 1) {
            holderSend.ivResend.setVisibility(View.GONE);
            holderSend.pbSending.setVisibility(View.VISIBLE);
        } else if (msg.msgStatus == 2) {
            //发送失败
            holderSend.pbSending.setVisibility(View.GONE);
            holderSend.ivResend.setVisibility(View.VISIBLE);
            // The resend listener is attached only in the failed branch. In the other branches the
            // icon is hidden, so a stale listener on a recycled row cannot be tapped.
            holderSend.ivResend.setOnClickListener(new ReSendTextClickListener(msg));
        } else {
            holderSend.pbSending.setVisibility(View.GONE);
            holderSend.ivResend.setVisibility(View.GONE);
        }

    }

    @Override
    public void setEvent(BaseMessage baseMsg, BaseMsgEvent msgEvent) {
        // Only stores the event in the private field; nothing else runs here.
        this.msgEvent = msgEvent;
    }
}
