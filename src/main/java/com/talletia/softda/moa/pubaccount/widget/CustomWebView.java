package com.talletia.softda.moa.pubaccount.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view of the public-account browser. It keeps the page's load progress as its clients
 * report it, and sets the options the pages need: scripts, storage, and windows that a
 * page opens (CustomWebChromeClient shows them in a new CustomWebView). A mail share (zmailShare)
 * is laid out for a wide screen, so it opens fitted to the width and can be zoomed.
 */
public class CustomWebView extends WebView {
    private int progress;
    private boolean zmailShare;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A view made in code, for a window that a page opens: set up at once. */
    public CustomWebView(Context context, boolean zmailShare) {
        super(context);
        this.zmailShare = zmailShare;
        initializeOptions();
    }

    public void setZmailShare(boolean zmailShare) {
        this.zmailShare = zmailShare;
    }

    public void initializeOptions() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(zmailShare);
        settings.setLoadWithOverviewMode(zmailShare);
        settings.setSupportZoom(zmailShare);
        settings.setBuiltInZoomControls(zmailShare);
        settings.setDisplayZoomControls(false);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    public void notifyPageStarted() {
        progress = 0;
    }

    public void notifyPageFinished() {
        progress = 100;
    }
}
