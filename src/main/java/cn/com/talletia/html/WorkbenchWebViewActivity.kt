/*
 * Hosts a web page inside a bridge-enabled WebView and lets the page's JavaScript drive native
 * features, with its settings taken from the routed H5WorkbenchParams. initData reads the account
 * token and user number, builds the page URL and a header map, and records forward info keyed by
 * the URL. initView then sets up the top bar and retry view, and initWebView creates the WebView,
 * registers this activity as the bridge handler and two JavaScript interfaces, and loads the URL
 * with the headers. Page calls then change the top bar, navigate, pick members or images, forward
 * content or toggle play mode. Results of started activities return through onActivityResult to a
 * JavaScript callback or the presenter, and almost every method relies on the mWebView,
 * mTopBarHelp and mH5Param that initData sets up.
 */
package cn.com.talletia.html

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ClientCertRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.UrlUtils
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.html.R
import cn.com.talletia.app.html.databinding.ActivityHtmlWorkbenchBinding
import cn.com.talletia.business.messagecard.MessageServiceId
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.ui.ImageGridActivity
import cn.com.talletia.framework.base.templates.BaseBindingActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.html.adapter.TopBarOnClickListener
import cn.com.talletia.html.bean.AppExtendInfoResponse
import cn.com.talletia.html.bean.CreateTaskParam
import cn.com.talletia.html.bean.ForwardInfo
import cn.com.talletia.html.bean.GetH5OpenOtherPageParam
import cn.com.talletia.html.bean.GetWartermarkParam
import cn.com.talletia.html.bean.H5InfoJSInterface
import cn.com.talletia.html.bean.H5ShareParam
import cn.com.talletia.html.bean.IH5InfoJS
import cn.com.talletia.html.bean.NativeBtConfigParam
import cn.com.talletia.html.bean.OpenContentParam
import cn.com.talletia.html.bean.ServiceBarTitle
import cn.com.talletia.html.bean.ServiceClosePage
import cn.com.talletia.html.bean.ServiceGoBack
import cn.com.talletia.html.bean.ServiceNewPage
import cn.com.talletia.html.bean.ServiceResponse
import cn.com.talletia.html.bean.SingleChatParam
import cn.com.talletia.html.bean.SpaceDetailParam
import cn.com.talletia.html.bean.TopBarBt
import cn.com.talletia.html.bean.TopBarSet
import cn.com.talletia.html.bean.TopBarUpdate
import cn.com.talletia.html.bean.TopBarVisibleParam
import cn.com.talletia.html.bean.UserAvatarParam
import cn.com.talletia.html.docbridge.ContentWebJavascriptInterface
import cn.com.talletia.html.presenter.IServiceDetailView
import cn.com.talletia.html.presenter.ServiceDetailPresenterImpl
import cn.com.talletia.html.services.HtmlServices
import cn.com.talletia.html.type.EnumDefault
import cn.com.talletia.html.type.EnumIsUsable
import cn.com.talletia.html.type.EnumIsVisible
import cn.com.talletia.html.type.EnumShareType
import cn.com.talletia.html.type.EnumWaterMarkIsOpen
import cn.com.talletia.html.utils.ServiceTopBarHelp
import cn.com.talletia.html.utils.ServiceUtils
import cn.com.talletia.html.utils.StringUtils
import cn.com.talletia.html.utils.WebSettingsUtils
import cn.com.talletia.html.view.IChromClicentHandler
import cn.com.talletia.html.view.IRegisterHandler
import cn.com.talletia.html.view.IWebviewHandler
import cn.com.talletia.html.view.ProgressBridgeWebView
import cn.com.talletia.html.view.ServiceTopBar
import cn.com.talletia.html.view.WebviewRetryView
import cn.com.talletia.html.viewmodel.WorkbenchH5ViewModel
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.document.ShareParamInfo
import cn.com.talletia.router.election.ElectionInterface
import cn.com.talletia.router.election.bean.ElectionInitParcelable
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.rn.RNContainerConfig
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.router.rn.RNServiceParams
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.talletia.softda.util.avatar.PortraitUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URLDecoder
import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmField

import org.json.JSONArray
import org.json.JSONException

/**
 * 应用中心H5载体页
 */
