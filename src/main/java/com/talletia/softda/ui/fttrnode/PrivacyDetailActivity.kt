/*
 * Shows a web page under a title. Both the page and the title are read from MmkvUtils under "url"
 * and "title", so they must be stored before this activity starts.
 */
package com.talletia.softda.ui.fttrnode

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.base.templates.BaseActivity
import com.talletia.aeow.R

class PrivacyDetailActivity : BaseActivity() {
    private var mWebView: WebView? = null
    private var mTextView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_service)
        val url = MmkvUtils.getString("url")
        val title = MmkvUtils.getString("title")
        mWebView = findViewById(R.id.web)
        val webSettings = mWebView?.getSettings()
        if (webSettings != null) {
            // File access is turned off on the web view before any page is loaded.
            webSettings.allowFileAccess = false
        }
        mWebView?.loadUrl(url)
        mTextView = findViewById(R.id.Title)
        mTextView?.text = title
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * This only closes the screen and sets no result.
     */
    fun onBackPress(view: View) {
        finish()
    }
}
