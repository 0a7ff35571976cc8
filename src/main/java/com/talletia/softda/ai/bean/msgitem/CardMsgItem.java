/*
 * Renders an AI chat message as a card with a title and a list of tappable question rows. getView
 * reuses a recycled row only when its holder tag is a MsgCardItemReceiveHolder; otherwise it
 * inflates the card layout and stores the new holder and the long-click listener on the row as
 * tags. setDataValue then fills that holder from the RobotMsg. getView has to run before
 * setDataValue, because it stores the inflater used for question rows and restores the long-click
 * listener that setDataValue points at this message.
 */
package com.talletia.softda.ai.bean.msgitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.ai.bean.holder.BaseItemHolder;
import com.talletia.softda.ai.bean.holder.MsgCardItemReceiveHolder;
import com.talletia.softda.ai.click.AiMsgLongClickListener;
import com.talletia.softda.ai.click.OneQuestionClickListener;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.RobotMsg;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;

public class CardMsgItem extends BaseMsgItem {

    public static final String TAG = "CardMsgItem";
    /**
     * Assigned on each getView call and null until then, so binding a card that has questions
     * before getView runs would throw a NullPointerException.
     */
    public LayoutInflater mInflater;

    public CardMsgItem(BaseMessage message) {
        super(message);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        this.mInflater = inflater;
        boolean isCreateView = true;
        if (convertView != null) {
            BaseItemHolder mHolder = (BaseItemHolder) convertView.getTag();
            if (mHolder instanceof MsgCardItemReceiveHolder) {
                // The listener is kept as a keyed tag under the content layout's id, so a recycled
                // row gives back the listener it was built with and this item takes it over in
                // place of its own.
                longClickListener = (AiMsgLongClickListener) convertView.getTag(((MsgCardItemReceiveHolder) mHolder).llMsgContent.getId());
                isCreateView = false;
            }
        }
        if (isCreateView) {
            convertView = inflater.inflate(R.layout.ai_msg_card_receive_item, null);
            MsgCardItemReceiveHolder holderReceive = new MsgCardItemReceiveHolder();
            holderReceive.tvMsgTime = convertView.findViewById(R.id.tv_ai_msg_time);
            holderReceive.tvCardTitle = convertView.findViewById(R.id.tv_card_title);
            holderReceive.llQuestionList = convertView.findViewById(R.id.ll_question_list);
            holderReceive.llMsgContent = convertView.findViewById(R.id.ll_msg_content);

            // Both tags are needed: the reuse check above reads the holder tag first and then this
            // keyed tag.
            convertView.setTag(holderReceive.llMsgContent.getId(), longClickListener);
            convertView.setTag(holderReceive);
        }
        return convertView;
    }

    @Override
    public void setDataValue(Context mContext, BaseItemHolder mBaseHolder, int position, boolean isLastPosition) {
        // The message must be a RobotMsg, and mBaseHolder must be the holder getView built for
        // this type, or the casts throw ClassCastException.
        RobotMsg msg = (RobotMsg) getMessage();
        UcsLog.d(TAG, "setViewDataValue msg=" + msg.toString());
        MsgCardItemReceiveHolder holderReceive = (MsgCardItemReceiveHolder) mBaseHolder;
        if (msg.isShowTime) {
            holderReceive.tvMsgTime.setVisibility(View.VISIBLE);
            holderReceive.tvMsgTime.setText(DateFormatUtil.formatDate(msg.getShowTime()));
        } else {
            holderReceive.tvMsgTime.setVisibility(View.GONE);
        }
        // A recycled row still shows the last card's question rows and title. Clearing both first
        // stops stale entries from showing when this card has fewer questions or no questionCard
        // at all.
        holderReceive.llQuestionList.removeAllViews();
        holderReceive.tvCardTitle.setText(null);
        // Points the shared long-click listener at this message, so a long press on a recycled row
        // acts on this message and not on the last one bound.
        longClickListener.setMessage(msg);
        if (msg.questionCard != null) {
            holderReceive.tvCardTitle.setText(msg.questionCard.title);
            String msgId = msg.questionCard.originKey;
            int msgType = msg.questionCard.type;
            // Adds one row per question string, in list order. Each click listener carries that
            // question's text plus the card's type and originKey. Every row shares the same
            // long-click listener, so a long press on any question acts on the whole message.
            for (String questionItem : msg.questionCard.questions) {
                View view = mInflater.inflate(R.layout.ai_msg_one_question_item, null);
                RelativeLayout rlQuestion = view.findViewById(R.id.rl_item_question);
                TextView tvQuestion = rlQuestion.findViewById(R.id.tv_question);
                tvQuestion.setText(questionItem);
                tvQuestion.setOnClickListener(new OneQuestionClickListener(mContext, questionItem, msgType, msgId));
                tvQuestion.setOnLongClickListener(longClickListener);
                holderReceive.llQuestionList.addView(rlQuestion);
            }
        }
        holderReceive.llMsgContent.setOnLongClickListener(longClickListener);
    }

    @Override
    public void setEvent(BaseMessage baseMsg, BaseMsgEvent msgEvent) {

    }
}
