/*
 * Renders a received RobotMsg as a list row holding one card per QuestionCard, each with a colored
 * title, a list of questions and a more-questions button. getView reuses a recycled row only when
 * its tag is a MsgCardListItemReceiveHolder, restoring the more-question and long-click listeners
 * from keyed tags, or inflates a new row and stores them there. setDataValue clears the card
 * container and rebuilds every card from scratch on each bind, using the mInflater saved by
 * getView and a non-null longClickListener. Tapping a question builds nothing more than a
 * OneQuestionClickListener with the question text, card type and originKey.
 */
package com.talletia.softda.ai.bean.msgitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.ai.bean.holder.BaseItemHolder;
import com.talletia.softda.ai.bean.holder.MsgCardItemReceiveHolder;
import com.talletia.softda.ai.bean.holder.MsgCardListItemReceiveHolder;
import com.talletia.softda.ai.click.AiMsgLongClickListener;
import com.talletia.softda.ai.click.MoreQuestionClickListener;
import com.talletia.softda.ai.click.OneQuestionClickListener;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.QuestionCard;
import com.talletia.softda.sdk.ai.bean.RobotMsg;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;

/**
 * 卡片列表消息体。
 */
public class CardListMsgItem extends BaseMsgItem {
    public static final String TAG = "CardListMsgItem";

    /**
     * Saved by getView and used by setDataValue to inflate cards and questions; null until getView
     * has run.
     */
    public LayoutInflater mInflater;
    /**
     * Row-level listener kept under llCardList's id tag; the card buttons in setDataValue each get
     * their own separate instance.
     */
    public MoreQuestionClickListener moreQuestionClickListener;

    public CardListMsgItem(BaseMessage message) {
        super(message);
    }

    @Override
    public void setEvent(BaseMessage message, BaseMsgEvent event) {
        // 无需实现
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        mInflater = inflater;
        boolean needInflate = true;
        if(convertView != null){
            BaseItemHolder holder = (BaseItemHolder) convertView.getTag();
            if(holder instanceof MsgCardListItemReceiveHolder /*匹配视图*/){
                MsgCardListItemReceiveHolder msgHolder = (MsgCardListItemReceiveHolder) holder;
                // Both listeners come back from the tags written when this row was inflated, keyed
                // by view ids so they don't clash with the holder tag.
                moreQuestionClickListener = (MoreQuestionClickListener) convertView.getTag(msgHolder.llCardList.getId());
                longClickListener = (AiMsgLongClickListener) convertView.getTag(msgHolder.llMsgContent.getId());
                needInflate = false;
            }
        }

        if(needInflate){
            convertView = inflater.inflate(R.layout.ai_msg_cardlist_receive_item, null);
            MsgCardListItemReceiveHolder itemHolder = new MsgCardListItemReceiveHolder();
            itemHolder.tvMsgTime = (TextView) convertView.findViewById(R.id.tv_ai_msg_time);
            itemHolder.llCardList = (LinearLayout) convertView.findViewById(R.id.ll_card_list);
            itemHolder.tvSenderName = (TextView) convertView.findViewById(R.id.tv_ai_name); //发送者昵称
            itemHolder.llMsgContent = (LinearLayout) convertView.findViewById(R.id.ll_msg_content);

            // A new row gets its own more-question listener.
            moreQuestionClickListener = new MoreQuestionClickListener();
            convertView.setTag(itemHolder.llCardList.getId(), moreQuestionClickListener);
            // Stores the item's current long-click listener, which is null if setLongClick was not
            // called first.
            convertView.setTag(itemHolder.llMsgContent.getId(), longClickListener);
            convertView.setTag(itemHolder);
        }
        return convertView;
    }

