/*
 * Public-field container for one extra article slot. BizChattingItemHolder.getNewHolder fills
 * every field from the slot view's children.
 */
package com.talletia.softda.moa.pubaccount.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ChattingItemBizSlotHolder
{
    public View view;
    public TextView title;
    public TextView summary;
    public View coverArea;
    public ImageView cover;
    public ProgressBar loadingTips;
    public View loadimageFailTips;
}
