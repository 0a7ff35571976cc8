/*
 * Contract for one row kind in CombinationRecyclerAdapter. itemType is the key the manager files
 * it under, isItemFor picks the items it renders, and getLayoutId is inflated before
 * onCreateViewHolder wraps the view. AppViewHolder extends RecyclerView's holder and adds lookup
 * and color helpers, and its bind stays empty until a subclass overrides it.
 */
package cn.com.talletia.app.base.adapter.combines;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.app.common.helper.ViewHelper;

/**
 * 多类型列表支持
 */
@SuppressWarnings({"UnusedDeclaration"})
public interface IItemTypeRecyclerAdapter<T> {
    int itemType();

    boolean isItemFor(Object item);

    int getLayoutId();

    AppViewHolder<T> onCreateViewHolder(View itemView);

    class AppViewHolder<T> extends RecyclerView.ViewHolder {

        public AppViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The generic T here is separate from the holder's item type, so the caller's target
         * decides the view class.
         */
        public <T extends View> T findById(int id) {
            return ViewHelper.findById(itemView, id);
        }

        public <T extends View> T findById(View parent, int id) {
            return ViewHelper.findById(parent, id);
        }

        protected int getResourceColor(@ColorRes int id) {
            return ContextCompat.getColor(getContext(), id);
        }

        public Context getContext() {
            return itemView.getContext();
        }

        /**
         * RecyclerView rebinds recycled holders, so overrides must set every view state, not only
         * the changed ones.
         */
        public void bind(T item) {

        }
    }
}
