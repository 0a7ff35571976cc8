/*
 * Voice message row holder. It adds public slots for the audio bubble, its icons, size and title
 * texts, a translation area, and two progress bars. None of them are assigned here, so the code
 * that binds the row must fill them.
 */
package com.talletia.softda.moa.pubaccount.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 语音
 */
public class ChattingItemAudioHolder extends ChattingItemHolder
{
    public RelativeLayout rlAudio;
    public ImageView ivAudioIcon;
    public ImageView ivAudioReload;
    public ImageView ivAudioUnplay;
    public TextView tvSize;
    public TextView tvTitle;

    public RelativeLayout rlTranslateLayout;
    public TextView tvTranslateContent;
    public LinearLayout llTranslateFinish;
    public ProgressBar pbItemTranslate;
    public ProgressBar pbAudioRecieving;

    public ChattingItemAudioHolder(int msgType, int sourceType)
    {
        super(msgType, sourceType);
    }
}
