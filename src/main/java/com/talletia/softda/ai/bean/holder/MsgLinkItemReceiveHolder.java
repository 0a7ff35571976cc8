/*
 * Widget references for a received external-link row: title, summary and tip text inside a content
 * container.
 */
package com.talletia.softda.ai.bean.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 外链消息
 *
 */
public class MsgLinkItemReceiveHolder extends BaseItemHolder {
    public LinearLayout llMsgContent;
    public TextView tvLinkTitle;
    public TextView tvLinkSummary;
    public TextView tvTip;
}
