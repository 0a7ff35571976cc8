package cn.com.talletia.lib.zm.view.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * createCacheView looks up child views and returns the view for the row. initViews and
 * initViewEvents bind one data item. initViewEventsListener wires listeners that do not depend on
 * data.
 */
public interface BaseSwipeViewHolderInterface<T> {

    /**
     * 初始化 ViewHolder 的 id本身的ID
     *
     * @param recyclerView
     * @param adapterPosition
     * @param inflater
     * @return
     */
    View createCacheView(int adapterPosition, ViewGroup recyclerView, LayoutInflater inflater);

    /**
     * 初始化内部可变View 如TextView 的内容
     *
     * @param data
     */
    void initViews(T data);

    /**
     * 内部视图事件
     */
    void initViewEvents(T data);

    void initViewEventsListener();


}
