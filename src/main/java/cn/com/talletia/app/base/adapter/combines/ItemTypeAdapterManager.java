/*
 * Registry that maps integer type keys to ListView sub-adapters, held in a SparseArray.
 * getItemType scans the registered sub-adapters and returns the key of the first one whose
 * isItemFor accepts the item, or 0 if none does. getViewHolder looks that key up, inflates the
 * sub-adapter's layout and lets it build the holder. An unknown key gets an empty placeholder row.
 */
package cn.com.talletia.app.base.adapter.combines;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.talletia.lib.log.LogTools;

/**
 * 列表Adapter
 */
public class ItemTypeAdapterManager {
    SparseArray<IItemTypeAdapter> subItemTypeAdapters = new SparseArray<>();

    public static ItemTypeAdapterManager of(Object owner) {
        return new ItemTypeAdapterManager();
    }

    public ItemTypeAdapterManager addSubItemTypeAdapter(int type, IItemTypeAdapter adapter) {
        subItemTypeAdapters.put(type, adapter);
        return this;
    }

    public int getItemType(Object item) {
        // SparseArray iterates in ascending key order, so when claims overlap the lowest key wins.
        // Example: keys 1 and 3 both accept a String, and the result is 1.
        for (int i = 0; i < subItemTypeAdapters.size(); i++) {
            IItemTypeAdapter sub = subItemTypeAdapters.valueAt(i);
            if (sub != null && sub.isItemFor(item)) {
                return subItemTypeAdapters.keyAt(i);
            }
        }
        // If a sub-adapter is itself registered under 0, unclaimed items are rendered by it.
        return 0;
    }

    public IItemTypeAdapter.AppViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        IItemTypeAdapter adapter = subItemTypeAdapters.get(viewType);
        if (null == adapter) {
            LogTools.w("ItemTypeAdapter", "getViewHolder: " + viewType + " , " + adapter);
            // Logs a warning and returns a bare LinearLayout whose holder binds nothing, so the
            // row shows empty rather than failing.
            return new IItemTypeAdapter.AppViewHolder(new LinearLayout(inflater.getContext()));
        }
        // Passing false for attachToRoot lets the parent supply layout params without adding the
        // view, which the list does itself.
        return adapter.onCreateViewHolder(inflater.inflate(adapter.getLayoutId(), parent, false));
    }

    public IItemTypeAdapter.AppViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return getViewHolder(inflater, parent, viewType);
    }
}
