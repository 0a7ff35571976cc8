/*
 * Holds one item, set with setClickItem before clicks happen, so one listener can pass each
 * clicked view's id together with that item to the abstract onClick.
 */
package cn.com.talletia.lib.zm.view.adapter;

import android.view.View;

/**
 *  功 能：Item内子控件的点击事件的封装
 *  类全名：cn.com.talletia.lib.zm.view.adapter.BaseClickListener
 */

public abstract class BaseClickListener<T> implements View.OnClickListener{

    private T clickItem;

    public void setClickItem(final T obj) {
        clickItem = obj;
    }

    @Override
    public void onClick(final View view) {
        onClick(view.getId(), clickItem);
    }

    public abstract void onClick(final int vId, final T item);
}
