/*
 * Holder for a row whose message is still being received: a progress bar, a description text and
 * two images on top of the shared fields.
 */
package com.talletia.softda.moa.pubaccount.holder;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/*
 * 消息正在接收holder
 */
public class ChattingItemMsgReceivingHolder extends ChattingItemHolder
{

    public ProgressBar pbReceiving;

    public TextView tvReceiveDes;

    public ImageView ivReceiveFace;

    public ImageView ivToReceive;


    public ChattingItemMsgReceivingHolder(int msgType,int sourceType)
    {
        super(msgType,sourceType);
    }
}
