/*
 * Web view that overlays a thin horizontal progress bar showing page-load progress. The
 * constructor adds a 3dp ProgressBar as an absolutely positioned child and installs
 * MyWebChromeClient. That client feeds load progress into the bar and hides it at completion.
 * onScrollChanged moves the bar to the current scroll offset so it stays at the visible top edge
 * rather than scrolling away with the content.
 */
package cn.com.talletia.ztechrist;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.talletia.softda.util.DisplayUtil;

/**
 * 内嵌webview，显示页面加载进度条
 *
 */
public class MyProgressBridgeWebView extends BridgeWebView {

    /**
     * Progress value the web view reports when a page has finished loading.
     */
    private static final int NEW_PROGRESS = 100;

    private ProgressBar progressbar;

    public MyProgressBridgeWebView(Context context) {
        this(context, null);
    }

    public MyProgressBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 3), 0, 0);
        progressbar.setLayoutParams(layoutParams);
        addView(progressbar);
        // 添加web页面进度条显示
        setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * 水平进度条滚动跟随
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressbar
                .getLayoutParams();
        // Children of a web view move with its content, so the bar is placed at the scroll offset
        // to stay pinned.
        layoutParams.x = l;
        layoutParams.y = t;
        progressbar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 进度条效果
     *
     */
    private class MyWebChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> uploadCallback, String acceptType, String capture) {

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Returning true tells the web view that this client is handling the file chooser
            // request.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (NEW_PROGRESS == newProgress) {
                progressbar.setVisibility(GONE);
            } else { // 加载中
                // The bar is shown again when a new load starts after an earlier load hid it.
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

}
