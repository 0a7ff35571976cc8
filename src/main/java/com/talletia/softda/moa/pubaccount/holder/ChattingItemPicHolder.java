/*
 * Image message row holder. The picture sits in a GifImageView from the android-gif-drawable
 * library. Resend, sending and loading indicators sit beside it.
 */
package com.talletia.softda.moa.pubaccount.holder;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import pl.droidsonroids.gif.GifImageView;

/*
 * 图片holder
 */
public class ChattingItemPicHolder extends ChattingItemHolder
{
    /*
     * 图片rl
     */
    public RelativeLayout rlPicContainer;

    /*
     * gitf/png等图片
     */
    public GifImageView ivPic;

    public ImageView ivResend;

    public ProgressBar pbSending;

    public ProgressBar pbLoading;

    public ChattingItemPicHolder(int msgType, int sourceType)
    {
        super(msgType, sourceType);
    }
}
