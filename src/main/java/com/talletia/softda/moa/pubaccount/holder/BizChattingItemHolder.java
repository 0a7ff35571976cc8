/*
 * Row holder for article-style messages. Besides the shared fields of ChattingItemHolder, it owns
 * a ChattingItemBizHolder for the top article and a growing list of slot holders for further
 * articles. getNewHolder binds one inflated slot view's children and inserts that view into the
 * parent of the top article's content view. It then records the slot in bizSlotHolders, so list
 * order matches insertion order.
 */
package com.talletia.softda.moa.pubaccount.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talletia.softda.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用ViewHolder
 */
public final class BizChattingItemHolder extends ChattingItemHolder
{
    /**
     * Created eagerly, but its contentView must be assigned and attached before getNewHolder runs,
     * because that method reads its parent.
     */
    public ChattingItemBizHolder chattingItemBizHolder = new ChattingItemBizHolder();
    public TextView chattingAppmsgCommentTv;

    // 有slot丛展示的节点
    public List<ChattingItemBizSlotHolder>  bizSlotHolders = new ArrayList<>();

    public LinearLayout linearLayout;

    public BizChattingItemHolder(int msgType, int sourceType)
    {
        super(msgType, sourceType);
    }

    /***
     * 添加holder共用到的缓存控件view
     * @param view  属于节点的view
     * @return  返回缓存的holder
     */
    public final ChattingItemHolder getNewHolder(View view)
    {
        // Throws NullPointerException if contentView is null or has no parent yet.
        ViewGroup parent = (ViewGroup)this.chattingItemBizHolder.contentView.getParent();

        ChattingItemBizSlotHolder chattingItemBizSlotHolder = new ChattingItemBizSlotHolder();
        chattingItemBizSlotHolder.view = view;
        chattingItemBizSlotHolder.title = (TextView)view.findViewById(R.id.title);
        chattingItemBizSlotHolder.summary = (TextView)view.findViewById(R.id.summary);
        chattingItemBizSlotHolder.coverArea = view.findViewById(R.id.cover_area);
        chattingItemBizSlotHolder.cover = (ImageView)view.findViewById(R.id.cover);
        chattingItemBizSlotHolder.loadingTips = (ProgressBar)view.findViewById(R.id.loading_tips);
        chattingItemBizSlotHolder.loadimageFailTips = view.findViewById(R.id.loadimage_fail_tips);
        // Count minus one keeps the parent's last child last. With 3 children the slot goes in at
        // index 2. contentView is itself a child, so the index is never negative.
        parent.addView(view, parent.getChildCount() - 1);
        bizSlotHolders.add(chattingItemBizSlotHolder);
        // Returns this holder, not the new slot holder; callers reach the slot through
        // bizSlotHolders.
        return this;
    }
}
