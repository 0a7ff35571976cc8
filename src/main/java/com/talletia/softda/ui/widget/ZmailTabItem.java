/*
 * A vertical LinearLayout tab that inflates a layout holding an icon, a circular progress view, a
 * loading ProgressBar and a label, and switches between three display states. showLoading,
 * showProgress and hideProgress each set all three visibilities, so exactly one of icon, loading
 * bar and progress view is visible after any of them. The tab id lives in the view tag, not in a
 * field. The number, icon-resource and alpha methods of the interface have empty bodies.
 */
package com.talletia.softda.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talletia.aeow.R;

public class ZmailTabItem extends LinearLayout implements AbstractTab {

    private static final int KEY_TAB_ID = 0;
    private TextView label;
    private View icon;
    private CircleProgress progressBar;
    private ProgressBar loadingProgress;
    private int id;

    public ZmailTabItem(Context context) {
        super(context);
        init();
    }

    public ZmailTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZmailTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs from every constructor; the views can only be found after inflate has attached the
        // layout to this view.
        inflate(getContext(), R.layout.app_view_progress_tab_item, this);
        setOrientation(LinearLayout.VERTICAL);
        icon = findViewById(com.rnfs.R.id.icon);
        progressBar = findViewById(com.talletia.softda.R.id.progressBar);
        loadingProgress = findViewById(R.id.loadingProgressBar);
        label = findViewById(com.talletia.softda.R.id.label);
    }

    public void showLoading() {
        icon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
    }

    public void showProgress(float progress) {
        icon.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The caller passes a fraction, which is scaled by 100 before it reaches the progress
        // view, e.g. 0.42 becomes 42.
        progressBar.setProgress(progress * 100f);
    }

    public void hideProgress() {
        icon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadingProgress.setVisibility(GONE);
    }

    @Override
    public void setText(String text) {
        label.setText(text);
    }

    @Override
    public void setTabId(int id) {
        // Boxed to an Integer and kept as the view tag, which getTabId reads back.
        setTag(id);
    }

    @Override
    public int getTabId() {
        // Unboxes the tag: if setTabId was never called the tag is null and this throws
        // NullPointerException; a non-Integer tag throws ClassCastException.
        return (int) getTag();
    }


    /**
     * True only in the determinate progress state; while the loading bar shows, this returns
     * false.
     */
    public boolean isShowingProgress() {
        return progressBar.getVisibility() == View.VISIBLE;
    }


    @Override public View getView() {
        return this;
    }

    /**
     * This tab shows no number and ignores icon resources and alpha, so these interface methods do
     * nothing.
     */
    @Override public void showNumber(int number) {

    }

    @Override public void setIconSelected(int iconSelected) {

    }

    @Override public void setIconNormal(int iconNormal) {

    }

    @Override public void removeShow() {

    }

    @Override public void setIconAlpha(float alpha) {

    }

}
