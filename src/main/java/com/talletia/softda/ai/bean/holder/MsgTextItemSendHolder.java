/*
 * Widget references for a sent text row, with a sending progress bar and a resend image.
 */
package com.talletia.softda.ai.bean.holder;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 发送文本消息类别
 *
 */
public class MsgTextItemSendHolder extends BaseItemHolder {
    public TextView tvMsgContent;
    public ProgressBar pbSending;
    public ImageView ivResend;
}
