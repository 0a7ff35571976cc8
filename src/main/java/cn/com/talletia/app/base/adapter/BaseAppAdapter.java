/*
 * List adapter base that holds a list, a context and an inflater, and hands row creation and
 * binding to an inner holder from createAppViewHolder. getView builds a holder only for a fresh
 * row and stores it in the view's tag, and recycled rows read it back from there. updateView
 * refreshes one visible row through that same holder. Mutators change the list while holding the
 * adapter's lock, then call notifyDataSetChanged outside it.
 */
package cn.com.talletia.app.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import cn.com.talletia.lib.log.LogTools;

import java.util.Arrays;
import java.util.List;

/**
 * BaseAdapter基类
 */
public abstract class BaseAppAdapter<Item> extends BaseAdapter {
    /**
     * Log tag taken from the concrete subclass's simple name.
     */
    final String TAG = this.getClass().getSimpleName();
    private Context context;
    private List<Item> data;
    private LayoutInflater inflater;
    public AbsListView mListView;

    public BaseAppAdapter(Context context, List<Item> data, AbsListView listView) {
        this.context = context;
        this.data = data;
        this.mListView = listView;
        inflater = LayoutInflater.from(context);
    }

    public BaseAppAdapter(Context context, Item[] data, AbsListView listView) {
        // Arrays.asList gives a fixed-size list, so remove, removeAll and both addData methods
        // throw UnsupportedOperationException on it until setData replaces it.
        this(context, Arrays.asList(data), listView);
    }

    public AbsListView getContainer() {
        return mListView;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Item getItem(int position) {
        // There is no range check; an out-of-range position throws from the list.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when rows are inserted or removed.
        return position;
    }

    public Context getContext() {
        return context;
    }

    public List<Item> getData() {
        return data;
    }

    public void remove(int position) {
        synchronized (this) {
            data.remove(position);
            if (mListView != null) {
                // The first visible position is read only for the log line.
                int first = mListView.getFirstVisiblePosition();
                LogTools.i("xu", "移除了" + position + ",first=" + first);
            }
        }

        this.notifyDataSetChanged();
    }

    public void removeAll() {
        synchronized (this) {
            data.clear();
        }

        this.notifyDataSetChanged();
    }

    public void setData(List<Item> data) {
        LogTools.i(TAG, "setData()");
        // The caller's list is kept by reference, not copied, so its later changes appear after
        // the next notify.
        this.data = data;
        this.notifyDataSetChanged();
    }

    public void addData(List<Item> data) {
        synchronized (this) {
            this.data.addAll(data);
        }

        this.notifyDataSetChanged();
    }

    public void addData(Item data) {
        synchronized (this) {
            this.data.add(data);
        }

        this.notifyDataSetChanged();
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public int getResourceColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public void updateView(int datapos) {
        if (mListView != null) {
            int first = mListView.getFirstVisiblePosition();
            // The data position maps to a child index of the visible rows: datapos 12 with first
            // visible 10 gives child 2. A negative result means the row is above the screen; a row
            // below it makes getChildAt return null, which the overload ignores.
            int sub = datapos - first;
            if (sub >= 0) {
                updateView(mListView.getChildAt(sub), datapos);
            }
        }
    }

    public void updateView(View convertView, int position) {
        if (null == convertView) {
            return;
        }
        // Relies on the holder stored in the tag by getView.
        BaseAppViewHolder holder = (BaseAppViewHolder) convertView.getTag();
        Item data = getItem(position);
        holder.initViewData(convertView, position, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item data = getItem(position);
        BaseAppViewHolder holder;
        if (null == convertView) {
            holder = createAppViewHolder();
            if (holder != null) {
                // Runs once per new row, with the position and item current at that moment;
                // recycled rows skip it.
                holder.initViewEvents(position, data);
                convertView = holder.initLayoutView();
                convertView.setTag(holder);
            }
        } else {
            holder = (BaseAppViewHolder) convertView.getTag();
        }
        if (holder != null) {
            // Data binding runs on every call, for new and recycled rows alike.
            holder.initViewData(convertView, position, data);
        }
        return convertView;
    }

    protected abstract BaseAppAdapter<Item>.BaseAppViewHolder<Item> createAppViewHolder();

    /**
     * An inner, non-static class so it can use the adapter's Item type; Data narrows it for each
     * subclass.
     */
    public abstract class BaseAppViewHolder<Data extends Item> {
        public View itemView;

        public BaseAppViewHolder() {

        }

        public BaseAppViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * 初始化View布局
         *
         * @return 创建的View
         */
        public abstract View initLayoutView();

        /**
         * 初始化View的事件,在GetView()->利用视图缓存,初始化View之前调用
         *
         * @param position 要加载的View的位置信息
         */
        public abstract void initViewEvents(int position, Data data);

        /**
         * 利用视图缓存,通用的初始化调用
         *
         * @param convertView 流转控件
         * @param position    要加载的View的位置信息
         */
        public abstract void initViewData(View convertView, int position, Data data);
    }
}
