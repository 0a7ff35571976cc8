// Stand-in for SmartRefreshLayout's RefreshFooter (com.scwang.smartrefresh 1.x is not served by the registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Whether all data is loaded; the footer then says so instead of offering more. */
    void setNoMoreData(boolean noMoreData);
}
