/*
 * List header row that inflates a fixed header layout and returns it unchanged from
 * createCacheView. It binds no data and sets no views.
 */
package cn.com.talletia.lib.zm.view.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.view.adapter.interfaces.SwipeInfoInterface;

/**
 * 功能描述: 列表头部 ViewHolder
 */

public class RecyclerHeaderViewHolder<T extends SwipeInfoInterface> extends BaseAppRecyclerListViewHolder<T> {


    public RecyclerHeaderViewHolder(@NonNull Context context) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied.
        super(context, LayoutInflater.from(context).inflate(R.layout.recycler_hearder_view, null));
    }

    @Override
    public View createCacheView(int adapterPosition, ViewGroup recyclerView, LayoutInflater inflater) {
        // The whole header view is returned as-is, with no child lookups.
        return itemView;
    }



    @Override
    public void initViews(T data) {

    }

}
