/*
 * Shows the result of a scanned code: a web page in a bridge WebView when the decoded text matches
 * a web URL pattern, and the plain text otherwise. onCreate runs initData, initView and
 * initListener in that order, so the injected url, the SSO token and the user number are ready
 * before the view decides how to load. For hosts under the talletia domain, identity headers are
 * added, and when the url carries Tflag=1 the token and empNo are also appended to its query. The
 * inner WebViewClient and the chrome client share the flags isReload, isZTEUrl and loadErr.
 * Together they choose between showing the page, showing a failure panel with the raw url, and
 * sending in-page links to a separate hint activity.
 */
package cn.com.talletia.html.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.AbsoluteLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.html.R
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.html.utils.ClipboardUtils
import cn.com.talletia.html.utils.QrCodeUtil
import cn.com.talletia.html.utils.WebSettingsUtils
import cn.com.talletia.html.view.IWebviewHandler
import cn.com.talletia.html.view.ProgressBridgeWebView
import cn.com.talletia.scan.ScanUtil

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient

import java.util.HashMap

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_scan_result_webview.*

/**
 * 扫描网页内容显示
 *
 */
@Route(path = "/cn_com_talletia_html/html/ScanDocResult")
class ScanResultDocDisplayActivity : BaseActivity() {
    //页面加载进度
    private var progressbar: ProgressBar? = null
    //当前加载的网址
    private var startUrl: String? = null
    //显示网页的webview
    private var webView: ProgressBridgeWebView? = null
    //title右上角的菜单对话框
    private var popupWindow: PopupWindow? = null
    //长按复制url地址对话框
    private var popupWindowCopy: PopupWindow? = null

    private var mIWebviewHandler: IWebviewHandler? = null

    // Set when the activity is constructed to the activity itself; it serves as the context for
    // the progress bar.
    private var mContext: Context = this

    //扫码地址
    @Autowired(name = "scan_url")
    @JvmField
    var url: String = ""

    /**
     * 页面是否重新刷新，false为页面没有刷新不需要弹出提示框，true就可以弹出提示框
     */
    private var isReload: Boolean = false

    /**
     * 是否为ZTE相关业务url
     */
    private var isZTEUrl: Boolean = false

    /**
     * 记录内容加载是否有异常，true则有异常false没有异常
     */
    private var loadErr: Boolean = false


    // Read once in initData from the account utilities. These values are sent, as headers or query
    // parameters, only for talletia-domain urls.
    private var token: String? = null
    private var userNo: String? = null

    private var mActivity: Activity? = null

    // Extra headers passed to every loadUrl call here. The map stays empty, so nothing extra is
    // sent, unless initHeads fills it; once filled it also applies to later reloads.
    private val mHttpHeaders: MutableMap<String, String?> = HashMap()



