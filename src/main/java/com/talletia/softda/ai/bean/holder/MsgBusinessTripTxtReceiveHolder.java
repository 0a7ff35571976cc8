/*
 * Widget references for a received business-trip text row; BusinessTripTxtItemReceive fills them
 * in getView and reads them in setDataValue.
 */
package com.talletia.softda.ai.bean.holder;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 出差相关纯文本消息接收
 *
 */
public class MsgBusinessTripTxtReceiveHolder extends BaseItemHolder {
    public LinearLayout llMsgContent;
    public LinearLayout llActionList;
    public TextView tvSenderName;
    public TextView tvMsgText;
    public RelativeLayout unReadTipsLayout;   // 未读消息条
}
