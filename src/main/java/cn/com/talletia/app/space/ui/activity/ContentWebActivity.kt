/*
 * In-app browser for the URL passed as the "data" extra. initView configures the WebView and
 * attaches two clients. webViewClient keeps http and https navigation inside the WebView and hands
 * other schemes to an ACTION_VIEW intent. webChromeClient moves HTML5 full-screen video into a
 * black overlay on the decor view and switches between landscape and portrait. index counts in-app
 * page loads so that Exit is visible only beyond the first page, and both back paths step through
 * history before closing.
 */
package cn.com.talletia.app.space.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import cn.com.talletia.android.util.StatusBarUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.router.watermark.IWatermark

import kotlinx.android.synthetic.main.activity_content_web.*

/**
 * @describe: 网页页面
 */
class ContentWebActivity : BaseSpaceActivity(), IWatermark {
    // Callback supplied with the current full-screen view. hideCustomView invokes it to tell the
    // WebView that the view is gone.
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private lateinit var url: String
    // Non-null exactly while a full-screen custom view is shown. showCustomView, hideCustomView
    // and the back key use it as the full-screen flag.
    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    // History depth, with 1 for the first page. It rises with each link loaded in-app and falls
    // with each goBack. For example, after opening a page and tapping two links it is 3, and after
    // two backs it is 1 again, so Exit is hidden.
    private var index = 1
    // Match-parent params shared by the overlay container, the custom view inside it and the video
    // loading view.
    private val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)

    override fun getLayoutId(): Int {
        // Enables window hardware acceleration, which the hardware layer set on the WebView in
        // initView depends on.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        return R.layout.activity_content_web
    }

    override fun initView() {
        url = intent.getStringExtra("data")

        SpaceLogger.i(TAG, "url:$url")

        initWebSettings()
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        mWebView.setBackgroundColor(Color.TRANSPARENT)
        mWebView.webViewClient = webViewClient
        mWebView.webChromeClient = webChromeClient
        if (url.contains("?%3F")) {
            url = url.replace("?%3F", "?")
        }
        mWebView.loadUrl(url)
        // Whichever comes first hides the progress: onPageFinished, or onProgressChanged reaching
        // 100.
        showProgress(true)

    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        val settings = mWebView.settings
        settings.javaScriptEnabled = true
        // Lets page media start playing without a tap.
        settings.mediaPlaybackRequiresUserGesture = false
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        settings.displayZoomControls = false
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.setAppCacheEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, plain-HTTP subresources of an HTTPS page are blocked.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
    }

    override fun initListener() {
        mBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same steps as the back key in onKeyDown, except that this path never has a
                // full-screen view to close first.
                if (mWebView.canGoBack()) {
                    index--
                    if (index == 1) {
                        mExit.visibility = View.GONE
                    }
                    mWebView.goBack()
                } else {
                    finish()
                }
            }
        })
        mExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            SpaceLogger.d(TAG, "shouldOverrideUrlLoading url:$url")
            // http and https links reload this same WebView and count as one step deeper.
            // Returning true stops the WebView from loading the link a second time, and no load
            // happens once the activity is finishing.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                if (!isFinishing) {
                    view.loadUrl(url)
                    index++
                    mExit.visibility = View.VISIBLE
                }
                return true
            } else {
                try {
                    // Other schemes, such as tel: or mailto:, go to an external app. If no app can
                    // handle the link, the exception is only logged and the page stays as it is.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: Exception) {
                    SpaceLogger.e(TAG, e.toString())
                    e.printStackTrace()
                }
                return true
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Guards against callbacks that arrive after finish has started.
            if (!isFinishing) {
                hideProgress()
            }
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        // An empty full-screen frame shown as a placeholder while a video loads.
        override fun getVideoLoadingProgressView(): View {
            val frameLayout = FrameLayout(this@ContentWebActivity)
            frameLayout.layoutParams = COVER_SCREEN_PARAMS
            return frameLayout
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            SpaceLogger.d(TAG, "onShowCustomView")
            showCustomView(view, callback)    //显示视频全屏
        }

        override fun onHideCustomView() {
            SpaceLogger.d(TAG, "onHideCustomView")
            hideCustomView()     //隐藏视频全屏
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress >= 100) {
                if (!isFinishing) {
                    hideProgress()
                }
            }
        }
    }

    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // Only one custom view can be shown at a time. A second request is reported as hidden at
        // once and then ignored.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        fullscreenContainer = FullscreenHolder(this@ContentWebActivity)
        fullscreenContainer?.addView(view, COVER_SCREEN_PARAMS)
        // The overlay goes on the decor view, so it covers all activity content, including the
        // toolbar.
        val decor = window.decorView as FrameLayout
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        customViewCallback = callback
        mWebView.visibility = View.GONE
        //设置横屏
        StatusBarUtils.setStatusBarVisibility(this@ContentWebActivity, false)
        // Full-screen video is forced to landscape. hideCustomView always restores portrait, not
        // the orientation the user had before.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun hideCustomView() {
        if (customView == null) {
            return
        }

        val decor = window.decorView as FrameLayout
        // The overlay is removed and the fields are cleared before the callback runs, so a
        // re-entrant show request would see no current view.
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback?.onCustomViewHidden()
        mWebView.visibility = View.VISIBLE
        //设置竖屏
        StatusBarUtils.setStatusBarVisibility(this@ContentWebActivity, true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key first leaves full screen, then goes back in history, and only then closes.
        // It is always consumed, while other keys fall through to the default handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (customView != null) {
                    hideCustomView()
                } else if (mWebView.canGoBack()) {
                    index--
                    if (index == 1) {
                        mExit.visibility = View.GONE
                    }
                    mWebView.goBack()
                } else {
                    finish()
                }
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is detached from its parent and stopped before destroy, so it no longer sits
        // in the view hierarchy when it is torn down.
        if (mWebView != null) {
            (mWebView.parent as ViewGroup).removeView(mWebView)
            mWebView.stopLoading()
            mWebView.settings.javaScriptEnabled = false
            mWebView.clearHistory()
            mWebView.clearView()
            mWebView.removeAllViews()
            mWebView.destroy()
        }
    }

    // Black container for full-screen video. Its onTouchEvent returns true, so touches the video
    // view leaves unhandled do not reach the views beneath.
    class FullscreenHolder constructor(ctx: Context) : FrameLayout(ctx) {
        init {
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }

    companion object {
        fun actionStart(context: Context, url: String) {
            val intent = Intent(context, ContentWebActivity::class.java)
            intent.putExtra("data", url)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
