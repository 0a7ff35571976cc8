/*
 * The RecyclerView form of the same dispatch. getItemViewType asks the manager for the key of the
 * sub-adapter that claims the item. RecyclerView passes that key to onCreateViewHolder, which
 * inflates the sub-adapter's layout, and then onBindViewHolder calls the holder's bind.
 * RecyclerView pools holders per view type, so no per-view type map is needed here.
 */
package cn.com.talletia.app.base.adapter.combines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter
 */
public class CombinationRecyclerAdapter<T> extends RecyclerView.Adapter<IItemTypeRecyclerAdapter.AppViewHolder> {
    private List<T> mDataSet;
    private ItemTypeReacyclerAdapterManager mSubadapterManager = ItemTypeReacyclerAdapterManager.of(this);
    protected LayoutInflater inflater;
    public CombinationRecyclerAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
        mDataSet = new ArrayList<>();
    }

    /**
     * The key comes from adapter.itemType(), so two sub-adapters with the same key replace one
     * another.
     */
    public CombinationRecyclerAdapter addSubItemTypeAdapter(IItemTypeRecyclerAdapter adapter) {
        mSubadapterManager.addSubItemTypeAdapter(adapter);
        return this;
    }

    @Override
    public IItemTypeRecyclerAdapter.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mSubadapterManager.onCreateViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(IItemTypeRecyclerAdapter.AppViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override public int getItemViewType(int position) {
        return mSubadapterManager.getItemType(getItem(position));
    }

    private T getItem(int position) {
        return mDataSet.get(position);
    }

    public List<T> getData() {
        return mDataSet;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public void setData(List<T> datas) {
        mDataSet = datas;
        notifyDataSetChanged();
    }

    /**
     * For callers that issue a finer notify call, such as a range change, themselves.
     */
    public void setDataWithoutNotify(List<T> datas) {
        mDataSet = datas;
    }

    /**
     * Tolerates a null list, while getItemCount and getItem would fail on one.
     */
    public boolean isEmpty() {
        return mDataSet == null || mDataSet.isEmpty();
    }

}
