/*
 * Wraps an item view for the contact grid and holds no views of its own.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a contact cell (R.layout.item_gridview_user_show) in UserShowRecycleViewAdapter.
 */
public class UserShowViewHolder extends RecyclerView.ViewHolder {

    /**
     * context and isShowIco are accepted but unused; only itemView is kept.
     */
    public UserShowViewHolder(Context context, View itemView, boolean isShowIco) {
        super(itemView);
    }
}
