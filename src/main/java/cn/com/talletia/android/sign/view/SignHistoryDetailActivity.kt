/*
 * Shows one privacy-policy signing record as HTML in a WebView and lets the user accept, reject or
 * revoke it, reporting each outcome back to the caller. Launching goes through the companion
 * startActivity, which keeps the two callbacks in static fields and passes the record as the
 * "signDetail" extra. On create, loadData asks SignViewModel for the sign result, and the activity
 * reacts only through the LiveData observers wired in initViewObservable. Those observers store
 * the result, render the passed record or fetch the latest one, and set the button states. Button
 * clicks call accept, reject or revoke on the view model, and onOperate or onAcceptOrRejectSuccess
 * then update the buttons, notify the callbacks and may finish the screen.
 */
package cn.com.talletia.android.sign.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.android.sign.R
import cn.com.talletia.android.sign.SignActivityDelegete
import cn.com.talletia.android.sign.SignAppActivity
import cn.com.talletia.android.sign.config.SignConstant
import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.android.sign.entity.CallBackEntity
import cn.com.talletia.android.sign.entity.SignHistoryEntity
import cn.com.talletia.android.sign.entity.SignOperateResult
import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.android.sign.interfaces.SignCallBackToApplication
import cn.com.talletia.android.sign.interfaces.SignHistoryDetailCallBack
import cn.com.talletia.android.sign.manager.SignDataSpManager
import cn.com.talletia.android.sign.viewmodel.SignViewModel
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.sign.FinishModel
import cn.com.talletia.router.sign.SignMode
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

import kotlin.text.Charsets

import kotlinx.android.synthetic.main.sign_activity_history_detail_activity.*

class SignHistoryDetailActivity : SignAppActivity<SignViewModel>() {
    private var signDataSpManager: SignDataSpManager? = null
    private var isFinishApp: Int = 0
    // Sign result from the view model. It stays null until loadSignResultSuccess runs, and every
    // accept, reject or revoke action is skipped while it is null.
    private var mSignResultData: SignResultData? = null
    private var scenes: String? = null
    private var isRevoke: Boolean = false

