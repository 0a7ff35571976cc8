/*
 * Registry that maps integer type keys to RecyclerView sub-adapters in a SparseArray keyed by each
 * sub-adapter's own itemType. getItemType returns the key of the first sub-adapter, in ascending
 * key order, whose isItemFor accepts the item, or 0 if none does. getViewHolder inflates the
 * layout for a key and hands the view to that sub-adapter. A key with no sub-adapter quietly gets
 * an empty placeholder holder.
 */
package cn.com.talletia.app.base.adapter.combines;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 列表Adapter
 */
public class ItemTypeReacyclerAdapterManager {
    SparseArray<IItemTypeRecyclerAdapter> subItemTypeAdapters = new SparseArray<>();

    public static ItemTypeReacyclerAdapterManager of(Object owner) {
        return new ItemTypeReacyclerAdapterManager();
    }

    public ItemTypeReacyclerAdapterManager addSubItemTypeAdapter(IItemTypeRecyclerAdapter adapter) {
        subItemTypeAdapters.put(adapter.itemType(), adapter);
        return this;
    }

    public int getItemType(Object item) {
        for (int i = 0; i < subItemTypeAdapters.size(); i++) {
            IItemTypeRecyclerAdapter sub = subItemTypeAdapters.valueAt(i);
            // With overlapping claims the lower key wins. Example: keys 2 and 7 both accepting an
            // item yields 2.
            if (sub != null && sub.isItemFor(item)) {
                return subItemTypeAdapters.keyAt(i);
            }
        }
        // A sub-adapter registered under 0 thus also receives every unclaimed item.
        return 0;
    }

    public IItemTypeRecyclerAdapter.AppViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        IItemTypeRecyclerAdapter adapter = subItemTypeAdapters.get(viewType);
        if (null == adapter) {
            // Unlike the ListView manager, this logs nothing. The empty LinearLayout row binds
            // nothing.
            return new IItemTypeRecyclerAdapter.AppViewHolder(new LinearLayout(inflater.getContext()));
        }
        return adapter.onCreateViewHolder(inflater.inflate(adapter.getLayoutId(), parent, false));
    }

    public IItemTypeRecyclerAdapter.AppViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return getViewHolder(inflater, parent, viewType);
    }
}
