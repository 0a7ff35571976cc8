/*
 * Widget references for a card-list row; llCardList's id also keys the row's stored more-question
 * listener tag.
 */
package com.talletia.softda.ai.bean.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 卡片消息
 *
 */

public class MsgCardListItemReceiveHolder extends BaseItemHolder {
    public LinearLayout llMsgContent;
    public LinearLayout llCardList;
    public TextView tvSenderName;
}
