/*
 * Shows a consent text in a WebView inside a dialog-sized window and lets the user agree, reject
 * or close. The flow starts with the static startActivity, which stores the host's callback in the
 * companion object and launches the activity. The view model then loads the sign data, and its
 * signResultData LiveData picks which button group shows and which language of the text is loaded.
 * Button presses go to the view model's accept or reject, and its operate LiveData reports the
 * outcome. That outcome is passed to the stored callback as JSON or as a failure message, after
 * which the activity finishes.
 */
package cn.com.talletia.android.sign.view

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.android.sign.R
import cn.com.talletia.android.sign.SignAppActivity
import cn.com.talletia.android.sign.config.SignConstant
import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.android.sign.entity.CallBackEntity
import cn.com.talletia.android.sign.entity.SignOperateResult
import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.android.sign.interfaces.SignCallBackToApplication
import cn.com.talletia.android.sign.util.SignLog
import cn.com.talletia.android.sign.viewmodel.SignViewModel
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.sign.LanguageType
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

/**
 * 网页显示隐私协议的activity
 */
class SignActivity : SignAppActivity<SignViewModel>() {
    private lateinit var mWebView: WebView

    /**
     * 当前正在显示的正常的webview的url,用来控制页面是否可以点击跳转
     */
    private var startUrl: String? = null
    private var mSignResultData: SignResultData? = null
    /**
     * Takes the companion's callback at construction time, so onDestroy can tell whether the
     * shared callback still belongs to this instance or to a later launch.
     */
    private val mOwnCallBack: SignCallBackToApplication? = mSignCallBackToApplication

