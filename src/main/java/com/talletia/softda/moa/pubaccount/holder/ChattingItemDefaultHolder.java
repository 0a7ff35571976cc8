/*
 * Row holder that adds only an image and a tips text to the shared fields, passing both type
 * values straight up.
 */
package com.talletia.softda.moa.pubaccount.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder
 */
public class ChattingItemDefaultHolder extends ChattingItemHolder
{
    public ImageView ivPic;
    public TextView tvTips;

    public ChattingItemDefaultHolder(int msgType, int sourceType)
    {
        super(msgType, sourceType);
    }
}
