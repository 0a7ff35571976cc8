/*
 * Widget references for one card inside a card-list row; CardListMsgItem builds a fresh one per
 * card and never stores it as a tag.
 */
package com.talletia.softda.ai.bean.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 卡片消息
 *
 */

public class MsgCardItemReceiveHolder extends BaseItemHolder {
    public LinearLayout llMsgContent;
    public TextView tvSenderName;
    public TextView tvCardTitle;
    public TextView iconLeft;
    public TextView iconRight;
    public LinearLayout llQuestionList;
    public TextView btnMoreQuestion;
}
