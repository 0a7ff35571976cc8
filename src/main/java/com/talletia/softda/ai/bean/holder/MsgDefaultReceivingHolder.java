/*
 * Widget references for a default received-message row: sender name, a divider view, a progress
 * bar for the receiving state, an image for a failed receive, the message text, an action list and
 * the unread-message bar.
 */
package com.talletia.softda.ai.bean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 默认消息
 *
 */
public class MsgDefaultReceivingHolder extends BaseItemHolder {
    public LinearLayout llMsgContent;
    public TextView tvSenderName;
    public View line;
    public ProgressBar pbReceiving;   // 接收中......
    public ImageView ivReceiveFailed;
    public TextView tvMsgText;
    public LinearLayout llActionList;
    public RelativeLayout unReadTipsLayout;   // 未读消息条
}
