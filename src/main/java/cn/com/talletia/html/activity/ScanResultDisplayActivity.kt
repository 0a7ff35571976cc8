/*
 * Shows the result of a scanned code: a string matching the platform WEB_URL pattern is loaded in
 * a bridge web view with a thin progress bar, and anything else is shown as plain text. onCreate
 * runs initData, initView and initListener in that order, so the routed url and the token and user
 * number are in place before the view decides what to load. For hosts ending in ZTEDomain,
 * employee headers are attached, and with Tflag=1 handleUrl appends token and empNo to url. The
 * web view client and chrome client share loadErr, isReload, isZTEUrl and startUrl to decide when
 * to replace the page with the failure panel through displayURl.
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
import com.github.lzyzsd.jsbridge.CallBackFunction

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_scan_result_webview.*

@Route(path = "/cn_com_talletia_html/html/ScanResult")
class ScanResultDisplayActivity : BaseActivity() {

    private var webView: ProgressBridgeWebView? = null

    private var progressbar: ProgressBar? = null


    private var token: String? = null
    private var userNo: String? = null

    // Starts empty and is filled only by initHeads; it goes with every loadUrl call, so hosts
    // outside ZTEDomain are loaded with no extra headers.
    private val mHttpHeaders: Map<String, String?> = HashMap()

    // Address passed to loadUrl; onPageStarted replaces it with any started URL that contains it,
    // and onPageFinished compares finished URLs against it.
    private var startUrl: String? = null
    // Set false in onPageStarted and true in onPageFinished; while true on an isZTEUrl page, a
    // followed link also opens ScanResultHintActivity.
    private var isReload = false //页面加载完后是否是完全显示 ，如果是某个域的单独页面是拦截的
    // True when the host ends with ZTEDomain; such pages never switch to the failure panel on load
    // errors.
    private var isZTEUrl = false

    private var mIWebviewHandler : IWebviewHandler? = null

    private var mContext: Context = this
    // Set by the error callbacks and cleared before each load; while set it stops onReceivedTitle
    // from showing titles, and on pages that are not isZTEUrl it makes onPageFinished return
    // early.
    private var loadErr = false

    // Filled from the scan_url extra by ARouter injection in initData; initView normalizes it with
    // QrCodeUtil.getURL, and handleUrl may append query parameters to it.
    @Autowired(name = "scan_url")
    @JvmField
    var url = ""

    // Normalized address before handleUrl adds anything; the menu's copy item and reloadUrl use
    // it.
    private var rawUrl = ""

    private var mActivity: Activity? = null
    private var popupWindow: PopupWindow? = null
    private var popupWindowCopy: PopupWindow? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scan_result_webview)

        mActivity = this

        initData()
        initView()
        initListener()
    }


    private fun initData() {
        ARouter.getInstance().inject(this)
        // Must follow inject, or url would still hold its empty default.
        startUrl = url
        token = AccountApiUtils.getSSOToken(BaseApp.getInstance())
        userNo = AccountApiUtils.getCurrUserNo()

        // Tested on the injected value before normalization; initView tests again only when
        // Tflag=1 is present.
        if (isZteHost(startUrl)) {
            isZTEUrl = true
        }

    }

    private fun initView() {
        webView = findViewById(R.id.bridgewebview)
        progressbar = ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal)

        // The bar becomes a child of the web view, 3 dp tall at position 0,0, so it lies across
        // the top edge of the page.
        progressbar?.layoutParams = AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(mContext, 3f).toInt(), 0, 0)
        loadErr = false

        // An empty url leaves the layout as inflated: nothing is loaded and neither branch runs.
        if (url.isNotEmpty()) {
            url = QrCodeUtil.getURL(url)
            startUrl = url
            rawUrl = url
            // Plain text from a code, e.g. a serial number, fails this match and is shown in
            // scan_content with the menu button hidden.
            if (Patterns.WEB_URL.matcher(url).matches()) {
                webView?.addView(progressbar)

                if (isZTEUrl) {
                    initHeads()
                }
                // Mflag=0 anywhere in the address hides the menu button.
                if (url.contains("Mflag=0")) {
                    iv_right.visibility = View.GONE
                } else {
                    iv_right.visibility = View.VISIBLE
                }
                // Only url gains token and empNo here; startUrl was copied above, so the request
                // made by initWebView goes out without them.
                if (url.contains("Tflag=1") && isZteHost(url)) {
                    isZTEUrl = true
                    url = handleUrl(url)
                }

                if (QrCodeUtil.isSupportLandScape(url)) {
                    QrCodeUtil.setOrientationSensor(this)
                }
                webView?.visibility = View.VISIBLE

                initWebView()
            } else { // url地址不合法
                iv_right.visibility = View.GONE
                scan_content.visibility = View.VISIBLE
                webView?.visibility = View.GONE
                scan_content.text = url
            }
        }
    }

    private fun isZteHost(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val host = Uri.parse(if (url.contains("://")) url else "http://$url").host ?: return false
        return host.endsWith(ZTEDomain, ignoreCase = true)
    }

    // Puts the employee number and SSO token as read in initData; a second call overwrites the
    // same two keys.
    private fun initHeads() {
        (mHttpHeaders as HashMap)["X-Emp-No"] = userNo
        (mHttpHeaders as HashMap)["X-Emp-Token"] = token
    }

    private fun initListener() {
        iv_left.setOnClickListener { finish() }
        iv_right.setOnClickListener { v -> showMenuDialog(v) }
        // Long-pressing the address on the failure panel opens the copy popup; returning false
        // leaves the event unconsumed.
        san_url.setOnLongClickListener {
            showCopyDialog()
            false
        }
    }

    // Hides the text and failure panels and reloads from rawUrl. When Tflag=1 applies, url is
    // rebuilt from rawUrl instead of itself, so token and empNo are not appended a second time.
    private fun reloadUrl() {
        webView?.visibility = View.VISIBLE
        scan_content.visibility = View.GONE
        ll_scan_failed.visibility = View.GONE
        if (url.isNotEmpty() && Patterns.WEB_URL.matcher(url).matches()) {
            startUrl = rawUrl
            if (url.contains("Tflag=1") && isZteHost(url)) {
                initHeads()
                isZTEUrl = true
                url = handleUrl(rawUrl)
                isReload = false
            }
            loadErr = false
            // With false only the in-memory cache is cleared; files on disk stay.
            webView?.clearCache(false)
            startUrl?.let { webView?.loadUrl(it, mHttpHeaders) }
        }
    }


    // Needs initView to have found the web view; settings, both clients and the default bridge
    // handler are installed before the first loadUrl, so the first page already reaches them.
    private fun initWebView() {
        webView?: throw  NullPointerException()
        WebSettingsUtils.initWebSettings(webView!!, this)
        webView?.webChromeClient = wvcc
        webView?.webViewClient=  MyBridgeWebViewClient(webView)

        // A bridge message from JavaScript with no named handler is logged and answered with a
        // fixed reply string.
        webView?.setDefaultHandler(object: BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                ZLogger.d(TAG, "setDefaultHandler-->data:$data")
                function?.onCallBack(getString(R.string.wv_callback_js_reply))
            }
        })

        mIWebviewHandler = webView?.getWebviewHandler()

        startUrl?.let { webView?.loadUrl(it, mHttpHeaders) }
    }

    /**
     * 显示URL操作菜单
     */

    private fun showMenuDialog(v: View) {
        // The popup is built once and reused; later calls only reapply options and show it again.
        if (popupWindow == null) {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.view_operate_scan_url, null)
            popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)

            // Variable names differ from the ids: tvCancelOk is the copy item and tvCopy the
            // refresh item.
            val tvCancelOk = view.findViewById<LinearLayout>(R.id.ll_scan_copy_url)
            val tvCopy = view.findViewById<LinearLayout>(R.id.ll_scan_url_refresh)
            val ll_scan_open_url_byie = view.findViewById<LinearLayout>(R.id.ll_scan_open_url_byie)
            val tvCancel = view.findViewById<TextView>(R.id.scan_cancel)

            tvCancelOk.setOnClickListener {
                if (popupWindow != null) {
                    popupWindow!!.dismiss()
                }
                //复制URL
                ClipboardUtils.setClipData(rawUrl)
            }
            ll_scan_open_url_byie.setOnClickListener {
                popupWindow?.dismiss()
                // Hands over url, including any appended token and empNo.
                ScanUtil.openUrlByIE(url, this)
            }

            tvCopy.setOnClickListener {
                popupWindow?.dismiss()
                reloadUrl()
            }

            tvCancel.setOnClickListener {
                if (popupWindow != null) {
                    popupWindow!!.dismiss()
                } else {
                    throw NullPointerException()
                }
            }
        }

        // Sized to match parent and shown at the origin of v's window.
        popupWindow?.apply {
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(BitmapDrawable())
            isClippingEnabled = false
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            showAtLocation(v, Gravity.NO_GRAVITY, 0, 0)
        }
    }



    // Keeps the library client's bridge handling by calling super in each callback, and adds the
    // load-state tracking shared with the activity.
    private inner class MyBridgeWebViewClient(webView: BridgeWebView?) : BridgeWebViewClient(webView) {

        /**
         * Only when super did not take the URL, a page has finished and isZTEUrl holds, the URL is
         * also passed to ScanResultHintActivity. Returning false in every case lets the web view
         * load the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (!super.shouldOverrideUrlLoading(view, url)) {
                // 可以做相关的拦截处理
                if (isReload && isZTEUrl) { //这里判断是否完全显示
                    ZLogger.d(TAG, "shouldOverrideUrlLoading-->$url")
                    val intent = Intent(this@ScanResultDisplayActivity, ScanResultHintActivity::class.java)
                    intent.putExtra("url", url)
                    this@ScanResultDisplayActivity.startActivity(intent)
                }
            }
            return false
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // Network images stay blocked while loading and are enabled again in onPageFinished.
            view.settings.blockNetworkImage = true
            if (url.isNotEmpty() && startUrl?.let { url.contains(it) } == true) {
                startUrl = url

                super.onPageStarted(view, url, favicon)
            }
            isReload = false
            ZLogger.d(TAG, "----------onPageStarted----------" + System.currentTimeMillis())
        }

        override fun onPageFinished(view: WebView, url: String) {
            view.settings.blockNetworkImage = false
            isReload = true
            // After an error on a page that is not isZTEUrl, returns before the bridge's
            // onPageFinished and the startUrl check.
            if (!isZTEUrl && loadErr) {
                return
            }
            super.onPageFinished(view, url)
            // A finished URL that does not contain startUrl, i.e. a load that ended somewhere
            // else, shows the failure panel unless isZTEUrl.
            if (startUrl?.let { !url.contains(it)  } == true && !isZTEUrl) {
                displayURl()
            }
        }

        /**
         * Older error callback: a failure of any resource shows the failure panel unless isZTEUrl.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            ZLogger.d(TAG, "onReceivedError::$errorCode$description$failingUrl")
            if (!isZTEUrl) {
                loadErr = true
                displayURl()
            }
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
            ZLogger.d(TAG, "onReceivedError::$errorResponse")
            // Only on API 21 and above, and only a main-frame 404 shows the failure panel; other
            // status codes and subresource errors are just logged.
            if (Build.VERSION.SDK_INT >= 21) {
                if (request.isForMainFrame && errorResponse.statusCode == 404 && !isZTEUrl) {
                    loadErr = true
                    displayURl()
                }
            }
        }


        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Newer callback, limited to main-frame requests, so a failed image or script leaves
            // the page shown.
            if (request.isForMainFrame && !isZTEUrl) {
                loadErr = true
                displayURl()
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)
            // Handling is left to super; the error is only logged with url.
            ZLogger.w(TAG, url + "--onReceivedSslError: " + error)
        }
    }


    var wvcc: WebChromeClient = object : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // At 100 the bar hides; any lower value shows it again, so a later reload brings it
            // back.
            if (newProgress == 100) {
                progressbar?.visibility = View.GONE//加载完网页进度条消失
            } else {
                if (progressbar?.visibility == View.GONE) {
                    progressbar?.visibility = View.VISIBLE
                }
                progressbar?.progress = newProgress//设置进度值
            }
            super.onProgressChanged(view, newProgress)

        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            ZLogger.d(TAG, "TITLE=$title")
            if (!loadErr) {//无网络加载或其他报错情况不显示
                tv_title.text = title
            }
        }
    }

    /**
     * 页面加载失败时显示默认标题、URL内容及失败view
     */
    fun displayURl() {
        tv_title.text = getString(R.string.scan_result_default_title)
        // Shows the menu button even when Mflag=0 hid it, which keeps refresh reachable; san_url
        // shows url with any appended parameters.
        iv_right.visibility = View.VISIBLE
        scan_content.visibility = View.GONE
        webView?.visibility = View.GONE
        ll_scan_failed.visibility = View.VISIBLE
        san_url.text = url
    }

    override fun onDestroy() {
        webView?.run {
            clearHistory()
            removeAllViews()
            clearCache(false)
            destroyDrawingCache()
            destroy()
        }
        // Clearing the field makes the webView?. calls elsewhere skip after destruction.
        webView = null
        super.onDestroy()
    }


    companion object {
        private val TAG = ScanResultDisplayActivity::class.java.simpleName

        private const val timeOut = 2
        /**
         * Host suffix for isZteHost; with the leading dot only subdomains match, not the bare
         * domain.
         */
        private const val ZTEDomain = ".talletia.com.cn"
    }

    override fun onBackPressedSupport() {
        super.onBackPressed()
        finish()
    }

    private fun showCopyDialog() {
        // Built once like the menu popup; it copies url, possibly carrying token and empNo, unlike
        // the menu's copy item that uses rawUrl.
        if (popupWindowCopy == null) {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.view_scan_popup_copy_menu, null)
            popupWindowCopy = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

            val tvCopy = view.findViewById<TextView>(R.id.scan_copy_url)

            tvCopy.setOnClickListener {
                if (popupWindowCopy != null) {
                    popupWindowCopy!!.dismiss()
                }
                //复制URL
                ClipboardUtils.setClipData(url)
            }
        }

        popupWindowCopy?.apply {
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(BitmapDrawable())
            isClippingEnabled = false
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // A vertical offset of minus the hint's height puts the popup's top level with the
            // hint's top instead of below it.
            showAsDropDown(tv_copy_url_hint, 0, -tv_copy_url_hint.height)
        }
    }


    private fun handleUrl(url: String): String {
        var newUrl: String
        val tokenParam = "token=$token"
        val empNo = "empNo=$userNo"
        val mBuilder = StringBuilder()
        mBuilder.append(tokenParam)
        mBuilder.append("&")
        mBuilder.append(empNo)
        val params = mBuilder.toString()
        newUrl = url
        val uri = Uri.parse(newUrl)
        val queryParams = uri.query
        // The query is null when there is no '?'; an empty query, as in an address ending in '?',
        // gets the parameters added with no separator.
        if (queryParams == null) {
            newUrl = "$url?$params"
        } else {
            if (TextUtils.isEmpty(queryParams)) {
                newUrl = url + params
            } else {
                newUrl = "$url&$params"
            }

        }
        return newUrl
    }

}
