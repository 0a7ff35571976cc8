/*
 * Click listener that carries one item: set the item before a click, and onClick passes the
 * clicked view's id and that item on.
 */
package cn.com.talletia.app.base.adapter.interfaces;

import android.view.View;

import androidx.annotation.IdRes;

public abstract class BaseSwipeOnClickListener<T> implements View.OnClickListener{

    private T clickItem;

    public void setClickItem(T clickItem)
    {
        this.clickItem = clickItem;
    }

    @Override
    public void onClick(View v)
    {

        onClick(v.getId(),clickItem);
    }

    public abstract void onClick(@IdRes int id, T item);
}
