/*
 * Public-field container for the top article of an article row. BizChattingItemHolder keeps one
 * and places extra slots beside contentView in its parent.
 */
package com.talletia.softda.moa.pubaccount.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ChattingItemBizHolder
{
    public View contentView;
    /** The top slot: the first article, inside the row's content list. */
    public View cxg;
    public TextView title;
    public TextView time;
    public TextView detail;
    public TextView digest;

    public TextView customFitTextView;

    public ViewGroup titleLlInImage;

    public ProgressBar progressBar;
    public View coverContainer;
    public ImageView cover;
    public View downloadFailTips;
}
