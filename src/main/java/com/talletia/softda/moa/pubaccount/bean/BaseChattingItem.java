package com.talletia.softda.moa.pubaccount.bean;

import android.view.LayoutInflater;
import android.view.View;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;

/**
 * One kind of row of a public-account chat: a message type (msgType) from one side (sourceType 1
 * sent, 2 received). getView gives the row, reusing convertView when it holds the same kind, and
 * bindViewData fills it with a message.
 */
public abstract class BaseChattingItem {
    protected final int msgType;
    protected final int sourceType;

    public BaseChattingItem(int msgType, int sourceType) {
        this.msgType = msgType;
        this.sourceType = sourceType;
    }

    public abstract View getView(LayoutInflater layoutInflater, View convertView);

    public abstract void bindViewData(ChattingItemHolder holder, int position, ChattingUI context, ImMessage msg,
                                      boolean showDate);
}
