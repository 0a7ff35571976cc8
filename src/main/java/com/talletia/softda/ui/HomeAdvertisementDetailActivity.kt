/*
 * Ad detail screen that loads a URL, passed as an Intent extra, into a WebView, with the title
 * extra shown in the top bar. loadData reads the extras, configures the WebView, wires the back
 * arrow, then loads the page and shows the progress bar. The chrome client moves the bar with load
 * progress and hides it at 100, and the page-finished callback also hides it unless the activity
 * is finishing. onDestroy detaches the clients, clears history and cache, and destroys the
 * WebView.
 */
package com.talletia.softda.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.talletia.aeow.R
import com.talletia.softda.ui.widget.TopBar

/**
 * Description: 首页通知广告详细界面
 */
class HomeAdvertisementDetailActivity : BaseActivity() {

    private var url: String = ""
    private var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_advertisi_detail)
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        //在 onDestroy 时，逐个销毁 WebView
        if (null != this.findViewById<WebView>(R.id.home_ad_webView)) {
            // Clients are detached and JavaScript is turned off before destroy, so no callbacks
            // reach the finishing activity; destroy comes last.
            this.findViewById<WebView>(R.id.home_ad_webView).clearHistory()

            this.findViewById<WebView>(R.id.home_ad_webView).webChromeClient = null
            this.findViewById<WebView>(R.id.home_ad_webView).webViewClient = null
            this.findViewById<WebView>(R.id.home_ad_webView).settings.javaScriptEnabled = false

            this.findViewById<WebView>(R.id.home_ad_webView).clearCache(true)

            this.findViewById<WebView>(R.id.home_ad_webView).removeAllViews()
            this.findViewById<WebView>(R.id.home_ad_webView).destroy()
        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        val intent = intent
        // Both extras are read with !!, so opening the screen without either one throws here.
        url = intent.getStringExtra(DataConstants.HOME_ADVERTISE_INTENT_DETAIL_URL)!!
        title = intent.getStringExtra(DataConstants.HOME_ADVERTISE_INTENT_DETAIL_TITLE)!!
        this.findViewById<TopBar>(R.id.topbar).setTitleText(title)

        initWebSetting()

        this.findViewById<TopBar>(R.id.topbar).apply {
            setLeftImageClickListener {
                // The back arrow goes to home rather than the previous screen. Arrival finishes
                // this screen, and an interrupted navigation opens login.
                AccountApiUtils.navigate2Home(
                        this@HomeAdvertisementDetailActivity,
                        object : NavigationCallback {
                            override fun onInterrupt(postcard: Postcard?) {
                                AccountApiUtils.navigate2Login()
                            }

                            override fun onArrival(postcard: Postcard?) {
                                finish()
                            }

                            override fun onFound(postcard: Postcard?) {}

                            override fun onLost(postcard: Postcard?) {}
                        })
            }
        }
        loadUrl(url)
        ZLogger.d("advertisementDetail", "url = $url")
        // The bar is shown after loading starts; progress callbacks then update or hide it.
        showProgressBar()
    }

    /**
     * 加载Url
     */
    private fun loadUrl(url: String) {
        this.findViewById<WebView>(R.id.home_ad_webView).loadUrl(url)
    }

    /**
     * 显示加载进度条
     */
    private fun showProgressBar() {
        // Shows the bar only when it is GONE; hideProgressBar below is the mirror case.
        if (null != this.findViewById<ProgressBar>(R.id.progressBar)) {
            if (this.findViewById<ProgressBar>(R.id.progressBar).visibility == View.GONE) {
                this.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 隐藏加载进度条
     */
    private fun hideProgressBar() {
        if (null != this.findViewById<ProgressBar>(R.id.progressBar)) {
            if (this.findViewById<ProgressBar>(R.id.progressBar).visibility == View.VISIBLE) {
                this.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        }
    }

    private val webViewClient = object : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Skips view updates once the activity is finishing.
            if (!isFinishing) {
                hideProgressBar()
            }
        }
    }

    var wvcc: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (null != this@HomeAdvertisementDetailActivity.findViewById<ProgressBar>(R.id.progressBar)) {
                // At 100 the bar hides. Below 100 it is made visible again if hidden, then set to
                // the value, so 40 shows the bar at 40.
                if (newProgress == DataConstants.HOME_ADVERTISE_MAX_PROGRESS) {
                    this@HomeAdvertisementDetailActivity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                } else {
                    if (this@HomeAdvertisementDetailActivity.findViewById<ProgressBar>(R.id.progressBar).visibility == View.GONE) {
                        this@HomeAdvertisementDetailActivity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }
                    this@HomeAdvertisementDetailActivity.findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                }
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    /**
     * 初始化 WebView 配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSetting() {
        this.findViewById<WebView>(R.id.home_ad_webView).settings.javaScriptEnabled = true
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        this.findViewById<WebView>(R.id.home_ad_webView).settings.builtInZoomControls = true
        this.findViewById<WebView>(R.id.home_ad_webView).settings.displayZoomControls = false
        this.findViewById<WebView>(R.id.home_ad_webView).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        this.findViewById<WebView>(R.id.home_ad_webView).setWebChromeClient(wvcc)
        this.findViewById<WebView>(R.id.home_ad_webView).setWebViewClient(webViewClient)
        this.findViewById<WebView>(R.id.home_ad_webView).settings.defaultTextEncodingName = "UTF-8"
        this.findViewById<WebView>(R.id.home_ad_webView).settings.blockNetworkImage = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, HTTP resources inside an HTTPS page are blocked.
            this.findViewById<WebView>(R.id.home_ad_webView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
    }

}
