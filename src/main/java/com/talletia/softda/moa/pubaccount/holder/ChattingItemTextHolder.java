/*
 * Text message row holder with the message text, a resend icon and sending progress. It also has a
 * translation area with its content, a progress bar and a finish row. The fields are only
 * declared, and the constructor passes the type values up.
 */
package com.talletia.softda.moa.pubaccount.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 * 文本holder
 */
public class ChattingItemTextHolder extends ChattingItemHolder
{
    /*
     * 文字
     */
    public TextView tvMsg;
    /*
     * 发送状态
     */
    public ImageView ivResend;
    public ProgressBar pbSending;

    /**
     * 翻译内容
     */
    public RelativeLayout rlTranslateLayout;
    public TextView tvTranslateContent;
    public ProgressBar pbItemTranslate;

    /**
     * 语言检测
     */
    public LinearLayout llTranslateFinish;


    public ChattingItemTextHolder(int msgType,int sourceType)
    {
        super(msgType,sourceType);
    }
}
