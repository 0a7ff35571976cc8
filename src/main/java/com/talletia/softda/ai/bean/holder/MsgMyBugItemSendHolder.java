/*
 * Widget references for a sent MyBug row: a container, the bug title and tip text.
 */
package com.talletia.softda.ai.bean.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * MyBug消息
 *
 */
public class MsgMyBugItemSendHolder extends BaseItemHolder {
    public LinearLayout llMsgMyBug;
    public TextView tvBugTitle;
    public TextView tvTip;
}
