/*
 * Renders a received BusinessTripMsg whose body depends on its status: a loading spinner, a
 * failure icon that retries on tap, or an unknown-message text. getView reuses a recycled row only
 * when its holder tag is a MsgDefaultReceivingHolder; otherwise it inflates the layout and stores
 * the holder and long-click listener as tags. setDataValue then binds the message to that holder.
 * The firstUnreadMsgRowId passed to the constructor decides whether the unread tips layout shows
 * above this row.
 */
package com.talletia.softda.ai.bean.msgitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.ai.bean.holder.BaseItemHolder;
import com.talletia.softda.ai.bean.holder.MsgDefaultReceivingHolder;
import com.talletia.softda.ai.click.AiMsgLongClickListener;
import com.talletia.softda.ai.click.ReReceiveMsgClickListener;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.BusinessTripMsg;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;

public class DefaultReceivingMsgItem extends BaseMsgItem {

    public static final String TAG = "BusinessTripTxtItemReceive";
    public LayoutInflater mInflater;
    /**
     * The mid of the first unread message. A value of 0 means no row shows the unread tips.
     */
    public int firstUnreadMsgRowId;

    public DefaultReceivingMsgItem(BaseMessage message, int firstUnreadMsgRowId) {
        super(message);
        this.firstUnreadMsgRowId = firstUnreadMsgRowId;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        this.mInflater = inflater;
        boolean isCreateView = true;
        if (convertView != null) {
            BaseItemHolder mHolder = (BaseItemHolder) convertView.getTag();
            if (mHolder instanceof MsgDefaultReceivingHolder) {
                // Takes over the long-click listener stored under the content layout's id when the
                // row was first created.
                longClickListener = (AiMsgLongClickListener) convertView.getTag(((MsgDefaultReceivingHolder) mHolder).llMsgContent.getId());
                isCreateView = false;
            }
        }
        if (isCreateView) {
            //创建服务端转发回来的其他business_trip等类型消息
            convertView = inflater.inflate(R.layout.ai_msg_default_receiving_item, null);
            MsgDefaultReceivingHolder holderReceive = new MsgDefaultReceivingHolder();
            holderReceive.tvMsgTime = convertView.findViewById(R.id.tv_ai_msg_time);
            holderReceive.llActionList = convertView.findViewById(R.id.ll_business_trip_actions);
            holderReceive.tvSenderName = convertView.findViewById(R.id.tv_ai_name);
            holderReceive.llMsgContent = convertView.findViewById(R.id.ll_msg_content);
            holderReceive.tvMsgText = convertView.findViewById(R.id.tv_business_trip_msg);
            holderReceive.unReadTipsLayout = convertView.findViewById(R.id.rl_chating_unReadTips);
            holderReceive.ivReceiveFailed = convertView.findViewById(R.id.iv_receive_failed);
            holderReceive.pbReceiving = convertView.findViewById(R.id.pb_receiving);
            holderReceive.line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holderReceive.llMsgContent.getId(), longClickListener);
            convertView.setTag(holderReceive);
        }
        return convertView;
    }

    @Override
    public void setDataValue(Context context, BaseItemHolder mBaseHolder, int position, boolean isLastPosition) {
        // The message must be a BusinessTripMsg, and mBaseHolder must be this type's holder, or
        // the casts throw ClassCastException.
        BusinessTripMsg tripMsg = (BusinessTripMsg) getMessage();
        UcsLog.d(TAG, "setViewDataValue tripMsg=" + tripMsg);
        MsgDefaultReceivingHolder holderReceive = (MsgDefaultReceivingHolder) mBaseHolder;
        // The 0 check keeps a message whose mid is 0 from showing the tips when no unread marker
        // is set. For example, with firstUnreadMsgRowId 57, only the row whose mid is 57 shows the
        // tips layout.
        if (firstUnreadMsgRowId != 0 && firstUnreadMsgRowId == tripMsg.mid) {
            holderReceive.unReadTipsLayout.setVisibility(View.VISIBLE);
        } else {
            holderReceive.unReadTipsLayout.setVisibility(View.GONE);
        }
        if (tripMsg.isShowTime) {
            holderReceive.tvMsgTime.setVisibility(View.VISIBLE);
            holderReceive.tvMsgTime.setText(DateFormatUtil.formatDate(tripMsg.getShowTime()));
        } else {
            holderReceive.tvMsgTime.setVisibility(View.GONE);
        }

        /** 填充接收消息区域数据 ***/
        holderReceive.tvMsgText.setTextColor(ContextCompat.getColor(context, R.color.font_main_color_hint));
        // The text colour, action list and divider line are reset on every bind. A recycled view
        // may come from a row whose unknown-status branch hid them.
        holderReceive.llActionList.setVisibility(View.VISIBLE);
        holderReceive.line.setVisibility(View.VISIBLE);
        // A msgStatus of 0 or 1 counts as still loading, and 2 counts as failed. Any other value,
        // for example 3, shows the unknown-message text and hides the spinner, failure icon,
        // action list and line.
        if (tripMsg.msgStatus == 1
                || tripMsg.msgStatus == 0) {
            holderReceive.pbReceiving.setVisibility(View.VISIBLE);
            holderReceive.ivReceiveFailed.setVisibility(View.GONE);
            holderReceive.tvMsgText.setText(R.string.str_loading);
        } else if (tripMsg.msgStatus == 2) {
            holderReceive.tvMsgText.setText(R.string.str_load_failed);
            holderReceive.pbReceiving.setVisibility(View.GONE);
            holderReceive.ivReceiveFailed.setVisibility(View.VISIBLE);
        } else {
            holderReceive.pbReceiving.setVisibility(View.GONE);
            holderReceive.ivReceiveFailed.setVisibility(View.GONE);
            holderReceive.tvMsgText.setText(R.string.str_unknown_msg);
            holderReceive.llActionList.setVisibility(View.GONE);
            holderReceive.line.setVisibility(View.GONE);
        }
        // The retry listener is attached only while the failure icon is visible, which happens
        // only for msgStatus 2. It is built from the item's message field, not from the cast
        // tripMsg.
        if (holderReceive.ivReceiveFailed.getVisibility() == View.VISIBLE) {
            holderReceive.ivReceiveFailed.setOnClickListener(new ReReceiveMsgClickListener(message));
        }
        // Re-pointed on every bind, because a recycled listener would otherwise act on the message
        // of the row it last served.
        longClickListener.setMessage(tripMsg);
        holderReceive.llMsgContent.setOnLongClickListener(longClickListener);
    }

    @Override
    public void setEvent(BaseMessage baseMsg, BaseMsgEvent msgEvent) {

    }
}
