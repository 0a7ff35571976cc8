/*
 * Supplies the shared plumbing for RecyclerView adapters: a synchronized ArrayList of items,
 * optional header and footer views, and one click listener handed out to subclasses. getItemCount
 * and getItemViewType add the header and footer around the data, so an adapter position runs one
 * ahead of the data index when a header is set. The mutators change the list and send matching
 * insert, remove or change notifications, and add also scrolls the RecyclerView to the new item.
 * Subclasses create and bind their own holders, since onBindViewHolder here does nothing, and can
 * use getRealPosition to map a holder back to a data index.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装 {@link androidx.recyclerview.widget.RecyclerView.Adapter} ,一些基础的操作
 *
 * @param <VH> 继承与 {@link androidx.recyclerview.widget.RecyclerView.ViewHolder}  的子类
 * @param <T>  数组中的元素 ，比如{@link String}
 */

public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    private static final String TAG = "BaseRecyclerViewAdapter";

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;  //说明是带有Footer的
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected View mHeaderView;
    protected View mFooterView;
    private View.OnClickListener mOnClickListener;
    /**
     * Created here and filled in place by setData and the add and remove methods, so a list
     * returned by getData follows later changes.
     */
    protected volatile ArrayList<T> mData = new ArrayList<>(0);

    public BaseRecyclerViewAdapter(Context context, RecyclerView recyclerView, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        mOnClickListener = onClickListener;
    }

    /**
     * The elements of data are copied into the adapter's own list, so data must not be null, and
     * later changes to it are not seen.
     */
    public BaseRecyclerViewAdapter(Context context, List<T> data, RecyclerView recyclerView, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        mOnClickListener = onClickListener;
        mData.addAll(data);
    }

    /**
     * Every view passed here shares the one listener from the constructor, so the listener must
     * tell views apart itself.
     */
    protected void setViewOnClickListener(View view) {
        view.setOnClickListener(mOnClickListener);
    }

    /**
     * 设置数据源
     *
     * @param data 数据源
     */
    public synchronized void setData(List<T> data) {
        // A null or empty argument clears the items. Otherwise the second block copies the new
        // items into the same list object and notifies once.
        if (data == null || data.isEmpty()) {
            this.mData.clear();
            notifyDataSetChanged();
        }
        if (this.mData != null && data != null && !data.isEmpty()) {
            this.mData.clear();
            this.mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public synchronized ArrayList<T> getData() {
        return mData;
    }

    /**
     * Returns null for an empty list or for a position not below the data size.
     */
    public synchronized T getItem(int position) {
        if (mData != null && !mData.isEmpty() && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Example with a header and a footer and three items: after the add the size is 4,
     * getItemCount gives 6, dropping the footer gives 5, and the notify and scroll go to position
     * 4, since the header sits at 0 and the items at 1 to 4.
     */
    public synchronized void add(T elem) {
        if (this.mData != null) {
            this.mData.add(elem);

            // getItemCount counts any header and footer, so the footer is taken off and the
            // notified and scrolled position is the new item's adapter position.
            int lastIndex = getItemCount();
            if (mFooterView != null) {
                lastIndex--;
            }
            // Guards against notifying position -1, which would happen if the count came out as
            // zero.
            if (lastIndex > 0) {
                notifyItemInserted(lastIndex - 1);
                mRecyclerView.scrollToPosition(lastIndex - 1);
            }
        }
    }

    /**
     * The insert range starts at the item count taken before the add; with three items, no header
     * or footer, and two new ones, it notifies (3, 2).
     */
    public synchronized void addAll(List<T> data) {
        if (this.mData != null && data != null && !data.isEmpty()) {
            int lastIndex = getItemCount();
            int length = data.size();
            this.mData.addAll(data);
            notifyItemRangeInserted(lastIndex, length);
        }
    }

    /**
     * New items go in front in their given order, and the range is notified from index 0.
     */
    public synchronized void addAll2First(List<T> data) {
        if (this.mData != null && data != null && !data.isEmpty()) {
            int length = data.size();
            this.mData.addAll(0, data);
            notifyItemRangeInserted(0, length);
        }
    }

    /**
     * indexOf uses equals, so the first equal element goes. The rows after it are rebound so
     * content that depends on position refreshes. For example, removing index 1 of five leaves
     * four and notifies a change over (1, 3).
     */
    public synchronized void remove(T elem) {
        if (this.mData != null && elem != null) {
            int position = this.mData.indexOf(elem);
            if (position != -1) {
                this.mData.remove(position);
                notifyItemRemoved(position);
                // When the removed element was last, no rows follow it, so no range change is
                // sent.
                if (position != this.mData.size()) {
                    notifyItemRangeChanged(position, this.mData.size() - position);
                }
            } else {
                Log.e(TAG, "BaseRecyclerViewAdapter--->remove数组溢出。");
            }
        }
    }

    /**
     * A negative position only logs. Any other value goes straight to ArrayList.remove.
     */
    public synchronized void remove(int position) {
        Log.d(TAG, "remove() called with: position = [" + position + "];dataSize=["+mData.size()+"]");
        if (position >= 0) {
            this.mData.remove(position);
            notifyItemRemoved(position);
        } else {
            Log.e(TAG, "BaseRecyclerViewAdapter--->remove数组溢出。");
        }
    }

    public synchronized void removeAllData() {
        Log.d(TAG, "removeAllData() called");
        if (this.mData != null) {
            this.mData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    /**
     * Neither setter notifies, so the count and view types change only when the list next
     * refreshes. Both return this so calls can be chained.
     */
    public BaseRecyclerViewAdapter setHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
        return this;
    }

    public BaseRecyclerViewAdapter setFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
        return this;
    }

    /**
     * Example with a header only and three items: the count is 4, position 0 is TYPE_HEADER, and
     * positions 1 to 3 are TYPE_NORMAL. With a footer only, position 3 is TYPE_FOOTER instead.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (mHeaderView != null && mFooterView != null) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
        }
        if (mHeaderView != null && mFooterView == null) {
            if (position == 0) {
                return TYPE_HEADER;
            }
        }
        if (mHeaderView == null && mFooterView != null) {
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        //根据头部和尾部添加的情况来决定ItemCount
        if (mData == null) {
            return 0;
        }
        if (mHeaderView == null && mFooterView == null) {
            return mData.size();
        } else if (mHeaderView != null && mFooterView != null) {
            return mData.size() + 2;
        } else {
            return mData.size() + 1;
        }
    }

    // 获取真实的数据条数
    public int getRealItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * 获取 position如果是只有 footer，header，超过一个就会有差
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // The layout position is shifted back by one only when a header is set; with a header,
        // layout position 2 maps to data index 1.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

}
