/*
 * Shows an agreement document in a WebView, taken either from a SignHistoryEntity passed in the
 * intent or from the latest version that SignViewModel fetches for a fromArea and appId. onCreate
 * runs initView, which reads the extras and sets the title, then initEvent, then loadData, which
 * picks the local or network path. Network results arrive through the two LiveData observers set
 * up in initViewObservable: the detail observer picks Chinese or English content, and the error
 * observer shows a toast. The WebViewClient callbacks share the startUrl field to decide which
 * link clicks the WebView reloads itself.
 */
package cn.com.talletia.android.sign.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.android.sign.R
import cn.com.talletia.android.sign.SignAppActivity
import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.android.sign.entity.SignDetails
import cn.com.talletia.android.sign.entity.SignHistoryEntity
import cn.com.talletia.android.sign.viewmodel.SignViewModel
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.router.sign.LanguageType
import cn.com.talletia.router.sign.Region

import kotlinx.android.synthetic.main.sign_activity_history_detail_activity.*

import java.io.Serializable

/**
 * 协议详情页：展示传入的历史协议内容，或按fromArea查询最新协议内容
 */
class SignLatestDetailActivity : SignAppActivity<SignViewModel>() {

    private val TAG = SignLatestDetailActivity::class.java.simpleName
    private var fromArea: String = ""
    private var appId: String = ""

    companion object {

         /**
          * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
          * context, such as the application context, so the flag is added only in that case.
          */
         fun startActivity(context: Context, fromArea: String, appId: String) {
            val jumpIntent =
                Intent(context, SignLatestDetailActivity::class.java)
            jumpIntent.putExtra("fromArea", fromArea)
            jumpIntent.putExtra("appid", appId)

            if (context !is Activity) {
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(jumpIntent)
            } else {
                context.startActivity(jumpIntent)
            }
        }

        /**
         * Passes an empty appid. Because the signDetail extra is set, loadData takes the local
         * path and never uses appid.
         */
        fun startActivity(context: Context, fromArea: String, signHistoryEntity: SignHistoryEntity) {
            val jumpIntent =
                Intent(context, SignLatestDetailActivity::class.java)
            jumpIntent.putExtra("signDetail", signHistoryEntity as Serializable)
            jumpIntent.putExtra("fromArea", fromArea)
            jumpIntent.putExtra("appid", "")

            if (context !is Activity) {
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(jumpIntent)
            } else {
                context.startActivity(jumpIntent)
            }
        }

    }


    override fun initData() {

    }

    override fun initViewObservable() {

        // Only non-null values are handled. A value that is not a SignDetails would throw
        // ClassCastException here.
        viewModel.signLatestDetail.observe(this, Observer<Any> {

            if (it != null) {
                val signDetail = it as SignDetails
                refreshViewByHistory(signDetail)
            }
        })
        // The message is handed on, but loadHistoryFail ignores it and shows a generic failure
        // toast.
        viewModel.signHistoryError.observe(this, Observer<Any> {

            if (it != null) {
                val msg = it as String
                loadHistoryFail(msg)
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_activity_history_detail_activity)
        initView()
        initEvent()
        loadData()
    }


    private fun initView() {
        initWebView()
        //隐藏底部操作区和右上角文字
        signDetailActionContainer.visibility = View.GONE
        signTopBarRightText.visibility = View.GONE

        // The !! throws if an extra is missing. Both startActivity helpers always put fromArea and
        // appid.
        fromArea = intent.getStringExtra("fromArea")!!
        appId = intent.getStringExtra("appid")!!



        // GDPR gives the privacy policy title and REGPROTOCOL the registration policy title. Any
        // other fromArea, including an empty one, falls through to the cookie policy title.
        signTopBarTitle.text =   if(fromArea==Region.GDPR.region )  getString(R.string.sign_privacy_policy) else if( fromArea==Region.REGPROTOCOL.region )  getString(R.string.sign_privacy_reg_policy) else getString(R.string.sign_privacy_cookie_policy)





    }

    private fun initEvent() {
        // Returning true consumes the long press, so the WebView's default long-press handling
        // never runs.
        signDetailWebView.setOnLongClickListener {
            true
        }
        signTopBarBack.setOnClickListener {
            backEvent()
        }
    }

    private fun loadData() {
        // If the extra is present but is not a SignHistoryEntity, nothing loads and no progress is
        // shown.
        val signDetailBundle = intent.getSerializableExtra("signDetail")
        if (signDetailBundle != null) {

            if (signDetailBundle is SignHistoryEntity) {
                // Whatever getLocalTreatyName returns is rendered as HTML markup, not fetched as a
                // URL.
                loadTreatyContent(signDetailBundle.getLocalTreatyName())
            }
        }
    else {
            //直接从网络拉取最新的协议

            showProgress()
            ZLogger.d(TAG,"需要查询的fromArea是${this.fromArea}")
            // The progress shown above is hidden only when one of the two observers fires.
            viewModel.getPrivacyDetailByFromArea(applicationContext,this.fromArea,this.appId)
        }


    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        signDetailWebView.apply {
            with(settings) {
                javaScriptEnabled = true
            }
        }
        signDetailWebView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // Records the page now starting so shouldOverrideUrlLoading can compare clicks
                // against it.
                this@SignLatestDetailActivity.startUrl = url
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url.toString()
               // Example: if the page started at url A and a link to A is tapped, A is reloaded
               // here and true is returned. Any other url goes to the default handling.
               return if (startUrl != null && startUrl == url) {
                    view?.loadUrl(url)
                    true

                } else
                    super.shouldOverrideUrlLoading(view, request)
            }

        }
        signDetailWebView.webChromeClient = object : WebChromeClient() {

        }
    }


    @SuppressLint("SetTextI18n")
    private fun refreshViewByHistory(signDetail: SignDetails) {
        hideProgress()
        // Only ZH selects the Chinese content; every other language type gets the English content.
        if (SignHelper.config.languageType == LanguageType.ZH) {
            loadTreatyContent(signDetail.treatyContentCn)
        } else {
            loadTreatyContent(signDetail.treatyContentEn)
        }
    }

    /**
     * Stays null until the first onPageStarted, so no link is intercepted before a page has
     * started.
     */
    private var startUrl: String? = null

    private fun loadHistoryFail(msg: String) {
        hideProgress()
        Toast.makeText(this, R.string.sign_toast_load_failed, Toast.LENGTH_SHORT).show()
    }


    private fun loadTreatyContent(treatyContent: String?) {

        try {
            // With a null base URL and history URL, the string is rendered directly as UTF-8
            // text/html.
            signDetailWebView.loadDataWithBaseURL(
                null,

                treatyContent,
                "text/html",
                "UTF-8",
                null
            )
        } catch (e: Exception) {
            Toast.makeText(this, R.string.sign_toast_load_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 顶部返回按钮事件处理
     */
    private fun backEvent() {
        // Steps back through pages visited inside the WebView first, and closes the screen only
        // when there is no history left.
        if (signDetailWebView.canGoBack()) {
            signDetailWebView.goBack()
        } else {
            finish()
        }


    }

    /**
     * The AndroidViewModelFactory is built from BaseApp.instance, and the ViewModel is scoped to
     * this activity.
     */
    override fun createViewModel(): SignViewModel {
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)
        )
            .get(SignViewModel::class.java)
    }



}
