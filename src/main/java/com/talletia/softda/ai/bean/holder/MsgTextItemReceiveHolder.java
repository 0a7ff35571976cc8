/*
 * Widget references for a received help text row, with a container holding the help and hotline
 * buttons.
 */
package com.talletia.softda.ai.bean.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 帮助消息
 *
 */

public class MsgTextItemReceiveHolder extends BaseItemHolder {
    public LinearLayout llMsg;
    public TextView tvMsgContent;
    public LinearLayout llHelpAndHotLine;
    public TextView btnHelp;
    public TextView btnHotLine;
}
