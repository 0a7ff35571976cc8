/*
 * Callback set for item events in a list: check changes, clicks, child view clicks and right
 * clicks, each given the item's position and value.
 */
package cn.com.talletia.app.base.widget.ifs;

import android.view.View;

public interface ICommonItemListener<T> {

    void onItemCheckChangeListener(int position, T item, boolean isChecked);

    void onItemClickListener(int position, T item);

    void onItemChildViewClick(int position, T item, View view);

    void onItemRightClickListener(int position, T item);


    /**
     * No-op implementation, so a caller can subclass it and override only the callbacks it needs.
     */
    class SimpleCommonItemListener<T> implements ICommonItemListener<T> {

        @Override
        public void onItemCheckChangeListener(int position, T item, boolean isChecked) {

        }

        @Override
        public void onItemClickListener(int position, T item) {

        }

        @Override
        public void onItemChildViewClick(int position, T item, View view) {

        }

        @Override
        public void onItemRightClickListener(int position, T item) {

        }
    }

}
