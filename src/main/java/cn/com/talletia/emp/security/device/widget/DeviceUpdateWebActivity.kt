/*
 * Shows a web page whose URL arrives as an intent extra, with a `lang` query parameter appended to
 * match the app's current language. `onCreate` runs three steps in a fixed order: `initData` sets
 * `url`, `initView` binds the views and loads `url`, and `initListener` wires the top bar. The
 * left top-bar image closes the screen and the right one reloads the same `url`. The WebView runs
 * JavaScript, logs SSL errors through its client, and is detached and destroyed in `onDestroy`.
 */
package cn.com.talletia.emp.security.device.widget

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.com.talletia.emp.security.R
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.zui.widgets.view.TopBar

class DeviceUpdateWebActivity : BaseActivity() {
    private lateinit var mTopBar: TopBar
    private lateinit var mWebView: WebView
    private var url:String? = null

    companion object {

        const val KEY_URL = "key_url"

        private val TAG = DeviceUpdateWebActivity::class.java.simpleName

        /**
         * Entry point for callers: it puts the URL under `KEY_URL`, the key that `initData` reads
         * back.
         */
        fun actionStart(context: Context, url: String) {
            val intent = Intent(context, DeviceUpdateWebActivity::class.java)
            intent.putExtra(KEY_URL, url)
            context.startActivity(intent)
        }
    }

    private val webViewClient = object : WebViewClient() {
        // Runs the default handling first and then logs the page URL with the error, so nothing
        // here changes how the load proceeds.
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)
            Log.e(TAG, "$url" + "【证书错误】 $error")
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.security_activity_device_change_apply_web)
        // The order matters: `initView` dereferences `url` with `!!`, and `initListener` uses
        // `mTopBar`, which is only assigned in `initView`.
        initData()
        initView()
        initListener()
    }

    private fun initData() {
        intent?.let {
            val sUrl = it.getStringExtra(KEY_URL)
            url = handUrl(sUrl)
        }
    }

    /**
     * 处理url，根据当前语言补充到 url 后面；
     * 需要网页根据url 中携带的语言参数 “lang”，进行页面展示
     */
    private fun handUrl(srcUrl: String): String {
        val sb = StringBuilder(srcUrl)

        if (srcUrl.isNotEmpty()) {
            if (srcUrl.contains("?")) {
                sb.append("&")
            } else {
                sb.append("?")
            }
            sb.append("lang=")

            when {
                Languages.isEnglish() -> sb.append("en")
                Languages.isChinese() -> sb.append("zh")
            }
        }

        return sb.toString()
    }

    private fun initView() {
        // Throws if `initData` did not set `url`.
        Log.d(TAG, "更换设备申请页面: " + url!!)

        mTopBar = findViewById<TopBar>(R.id.login_device_change_topbar)
        mWebView = findViewById<WebView>(R.id.webView_login_device_update)

        initWebView(url)

    }

    fun initListener() {
        mTopBar.setLeftImageClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        mTopBar.setRightImageClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Stops any load in progress, then reloads `url`, which still carries the `lang`
                // parameter.
                mWebView.stopLoading()
                mWebView.loadUrl(url)
            }
        })
    }

    private fun initWebView(url:String?){
        initWebSettings()
        mWebView.loadUrl(url)
    }


    private fun initWebSettings() {
        mWebView.webChromeClient = WebChromeClient()
        mWebView.webViewClient = webViewClient

        // 设置webview的一些参数设置
        mWebView.settings.let {
            // 开启js支持
            it.javaScriptEnabled = true
            // 禁止放大缩小
            it.setSupportZoom(false)
            it.builtInZoomControls = false
            // 设置缓存模式（-1 为默认模式）
            it.cacheMode = -1
            // https 页面中按兼容模式加载 http 内容（不加载 http 脚本）
            if (Build.VERSION.SDK_INT >= 21) {
                it.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
    }

    override fun onDestroy() {
        // 先从父布局中移除 mWebView，再停止加载并销毁
        if (mWebView.parent != null) {
            (mWebView.parent as ViewGroup).removeView(mWebView)
        }
        mWebView.stopLoading()
        mWebView.settings.javaScriptEnabled = false
        mWebView.clearHistory()
        mWebView.clearView()
        mWebView.removeAllViews()
        mWebView.destroy()

        // The base teardown runs only after the WebView has been detached and destroyed.
        super.onDestroy()
    }

}