    companion object {
        private val TAG: String = SignHistoryDetailActivity::class.java.simpleName
        /**
         * Request code used with startActivityForResult when the caller is an Activity.
         */
        private const val requestCode = 10022
        /**
         * Static, so every instance shares them. Each startActivity call replaces them, and
         * onDestroy clears them.
         */
        private var signCallBackToApplication: SignCallBackToApplication? = null
        private var signHistoryDetailCallBack: SignHistoryDetailCallBack? = null

        /**
         * 打开隐私界面
         * @param context Context 可以不是Activity类型
         * @param signHistoryEntity SignHistoryEntity？
         * @param signCallBack SignCallBackToApplication?
         */
        fun startActivity(
            context: Context,
            signHistoryEntity: SignHistoryEntity?,
            mSignHistoryDetailCallBack: SignHistoryDetailCallBack?,
            signCallBack: SignCallBackToApplication?
        ) {
            // Stored before the launch so the new instance can read them. A second launch
            // overwrites the first caller's callbacks.
            this.signCallBackToApplication = signCallBack
            this.signHistoryDetailCallBack = mSignHistoryDetailCallBack
            val intent = Intent(context, SignHistoryDetailActivity::class.java)
            intent.putExtra("signDetail", signHistoryEntity)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a context that is not an
            // Activity. Such callers also get no activity result.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent)
            } else {
                context.startActivityForResult(intent, SignHistoryDetailActivity.requestCode)
            }
        }
    }

    private var treatyFrom: Int = 0
    private var tipDialog: ConfirmDialog? = null
    private var revokerSignDialog: Dialog? = null
    // URL of the page most recently started in the WebView. It is set in onPageStarted and
    // compared in shouldOverrideUrlLoading.
    private var startUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_activity_history_detail_activity)
        window.setBackgroundDrawable(null)
        // The WebView and listeners are set up before loadData starts the request whose result
        // updates them.
        initView()
        initEvent()
        loadData()
    }

    /**
     * 加载签署数据
     */
    private fun loadData() {
        // Only starts the request. The result is handled in loadSignResultSuccess or
        // loadSignResultError through the observers.
        viewModel.getSignResultData(applicationContext)
    }

    /**
     * view初始化
     */
    @SuppressLint("SetTextI18n")
    private fun initView() {
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        signDetailWebView.settings.javaScriptEnabled = true
        signDetailWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                startUrl = url
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A null request gives the string "null", which is not a mailto link.
                val url = request?.url.toString()
                // A mailto link becomes an ACTION_SEND chooser, with the address as EXTRA_EMAIL
                // and an empty subject and body. Returning true keeps the WebView from navigating.
                if (url.startsWith("mailto:")) {
                    val addresses = arrayOf(url.replace("mailto:", ""))
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_EMAIL, addresses)
                    intent.putExtra(Intent.EXTRA_SUBJECT, "")
                    intent.putExtra(Intent.EXTRA_TEXT, "")
                    // If the chooser cannot be started, the exception message is shown as a toast
                    // instead of ending the page.
                    try {
                        startActivity(Intent.createChooser(intent, ""))
                    } catch (e: Exception) {
                        Toast.makeText(this@SignHistoryDetailActivity, e.message + " ", Toast.LENGTH_SHORT).show()
                    }
                    return true
                }
                //当前起始页的请求由WebView自己加载
                return if (startUrl != null && startUrl == url) {
                    view?.loadUrl(url)
                    true
                } else super.shouldOverrideUrlLoading(view, request)

            }
        }
        signDetailWebView.webChromeClient = SignHistoryDetailWebChromeClient()
    }

    /**
     * 加载内容
     * @param treatyContent String 内容 文本
     */
    private fun loadTreatyContent(treatyContent: String?) {
        try {
            // Loads the string as HTML with a null base URL and no history URL. Any exception only
            // shows the load-failed toast.
            signDetailWebView.loadDataWithBaseURL(
                null,
                treatyContent,
                "text/html",
                Charsets.UTF_8.toString(),
                null
            )
        } catch (e: Exception) {
            val toast = Toast.makeText(this, R.string.sign_toast_load_failed, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * 更新页面内容
     * @param signHistoryEntity SignHistoryEntity 签名历史数据
     */
    @SuppressLint("SetTextI18n")
    private fun refreshViewByHistory(signHistoryEntity: SignHistoryEntity) {
        // Hides the progress that loadSignResultSuccess shows before it fetches the latest
        // history.
        hideProgress()

        // The value from getLocalTreatyName is what the WebView renders as the page content.
        loadTreatyContent(signHistoryEntity.getLocalTreatyName())
        // Example: customVersion "" gives the plain title, "2.1" gives the title plus " 2.1", and
        // "3" gives the title plus " 3.0".
        signTopBarTitle.text = when {
            signHistoryEntity.customVersion.isEmpty() -> getString(R.string.sign_privacy_policy)
            signHistoryEntity.customVersion.contains(".") -> getString(R.string.sign_privacy_policy) + " " + signHistoryEntity.customVersion
            else -> getString(R.string.sign_privacy_policy) + " " + signHistoryEntity.customVersion + ".0"
        }

        //已签署才显示顶栏右侧文字
        if (signHistoryEntity.isSigned()) {
            signTopBarRightText.visibility = View.VISIBLE
        } else {
            signTopBarRightText.visibility = View.GONE
        }

        // Button rules: the notification scene hides both bars. A latest, signed record shows the
        // agreed bar, and a latest, unsigned record shows the revoke bar. Older records hide both.
        if (this.mSignResultData?.scenes == SignMode.NOTIFICATION.mode) {
            //通知的数据，不需要按钮，直接隐藏两个场景的按钮
            signDetailBtnOnRevoke.visibility = View.GONE
            signDetailBtnOnAgreed.visibility = View.GONE
        } else {
            //最新历史显示操作按钮。已签署和未签署显示不同操作按钮
            if (signHistoryEntity.isLastest) {
                if (signHistoryEntity.isSigned())
                    signDetailBtnOnAgreed.visibility = View.VISIBLE
                else
                    signDetailBtnOnAgreed.visibility = View.GONE

                if (signHistoryEntity.isSigned())
                    signDetailBtnOnRevoke.visibility = View.GONE
                else
                    signDetailBtnOnRevoke.visibility = View.VISIBLE
            } else {
                signDetailBtnOnAgreed.visibility = View.GONE
                signDetailBtnOnRevoke.visibility = View.GONE
            }
        }
    }

    /**
     * 绑定事件
     */
    private fun initEvent() {
        // The listener returns false, so long presses still reach the WebView's default handling.
        signDetailWebView.setOnLongClickListener(SignHistoryDetailLongClickListener)
        //按钮返回事件
        signTopBarBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                backEvent()
            }
        })
        signDetailRevokeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                TrackAgentManager.getInstance()?.addCustomTrackAgent(
                    "RefuseOrRevoke_Sign",
                    "拒绝/撤回签署隐私政策",
                    "",
                    "",
                    null
                )
                // Acts only for a loaded, signed result. If finishApp() is true, the user confirms
                // in a dialog first; otherwise the revoke runs at once. For an unsigned result,
                // the click only records the tracking event.
                if (this@SignHistoryDetailActivity.mSignResultData != null) {
                    if (this@SignHistoryDetailActivity.mSignResultData!!.isSigned()) {
                        if (this@SignHistoryDetailActivity.mSignResultData!!.finishApp()) {
                            showRevokerTip()
                        } else {
                            revokerSign()
                        }
                    }
                }
            }
        })
        signDetailCancelBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel just closes the screen and calls neither callback.
                this@SignHistoryDetailActivity.finish()
            }
        })
        signDetailAcceptBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Copied to a local so the null check still holds for the call, even though the
                // field is mutable.
                val signResultData = mSignResultData
                if (signResultData != null) {
                    viewModel.accept(applicationContext, signResultData)
                }
            }
        })
        signDetailRejectBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val signResultData = mSignResultData
                if (signResultData != null) {
                    viewModel.reject(applicationContext, signResultData)
                }
            }
        })
    }

    /**
     * 显示撤回提示信息
     */
    private fun showRevokerTip() {
        // The dialog is built once and reused. Its right button forwards to revokerSign through
        // SignHistoryDetailRevokeClick.
        if (tipDialog == null) {
            tipDialog = ConfirmDialog(this).config {
                leftText = getString(R.string.sign_cancel)
                rightText = getString(R.string.sign_revoke_tips_btn)
                leftClick = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                }
                rightClick = SignHistoryDetailRevokeClick(this@SignHistoryDetailActivity)
            }
        }
        tipDialog!!.show(
            getString(R.string.sign_revoker_tips_title),
            getString(R.string.sign_revoke_message)
        )
    }

    /**
     * 撤回隐私政策点击事件
     */
    fun revokerSign() {
        if (this.mSignResultData != null) {
            // The outcome arrives later through the operate observer, as RevokeSuccess or
            // RevokeError.
            viewModel.revoke(this, this.mSignResultData!!)
        }
    }

    override fun onDestroy() {
        if (tipDialog != null) {
            tipDialog?.dismiss()
        }
        //清空并销毁WebView
        signDetailWebView.loadDataWithBaseURL(null, "", "text/html", Charsets.UTF_8.toString(), null)
        signDetailWebView.clearHistory()
        (signDetailWebView.parent as ViewGroup).removeView(signDetailWebView)
        signDetailWebView.destroy()

        // Both callbacks are released here, unless the screen is only being recreated.
        if (!isChangingConfigurations) {
            signCallBackToApplication = null
            signHistoryDetailCallBack = null
        }

        if (revokerSignDialog != null) {
            if (revokerSignDialog!!.isShowing) {
                revokerSignDialog!!.dismiss()
            }
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back presses are consumed here, so they step back through WebView history before closing
        // the screen.
        if ((event.action == KeyEvent.ACTION_DOWN) && (event.keyCode == KeyEvent.KEYCODE_BACK)) {
            backEvent()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun backEvent() {
        // Example: after following one link, the first back returns to the policy page and the
        // second finishes the activity.
        if (signDetailWebView.canGoBack()) {
            signDetailWebView.goBack()
        } else {
            finish()
        }
    }

    override fun initViewObservable() {
        // Every observer drops null values, so the handlers only ever receive non-null data.
        viewModel.signResultData.observe(this, Observer {
            it ?: return@Observer
            this@SignHistoryDetailActivity.loadSignResultSuccess(it)
        })
        viewModel.signResultDataError.observe(this, Observer {
            it ?: return@Observer
            this@SignHistoryDetailActivity.loadSignResultError(it)
        })
        viewModel.signHistory.observe(this, Observer {
            it ?: return@Observer
            this@SignHistoryDetailActivity.refreshViewByHistory(it)
        })
        viewModel.signHistoryError.observe(this, Observer {
            it ?: return@Observer
            this@SignHistoryDetailActivity.loadHistoryFail(it)
        })
        viewModel.acceptOrRejectSuccess.observe(this, Observer {
            it ?: return@Observer
            this@SignHistoryDetailActivity.onAcceptOrRejectSuccess(it)
        })
        viewModel.operate.observe(this, Observer {
            it ?: return@Observer
            this@SignHistoryDetailActivity.onOperate(it)
        })
    }

    /**
     * 获取签名历史数据失败，提示失败
     */
    private fun loadHistoryFail(msg: String) {
        hideProgress()
        val toast = Toast.makeText(this, R.string.sign_toast_load_failed, Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun onOperate(signOperateResult: SignOperateResult) {
        // Each operation outcome from the view model maps to exactly one handler.
        when (signOperateResult) {
            //接受结果
            is SignOperateResult.AcceptSuccess -> this.acceptSuccess()
            is SignOperateResult.AcceptError -> this.acceptFail(signOperateResult.msg)
            //拒绝结果
            is SignOperateResult.RejectSuccess -> this.rejectSuccess()
            is SignOperateResult.RejectError -> this.rejectFail(signOperateResult.msg)
            //撤回结果
            is SignOperateResult.RevokeSuccess -> this.revokerSuccess()
            is SignOperateResult.RevokeError -> this.revokerFail(signOperateResult.msg)
        }
    }

    /**
     * 撤回接口调用失败
     * @param errorMsg String
     */
    private fun revokerFail(errorMsg: String) {

    }

    /**
     * 拒绝调用接口失败
     * @param errorMsg String
     */
    private fun rejectFail(errorMsg: String) {
        // Reports a fixed resource string through onFailed rather than the error text, then closes
        // the screen.
        if (signCallBackToApplication != null) {
            signCallBackToApplication!!.onFailed(getString(R.string.sign_detail_callback_error))
        }

        this@SignHistoryDetailActivity.finish()

    }

    /**
     * 拒绝调用接口成功
     */
    private fun rejectSuccess() {
        // A rejection is reported to the application as SIGNFAILED, through onSuccess rather than
        // onFailed.
        callbackApplication(SignConstant.SIGNFAILED, getString(R.string.sign_reject))

        signHistoryDetailCallBack?.onSuccess(true)

        this@SignHistoryDetailActivity.finish()
    }

    /**
     * 接受调用接口成功
     */
    private fun acceptSuccess() {
        // Switches the screen to the signed state in place. Unlike a rejection, this leaves the
        // activity open.
        isRevoke = false
        signDetailBtnOnRevoke.visibility = View.GONE
        signDetailBtnOnAgreed.visibility = View.VISIBLE
        signTopBarRightText.visibility = View.VISIBLE
        this@SignHistoryDetailActivity.callbackApplication(SignConstant.SIGNSUCCESS, getString(R.string.sign_success))
        signHistoryDetailCallBack?.onSuccess(true)
    }

    /**
     * 接受调用接口失败
     */
    private fun acceptFail(msg: String) {
        if (signCallBackToApplication != null) {
            signCallBackToApplication!!.onFailed(getString(R.string.sign_detail_callback_error))
        }
        finish()
    }

    private fun onAcceptOrRejectSuccess(treatyStatus: Int) {
        isRevoke = false
        var resultMsg = ""
        val resultCode: Int
        // Example: status 1 shows the signed state and reports SIGNSUCCESS. Status 0 reports
        // SIGNFAILED and finishes. Status 2 reports SIGNFAILED but leaves the screen open.
        if (treatyStatus == 1) {
            signDetailBtnOnRevoke.visibility = View.GONE
            signDetailBtnOnAgreed.visibility = View.VISIBLE
            signTopBarRightText.visibility = View.VISIBLE
            resultMsg += this@SignHistoryDetailActivity.getText(R.string.sign_success).toString()
            resultCode = SignConstant.SIGNSUCCESS
        } else {
            resultMsg += this@SignHistoryDetailActivity.getText(R.string.sign_reject).toString()
            resultCode = SignConstant.SIGNFAILED
        }

        this@SignHistoryDetailActivity.callbackApplication(resultCode, resultMsg)

        signHistoryDetailCallBack?.onSuccess(true)

        if (treatyStatus == 0) {
            //如果拒绝隐私则结束容器
            this@SignHistoryDetailActivity.finish()
        }
    }

    /**
     * 撤回成功
     */
    private fun revokerSuccess() {
        isRevoke = true

        //FINISH模式下撤回后结束签署流程
        if (SignHelper.config.finishModel == FinishModel.FINISH) {
            //如果是从RN页面跳转过来的，清理签署页面
            if (SignActivityDelegete.getInstance()?.businessActivityName?.contains("RNServiceActivity") ?: false) {
                // The delegate clears the sign screens itself, and this activity does not finish
                // here.
                SignActivityDelegete.getInstance()?.onClearSignActivity()
            } else {
                // Otherwise SignActivity is restarted in a cleared new task with the "finishApp"
                // extra, and this screen finishes. In FINISH mode, neither branch sends a callback
                // to the application.
                val privacyActivityIntent = Intent(this, SignActivity::class.java)
                privacyActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                privacyActivityIntent.putExtra("finishApp", "finishApp")
                startActivity(privacyActivityIntent)
                this.finish()
            }
        } else {
            // In other finish modes, the screen flips to the unsigned state and REVOKEDSIGN is
            // reported.
            signDetailBtnOnRevoke.visibility = View.VISIBLE
            signDetailBtnOnAgreed.visibility = View.GONE
            signTopBarRightText.visibility = View.GONE

            callbackApplication(SignConstant.REVOKEDSIGN, getString(R.string.sign_detail_callback_msg_revoker_success))
            signHistoryDetailCallBack?.onSuccess(true)
        }
    }

    // Wraps the code and message in a CallBackEntity and passes its JSON to onSuccess. It does
    // nothing when no callback was registered.
    private fun callbackApplication(code: Int, msg: String) {
        if (signCallBackToApplication != null) {
            val result = CallBackEntity()
            result.code = code
            result.message = msg
            signCallBackToApplication!!.onSuccess(JsonUtil.toJson(result))
        }
    }

    private fun loadSignResultSuccess(signResultData: SignResultData) {
        mSignResultData = signResultData
        // A record in the intent is rendered directly. Without one, the latest history is fetched
        // and arrives through the signHistory observer. An extra of any other type is ignored.
        val serializableExtra = intent.getSerializableExtra("signDetail")
        if (serializableExtra != null) {
            if (serializableExtra is SignHistoryEntity) {
                this@SignHistoryDetailActivity.refreshViewByHistory(serializableExtra)
            }
        } else {
            showProgress()
            viewModel.getLatestHistory(applicationContext)
        }
    }

    private fun loadSignResultError(errCode: String) {
        val toast = Toast.makeText(this, R.string.sign_toast_load_failed, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun createViewModel(): SignViewModel {
        // The factory uses the application instance, and the provider scopes the view model to
        // this activity, so it survives configuration changes.
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)
        ).get(SignViewModel::class.java)
    }

    override fun initData() {

    }
}