@Route(path = "/cn_com_talletia_html/html/workbenchdetail")
class WorkbenchWebViewActivity: BaseBindingActivity<ActivityHtmlWorkbenchBinding, WorkbenchH5ViewModel>()
        ,TopBarOnClickListener<TopBarBt, ServiceBarTitle>,IChromClicentHandler,IRegisterHandler, ContentWebJavascriptInterface.EndCallBack
        ,View.OnFocusChangeListener,IServiceDetailView,IH5InfoJS {

    // Set to this activity in initData; used to build the top bar helper and the WebView.
    private lateinit var mContext: Context
    // Log tag for every h5Log call here and in MyBridgeWebViewClient.
    val TAG = "microservice"
    // Filled by ARouter.inject in initData from the extra with this key. If it is null, initData
    // logs and returns before any view or WebView is created.
    @Autowired(name = "workbenchdetail_params")
    @JvmField
    var mH5Param: H5WorkbenchParams? = null
    // Created only in initView, so it stays uninitialized when mH5Param was null; goBack checks
    // isInitialized before using it.
    private lateinit var mTopBarHelp: ServiceTopBarHelp
    private var urlPath = ""
    // Empty unless initData picks a title from the topNewsVideo rule or the params; it is shown in
    // the top bar and reused by initActionShortcut.
    private var mTitle = ""
    // URL the WebView loads, built in initData. It is also the reference host for isSameHost, the
    // forward-info key in handleForwardInfo and the fallback URL of a custom forward.
    private var url = ""
    // HEADS_USERNO and HEADS_AUTH are the two headers removed when loading a page on another host;
    // HEADS_AUTH is also left out of the header log.
    private val HEADS_USERNO = "X-Emp-No"
    private val HEADS_PATH = "Local-Path"
    private val HEADS_AUTH = "X-Auth-Value"
    // Stays empty until openImageChooserActivity gets a non-empty domain, then holds domain +
    // LOCAL_RESOURCE_IMAGE; shouldInterceptRequest serves local files only for URLs starting with
    // it.
    private var LOCAL_RESOURCE_URL = ""
    private val LOCAL_RESOURCE_IMAGE = "/icenter/local/resource/image"
    // Sent with the initial load, with the retry reload and with same-host loads from
    // showInNewPage.
    private val mHttpHeaders = HashMap<String, String>()
    private var mServiceID = ""
    private var mSpaceID = ""
    private var mSysCode = ""
    // A constant true, so callBackLog hands every serialized response to the JavaScript callback.
    private val isCallBack = true  //是否使用jsb回调机制
    // Set by showErrorView and cleared when a page starts loading; onPageFinished hides the retry
    // view only while it is false.
    private var isShowRetryView = false
    private var mUserNo = ""
    private var mToken = ""
    // Taken from the WebView in initWebView; receives image-picker, forward and app-extend results
    // for the page.
    private var mIWebviewHandler: IWebviewHandler? = null
    private var isMultiple = false
    // True between enterPlayMode and exitPlayMode; decides what the Back and F5 keys do.
    private var isPlayMode = false
    private var isTab = false
    private var mWebView : ProgressBridgeWebView? = null
    private var hideTitle :Boolean = false

    // Local asset page, loaded only when isDebug is set and the page is not multiple.
    private val webUrl = "file:///android_asset/h5/jsbridge.html"
    private var isDebug = false  //是否开启JS Bridge调试
    private var mPresenter : ServiceDetailPresenterImpl? = null
    // Keyed by the hashCode of the decoded URL. handleForwardInfo stores one entry for the start
    // URL, and handleForwardResult looks up the WebView's current URL, so after navigating
    // elsewhere the lookup misses.
    private val mForwordInfos : MutableMap<Int, ForwardInfo> = mutableMapOf()
    // Request code of the member selection started by chooseMember.
    val REQUEST_ELECTION = 4102

    //设置消息转发配置：默认：是消息转发，打开转发窗口，配置：本地处理，H5处理，不弹窗直接处理
    private var isCanhook = "0"
    // Filled by getH5Title when the page reports its document title; passed to every h5CommForward
    // call.
    private var mForwardTitle = ""
    // Request code shared by the Comm_Forward button and h5ShareByNative; its result goes to
    // handleForwardResult.
    private val REQUEST_FORWARD_MOA = 8194  //消息转发moa
    // Holds the JavaScript callback of the latest chooseMember until the REQUEST_ELECTION result
    // arrives; a second chooseMember replaces it.
    private var chooseMemberFunction: CallBackFunction? =null
    // Null until the page answers GetH5Params; the custom forward path copies its non-empty
    // fields.
    private var h5ShareParam : H5ShareParam?=null

    // 是否开启jsBridge调试
    private var openDevTool: Boolean = false

    // Uses the application-wide AndroidViewModelFactory so the ViewModel is created with the app
    // instance and scoped to this activity.
    override fun createViewModel(): WorkbenchH5ViewModel {
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)).get(WorkbenchH5ViewModel::class.java)
    }

    val instance: WorkbenchWebViewActivity by lazy {
        this
    }

    override fun dataBindingLayout(): Int {
        return R.layout.activity_html_workbench
    }


    // This and the following view callbacks have empty bodies, so debug output, network errors,
    // loading states and toast requests routed here show nothing.
    override fun printJSDebugInfo(msg: String) {

    }

    override fun netError() {

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showToast(resId: Int) {

    }

    override fun showToast(toastStr: String?) {

    }

    // Returns without updating when the page sends no uid.
    override fun refreshUserAvatar(param: UserAvatarParam) {
        PortraitUtil.forceUpdatePortrait(param.uid ?: return, 0)
    }

    // The service is looked up by route and safely cast; a missing service or a message module
    // that is not ready falls back to the failure toast. userId and userName must both be
    // non-null.
    override fun singleChat(singleChatParam: SingleChatParam) {
        val messageService = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation() as? IMessageInterface
        if (messageService != null && messageService.getMessageIsReady()) {
            messageService.chatTo(this, singleChatParam.userId!!, singleChatParam.userName!!)
        } else {
            singleChatFailure()
        }
    }

    override fun singleChatFailure() {
        Toast.makeText(this, getString(R.string.h5_single_chat_fail), Toast.LENGTH_SHORT).show()
    }

    override fun createTask(createTaskParam: CreateTaskParam) {
    }

    // Wraps the buttons in a TopBarSet with the current mTitle, so the title stays while the
    // buttons are replaced.
    override fun initActionShortcut(topBarBts: List<TopBarBt>) {
        val topBarSet = TopBarSet()
        topBarSet.title = mTitle
        topBarSet.bts = topBarBts
        mTopBarHelp.jsInitTopBar(topBarSet)
    }

    // Serializes the response once, logs that JSON and hands the same string to the callback.
    override fun <T : Any?> callBackLog(callBackFunction: CallBackFunction, serviceResponse: ServiceResponse<T>) {
        val json = JsonUtil.toJson(serviceResponse)
        HtmlServices.h5Log.d(TAG, "callBack:$json")
        if (isCallBack) {
            callBackFunction.onCallBack(json)
        }
    }

    override fun initViewObservable() {
    }

    // Order matters: inject fills mH5Param, initUserInfo supplies the token and user number that
    // handleUrl puts into the query, url must be set before handleForwardInfo stores it, and
    // initView comes last because it reads the title and url.
    override fun initData() {
        super.initData()
        ARouter.getInstance().inject(this)
        mPresenter = ServiceDetailPresenterImpl(this)
        mContext = this
        initUserInfo()
        if (mH5Param == null) {
            HtmlServices.h5Log.e(TAG,"initData,mH5Param is empty !")
            return
        }
        HtmlServices.h5Log.i(TAG,"h5Params:" + mH5Param)
        // mSysCode keeps its empty default when the params carry no sysCode.
        mSpaceID = mH5Param!!.spaceID
        mServiceID = mH5Param!!.serviceID
        val sysCode = mH5Param!!.sysCode
        if (!TextUtils.isEmpty(sysCode)) {
            mSysCode = sysCode
        }
        isMultiple = mH5Param!!.isMultiple
        isTab = mH5Param!!.isTab
        hideTitle = mH5Param!!.hideTitle
        val baseUrl = mH5Param!!.baseUrl
        // Outside debug, tab pages load baseUrl unchanged and other pages get the account and
        // language parameters appended. In debug, the asset page is used unless the page is
        // multiple.
        if (!isDebug) {
            if (isTab) {
                url = baseUrl
            } else {
                handleUrl(baseUrl)
            }
        } else if (!isMultiple) {
            url = webUrl
        } else {
            url = baseUrl
        }
        val title = mH5Param!!.title
        // A URL containing topNewsVideo always gets the fixed string-resource title, even when the
        // params carry one.
        if (url.contains("topNewsVideo")) {
            mTitle = getString(R.string.zx_title)
        } else if (!TextUtils.isEmpty(title)) {
            mTitle = title
        }

        // X-Sys-Code and X-Space-Id are sent as empty strings when the params had none.
        mHttpHeaders[HEADS_USERNO] = mUserNo
        mHttpHeaders[HEADS_AUTH] = mToken
        mHttpHeaders[HEADS_PATH] = "file:///android_asset/h5"
        mHttpHeaders["X-Lang"] = if (Languages.isChinese()) "zh" else "en"
        mHttpHeaders["X-Service-Name"] = "iCenter"
        mHttpHeaders["X-Client"] = "1"
        mHttpHeaders["X-Sys-Code"] = mSysCode
        mHttpHeaders["X-Space-Id"] = mSpaceID
        mHttpHeaders["X-Version"] = "1.0"

        // Runs after url is final because the forward info records and is keyed by it.
        handleForwardInfo()
        initView()
    }


    /**
     * 用来标记处理
     */
    private fun handleForwardInfo() {
        mH5Param?.apply {
            val originData = this.originData
            val shareTitle = this.shareTitle
            val shareTitleEn = this.shareTitleEn
            val title = this.title
            val titleEn = this.titleEn
            val summary = this.summary
            val summaryEn = this.summaryEn
            val sysCode = this.sysCode
            val forwardInfo = ForwardInfo()
            forwardInfo.url = this@WorkbenchWebViewActivity.url
            forwardInfo.originData = originData
            // Share titles win when non-empty; for example shareTitle "" and title "Report" give
            // forwardInfo.title "Report".
            forwardInfo.title = if (!TextUtils.isEmpty(shareTitle)) shareTitle else title
            forwardInfo.titleEn = if (!TextUtils.isEmpty(shareTitleEn)) shareTitleEn else titleEn
            forwardInfo.summary = summary
            forwardInfo.summaryEn = summaryEn
            forwardInfo.sysCode = sysCode

            // The key is String.hashCode of the decoded URL, the same computation
            // handleForwardResult applies to the WebView's current URL.
            val md5Url = StringUtils.getDecodeURL(this@WorkbenchWebViewActivity.url).hashCode()
            mForwordInfos.put(md5Url, forwardInfo)
        }
    }


    /**
     * 处理url,填充base参数
     */
    private fun handleUrl(baseUrl: String){
        // Builds token, empNo, then spaceId and sysCode only when non-empty, then the
        // language-specific fixed pairs. For example, token "t", user "u", space "s", no sysCode
        // and Chinese gives "token=t&empNo=u&spaceId=s&lang=zh&..." before WebSettingsUtils merges
        // it into baseUrl. An empty baseUrl leaves url unchanged and only shows a toast.
        if (!TextUtils.isEmpty(baseUrl)) {
            val fixedSuffix = if (Languages.isChinese()) {
               "&lang=zh&serviceName=iCenter&client=1&version=1.0"
            } else {
                "&lang=en&serviceName=iCenter&client=1&version=1.0"
            }
            val params = StringBuilder("")
            params.append("token=${mToken}")
                    .append("&empNo=${mUserNo}")
            if(!TextUtils.isEmpty(mSpaceID)){
                params.append("&spaceId=${mSpaceID}")
            }
            if(!TextUtils.isEmpty(mSysCode)){
                params.append("&sysCode=${mSysCode}")
            }
             val fixedParams = params.append(fixedSuffix).toString()
            val fiterParams = WebSettingsUtils.getFilterParams()
            url = WebSettingsUtils.handleUrlParams(baseUrl,fiterParams, fixedParams, true)
            // The URL now carries the token, so it is masked before logging.
            HtmlServices.h5Log.i(TAG,"title:" + mTitle + "url::" + maskToken(url))
        } else {
            val textMsg = getString(R.string.h5_empty_url)
            Toast.makeText(this, textMsg, Toast.LENGTH_SHORT).apply {
                this.show()
            }
            HtmlServices.h5Log.e(TAG,"URL is empty !")
        }
    }

    /**
     * 日志输出前隐藏url中的token
     */
    private fun maskToken(text: String): String {
        // Replaces every occurrence of the token with ***; when no token is known, the text is
        // returned unchanged.
        return if (TextUtils.isEmpty(mToken)) text else text.replace(mToken, "***")
    }

    /**
     * 判断目标url与当前页面是否同一主机
     */
    private fun isSameHost(target: String): Boolean {
        val host = Uri.parse(url).host
        return host != null && host == Uri.parse(target).host
    }

    /**
     * 判断文件是否位于应用私有目录
     */
    private fun isPrivateFile(file: File): Boolean {
        // Canonical paths resolve ".." and symbolic links, and the trailing separator keeps a
        // sibling such as /data/data/app2 from matching /data/data/app.
        val dataDir = File(applicationInfo.dataDir).canonicalPath
        return file.canonicalPath.startsWith(dataDir + File.separator)
    }

    // The top bar helper is created first because controlForward below uses it. The retry listener
    // reads mWebView only when clicked, after initWebView has set it.
    private fun initView() {
        // 定制标题栏样式
        mTopBarHelp = ServiceTopBarHelp(mContext, this.findViewById(R.id.h5TopBar))
        mTopBarHelp.setTopBarOnClickListener(this)
        mTopBarHelp.nativeInitTopBar(mTitle)
        findViewById<WebviewRetryView>(R.id.workbench_retryView)?.apply {
            this.setOnRetryClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    findViewById<WebviewRetryView>(R.id.workbench_retryView)?.visibility = View.GONE
                    mWebView?.loadUrl(url, mHttpHeaders)
                }
            })
        }

        //判断是否显示转发按钮
        if (!mH5Param!!.shareAble) {
            controlForward(EnumIsVisible.GONE.value, EnumIsUsable.USABLE.value)
        }
        // The top bar may still be hidden later by initWebView for topNewsVideo pages or shown
        // again by topBarInit.
        findViewById<ServiceTopBar>(R.id.h5TopBar)?.visibility = if(hideTitle) View.GONE else View.VISIBLE
        initWebView()

        // The back arrow goes through the hook-aware goBack, not straight to WebView history.
        this.findViewById<ServiceTopBar>(R.id.h5TopBar).setLeftImageClickListener {
            goBack()
        }

        // The page is always told about closePage; the activity finishes at once only when the top
        // bar helper reports no close hook, otherwise closing is left to the page.
        this.findViewById<ServiceTopBar>(R.id.h5TopBar).setCloseImageClickListener {
            mWebView?.callHandler("closePage", "", CallBackFunction { })
            if(!mTopBarHelp.isCloseHook()){
                finish()
            }
        }
        this.findViewById<ServiceTopBar>(R.id.h5TopBar).setTitleText(mTitle)

        //焦点切换到前后翻页布局时翻页，并把焦点切回中间布局
        findViewById<LinearLayout>(R.id.previousView)?.onFocusChangeListener = this@WorkbenchWebViewActivity
        findViewById<LinearLayout>(R.id.middleView)?.onFocusChangeListener = this@WorkbenchWebViewActivity
        findViewById<LinearLayout>(R.id.nextView)?.onFocusChangeListener = this@WorkbenchWebViewActivity
    }

    // When focus lands on the previous or next layout, the page's prevPage(1) or nextPage(1) is
    // called and focus returns to middleView, so the next focus move fires again. A focus loss
    // does nothing.
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v) {
            this.findViewById<LinearLayout>(R.id.previousView) -> {
                if (hasFocus) {
                    runJsOnMainThread("1","prevPage")
                    this.findViewById<LinearLayout>(R.id.middleView)?.requestFocus()
                }
            }
            this.findViewById<LinearLayout>(R.id.nextView) -> {
                if (hasFocus) {
                    runJsOnMainThread("1", "nextPage")
                    this.findViewById<LinearLayout>(R.id.middleView)?.requestFocus()
                }
            }
        }
    }

    private fun initWebView(){
        // A missing topNewsVideo query value is compared as "", so only the EnumDefault.Other
        // value hides the top bar.
        if (EnumDefault.Other.value == UrlUtils.getQueryMap(url)["topNewsVideo"] ?: "") {
            findViewById<ServiceTopBar>(R.id.h5TopBar)?.visibility = View.GONE
        }
        // The WebView is created in code, configured and added to flVideoContainer before any
        // client, handler or load is attached.
        mWebView = ProgressBridgeWebView(mContext, null)
        //初始化WebView配置
        WebSettingsUtils.initWebSettings(mWebView!!, this)
        this.findViewById<FrameLayout>(R.id.flVideoContainer)?.addView(mWebView)

        mWebView?.mIChromClicentHandler = this
        mWebView?.let {
            // The custom client gives page errors the retry view and serves picked local images.
            it.setWebViewClient(MyBridgeWebViewClient(this@WorkbenchWebViewActivity, it as BridgeWebView))
        }
        // This activity serves as both bridge handler arguments, so page bridge calls end up in
        // its interface methods.
        mWebView?.registerHandler(this, this)
        // The page reaches these objects by the names given here; topBarCommHandle relies on
        // "localH5Info" being present.
        mWebView?.addJavascriptInterface(ContentWebJavascriptInterface(this), "ZteDocView")
        mWebView?.addJavascriptInterface(H5InfoJSInterface(this),"localH5Info")
        mIWebviewHandler = mWebView?.getWebviewHandler()
        mWebView?.loadUrl(url, mHttpHeaders)
        HtmlServices.h5Log.i(TAG,"url : " + maskToken(url))
        // The headers are logged without the auth value.
        HtmlServices.h5Log.i(TAG,"http headers : " + mHttpHeaders.filterKeys { it != HEADS_AUTH })
    }

    /**
     * 初始化用户信息
     */
    private fun initUserInfo() {
        // Missing values become empty strings and are only logged; the page still loads with empty
        // token and empNo.
        mToken = AccountApiUtils.getSSOToken(this) ?: ""
        mUserNo = AccountApiUtils.getCurrAccount(false)?.userId ?: ""
        if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mUserNo)) {
            HtmlServices.h5Log.e(TAG,"initUserInfo,UserInfo is empty !")
        }
    }

    // Landscape drops the forced non-fullscreen flag and goes fullscreen so the status bar hides;
    // portrait reverses both flags. Other orientations leave the window unchanged.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when(newConfig.orientation){
            Configuration.ORIENTATION_LANDSCAPE -> {
                //变为横屏，需要进行横屏尺寸的布局
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                //加上了下面这行代码，就可以切换横竖屏切换时，可以隐藏状态栏了
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                //变为竖屏，切换到竖屏模式
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            else ->{}
        }
    }

    // Called after every page finishes loading; the close image is shown only when the WebView has
    // history to go back to.
    private fun initTopBarEvents() {
        this.findViewById<ServiceTopBar>(R.id.h5TopBar).setShowCloseImage(mWebView!!.canGoBack())
    }

    // The first, second and more buttons all end in topBarOnClickHandle; the more button uses its
    // own isUsable.
    override fun firstBtOnClickListener(t: TopBarBt?, isUsable: Boolean) {
        topBarOnClickHandle(t, isUsable)
    }

    override fun secondBtOnClickListener(t: TopBarBt?, isUsable: Boolean) {
        topBarOnClickHandle(t, isUsable)
    }

    override fun moreBtOnClickListener(t: TopBarBt) {
        topBarOnClickHandle(t, t.isUsable)
    }

    // Flips the title arrow first, then sends the title as JSON to the page's titleOnClick handler
    // and ignores its reply.
    override fun titleOnClickListener(v: ServiceBarTitle) {
        val paramStr = JsonUtil.toJson(v)
        mTopBarHelp.updateTitleArrowStatus()
        mWebView?.callHandler("titleOnClick", paramStr, CallBackFunction { })
    }

    // Local buttons are handled natively by id. Other buttons call the page handler named in
    // callBack with responseData, but only when usable and when a callback name exists.
    private fun topBarOnClickHandle(barBt: TopBarBt?, isUsable: Boolean) {
        HtmlServices.h5Log.i(TAG,"topBarOnClickHandle-->$barBt")
        if (null != barBt) {

            if (barBt.isLocal) {
                topBarCommHandle(barBt, isUsable)
            } else {
                if (isUsable) {
                    val callBack = barBt.callBack
                    if (!TextUtils.isEmpty(callBack)) {
                        mWebView?.callHandler(callBack, barBt.responseData, CallBackFunction { })
                    } else {
                        HtmlServices.h5Log.d(TAG,"")
                    }
                }
            }
        }
    }

    /**
     * 公共事件处理
     */
    fun topBarCommHandle(barBt: TopBarBt, isUsable: Boolean) {
        // Only the Comm_Forward id is handled. It first asks the page for document.title through
        // localH5Info, whose answer arrives in getH5Title and sets mForwardTitle, then starts the
        // member selection whose result goes to handleForwardResult.
        val hanlerType = barBt.id
        HtmlServices.h5Log.i(TAG,"topBarCommHandle-->$hanlerType")
        when (hanlerType) {
            "Comm_Forward" -> {
                //调用js获取页面标题
                mWebView?.loadUrl("javascript:window.localH5Info.getH5Title(document.title)")
                val electionService = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = ${electionService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                (electionService as ElectionInterface)
                        .start(this, REQUEST_FORWARD_MOA, 49, null)
            }
        }
    }

    // A non-empty domain sets the prefix that shouldInterceptRequest serves picked files under.
    // The crop extra is sent only in single mode, and request code 4097 is routed to
    // chooserPicResult.
    override fun openImageChooserActivity(onlySingle: Boolean, canCrop: Boolean, domonUrl: String) {
        if (!TextUtils.isEmpty(domonUrl)) {
            LOCAL_RESOURCE_URL = domonUrl + LOCAL_RESOURCE_IMAGE
        }

        val intent = Intent(this, ImageGridActivity::class.java)
        intent.putExtra("single_model", onlySingle)
        if (onlySingle) {
            intent.putExtra("CROP", canCrop)
        }
        startActivityForResult(intent, 4097)
    }

    // Entries are read with optInt and optString, so missing fields become 0 or "". For example,
    // [{"type":1,"id":"a","name":"b"}] gives one ElectionInitParcelable(1,"a","b"). A non-object
    // entry makes getJSONObject throw JSONException before the selection starts.
    @Throws(JSONException::class)
    override fun chooseMember(flag: Int, cannotChooseMember: JSONArray, selectForReturnType: Int, canDelete: Boolean,callBackFunction: CallBackFunction) {
        chooseMemberFunction =callBackFunction
        val cannotElectionItems = ArrayList<ElectionInitParcelable>()
        if (cannotChooseMember.length() > 0) {
            for (i in 0 until cannotChooseMember.length()) {
                val item = cannotChooseMember.getJSONObject(i)
                val type = item.optInt("type")
                val id = item.optString("id")
                val name = item.optString("name")
                cannotElectionItems.add(ElectionInitParcelable(type, id, name))
            }

        }
        val electionService = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = ${electionService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        (electionService as ElectionInterface)
                .start(this@WorkbenchWebViewActivity, REQUEST_ELECTION, flag, cannotElectionItems)

    }

    // The top bar is forced visible before applying the page's configuration, even when hideTitle
    // had hidden it.
    override fun topBarInit(topBarInit: TopBarSet) {
        if(this.findViewById<ServiceTopBar>(R.id.h5TopBar).visibility != View.VISIBLE){
            this.findViewById<ServiceTopBar>(R.id.h5TopBar).visibility = View.VISIBLE
        }
        mTopBarHelp.jsInitTopBar(topBarInit)
    }

    override fun topBarUpdate(topBarUpdate: TopBarUpdate) {
        mTopBarHelp.updateTopBar(topBarUpdate)
    }

    // The activity always finishes; the isRefesh check has no effect.
    override fun closePage(closePage: ServiceClosePage?) {
        if(closePage!=null){
            if(EnumDefault.DEFAULT.value == closePage.isRefesh){

            }
        }
        finish()
    }

    // Every branch ends the same way: one step back in WebView history when possible, otherwise
    // finish. The DEFAULT branch also logs the space and service ids before finishing.
    override fun goBack(back: ServiceGoBack?) {
        if(back!=null){
            if(EnumDefault.DEFAULT.value == back.isRefesh){
                if (mWebView!!.canGoBack()) {
                    mWebView!!.goBack()
                } else {
                    HtmlServices.h5Log.d(TAG,"RefreshPgEvent:mSpaceID-->${mSpaceID}--->mServiceID:${mServiceID}")
                    finish()
                }
            }else{
                handleWebViewBack()
            }

        }else{
            handleWebViewBack()
        }
    }


    // Without an initialized helper or a back hook, the back press is handled natively; with a
    // hook, the page's goBack handler decides and nothing native happens.
    private fun goBack() {
        if (!::mTopBarHelp.isInitialized || !mTopBarHelp.isBackHook()) {
             handleWebViewBack()
        } else {
            mWebView?.callHandler("goBack", "", CallBackFunction { })
        }
    }

    // A null WebView also finishes the activity.
    private fun handleWebViewBack(){
        if (mWebView!=null && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
        } else {
            finish()
        }
    }

    override fun refresh() {
        if (mWebView!=null) {
            mWebView?.reload()
        }
    }

    // The local url shadows the field. Multi-tab requests open a new instance of this activity
    // with the current sysCode, space and service ids and isMultiple set. Otherwise the URL loads
    // here, with the full headers only on the same host and without the auth and user headers
    // elsewhere. An empty URL is ignored.
    override fun showInNewPage(newPage: ServiceNewPage) {
        val url = newPage.url
        if (!TextUtils.isEmpty(url)) {
            if (newPage.isMultiTab()) {
                val params = H5WorkbenchParams()
                params.baseUrl = url
                params.title = newPage.title
                params.sysCode=mSysCode
                params.spaceID=mSpaceID
                params.serviceID=mServiceID
                params.isMultiple = true
                ZLogger.i("Router", "[startNavigation]: /cn_com_talletia_html/html/workbenchdetail, ${TraceUtil.of(6)}")
                ARouter.getInstance()
                        .build("/cn_com_talletia_html/html/workbenchdetail")
                        .withObject("workbenchdetail_params", params)
                        .navigation()
            } else {
                mWebView!!.loadUrl(url, if (isSameHost(url)) mHttpHeaders else mHttpHeaders.filterKeys { it != HEADS_AUTH && it != HEADS_USERNO })
            }

        }
    }

    override fun openSpaceDetail(spaceDetailParam: SpaceDetailParam) {
        val spaceService = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_space/spaceService = ${spaceService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        (spaceService as SpaceInterface)
                .openSpaceDetail(this, spaceDetailParam.spaceID)
    }

    override fun topBarVisible(topBarVisibleParam: TopBarVisibleParam) {
        val isHidden = topBarVisibleParam.isHidden()
        this.findViewById<ServiceTopBar>(R.id.h5TopBar).visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    override fun openNativeContent(param: OpenContentParam) {
        val spaceService = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_space/spaceService = ${spaceService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        (spaceService as SpaceInterface)
                .openWiKiUri(this, param.spaceId, param.id, EnumWikiSource.SOURCE_OTHER)
    }

    // Any isShow value other than the OPEN value hides the watermark.
    override fun wartermarkShow(param: GetWartermarkParam) {
        if (param.isShow == EnumWaterMarkIsOpen.OPEN.value) {
            findViewById<View>(R.id.workbench_watermark).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.workbench_watermark).visibility = View.GONE
        }
    }

    // The hook is stored first so handleForwardResult picks the right path. For a custom hook the
    // page's share parameters are fetched now, so they are ready when the forward result returns.
    // The button stays usable in both visibility cases.
    override fun nativeBtConfig(param: NativeBtConfigParam) {
        //hook为自定义时，先调用GetH5Params获取H5页面的分享信息
        isCanhook = param.hook
        if (EnumShareType.CUSTOM.value == param.hook) {
            GetH5Params()
        }
        //visible 不为可见时隐藏转发按钮
        if (EnumIsVisible.VISIBLE.value == param.visible) {

            controlForward(EnumIsVisible.VISIBLE.value, EnumIsUsable.USABLE.value)
        } else {
            controlForward(EnumIsVisible.GONE.value, EnumIsUsable.USABLE.value)
        }
    }

    // Starts the same member selection as the Comm_Forward button, but without first asking the
    // page for its title.
    override fun h5ShareByNative() {
        val electionService = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = ${electionService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        (electionService as ElectionInterface)
                .start(this, REQUEST_FORWARD_MOA, 49, null)
    }

    /**
     * 按服务类型打开其他页面
     */
    override fun h5OpenOtherPage(param: GetH5OpenOtherPageParam) {
        val serviceId = param.service_id
        if (serviceId == MessageServiceId.RN.value) {
            val params = RNServiceParams()
            params.appId = param.appId
            params.iconUrl = param.iconUrl
            params.appName = param.appName
            params.componentName = param.componentName
            params.paramKey = param.paramKey
            params.paramValue = param.paramValue
            val config = RNContainerConfig(true, param.offline, true)
            val rnService = ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_rn/rnService = ${rnService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            (rnService as RNContainerInterface)
                    .startRNServiceActivity(params, config, this)
        } else if (serviceId == MessageServiceId.DOCUMENT_SYS.value) {
            val info = ShareParamInfo()
            info.file_name = param.file_name
            info.document_id = param.document_id
            info.version_num = param.version_num
            val documentService = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = ${documentService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            (documentService as DocumentInterface)
                    .openDocumentDetail(this, Languages.getLocaleLanguage().language, info)
        } else if (serviceId == MessageServiceId.CONTENT_SYS.value) {
            val spaceService = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_space/spaceService = ${spaceService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            (spaceService as SpaceInterface)
                    .openWiKiUri(this, param.space_id, param.content_id, EnumWikiSource.SOURCE_OTHER)
        } else if (serviceId == MessageServiceId.H5.value) {
            val htmlService = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = ${htmlService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            val htmlInterface = htmlService as IHtmlInterfce
            val params = H5WorkbenchParams()
            params.baseUrl = param.url
            params.title = param.title
            params.hideTitle = param.titleHide
            htmlInterface.startHtmlActivity(params)
        }
    }

    /**
     * 获取H5的分享参数
     */
    fun GetH5Params() {
        mWebView!!.callHandler("h5ShareParams", "") { s ->
            ZLogger.i(TAG,"h5ShareParams:" + s)
            h5ShareParam = JsonUtil.fromJson(s,H5ShareParam::class.java)
        }
    }

    // Builds a one-entry TopBarUpdate for the Comm_Forward button and applies only its visibility
    // and usability through setBtsVisible.
    private fun controlForward(visible: String, usable: String) {
        val topBarUpdate = TopBarUpdate()
        val topBarBtUpdates = ArrayList<TopBarUpdate.TopBarBtUpdate>()
        val topBarBtUpdate = TopBarUpdate.TopBarBtUpdate()
        topBarBtUpdate.id = "Comm_Forward"
        topBarBtUpdate.visible = visible
        topBarBtUpdate.usable = usable
        topBarBtUpdates.add(topBarBtUpdate)
        topBarUpdate.bts = topBarBtUpdates
        mTopBarHelp.setBtsVisible(topBarUpdate)
    }

    /**
     * 供js调用 进入播放模式
     *
     * @param direction
     */
    override fun enterPlayMode(direction: String) {
        this.runOnUiThread(Runnable {
            HtmlServices.h5Log.d(TAG,"enterPlayMode direction:" + direction)
            this.findViewById<ServiceTopBar>(R.id.h5TopBar).visibility = View.GONE
            setStatusBarVisibility(false)
            if (direction == "horizontal") {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
            }
            notifyFullScreenCallback()
            isPlayMode = true
            this.findViewById<LinearLayout>(R.id.middleView)?.requestFocus()
        })
    }

    /**
     * 供js调用 退出播放模式
     */
    override fun exitPlayMode() {
        this.runOnUiThread(Runnable {
            HtmlServices.h5Log.d(TAG,"exitPlayMode")
            this.findViewById<ServiceTopBar>(R.id.h5TopBar).visibility = View.VISIBLE
            setStatusBarVisibility(true)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            notifyExitFullScreenCallback()
            isPlayMode = false
        })
    }

    private fun notifyFullScreenCallback() {
        runJsOnMainThread(null, "fullScreenCallback")
    }

    private fun notifyExitFullScreenCallback() {
        runJsOnMainThread(null, "exitFullScreenCallback")
    }

    private fun play() {
        runJsOnMainThread(null, "play")
    }

    // Does not post to the UI thread itself; its callers here already run there. params is
    // inserted raw, so "1" with prevPage gives prevPage(1) and null gives prevPage(). KitKat and
    // later use evaluateJavascript and log the result, while older versions load a javascript:
    // URL.
    private fun runJsOnMainThread(params: String?, methodName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (params != null) {
                val jsMethodWithParams = "$methodName($params)"
                HtmlServices.h5Log.i(TAG," call js === $jsMethodWithParams")
                mWebView!!.evaluateJavascript(jsMethodWithParams) { s -> HtmlServices.h5Log.i(TAG,"buildMethodAndParams  $methodName  onReceiveValue $s") }
            } else {
                HtmlServices.h5Log.i(TAG," call js === $methodName")
                mWebView!!.evaluateJavascript("$methodName()") { s -> HtmlServices.h5Log.i(TAG,"buildMethodAndParams  $methodName  onReceiveValue $s") }
            }
        } else {//4.4以下直接用loadUrl
            if (params != null) {
                val jsMethodWithParams = "$methodName($params)"
                HtmlServices.h5Log.i(TAG," call js === $jsMethodWithParams")
                mWebView!!.loadUrl("javascript:$jsMethodWithParams")
            } else {
                HtmlServices.h5Log.i(TAG," call js === $methodName")
                mWebView!!.loadUrl("javascript:$methodName()")
            }
        }
    }

    /**
     * 设置全屏
     *
     * @param visible true 不全屏   false 全屏
     */
    private fun setStatusBarVisibility(visible: Boolean) {
        // FLAG_FULLSCREEN is the mask, so visible=true clears that bit and visible=false sets it,
        // leaving other window flags alone.
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    // Null data, as with a cancelled picker, tells the page at once that nothing was chosen.
    // Otherwise the chosen items go to the presenter with the current local-resource prefix, but
    // only when both the handler and presenter exist.
    private fun chooserPicResult(data: Intent?) {
        if (data == null) {
            mIWebviewHandler?.resultImageChooserActivity(null)
            return
        }
        val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
        // 处理图片
        if (mIWebviewHandler != null && mPresenter != null) {
            mPresenter!!.handleChooseImage(images, LOCAL_RESOURCE_URL)
        }
    }

    // 4097 goes to the image result whatever the resultCode. Forward results need RESULT_OK and
    // data. Member selection replies with JSON built from data on OK, or from null on cancel.
    // Exceptions are printed, and other request codes are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (4097 == requestCode) {
            chooserPicResult(data)
        } else if (requestCode == REQUEST_FORWARD_MOA) {
           if (resultCode != Activity.RESULT_OK || data == null){
              return
           }else{
               handleForwardResult(data)
            }
        }else if(requestCode == REQUEST_ELECTION){
            try {
                if(resultCode == Activity.RESULT_OK && chooseMemberFunction != null){
                    chooseMemberFunction!!.onCallBack(ServiceUtils.getElectionJSResult(data))
                } else if (resultCode == Activity.RESULT_CANCELED && chooseMemberFunction!=null){
                    chooseMemberFunction!!.onCallBack(ServiceUtils.getElectionJSResult(null))
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // General path: the selected list is taken from ELECTION_RESULTS, and the stored forward info
    // is used only when the WebView's current URL hashes to the key saved in handleForwardInfo,
    // otherwise null is passed. An empty list still proceeds here.
    private fun handleForwardResult(data: Intent?) {
        if (EnumShareType.GENERAL.value == isCanhook) {
                if (data != null && data.hasExtra("ELECTION_RESULTS")) {
                    val bundle = data.getParcelableArrayListExtra<ElectionResultParcelable>("ELECTION_RESULTS") ?: return

                    val url = mWebView!!.url
                    val md5Url = StringUtils.getDecodeURL(url).hashCode()
                    if (mForwordInfos.containsKey(md5Url)) {
                        mPresenter!!.h5CommForward(mH5Param, mForwordInfos[md5Url]!!,mForwardTitle, url, bundle)
                    } else {
                        mPresenter!!.h5CommForward(mH5Param, null, mForwardTitle, url, bundle)
                    }
                }
        } else {
            //自定义转发
            if (data != null && data.hasExtra("ELECTION_RESULTS")) {
                val bundle = data.getParcelableArrayListExtra<ElectionResultParcelable>("ELECTION_RESULTS")
                if (bundle == null || bundle.isEmpty()) {
                    return
                } else {
                    val forwardInfo = ForwardInfo()
                    val desUrl = h5ShareParam?.url
                    if (!TextUtils.isEmpty(desUrl)) {
                        forwardInfo.url = desUrl!!
                    }
                    val desTitleCh = h5ShareParam?.titleCh
                    if (!TextUtils.isEmpty(desTitleCh)) {
                        forwardInfo.title = desTitleCh!!
                        if (mH5Param != null) {
                            mH5Param!!.title = desTitleCh
                        }
                    }
                    val desTitleEn = h5ShareParam?.titleEn
                    if (!TextUtils.isEmpty(desTitleEn)) {
                        forwardInfo.titleEn = desTitleEn!!
                        if (mH5Param != null) {
                            mH5Param!!.titleEn = desTitleEn
                        }
                    }
                    val desSummaryCh = h5ShareParam?.summaryCh
                    if (!TextUtils.isEmpty(desSummaryCh)) {
                        forwardInfo.summary = (desSummaryCh!!)
                    }
                    val desSummaryEn = h5ShareParam?.summaryEn
                    if (!TextUtils.isEmpty(desSummaryEn)) {
                        forwardInfo.summaryEn = (desSummaryEn!!)
                    }
                    mPresenter!!.h5CommForward(mH5Param, forwardInfo, mForwardTitle, forwardInfo.url.ifEmpty { url }, bundle)
                }
            }
        }
    }

    // The picked images or the failure are passed on to the WebView handler, which answers the
    // page.
    override fun chooseImageSuccess(images: ArrayList<ImageItem>) {
        mIWebviewHandler?.resultImageChooserActivity(images)
    }

    override fun chooseImageError() {
        mIWebviewHandler?.resultImageChooserActivity(null)
    }

    // Only success notifies the page; a failure shows a toast alone.
    override fun commForwardSuccess() {
        Toast.makeText(this, getString(R.string.h5_comm_forward_success), Toast.LENGTH_SHORT).show()
        mIWebviewHandler?.resultForwardSuccess()
    }

    override fun commForwardFail() {
        Toast.makeText(this, getString(R.string.h5_comm_forward_fail), Toast.LENGTH_SHORT).show()
    }

    // Empty titles are ignored, keeping the previous forward title.
    override fun getH5Title(title: String) {
        if (!TextUtils.isEmpty(title)) {
            mForwardTitle = title
        }
    }

    // The response carries the "zh" or "en" language code, the source type chosen by the when, and
    // the current sysCode.
    override fun getAppExtendInfo() {
        val sourceType:String = when ("channel") {
            "channel" -> "Channel"
            else -> "iCenter"
        }
        val response = AppExtendInfoResponse(
                if (Languages.isChinese()) "zh" else "en",
                 sourceType,
                 sysCode = mSysCode
        )
        mIWebviewHandler?.resultAppExtend(response)
    }

    // The WebView is blanked, its history cleared and it is removed from its parent before
    // destroy, then nulled so later mWebView?. calls do nothing. The presenter is destroyed after
    // super.onDestroy.
    override fun onDestroy() {
        if (mWebView != null){
        mWebView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		mWebView!!.tag = null;
		mWebView!!.clearHistory();
        val parent = mWebView!!.getParent() as ViewGroup;
        parent.removeView(mWebView);
        mWebView!!.destroy();
        mWebView = null;
        }
        super.onDestroy()
        mPresenter?.destroy()
    }

    // Holds the activity to reach its private state. Each override calls super so the bridge
    // client keeps its own handling.
    private class MyBridgeWebViewClient(private val activity: WorkbenchWebViewActivity, webView: BridgeWebView) : BridgeWebViewClient(webView) {

        /**
         * Network images are blocked while the page loads and the retry flag is reset for this
         * load.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            HtmlServices.h5Log.i(activity.TAG,"--onPageStarted---url:" + activity.maskToken(url) + "::+favicon::")
            view.getSettings().setBlockNetworkImage(true)
            activity.isShowRetryView = false
            super.onPageStarted(view, url, favicon)
        }

        /**
         * Images are unblocked, the error view is closed unless an error was reported during this
         * load, and the close button is refreshed from the new history.
         */
        override fun onPageFinished(view: WebView, url: String) {
            view.getSettings().setBlockNetworkImage(false)
            super.onPageFinished(view, url)
            if (!activity.isShowRetryView) {
                activity.CloseErrorView()
            }
            activity.initTopBarEvents()
        }

        /**
         * Any reported error swaps the WebView for the retry view.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            activity.showErrorView()
        }

        /**
         * The default WebViewClient behavior cancels the certificate request, and the page is then
         * treated as failed.
         */
        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
            super.onReceivedClientCertRequest(view, request)
            activity.showErrorView()
        }

        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(activity.LOCAL_RESOURCE_URL)) {
                HtmlServices.h5Log.d(activity.TAG,"----------shouldInterceptRequest----------$url")
                if (url.startsWith(activity.LOCAL_RESOURCE_URL)) {
                    val filePathSrc = url.replace(activity.LOCAL_RESOURCE_URL, "")
                    var filePath = ""
                    try {
                        filePath = URLDecoder.decode(filePathSrc, "UTF-8")
                    } catch (e: Exception) {
                        filePath = ""
                    }

                    HtmlServices.h5Log.d(activity.TAG,"----------shouldInterceptRequest----------$filePath")
                    if (!TextUtils.isEmpty(filePath)) {
                        val file = File(filePath)
                        var inputStream: FileInputStream? = null
                        try {
                            if (activity.isPrivateFile(file)) {
                                return super.shouldInterceptRequest(view, url)
                            }
                            inputStream = FileInputStream(file)
                            return WebResourceResponse("image/*", "utf_8", inputStream)
                        } catch (e1: IOException) {
                            e1.printStackTrace()
                        }

                    }
                }
            }
            return super.shouldInterceptRequest(view, url)
        }
    }
    // Sets the flag that stops onPageFinished from hiding the retry view again.
    private fun showErrorView() {
        isShowRetryView = true
        findViewById<WebviewRetryView>(R.id.workbench_retryView)?.visibility = View.VISIBLE
        mWebView?.visibility = View.GONE
    }

    // Called from onPageFinished when no error was reported during the load.
    private fun CloseErrorView() {
        isShowRetryView = false
        findViewById<WebviewRetryView>(R.id.workbench_retryView)?.visibility = View.GONE
        mWebView?.visibility = View.VISIBLE
    }


    // Request 1010: a granted camera permission reloads the page so it can use the camera; a
    // denial is only logged.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 1010) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                HtmlServices.h5Log.d(TAG,"Camera Request: Permission granted")
                mWebView?.reload()
            } else {
                HtmlServices.h5Log.d(TAG,"Camera Request: Permission denied")
            }
        }
    }

    // Back leaves play mode first, otherwise uses the hook-aware goBack. Left shift and F5 call
    // the page's play(), and Escape calls exitPlayMode even outside play mode. All three keys are
    // consumed.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK ->{
                if(isPlayMode){
                    exitPlayMode()
                }else{
                    goBack()
                }

                return true
            }
            KeyEvent.KEYCODE_SHIFT_LEFT,KeyEvent.KEYCODE_F5 ->{
                play()
                return true
            }

            KeyEvent.KEYCODE_ESCAPE ->{
                exitPlayMode()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // Outside play mode F5 is consumed here, so only its ACTION_DOWN triggers play and onKeyDown
    // never sees it. In play mode F5 reaches onKeyDown.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if(event.keyCode == KeyEvent.KEYCODE_F5 && !isPlayMode){
            if (event.action == KeyEvent.ACTION_DOWN) play()
            return true
        }

        return super.dispatchKeyEvent(event)
    }

}
