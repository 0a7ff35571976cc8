// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by the registry): the client of a BridgeWebView;
// when a page has loaded it puts the bridge's script into it.
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    /** The bridge needs no URLs of its own (it talks through a JavaScript interface), so none is taken. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mWebView != null) {
            mWebView.injectBridge();
        }
    }
}
