/*
 * Base RecyclerView adapter that keeps a list of items and an optional single header and footer
 * view, and notifies the RecyclerView when the list changes. The data methods are synchronized on
 * the adapter. The add methods shift their notified positions by one when a header is set.
 * getItemCount and getItemViewType place the header slot before the data and the footer slot after
 * it. Subclasses create and bind the view holders, since onBindViewHolder here does nothing.
 * getRealPosition maps a holder's layout position back to a data index.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.base;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.lib.log.LogTools;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    /**
     * Starts empty and is never reassigned in this class.
     */
    protected volatile ArrayList<T> mData = new ArrayList<>(0);
    /**
     * View types returned by getItemViewType: the header sits at position 0 and the footer at the
     * last position.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    private final static String TAG = "BaseRecyclerViewAdapter";
    protected RecyclerView mRecyclerView;
    protected View mFooterView;
    protected View mHeaderView;

    public BaseRecyclerViewAdapter(Context mContext, RecyclerView mRecyclerView) {
        this.mContext=mContext;
        this.mRecyclerView=mRecyclerView;
    }

    /**
     * The given list's elements are copied into mData; a null list makes addAll throw.
     */
    public BaseRecyclerViewAdapter(Context context,List<T> data, RecyclerView mRecyclerView) {
        mContext = context;
        this.mRecyclerView=mRecyclerView;
        mData.addAll(data);
    }

    /**
     * 添加空列表，会同时触发清空列表
     */
    public synchronized void setData(List<T> data) {
        // Null or empty input clears the list and notifies, and the second check then returns; any
        // other input replaces the contents and redraws the whole list.
        if(null == data || data.isEmpty()){
            mData.clear();
            BaseRecyclerViewAdapter.this.notifyDataSetChanged();
        }
        if (null == data || data.isEmpty()) {
            return;
        }
        mData.clear();
        mData.addAll(data);
        BaseRecyclerViewAdapter.this.notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it send no notification.
     */
    public synchronized ArrayList<T> getData() {
        return mData;
    }

    /**
     * Returns null when there is no data or position is at or past the data size.
     */
    public synchronized T getItem(int position) {
        if (mData == null || mData.isEmpty()) {
            return null;
        }
        // position is a data index, not an adapter position, so with a header the caller subtracts
        // one first, as getRealPosition does.
        if(position < mData.size()) {
            return mData.get(position);
        }

        return null;
    }


    // add a single object
    public synchronized void add(T object) {
        if(mData==null){
            return;
        }
        mData.add(object);
        // Notifies and scrolls to the new item's adapter position, e.g. 3 items with no header
        // gives position 2.
        int itemCount = mHeaderView == null ? mData.size() : mData.size() + 1;
        if(itemCount>0){
            itemCount--;
            notifyItemInserted(itemCount);
            // Uses the RecyclerView passed to the constructor to bring the new last item into
            // view.
            mRecyclerView.scrollToPosition(itemCount);
        }
    }

    // add a list of objects to the back
    public synchronized void addAll(List<T> object) {
        if(mData==null||object==null|| object.isEmpty()){
            return;
        }
        // The range starts after the existing items and any header, e.g. 5 items with no header
        // plus 3 new gives positions 5 to 7.
        int curDataSize = mHeaderView == null ? mData.size() : mData.size() + 1;
        int addDataSize = object.size();
        mData.addAll(object);
        notifyItemRangeInserted(curDataSize, addDataSize);
    }

    public synchronized void addAll2First(List<T> object) {
        if(mData==null||object==null|| object.isEmpty()){
            return;
        }
        int addDataSize = object.size();
        // New items go in front, after any header.
        mData.addAll(0,object);
        // Example: with a header, 2 new items are reported at adapter positions 1 and 2.
        notifyItemRangeInserted(mHeaderView == null ? 0 : 1, addDataSize);
    }


    /**
     * 移除某一项
     */
    public synchronized void remove(T object) {
        if(mData==null||object==null){
            return;
        }
        // indexOf uses equals, so the first equal element is removed; the notified position is the
        // data index and is not shifted for a header.
        int cur = mData.indexOf(object);
        if(cur!=-1) {
            mData.remove(cur);
            notifyItemRemoved(cur);
        }else{
            LogTools.e(TAG,"BaseRecyclerViewAdapter--->remove数组溢出。");
        }
    }

    /**
     * 移除某一项
     */
    public synchronized void remove(int positon) {
        Log.d(TAG, "remove() called with: position = [" + positon + "];dataSize=["+mData.size()+"]");

        // Only negative positions are caught here, and the notified position is the data index.
        if(positon>=0) {
            mData.remove(positon);
            notifyItemRemoved(positon);
        }else{
            LogTools.e(TAG,"BaseRecyclerViewAdapter--->remove数组溢出。");
        }
    }

    /**
     * 移除所有的数据
     */
    public synchronized void removeAllData() {
        Log.d(TAG, "removeAllData() called");
        if(mData!=null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the view; no change notification is sent.
     */
    public BaseRecyclerViewAdapter setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        return this;
    }

    public BaseRecyclerViewAdapter setFooterView(View footerView) {
        this.mFooterView = footerView;
        return this;
    }

    @Override
    public  int getItemViewType(int position) {
        // Example: with a header, a footer and 3 items the count is 5, so position 0 is the
        // header, 4 is the footer and 1 to 3 are normal.
        if(mHeaderView == null && mFooterView == null){
            return TYPE_NORMAL;
        }
        if(mHeaderView != null && mFooterView != null){
            if(position == 0){
                return TYPE_HEADER;
            }
            if(position == getItemCount() - 1){
                return TYPE_FOOTER;
            }
        }
        if(mHeaderView != null && mFooterView == null){
            if(position == 0){
                return TYPE_HEADER;
            }
        }
        if(mHeaderView == null && mFooterView != null){
            if(position == getItemCount() - 1){
                return TYPE_FOOTER;
            }
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        if(mData==null){
            return 0;
        }
        if(mHeaderView == null && mFooterView == null){
            return mData.size();
        }
        if(mHeaderView != null && mFooterView != null){
            return mData.size() + 2;
        }
        // Reached when exactly one of the header and the footer is set.
        return mData.size() + 1;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

    }

    /**
     * 获取实际的position
     * @param holder
     * @return  实际的position
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Example: with a header, layout position 3 maps to data index 2, and the header itself
        // maps to -1.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }


}
