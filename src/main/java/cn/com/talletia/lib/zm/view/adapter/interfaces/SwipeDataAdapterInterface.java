/*
 * Contract for swipe-list adapters. It covers edit-mode and head-click flags, a selection-refresh
 * callback, refreshing, adding and removing items, and counts of date markers and selected
 * entries.
 */
package cn.com.talletia.lib.zm.view.adapter.interfaces;

import java.util.List;

public interface SwipeDataAdapterInterface<T> {

    boolean isWhetherEditableLogo();

    void setWhetherEditableLogo(boolean whetherEditableLogo);

    boolean isWhetherHeadClickLogo();

    /**
     * 只有在可编辑态才生效
     * @param whetherHeadClickLogo
     */
    void setWhetherHeadClickLogo(boolean whetherHeadClickLogo);

    void setBaseRefreshSelected(BaseRefreshSelected selectedRefresh);

    void refreshItem(T uidCurrent);

    void refreshAllItems();

    void removeItem(T item);

    void clearAllItems();

    void addItems(List<T> items);

    int getDateMarkingNumber();

    int getSelectedMailCount();

    void notifyDataSetChanged();
}
