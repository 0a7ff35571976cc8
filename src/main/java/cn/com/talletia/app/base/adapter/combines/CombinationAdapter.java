/*
 * Shows a ListView of mixed item kinds by handing each row to a sub-adapter registered under an
 * integer type key. getItemViewType asks the manager which sub-adapter claims the item, and
 * getView reuses a recycled view only if it was built for that same key; otherwise the manager
 * inflates a new holder, which is stored as the view's tag. Register sub-adapters before the list
 * first asks for views. setData only swaps the list, so callers must call notifyDataSetChanged
 * themselves.
 */
package cn.com.talletia.app.base.adapter.combines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表Adapter
 */
public class CombinationAdapter<T> extends BaseAdapter {
    protected List<T> mDataSet;
    protected ItemTypeAdapterManager mSubadapterManager = ItemTypeAdapterManager.of(this);
    protected LayoutInflater inflater;
    /**
     * Records the type key each row view was built with. getViewTypeCount keeps BaseAdapter's
     * default of 1, so the list may hand back a view made for another type. Weak keys let entries
     * go once a view is collected.
     */
    private final Map<View, Integer> mViewTypes = new WeakHashMap<>();
    public CombinationAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
        mDataSet = new ArrayList<>(0);
    }

    /**
     * The explicit key wins over adapter.itemType(). Reusing a key replaces the earlier
     * sub-adapter.
     */
    public CombinationAdapter addSubItemTypeAdapter(int type, IItemTypeAdapter adapter) {
        mSubadapterManager.addSubItemTypeAdapter(type, adapter);
        return this;
    }

    public CombinationAdapter addSubItemTypeAdapter(IItemTypeAdapter adapter) {
        mSubadapterManager.addSubItemTypeAdapter(adapter.itemType(), adapter);
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final T item = getItem(position);
        final IItemTypeAdapter.AppViewHolder viewholder;
        final int itemType = getItemViewType(position);
        // A view missing from the map gives null, and the equals check treats that as a mismatch.
        // Example: a recycled view built for type 2, offered for a type 5 row, gets a fresh type 5
        // holder.
        if (null == convertView || !Integer.valueOf(itemType).equals(mViewTypes.get(convertView))) {
            viewholder = createAppViewHolder(parent, itemType);
            convertView = viewholder.itemView;
            convertView.setTag(viewholder);
            mViewTypes.put(convertView, itemType);
        } else {
            // The tag set when the view was created holds its holder, so the row is rebound
            // without inflating again.
            viewholder = (IItemTypeAdapter.AppViewHolder<T>) convertView.getTag();
        }
        viewholder.bind(item);
        return convertView;
    }

    public IItemTypeAdapter.AppViewHolder createAppViewHolder(ViewGroup parent, int ItemType) {
        return mSubadapterManager.onCreateViewHolder(inflater, parent, ItemType);
    }

    /**
     * getView binds the holder itself and does not go through this method.
     */
    public void onBindViewHolder(IItemTypeAdapter.AppViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override public int getItemViewType(int position) {
        return mSubadapterManager.getItemType(getItem(position));
    }

    @Override
    public T getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    public void setData(List<T> datas) {
        // Keeps the caller's list by reference and sends no notification. It must be non-null,
        // because getCount and getItem read it directly.
        mDataSet = datas;
    }

    public List<T> getData() {
        return mDataSet;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes whenever rows shift.
        return position;
    }

}