    // The order matters: initData injects url before initView reads it, and the listeners need the
    // views bound by setContentView.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_result_webview)
        mActivity = this
        //设置不显示状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        initData()
        initView()
        initListener()
    }

    // ARouter injection must run first so that url holds the scan_url extra. The host check here
    // sees the raw url, before QrCodeUtil rewrites it in initView.
    private fun initData() {
        ARouter.getInstance().inject(this)
        startUrl = url
        token = AccountApiUtils.getSSOToken(BaseApp.instance)
        userNo =  AccountApiUtils.getCurrUserNo()
        if (isZteHost(startUrl!!)) {
            isZTEUrl = true
        }
    }

    private fun isZteHost(url: String): Boolean {
        val uri = Uri.parse(url)
        val host = (if (uri.scheme == null) Uri.parse("http://$url").host else uri.host) ?: return false
        return host.toLowerCase().endsWith(ZTEDomain)
    }

    // Decides between web display and text display. The progress bar is a 3dp-high child of the
    // web view placed at 0,0, and it is attached only in the web branch. With an empty url every
    // view keeps its layout default.
    private fun initView() {
        webView = findViewById(R.id.bridgewebview)

        QrCodeUtil.setOrientationSensor(this)
        //设置进度条
        progressbar = ProgressBar(mContext, null,
                android.R.attr.progressBarStyleHorizontal)
        progressbar!!.layoutParams = AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(
                mContext, 3f).toInt(), 0, 0)

        loadErr = false
        if (!url.isEmpty()) {
            // The url is rewritten before the pattern test, so the test, the load and the copy
            // actions all use the rewritten form.
            url = QrCodeUtil.getURL(url)
            startUrl = url
            if (Patterns.WEB_URL.matcher(url).matches()) {
                /*显示为webview*/
                webView?.addView(progressbar)
                // At this point isZTEUrl reflects only the host of the raw url, checked in
                // initData.
                if (isZTEUrl) {
                    initHeads()
                }
                // A "Mflag=0" substring anywhere in the url hides the menu button.
                if (url.contains("Mflag=0")) {
                    iv_right.visibility = View.GONE
                } else {
                    iv_right.visibility = View.VISIBLE
                }
                // Only a talletia host with Tflag=1 gets the token appended. startUrl then differs
                // from url, which stays the plain address used for copying, opening externally and
                // the failure panel.
                if (url.contains(ZTEFIRSTFLAG1) && isZteHost(url)) {
                    isZTEUrl = true
                    startUrl = handleUrl(url)
                }
                webView?.visibility = View.VISIBLE
                initWebView()
            } else {
                /*显示为text*/
                iv_right.visibility = View.GONE
                scan_content.visibility = View.VISIBLE
                webView?.visibility = View.GONE
                scan_content.text = url
            }
        }
    }

    // Writes into the shared header map, so once set these headers go with every later load,
    // reloads included.
    private fun initHeads() {
        mHttpHeaders["X-Emp-No"] = userNo
        mHttpHeaders["X-Emp-Token"] = token
    }

    private fun initListener() {
        iv_left.setOnClickListener {
            finish()
        }
        iv_right.setOnClickListener {
            showMenuDialog(it)
        }

        /*长按复制url*/
        san_url.setOnLongClickListener {
            showCopyDialog()
            // Returning false reports the long click as not consumed.
            false
        }
    }

    // startUrl is rebuilt from the plain url on each refresh, so the token is appended once and is
    // not stacked onto the previous startUrl. Headers are set here only for Tflag=1 talletia urls.
    // A url that is not a web url leaves the web view visible with nothing new loaded.
    private fun reloadUrl() {
        webView?.visibility = View.VISIBLE
        scan_content.visibility = View.GONE
        ll_scan_failed.visibility = View.GONE
        if (!url.isEmpty()) {
            if (Patterns.WEB_URL.matcher(url).matches()) {
                //带有Tflag=1标记时附上请求头和token参数
                startUrl = url
                if (url.contains(ZTEFIRSTFLAG1) && isZteHost(url)) {
                    initHeads()
                    isZTEUrl = true
                    startUrl = handleUrl(url)
                    /**
                     * 刷新后页面加载完成前不弹出提示框
                     */
                    isReload = false

                }
                loadErr = false
                // With false, only the in-memory cache is cleared and disk files are kept.
                webView?.clearCache(false)
                webView?.loadUrl(startUrl, mHttpHeaders)
            }
        }
    }



    private fun initWebView() {
        WebSettingsUtils.initWebSettings(webView!!, this)
        webView?.webChromeClient = wvcc
        webView?.webViewClient = MyBridgeWebViewClient(webView)
        // Any JavaScript message without a registered handler is answered with a fixed string
        // resource.
        webView?.setDefaultHandler(BridgeHandler { data, function ->
            ZLogger.d(TAG, "setDefaultHandler-->data:$data")
            function?.onCallBack(this@ScanResultDocDisplayActivity.getString(R.string.wv_callback_js_reply))
        })
        mIWebviewHandler = webView?.getWebviewHandler()

        webView?.loadUrl(startUrl, mHttpHeaders)
    }

    private inner class MyBridgeWebViewClient(webView: BridgeWebView?) : BridgeWebViewClient(webView) {
        /**
         * The hint activity is started only when the bridge base class does not claim the link, a
         * page has already finished loading (isReload true) and the url is a talletia one.
         * Returning false lets the web view load the link itself in every case.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            /**
             *  内容页面中的跳转url
             */
            if (!super.shouldOverrideUrlLoading(view, url) &&isReload && isZTEUrl) {
                ZLogger.d(TAG,"shouldOverrideUrlLoading-->$url")
                val intent = Intent(this@ScanResultDocDisplayActivity, ScanResultHintActivity::class.java)
                intent.putExtra("url",url)
                this@ScanResultDocDisplayActivity.startActivity(intent)
            }
            return false
        }

        /**
         * 页面加载开始
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            val settings = view.settings
            /**
             * 优先加载文字内容，最后加载图片
             */
            settings.blockNetworkImage = true

            if ("" != url && url.contains(startUrl!!)) {
                startUrl = url
                super.onPageStarted(view, url, favicon)
            }
            isReload = false
            ZLogger.d(TAG, "----------onPageStarted----------" + System.currentTimeMillis())
        }

        /**
         * 页面加载结束
         */
        override fun onPageFinished(view: WebView, url: String) {
            val settings = view.settings
            settings.blockNetworkImage = false
            isReload = true
            if (!isZTEUrl && loadErr) {
                return
            }
            super.onPageFinished(view, url)
            if ( url.contains(startUrl!!) || isZTEUrl) {
            } else {
                displayURl()
            }
        }

        /**
         * 兼容Android 6.0以下版本
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            ZLogger.d(TAG, "onReceivedError::$errorCode$description$failingUrl")
            if (!isZTEUrl) {
                loadErr = true
                displayURl()
            }
        }

        /**
         * 服务器请求时出错(HTTP status >= 400)
         */
        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
            ZLogger.d(TAG, "onReceivedError::$errorResponse")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (errorResponse.statusCode == 404) { //请求的资源不存在
                    if (!isZTEUrl) {
                        loadErr = true
                        displayURl()
                    }
                }
            }
        }

        /**
         * 加载错误
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest,
                                     error: WebResourceError) {
            super.onReceivedError(view, request, error)
            if (!isZTEUrl) {
                loadErr = true
                displayURl()
            }
        }

        /**
         * 处理https请求的证书错误
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)
            ZLogger.w(TAG, "$url--onReceivedSslError: $error")
        }
    }
    // At 100 the bar is hidden. Any lower value shows the bar again if it is hidden and sets its
    // level, so a load that starts after completion shows progress again.
    var wvcc: WebChromeClient = object : WebChromeClient() {

        //  加载进度回调
        override fun onProgressChanged(view: WebView,
                newProgress: Int) {
            if (newProgress == 100) {
                progressbar!!.visibility = View.GONE
            } else {
                if (progressbar!!.visibility == View.GONE)
                    progressbar!!.visibility = View.VISIBLE
                progressbar!!.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }

        // 获取Web 页中的标题
        override fun onReceivedTitle(view: WebView,
                                     title: String) {
            super.onReceivedTitle(view, title)
            ZLogger.d(TAG, "TITLE=$title")
            // 设置标题
            if (!loadErr) {
                tv_title!!.text = title
            }
        }
    }



    // The popup and its listeners are built once and then reused. The listeners read url at click
    // time, so they act on its current value.
    private fun showMenuDialog(v: View) {

        if (popupWindow == null) {
            var view: View? = null
            val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // 绑定布局
            view = layoutInflater.inflate(R.layout.view_operate_scan_url, null)
            popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true)
            // 绑定布局
            val ll_scan_copy_url = view.findViewById<View>(R.id.ll_scan_copy_url) as LinearLayout
            val ll_scan_url_refresh = view.findViewById<View>(R.id.ll_scan_url_refresh) as LinearLayout
            val ll_scan_open_url_byie = view.findViewById<View>(R.id.ll_scan_open_url_byie) as LinearLayout
            val cancel = view.findViewById<View>(R.id.scan_cancel) as TextView

            ll_scan_copy_url.setOnClickListener { v ->
                popupWindow!!.dismiss()
                ClipboardUtils.setClipData(url)
            }

            ll_scan_url_refresh.setOnClickListener { v ->
                popupWindow!!.dismiss()
                reloadUrl()
            }

            ll_scan_open_url_byie.setOnClickListener {
                popupWindow!!.dismiss()
                ScanUtil.openUrlByIE(url, mActivity!!)
            }

            cancel.setOnClickListener { v ->
                popupWindow!!.dismiss()
            }
        }

        // The empty BitmapDrawable background together with outside-touchable lets a touch outside
        // the content dismiss the popup. The full-screen popup is placed at the window origin, in
        // the window of v.
        if (popupWindow != null) {
            popupWindow!!.isFocusable = true
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.setBackgroundDrawable(BitmapDrawable())
            popupWindow!!.isClippingEnabled = false
            popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindow!!.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    // Built once and reused. The drop-down is shifted up by the hint view's height, so it lies
    // over tv_copy_url_hint rather than below it.
    private fun showCopyDialog() {
        if (popupWindowCopy == null) {
            val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // 绑定布局
            val view = layoutInflater.inflate(R.layout.view_scan_popup_copy_menu, null)
            popupWindowCopy = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            val copy_url = view.findViewById<View>(R.id.scan_copy_url) as TextView
            copy_url.setOnClickListener { v ->
                popupWindowCopy!!.dismiss()
                ClipboardUtils.setClipData(url)
            }

        }

        if (popupWindowCopy != null) {
            popupWindowCopy!!.isFocusable = true
            popupWindowCopy!!.isOutsideTouchable = true
            popupWindowCopy!!.setBackgroundDrawable(BitmapDrawable())
            popupWindowCopy!!.isClippingEnabled = false
            popupWindowCopy!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            popupWindowCopy!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindowCopy!!.showAsDropDown(tv_copy_url_hint, 0, -tv_copy_url_hint.height)
        }
    }

    // Switches to the failure panel: the default title, the menu button shown, the web view and
    // text hidden, and the raw url shown so that it can be long-pressed and copied.
    fun displayURl() {
        tv_title!!.text = getString(R.string.scan_result_default_title)
        iv_right.visibility = View.VISIBLE
        scan_content.visibility = View.GONE
        webView?.visibility = View.GONE
        ll_scan_failed.visibility = View.VISIBLE
        san_url.text = url
    }


    override fun onDestroy() {
        if (webView != null) {
            webView?.clearHistory()
            webView?.removeAllViews()
            webView?.clearCache(false)
            webView?.destroyDrawingCache()
            webView?.destroy()
        }
        // Nulled after destroy, so any later safe call on webView does nothing.
        webView = null
        super.onDestroy()
    }

    // finish is called after the base back handling; this screen does not step back through the
    // web history.
    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        finish()
    }


    private fun handleUrl(url: String): String {
        val tokenStr = "token=" + token + "&empNo=" + userNo
        val uri = Uri.parse(url)
        val query = uri.query
        return if (query == null) {
            url + "?" + tokenStr
        } else if (TextUtils.isEmpty(query)) {
            url + tokenStr
        } else {
            url + "&" + tokenStr
        }
    }

    companion object {
        private val TAG = ScanResultDisplayActivity::class.java.simpleName
        private const val ZTEFIRSTFLAG1 = "Tflag=1"
        /**
         * The suffix keeps its leading dot, so isZteHost matches subdomains but not the bare
         * domain.
         */
        private const val ZTEDomain = ".talletia.com.cn"
        private const val timeOut = 2
    }
}
