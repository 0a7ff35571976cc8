/*
 * Swaps a page's full-screen video in for the web view and back again. onShowCustomView stores the
 * video view and its callback, and onHideCustomView restores the web view, clears both and then
 * notifies the page, so calls come in show-then-hide pairs.
 */
package cn.com.talletia.html.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Shows a page's full-screen video: the video view takes the web view's place in its parent, in
 * landscape, until the page hides it again.
 */
class VideoImpl(private val activity: Activity, private val webView: WebView) {
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        val parent = webView.parent as? ViewGroup
        // A null view, a video already showing, or a web view with no parent is refused by telling
        // the page at once that the view is hidden.
        if (view == null || customView != null || parent == null) {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        parent.removeView(webView)
        parent.addView(view)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun onHideCustomView() {
        // Does nothing unless an earlier show succeeded.
        val view = customView ?: return
        val parent = view.parent as? ViewGroup
        parent?.removeView(view)
        parent?.addView(webView)
        customView = null
        // Hiding always sets portrait, whatever the orientation was before the show.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
