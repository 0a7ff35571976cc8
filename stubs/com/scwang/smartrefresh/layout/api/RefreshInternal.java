// Stand-in for SmartRefreshLayout's header/footer contract (com.scwang.smartrefresh 1.x is not served by the registry).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A header or footer: its view, told of each state change of the layout that holds it. */
public interface RefreshInternal {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** The refresh or load that was showing has ended. */
    void onFinish(RefreshLayout refreshLayout, boolean success);

    /** The colours of SmartRefreshLayout.setPrimaryColorsId: background, then text. */
    void setPrimaryColors(int... colors);
}
