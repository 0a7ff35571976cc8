/*
 * Base list adapter over a caller-supplied list, where each row is built from one fixed layout id.
 * getView obtains a ViewHolder from ViewHolder.get, which is given the recycled view, parent,
 * layout id and position. It then calls the subclass's convert to fill that holder from the item
 * at that position.
 */
package com.talletia.softda.moa.imageutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * adapter的基类
 * 
 * @param <T> 列表项的类型
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter
{
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public BaseCommonAdapter(Context context, List<T> mDatas, int itemLayoutId)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // Stores the caller's list reference itself, so later changes the caller makes to it show
        // after notifyDataSetChanged.
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
        
    }

    @Override
    public T getItem(int i)
    {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The row position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder = getViewHolder(position, convertView,
                parent);
        convert(position, holder, getItem(position));
        return holder.getConvertView();
    }

    private ViewHolder getViewHolder(int position, View convertView,
            ViewGroup parent)
    {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId,
                position);
    }

    /**
     * Called for every row shown, recycled or new, so it must set every view it uses in the
     * holder.
     */
    public abstract void convert(int position, ViewHolder holder, T item);

}
