/*
 * Shows the page named by the "url" intent extra in a WebView, under the title from the "title"
 * extra, with a back button that finishes the activity. onCreate configures the WebView before
 * loading: JavaScript on, pinch zoom without on-screen controls, UTF-8 as the default encoding,
 * and mixed content in compatibility mode on API 21 and up. It also attaches both clients before
 * the first load so they see every event. Until the first page finishes, navigation stays inside
 * the WebView. After that, every link is handed to another app through an ACTION_VIEW intent. An
 * SSL error cancels the load.
 */
package cn.com.talletia.app.settings.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.com.talletia.app.settings.R
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.router.watermark.IWatermark

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_me_general_info.*

class MeGeneralInfoActivity : BaseActivity() , IWatermark {
    private val compositeDisposable = CompositeDisposable()
    // This flag is written by onPageFinished and read by shouldOverrideUrlLoading. It stays false
    // for the whole first load, including redirects.
    private var firstPageLoaded = false

    private var webChromeClient: WebChromeClient = (object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    })
    private val webViewClient = (object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            firstPageLoaded = true
        }

        // Every navigation from the loaded page is handed to an ACTION_VIEW intent. Returning true
        // stops the WebView from loading it, so only the first URL (and its redirects) is shown in place.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (!firstPageLoaded) {
                return false
            }
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // If no app can handle the URI, the exception is swallowed, and the method still
            // returns true. The tap then does nothing visible.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
            return true
        }

        // Any SSL error cancels the request instead of proceeding, so a page with a certificate
        // problem does not load.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            handler?.cancel()
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me_general_info)
        initWebSetting()
        initListener()
        loadData()
    }

    private fun initListener() {
        generalBackButton.setOnClickListener (object: View.OnClickListener {
            override fun onClick(v: View?) {
                this@MeGeneralInfoActivity.finish()
            }

        })
    }

    private fun loadData() {
        // A missing title leaves the layout's own text. A missing url loads nothing, so the
        // WebView stays blank.
        val title = this.intent.getStringExtra("title")
        if (title != null) {
            general_title.text = title
        }

        val url = this.intent.getStringExtra("url")
        if (url != null) {
            setWebView(url)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSetting() {
        mWebView?.settings?.javaScriptEnabled=true
        mWebView?.settings?.builtInZoomControls=true
        mWebView?.settings?.setDisplayZoomControls(false)
        mWebView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY//滚动条的风格，出现在边框里

        mWebView?.setWebChromeClient(webChromeClient)
        mWebView?.setWebViewClient(webViewClient)

        mWebView?.settings?.defaultTextEncodingName="UTF-8"
        mWebView?.settings?.blockNetworkImage=false

        // mixedContentMode exists only from API 21. Older versions keep their default handling of
        // http content on https pages.
        if(Build.VERSION.SDK_INT>=21)
        {
            mWebView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    private fun setWebView(url: String) {
        mWebView.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }


}
