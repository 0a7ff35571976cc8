/*
 * Contract for one row kind in CombinationAdapter. itemType gives its key, isItemFor decides which
 * items it takes, and getLayoutId names the layout the manager inflates before passing the view to
 * onCreateViewHolder. AppViewHolder wraps that row view with lookup and color helpers, and its
 * bind does nothing until a subclass overrides it.
 */
package cn.com.talletia.app.base.adapter.combines;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import cn.com.talletia.android.app.common.helper.ViewHelper;

/**
 * 多类型列表支持
 */
@SuppressWarnings({"UnusedDeclaration"})
public interface IItemTypeAdapter<T> {
    int itemType();

    boolean isItemFor(Object item);

    int getLayoutId();

    AppViewHolder onCreateViewHolder(View itemView);

    class AppViewHolder<T> {
        public final View itemView;

        public AppViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * This method's own T shadows the holder's item type T, so the returned view type is
         * inferred from the caller's target.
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
         * Called on every display of a row, including reused ones, so overrides must reset every
         * view they set.
         */
        public void bind(T item) {

        }
    }
}