    private var tipDialog: ConfirmDialog? = null
    private lateinit var relAgreed: RelativeLayout
    private lateinit var relOperating: RelativeLayout

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //android 8.0 不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            //屏幕方向强制设置为竖屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.sing_activity_wbview)
        initView()
        initEvent()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        relAgreed = findViewById<RelativeLayout>(R.id.signAgreeBtnContainer)
        relOperating = findViewById<RelativeLayout>(R.id.signOperatingBtnContainer)
        mWebView = findViewById<WebView>(R.id.sign_webview)
        // The window behaves like a dialog, but a touch outside it does not finish the activity,
        // so the user must use one of the buttons.
        setFinishOnTouchOutside(false)
        setWindowWidth()
        initWebViewClient()
    }

    /**
     * Sizes the window to 90% of the display in both directions, e.g. a 1080x2340 display gives a
     * 972x2106 window.
     */
    private fun setWindowWidth(){
        //获取屏幕高和宽
        val dm = getWindowManager().getDefaultDisplay()
        //获取对话框当前的参数值
        val p = getWindow().getAttributes()

        // 修改高度为屏幕的0.9
        p.height = (dm.height * 0.9).toInt()
        // 修改宽为屏幕0.9
        p.width = (dm.width * 0.9).toInt()
        getWindow().setAttributes(p)
        p.gravity = Gravity.CENTER
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewClient() {
        val settings = mWebView.getSettings()
        settings.setJavaScriptEnabled(true)
        @Suppress("OVERRIDE_DEPRECATION")
        mWebView.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Records the URL of each page that starts loading; shouldOverrideUrlLoading
                // compares against it to decide whether a navigation is a reload of the current
                // page.
                startUrl = url
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url.toString()
                // A mailto link is never loaded in the WebView; its address is handed to a send
                // chooser instead, and true tells the WebView the navigation was handled.
                if (url.startsWith("mailto:")) {
                    // Only the scheme prefix is removed, so the rest of the link becomes the
                    // single recipient entry.
                    val newUrl = url.replace("mailto:", "")
                    val tos = arrayOf(newUrl)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_EMAIL, tos)
                    intent.putExtra(Intent.EXTRA_SUBJECT, "")
                    intent.putExtra(Intent.EXTRA_TEXT, "")
                    try {
                        startActivity(Intent.createChooser(intent, ""))
                    } catch (e: Exception) {
                        // If starting the chooser throws, the exception message is shown in a
                        // toast instead of crashing.
                        Toast.makeText(this@SignActivity, e.message + " ", Toast.LENGTH_SHORT).show()
                    }

                    return true
                } else if (startUrl != null && startUrl == url) {
                    view?.loadUrl(url)
                    return true
                } else {
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }

        })

        mWebView.setWebChromeClient(object : WebChromeClient() {})
        // 屏蔽长按
        mWebView.setOnLongClickListener { true }
    }

    override fun initData() {
        // A non-empty finishApp extra closes the activity at once, before any sign data is
        // requested.
        if(intent!=null && intent.getStringExtra("finishApp")!=null&&intent.getStringExtra("finishApp")!!.length > 0){
            finish()
            return
        }
        viewModel.getSignResultData(this)
    }


    private var mWebSettings: WebSettings? = null
    private fun initEvent() {
        // Each button logs a tracking event before acting, so the event is recorded even if accept
        // finds no data.
        findViewById<Button>(R.id.signBtnAgree).setOnClickListener {
            TrackAgentManager.getInstance()?.addCustomTrackAgent("Agree_Sign","同意签署隐私政策","","",null)
            accept()
        }
        findViewById<Button>(R.id.signBtnReject).setOnClickListener {
            TrackAgentManager.getInstance()?.addCustomTrackAgent("RefuseOrRevoke_Sign","拒绝/撤回签署隐私政策","","",null)
            // Depends on handleGetSignResultData having stored the data; when finishApp() is true
            // the user must confirm the rejection in a dialog first.
            if (mSignResultData!!.finishApp()) {
                showRejectTips()
            } else {
                reject()
            }
        }
        // Closing finishes without calling the host callback.
        findViewById<Button>(R.id.signBtnClose).setOnClickListener {
            finish()
        }
        // This button belongs to the already-agreed container and takes the same accept path as
        // the agree button.
        findViewById<Button>(R.id.signBtnAlreadyRead).setOnClickListener {
            accept()
        }
    }

    /**
     * Does nothing until the sign data has arrived; the result comes back through
     * viewModel.operate, not as a return value.
     */
    private fun accept() {
        mSignResultData?.let {
            viewModel.accept(applicationContext, it)
        }
    }

    fun reject(){
        mSignResultData?.let {
            viewModel.reject(applicationContext, it)
        }
    }


    private fun showRejectTips() {
        // The dialog is built on first use and reused afterwards; its reject button runs the same
        // reject path as the direct button.
        if (tipDialog == null) {
            tipDialog = ConfirmDialog(this).config {
                leftText = getString(R.string.sign_reread_btn_text)
                rightText = getString(R.string.sign_reject_btn_text)
                leftClick = View.OnClickListener {
                    dialog.dismiss()
                }
                rightClick = View.OnClickListener {
                    reject()
                }
            }
        }
        tipDialog!!.show(getString(R.string.sign_reject_tips_title),getString(R.string.sign_reject_sign_tip))
    }


    /**
     * The back key is always consumed: it steps back in the WebView history if it can, and
     * otherwise does nothing, so back never closes this screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack())
                mWebView.goBack()

            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onDestroy() {
        // Clears the page and history, detaches the WebView from its parent, and only then
        // destroys it.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mWebView.clearHistory()
        val parent = mWebView.getParent() as ViewGroup
        parent.removeView(mWebView)
        mWebView.destroy()


        // The shared callback is kept across a configuration change so the recreated activity can
        // still use it, and it is cleared only if no later startActivity has replaced it.
        if (mSignCallBackToApplication != null && !isChangingConfigurations && mSignCallBackToApplication === mOwnCallBack) {
            mSignCallBackToApplication = null
        }
        super.onDestroy()
    }


    //初始化可观察变量
    override fun initViewObservable() {
        //监听签署数据的变化
        viewModel.signResultData.observe(this, Observer {
            // Null values are ignored, so only real data or results reach the handlers.
            it?.let{
                handleGetSignResultData(it)
            }
        })

        viewModel.operate.observe(this, Observer {
            it?.let{
                onOperate(it)
            }
        })
    }

    /**
     * Maps each of the four view-model results to its handler; any other subtype is ignored.
     */
    private fun onOperate(signOperateResult: SignOperateResult){
        if (signOperateResult is SignOperateResult.AcceptSuccess){
            acceptSuccess()
        }else if(signOperateResult is SignOperateResult.RejectSuccess){
            rejectSuccess()
        }else if(signOperateResult is SignOperateResult.AcceptError){
            acceptError(signOperateResult.msg)
        }else if(signOperateResult is SignOperateResult.RejectError){
            rejectError(signOperateResult.msg)
        }
    }

    private fun rejectSuccess(){
        // A successful rejection is still reported through onSuccess, with SIGNFAILED as the code;
        // only errors use onFailed.
        callbackApplication(SignConstant.SIGNFAILED, getString(R.string.sign_reject))
        finish()
    }

    private fun acceptSuccess(){
        callbackApplication(SignConstant.SIGNSUCCESS, getString(R.string.sign_success))
        finish()
    }

    /**
     * Wraps the code and message in a CallBackEntity and sends it as JSON; with no stored callback
     * nothing is sent.
     */
    private fun callbackApplication(callbackCode: Int, callbackMsg: String) {
        mSignCallBackToApplication?.let {
            val entity = CallBackEntity()
            entity.code = callbackCode
            entity.message = callbackMsg
            it.onSuccess(JsonUtil.toJson(entity))
        }
    }


    private fun handleGetSignResultData(signResultData: SignResultData){
        mSignResultData = signResultData
        try {
            initButtons(signResultData)
            // ZH loads the Chinese text and every other language loads the English one. If this
            // step or initButtons throws, the error is logged and the activity finishes.
            mWebView.loadDataWithBaseURL(null,
                if (SignHelper.config.languageType == LanguageType.ZH) signResultData.treatyContentCn else signResultData.treatyContentEn,
                "text/html",
                Charsets.UTF_8.toString(), null)

        }catch (e: Throwable){
            SignLog.e(TAG, "signActivity init signResultData error", e)
            finish()
        }
    }

    /**
     * A null message still produces a string, e.g. "something wrong: null", and the activity
     * finishes whether or not a callback exists.
     */
    private fun acceptError(errorMsg: String?){
        mSignCallBackToApplication?.let {
            it.onFailed("something wrong: "+errorMsg)
        }
        finish()
    }

    private fun rejectError(errorMsg: String?){
        mSignCallBackToApplication?.let {
            it.onFailed("something wrong: "+errorMsg)
        }
        finish()
    }



    /**
     * Exactly one container is visible: the agreed one when scenesIsAgreed() is true, otherwise
     * the agree/reject one.
     */
    private fun initButtons(signResultData: SignResultData){
        if(signResultData.scenesIsAgreed()){
            relAgreed.visibility = View.VISIBLE
            relOperating.visibility = View.GONE
        }else{
            relAgreed.visibility = View.GONE
            relOperating.visibility = View.VISIBLE
        }
    }

    /**
     * The view model is scoped to this activity but built with the factory for BaseApp.instance,
     * the app-wide Application.
     */
    override fun createViewModel(): SignViewModel {
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)).get(SignViewModel::class.java)
    }


    companion object {

        /**
         * Shared between the static launcher and the running instance; set before launch and read
         * by each callback path.
         */
        private var mSignCallBackToApplication: SignCallBackToApplication? = null

        private val TAG = SignActivity::class.java.simpleName
        /**
         * Used only when the launching context is an Activity, so that it receives the result.
         */
        private var requestCode = 10023
        @JvmStatic
        fun startActivity(context: Context, signCallBackToApplication: SignCallBackToApplication?) {
            mSignCallBackToApplication = signCallBackToApplication
            val intent = Intent(context, SignActivity::class.java)
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                // A non-Activity context has no task to start into, so a new task is requested.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }

        }
    }
}
