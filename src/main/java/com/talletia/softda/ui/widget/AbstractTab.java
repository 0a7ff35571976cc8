/*
 * Declares what a tab widget offers: its root view, a label, an integer id, normal and selected
 * icon resources, an icon alpha, and showing or removing a number.
 */
package com.talletia.softda.ui.widget;

import android.view.View;

public interface AbstractTab {
    View getView();
    void showNumber(int number);
    void setIconSelected(int iconSelected);
    void setIconNormal(int iconNormal);
    void removeShow();
    void setText(String text);
    void setTabId(int id);
    int getTabId();
    void setIconAlpha(float alpha); }