    /**
     * The holder must be a MsgCardListItemReceiveHolder and the message a RobotMsg, or the casts
     * throw. Card and question views are inflated anew on every call. context supplies title
     * colors and question listeners; position and isFelxibleMode are unused.
     */
    @Override
    public void setDataValue(final Context context, final BaseItemHolder holder, int position, boolean isFelxibleMode) {
        RobotMsg msg = (RobotMsg) getMessage();
        UcsLog.d(TAG, "setViewDataValue msg=" + msg.toString());

        final MsgCardListItemReceiveHolder hd = (MsgCardListItemReceiveHolder) holder;

        // 显示时间
        if(msg.isShowTime){
            hd.tvMsgTime.setVisibility(View.VISIBLE);
            hd.tvMsgTime.setText(DateFormatUtil.formatDate(msg.getShowTime()));
        }else{
            hd.tvMsgTime.setVisibility(View.GONE);
        }

        // Sender name is hidden on this row type, and again on each card below.
        hd.tvSenderName.setVisibility(View.GONE);

        // One listener is attached to every card container and every question, so a long press
        // anywhere in the row reports this message.
        longClickListener.setMessage(msg);    // 设置长按对应的消息。
        // Clears cards from an earlier bind or a recycled row; with a null card list the row stays
        // empty.
        hd.llCardList.removeAllViews();

        if (msg.questionCardList != null) {
            for (QuestionCard card : msg.questionCardList) {
                // 加载单个卡片，layout_one_card
                View oneCardView = mInflater.inflate(R.layout.ai_one_card_item, null);
                LinearLayout oneCardLy = (LinearLayout) oneCardView.findViewById(R.id.layout_one_card);

                // This per-card holder only groups that card's views inside this loop.
                MsgCardItemReceiveHolder holderForOneCard = new MsgCardItemReceiveHolder();
                holderForOneCard.llMsgContent = (LinearLayout) oneCardLy.findViewById(R.id.ll_msg_content);    //消息item部分主框架
                holderForOneCard.tvSenderName = (TextView) oneCardLy.findViewById(R.id.tv_ai_name); //发送者昵称
                holderForOneCard.tvCardTitle = (TextView) oneCardLy.findViewById(R.id.tv_card_title);     //卡片标题
                holderForOneCard.llQuestionList = (LinearLayout) oneCardLy.findViewById(R.id.ll_question_list);
                holderForOneCard.btnMoreQuestion = (TextView) oneCardLy.findViewById(R.id.btn_more_question);
                // Each card shows the more-questions button, including a card whose entry is null.
                holderForOneCard.btnMoreQuestion.setVisibility(View.VISIBLE);
                // Each card gets its own listener holding that card's msgId and card.
                MoreQuestionClickListener cardMoreQuestionListener = new MoreQuestionClickListener();
                // msgId ties the tap to this message and card to this particular card, so each
                // button reports its own card.
                cardMoreQuestionListener.msgId = msg.msgId;
                cardMoreQuestionListener.card = card;
                holderForOneCard.btnMoreQuestion.setOnClickListener(cardMoreQuestionListener);
                holderForOneCard.iconLeft = (TextView) oneCardLy.findViewById(R.id.icon_left);
                holderForOneCard.iconRight = (TextView) oneCardLy.findViewById(R.id.icon_right);
                holderForOneCard.llQuestionList.removeAllViews();

                holderForOneCard.tvSenderName.setVisibility(View.GONE);

                // 添加长按监听
                holderForOneCard.llMsgContent.setOnLongClickListener(longClickListener);

                // A null entry still adds a card with the button and long-press but with no title,
                // icons, colors or questions set.
                if(card != null){
                    //显示title
                    holderForOneCard.tvCardTitle.setText(card.title);
                    // setTextSize uses sp units, so the title is set to 16 sp on each bind.
                    holderForOneCard.tvCardTitle.setTextSize(16);
                    holderForOneCard.iconLeft.setVisibility(View.VISIBLE);
                    holderForOneCard.iconRight.setVisibility(View.VISIBLE);
                    // 按卡片类型设置标题颜色和图标
                    switch (card.type){
                        // Type 1 takes the _2 color and icons, type 2 the _3 set and type 3 the _1
                        // set; any other value, such as 0 or 4, falls to the _4 set.
                        case 1:
                            holderForOneCard.tvCardTitle.setTextColor(ContextCompat.getColor(context, R.color.question_title_2));
                            holderForOneCard.iconLeft.setBackgroundResource(R.drawable.icon_title_left_2);
                            holderForOneCard.iconRight.setBackgroundResource(R.drawable.icon_title_right_2);
                            break;
                        case 2:
                            holderForOneCard.tvCardTitle.setTextColor(ContextCompat.getColor(context, R.color.question_title_3));
                            holderForOneCard.iconLeft.setBackgroundResource(R.drawable.icon_title_left_3);
                            holderForOneCard.iconRight.setBackgroundResource(R.drawable.icon_title_right_3);
                            break;
                        case 3:
                            holderForOneCard.tvCardTitle.setTextColor(ContextCompat.getColor(context, R.color.question_title_1));
                            holderForOneCard.iconLeft.setBackgroundResource(R.drawable.icon_title_left_1);
                            holderForOneCard.iconRight.setBackgroundResource(R.drawable.icon_title_right_1);
                            break;
                        default:
                            holderForOneCard.tvCardTitle.setTextColor(ContextCompat.getColor(context, R.color.question_title_4));
                            holderForOneCard.iconLeft.setBackgroundResource(R.drawable.icon_title_left_4);
                            holderForOneCard.iconRight.setBackgroundResource(R.drawable.icon_title_right_4);
                            break;
                    }
                    // card.questions has no null check, so a non-null card needs a non-null
                    // question list; an empty list gives a card with no entries.
                    for(String question : card.questions){
                        // 加载单个问题
                        View oneQuestionView = mInflater.inflate(R.layout.ai_msg_one_question_item, null );
                        RelativeLayout oneQuestionLy = (RelativeLayout) oneQuestionView.findViewById(R.id.rl_item_question);

                        // 设置问题名称并增加监听器
                        TextView tvQuestion = (TextView) oneQuestionLy.findViewById(R.id.tv_question);
                        // Each question gets its own click listener from the question text,
                        // card.type and card.originKey, plus the shared long-press listener.
                        tvQuestion.setText(question);

                        // 设置点击回调
                        tvQuestion.setOnClickListener(new OneQuestionClickListener(context, question, card.type, card.originKey));

                        // 设置长按
                        tvQuestion.setOnLongClickListener(longClickListener);

                        holderForOneCard.llQuestionList.addView(oneQuestionLy);    //插入问题列表
                    }
                }

                // 把单个卡片插入列表
                hd.llCardList.addView(oneCardLy);
                // Layout params are read only after addView, so the card holds params from
                // llCardList. Each card then gets a right margin of 20 pixels, e.g. three cards
                // add 60 pixels in all.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) oneCardLy.getLayoutParams();
                lp.rightMargin = 20;
                oneCardLy.setLayoutParams(lp);
            }
        }


    }
}
