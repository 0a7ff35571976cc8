/*
 * Shows a privacy agreement fetched from the server as HTML in a WebView, switching between a
 * content layout and a disconnection layout. onCreate configures the WebView, wires the reload and
 * back buttons, then calls loadData. loadData builds a request from intent extras, fetches on the
 * io scheduler and hands the language-matched HTML to setWebView on the main thread. A fetch error
 * shows the disconnection layout, and the reload button switches back and fetches again. Each
 * subscription goes into compositeDisposable, which onDestroy disposes.
 */
package cn.com.talletia.account.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.com.talletia.account.R
import cn.com.talletia.account.api.PrivacyApi
import cn.com.talletia.account.http.PrivacyConstant
import cn.com.talletia.account.model.PrivacyRequest
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.zui.widgets.view.TopBar

import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 *
 * Des：隐私协议页面
 */
@Route(path = "/account/accountLoginPrivacy")
class LoginPrivacyActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built on first access, so the Retrofit setup runs only when loadData first calls the API;
     * the builder lambda goes to RetrofitCache with the base URL as its key.
     */
    private val privacyApi: PrivacyApi by lazy {
        val uacBaseUrl = PrivacyConstant.getUacBaseUrl()
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value
        // 按 baseUrl 缓存 Retrofit 实例
        RetrofitCache.getRetrofit(uacBaseUrl) {
            Retrofit.Builder().apply {
                baseUrl(uacBaseUrl)
                addConverterFactory(converterFactory)
                addCallAdapterFactory(callAdapterFactory)
                client(httpClient)
            }.build()
        }.create(PrivacyApi::class.java)
    }

    /**
     * Disposed in onDestroy so that a response arriving after the screen is gone is not delivered
     * to its views.
     */
    private val  compositeDisposable : CompositeDisposable = CompositeDisposable()

    /**
     * At 100 the progress bar is hidden; below 100 it is shown again if hidden and set to the
     * value, e.g. 40 shows the bar at 40.
     */
    internal var wvcc : WebChromeClient = object : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // The safe call skips every update when the layout has no progressBar view.
            findViewById<ProgressBar>(R.id.progressBar)?.apply {
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                } else {
                    if (visibility == View.GONE) findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                }
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // 网页加载完毕
            super.onPageFinished(view, url)
            // Skipped once the activity is finishing, so a late page callback does not toggle the
            // views of a closing screen.
            if (!isFinishing) {
                showNormalView()
            }
        }


        // 页面内的链接交由手机内其他程序打开
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // startActivity throws when no app handles the URI, and the catch turns that into a
            // toast; returning true afterwards keeps the WebView from navigating itself for every
            // link, whether or not another app opened it.
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)

            } catch (e: Exception) {
                Toast.makeText(this@LoginPrivacyActivity, "未找到默认应用", Toast.LENGTH_SHORT).show()
            }
            return true
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_privacy_h5)
        initWebSetting()
        initListener()
        loadData()
    }


    private fun initListener() {
        findViewById<TextView>(R.id.reload).setOnClickListener(this)
        findViewById<TopBar>(R.id.topBar).setLeftImageClickListener(View.OnClickListener {
            finish()
        })

        findViewById<TopBar>(R.id.disconnection_topBar).setLeftImageClickListener(View.OnClickListener {
            finish()
        })
    }

    private fun loadData() {

        // fromArea keeps its default unless the intent carries protocolType.
        val protocolRequest = PrivacyRequest()

        if("channel" == "channel") {
            findViewById<TopBar>(R.id.topBar).setTitleText(getString(R.string.account_login_default_policy))
        }else{
            findViewById<TopBar>(R.id.topBar).setTitleText("")
        }
        // When the intent has a title extra, it overrides the titles set here on both top bars.
        findViewById<TopBar>(R.id.disconnection_topBar).setTitleText("")
        intent?.let {
            it.getStringExtra("protocolType")?.let { codeAreaType ->
                protocolRequest.fromArea = codeAreaType
            }
            it.getStringExtra("title")?.let { title ->
                findViewById<TopBar>(R.id.topBar).setTitleText(title)
                findViewById<TopBar>(R.id.disconnection_topBar).setTitleText(title)

            }
        }
        // On a successful response with a body, Languages.isChinese picks the Chinese or English
        // text, and a missing text loads an empty page. The normal view is shown whenever
        // isSuccess is true, even without a body. A non-success response changes no view, and an
        // error shows the disconnection layout.
        compositeDisposable.add(privacyApi.getProtocolInfo(protocolRequest)
                .compose { upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
                .subscribe({ userTreatyReturn ->
                    if (userTreatyReturn.isSuccess()) {
                        // 隐私协议内容
                        userTreatyReturn.other?.let { userTreaty ->
                            if (Languages.isChinese()) {
                                setWebView(userTreaty.treatyContentCn ?: "")
                            } else {
                                setWebView(userTreaty.treatyContentEn ?: "")
                            }
                        }
                        showNormalView()
                    }

                }, { throwable ->
                    showErrorView()
                }))

    }

    /**
     * Runs before loadData so both clients are installed before any HTML loads. Each step looks up
     * mWebView again, and a missing view silently skips that setting.
     */
    private fun initWebSetting() {
        // 启用JavaScript
        findViewById<WebView>(R.id.mWebView)?.apply {
            settings?.javaScriptEnabled = true
        }
        // 支持缩放(适配)
        findViewById<WebView>(R.id.mWebView)?.apply {
            settings?.setBuiltInZoomControls(true)
        }
        // 不显示webview缩放按钮
        findViewById<WebView>(R.id.mWebView)?.apply {
            settings?.setDisplayZoomControls(false)
        }

            // 滚动条覆盖在页面内容区域内
        findViewById<WebView>(R.id.mWebView)?.apply {
            setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
        }

        // 监听WebChromeClient
            findViewById<WebView>(R.id.mWebView)?.apply {
             webChromeClient = wvcc
        }
            findViewById<WebView>(R.id.mWebView)?.apply {
             webViewClient = this@LoginPrivacyActivity.webViewClient
        }




        findViewById<WebView>(R.id.mWebView)?.apply {
            settings?.setDefaultTextEncodingName("UTF-8")
        }
            findViewById<WebView>(R.id.mWebView)?.apply {
             settings?.blockNetworkImage = false
        }
        // android5.0允许网页图片混合显示
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<WebView>(R.id.mWebView)?.apply {
            settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
    }

    /**
     * The two layouts are kept exclusive: this method and showErrorView each make one visible and
     * hide the other.
     */
    private fun showNormalView() {
        findViewById<RelativeLayout>(R.id.network_connection).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.network_disconnection).visibility = View.GONE
    }

    private fun showErrorView() {
        findViewById<RelativeLayout>(R.id.network_disconnection).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.network_connection).visibility = View.GONE

    }
    /**
     * 设置web页面显示的内容
     */
    private fun setWebView(content: String) {
        // With a null base URL the page loads as about:blank, so relative links in the agreement
        // HTML have no host to resolve against.
        findViewById<WebView>(R.id.mWebView).loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    /**
     * Only the reload button is registered here. It shows the content layout at once and
     * refetches, and a second failure switches back to the error view.
     */
    override fun onClick(v: View) {
        if(v.id == R.id.reload){
            showNormalView()
            loadData()
        }
    }
}
