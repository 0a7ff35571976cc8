// Stand-in for SmartRefreshLayout's RefreshState (com.scwang.smartrefresh 1.x is not served by the registry).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad,
    RefreshReleased, LoadReleased, Refreshing, Loading
}
