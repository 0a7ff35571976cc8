/*
 * Renders a robot link message as a tappable card with a title, a summary and a tip label. getView
 * reuses a recycled row only when its holder tag is a MsgLinkItemReceiveHolder; otherwise it
 * inflates the link layout and stores the holder and long-click listener as tags. setDataValue
 * fills the holder from the RobotMsg and wires tap and long press on the content area. No inflater
 * is kept, since this card creates no child views while binding.
 */
package com.talletia.softda.ai.bean.msgitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talletia.softda.R;
import com.talletia.softda.ai.bean.holder.BaseItemHolder;
import com.talletia.softda.ai.bean.holder.MsgLinkItemReceiveHolder;
import com.talletia.softda.ai.click.AiMsgLongClickListener;
import com.talletia.softda.ai.click.LinkMsgClickListener;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.RobotMsg;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;

public class LinkMsgItem extends BaseMsgItem {

    public static final String TAG = "LinkMsgItem";

    public LinkMsgItem(BaseMessage message) {
        super(message);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        boolean isCreateView = true;
        if (convertView != null) {
            BaseItemHolder mHolder = (BaseItemHolder) convertView.getTag();
            if (mHolder instanceof MsgLinkItemReceiveHolder) {
                // Recovers the listener stored under the content layout's id when this recycled
                // row was created.
                longClickListener = (AiMsgLongClickListener) convertView.getTag(((MsgLinkItemReceiveHolder) mHolder).llMsgContent.getId());
                isCreateView = false;
            }
        }
        if (isCreateView) {
            convertView = inflater.inflate(R.layout.ai_msg_link_receive_item, null);
            MsgLinkItemReceiveHolder holderReceive = new MsgLinkItemReceiveHolder();
            holderReceive.tvMsgTime = convertView.findViewById(R.id.tv_ai_msg_time);
            holderReceive.llMsgContent = convertView.findViewById(R.id.ll_msg_content);
            holderReceive.tvLinkTitle = convertView.findViewById(R.id.tv_link_title);
            holderReceive.tvLinkSummary = convertView.findViewById(R.id.tv_link_summary);
            holderReceive.tvTip = convertView.findViewById(R.id.tv_link_tip);

            // Both tags must be set here, because the reuse branch above reads the holder tag and
            // then this keyed tag.
            convertView.setTag(holderReceive.llMsgContent.getId(), longClickListener);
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
        MsgLinkItemReceiveHolder holderReceive = (MsgLinkItemReceiveHolder) mBaseHolder;
        if (msg.isShowTime) {
            holderReceive.tvMsgTime.setVisibility(View.VISIBLE);
            holderReceive.tvMsgTime.setText(DateFormatUtil.formatDate(msg.getShowTime()));
        } else {
            holderReceive.tvMsgTime.setVisibility(View.GONE);
        }
        // The title comes from msg.title and the summary from msg.content, both set on every bind
        // so a recycled row never keeps old text.
        holderReceive.tvLinkTitle.setText(msg.title);
        holderReceive.tvLinkSummary.setText(msg.content);
        // The listener is aimed at this message before it is attached, so a long press on a
        // recycled row acts on the current message.
        longClickListener.setMessage(msg);
        holderReceive.llMsgContent.setOnLongClickListener(longClickListener);
        // A new click listener is created on each bind with the context, message and holder, so a
        // tap acts on this message and not on the last one bound to the row.
        holderReceive.llMsgContent.setOnClickListener(new LinkMsgClickListener(mContext, msg, holderReceive));
        // originType 1, 2 and 3 choose the recommend, associate and normal tip text. Any other
        // value, or a null robotMsgContent, leaves tvTip empty.
        holderReceive.tvTip.setText("");
        if (msg.robotMsgContent != null) {
            int originType = msg.robotMsgContent.originType;
            switch (originType) {
                case 1:
                    holderReceive.tvTip.setText(R.string.str_recommend_title);
                    break;
                case 2:
                    holderReceive.tvTip.setText(R.string.str_associate_title);
                    break;
                case 3:
                    holderReceive.tvTip.setText(R.string.str_normal_title);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setEvent(BaseMessage baseMsg, BaseMsgEvent msgEvent) {

    }
}
