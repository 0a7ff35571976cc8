/*
 * Caches the views of one inflated notification row so the adapter can fill them on each bind
 * without searching the view tree again. body and loadingView are the two alternate layouts, and
 * the adapter shows only one of them at a time. progressBar and failedAndRetry are switched by the
 * adapter to show whether a loading item is still in progress or has failed.
 */
package com.talletia.softda.work_notify.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;

public class NotifyViewHolder extends RecyclerView.ViewHolder {
    public ImageView portrait;
    public TextView nameId;
    public TextView action;
    public TextView time;
    public TextView content;
    public ImageView unread;
    public LinearLayout body;

    public LinearLayout loadingView;

    public ProgressBar progressBar;
    public ImageView failedAndRetry;

    public TextView tip;

    /**
     * Each lookup runs once per inflated view; an id that is missing from the layout leaves its
     * field null.
     */
    public NotifyViewHolder(View view) {
        super(view);
        body = view.findViewById(R.id.item_layout);
        loadingView = view.findViewById(R.id.item_layout_waiting);
        portrait = (ImageView) view.findViewById(R.id.portrait);
        nameId = (TextView)view.findViewById(R.id.name_id);
        action = (TextView)view.findViewById(R.id.action);
        time = (TextView)view.findViewById(R.id.time);
        content = (TextView)view.findViewById(R.id.content);
        tip = view.findViewById(R.id.tip);
        unread = (ImageView)view.findViewById(R.id.unread);

        progressBar = view.findViewById(R.id.work_nofify_progress);
        failedAndRetry = view.findViewById(R.id.work_nofify_dialogueSendFailed);
    }
}
