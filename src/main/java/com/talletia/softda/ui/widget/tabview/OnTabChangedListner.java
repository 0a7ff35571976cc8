/*
 * Callbacks for tab selection, single clicks and double clicks, each given the tab position.
 */
package com.talletia.softda.ui.widget.tabview;

import com.google.android.material.tabs.TabLayout;

public interface OnTabChangedListner {
    void onTabSelected(int position, TabLayout.Tab tab);
    void onSingleClick(int position);
    void onDoubleClick(int position);
}
