/*
 * Shows one wiki content page in a WebView loaded from a server-rendered URL, and manages the
 * native top bar, the comment bottom bar and the page actions around it. initView builds the URL
 * from the intent extras and loads it with trace headers and cookies, relying on getLayoutId
 * having already created performanceInfo. initData fires view-model requests, and the LiveData
 * observers from initListener turn their results into button visibility based on the content's
 * auth flags. Script in the page calls back through the EndCallBack methods, chiefly onResult,
 * which ends timing, stores the summary and flags failures. A shared Timer arms a 15-second load
 * timeout and a 2-second render check, and the performanceInfo timestamps gathered along the way
 * feed trackPerformance.
 */
package cn.com.talletia.app.space.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.LoginReason
import cn.com.talletia.android.util.ArrayUtil
import cn.com.talletia.android.util.PhoneUtils
import cn.com.talletia.android.util.UrlUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.dataentity.bridge.CommentBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentAtBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentDialogBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentImageClickBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentLinkBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentSyncBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentTemplateBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentToastBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentUDMBridgeInfo
import cn.com.talletia.app.space.entity.enum_.DataHolder
import cn.com.talletia.app.space.entity.enum_.EnumEditorType
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.ContentAuthInfo
import cn.com.talletia.app.space.entity.netentity.ContentFlowerInfo
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.ContentPerformanceInfo
import cn.com.talletia.app.space.entity.netentity.ContentTemplateInfo
import cn.com.talletia.app.space.entity.netentity.request.CommentRequest
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.view.CommentBottomBar
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.ContentDetailViewModel
import cn.com.talletia.app.space.utils.ForwardUtils
import cn.com.talletia.app.space.utils.MicroServiceUtil
import cn.com.talletia.app.space.utils.SpaceGosUtils
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.bridge.ContentJavascriptInterface
import cn.com.talletia.app.space.utils.client.ContentWebViewClient
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.app.space.utils.manager.ContentConfigManager
import cn.com.talletia.app.space.utils.manager.PopMenuManager
import cn.com.talletia.app.space.utils.manager.SpaceTrackManager
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.document.ShareParamInfo
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.router.rn.RNServiceParams
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.urltransit.UrlTransitInterface
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.ztesearch.old.utils.StringUtils
import cn.com.talletia.zui.widgets.dialog.AlertDialog
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus

import java.net.URI
import java.text.MessageFormat
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_content_detail.*

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the page-script callbacks of ContentJavascriptInterface.EndCallBack; an instance of
 * that interface wrapping this activity is registered under the name "icenter". Several callbacks
 * wrap their UI work in runOnUiThread before touching views.
 */
class ContentDetailActivity : BaseVMActivity(), ContentJavascriptInterface.EndCallBack, IWatermark {
    /**
     * Created on first access by Koin's viewModel delegate and tied to this activity; every
     * request below goes through it and every result comes back as one of its LiveData fields.
     */
    val mViewModel: ContentDetailViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = mViewModel

    /**
     * Pair of (space name from the live content request, space name from the page's sync result).
     * Both writers update their half and post the pair inside synchronized(spaceNameInfo), so each
     * posted pair carries the latest value of both fields; handleSpaceNameResult compares the two
     * halves.
     */
    private var spaceNameInfo = MutableLiveData<Pair<String, String>>()
    /**
     * Written by handleContentInfoResult; stays empty until the content request returns, and
     * handleSpaceNameResult ignores pairs with an empty side.
     */
    private var currentSpaceName = ""
    /**
     * Written by onResult for a successful sync.content response that carries a body; empty until
     * then.
     */
    private var cacheSpaceName = ""
    /**
     * Timestamps for one page load. startPrepare, startNetwork and endRender are written in this
     * class, startRender is only read here, and the same object is handed to ContentWebViewClient.
     * refreshContent resets part of it before each reload.
     */
    lateinit var performanceInfo: ContentPerformanceInfo

    lateinit var spaceId: String
    lateinit var contentId: String
    /**
     * Becomes "0" when the intent carries an empty value; it is part of both page URLs and of
     * every ContentCacheManager key used here.
     */
    private lateinit var commentId: String
    /**
     * Sent with tracking, flower and forward requests; falls back to the startPrepare millis when
     * the intent carries an empty value.
     */
    lateinit var trackId: String
    private lateinit var source: EnumWikiSource
    /**
     * Value of the "target" extra: "content" selects the production SSR URL template, any other
     * value selects the dev template.
     */
    private lateinit var dataSource: String
    /**
     * Set by handleContentInfoResult; the add, forward, template, delete-permission and comment
     * flows all read its title, spaceName and parentPath.
     */
    lateinit var contentInfo: ContentNodeInfo
    /**
     * Set by handleContentAuthInfoResult; its flags decide which buttons become visible.
     */
    private lateinit var authInfo: ContentAuthInfo
    lateinit var mPopMenuManager: PopMenuManager
    /**
     * Built in handleContentAuthInfoResult; the More button is only made visible once this list
     * exists and is non-empty.
     */
    private lateinit var mPopMenuList: List<SpaceTopBarBtn>
    /**
     * Plain-text summary of the content body, up to 150 characters, taken from the sync.content
     * response. It is sent with forwards and comments, and while it is null dismissLoading keeps
     * the progress indicator up.
     */
    var summary: String? = null
    /**
     * The comment being replied to. Null means the next comment from the editor is top-level;
     * onReply sets it and the comment-edit click and the comment result clear it.
     */
    private var commentInfo: CommentBridgeInfo? = null
    private lateinit var mWebViewClient: ContentWebViewClient

    private var timer: Timer? = null
    private lateinit var ssrUrl: String
    private lateinit var traceId: String

    /**
     * True after sync.content fails with a non-empty code other than "0002".
     * handleContentAuthInfoResult then returns before showing any button, and refreshContent
     * clears it for the next load.
     */
    private var onResultError = false

    /**
     * Besides returning the layout, this turns on hardware acceleration for the window and creates
     * performanceInfo with the first timestamp. initView reads performanceInfo, so this must run
     * first.
     */
    override fun getLayoutId(): Int {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )

        performanceInfo = ContentPerformanceInfo()
        performanceInfo.startPrepare = System.currentTimeMillis()
        SpaceLogger.d(getTAG(), "startPrepare=>" + performanceInfo.startPrepare)

        return R.layout.activity_content_detail
    }

    override fun initView() {
        // Each extra is cast to a non-null type, so a caller must supply all six; actionStart
        // always puts each one, with empty strings standing in for null comment and track ids.
        spaceId = intent.getStringExtra("spaceId") as String
        contentId = intent.getStringExtra("contentId") as String
        commentId = intent.getStringExtra("commentId") as String
        trackId = intent.getStringExtra("track_id") as String
        source = intent.getSerializableExtra("source") as EnumWikiSource
        dataSource = intent.getStringExtra("target") as String

        SpaceLogger.i(
            getTAG(),
            "spaceId:[$spaceId] contentId:[$contentId] trackId:[$trackId] source:[$source] dataSource:[$dataSource]"
        )

        // An activity opened without a content id is closed.
        if (contentId.isEmpty()) {
            finish()
        }

        // Fills the empty defaults before the URLs are built. Example: no commentId gives "0",
        // matching actionStart's default, and no trackId reuses startPrepare, e.g.
        // "1700000000000".
        if (commentId.isEmpty()) {
            commentId = "0"
        }
        if (trackId.isEmpty()) {
            trackId = performanceInfo.startPrepare.toString()
        }

        // MessageFormat fills {0}, {1}, … in the template with the arguments in order. The
        // production template takes contentId, commentId, spaceId, trackId and the locale
        // language; the dev template only takes contentId.
        ssrUrl = if ("content" == dataSource) {
            MessageFormat.format(
                DataConstant.CONTENT_SSR_URL,
                contentId, commentId, spaceId, trackId, Languages.getLocaleLanguage().language
            )
        } else {
            MessageFormat.format(
                DataConstant.CONTENT_SSR_DEV_URL,
                contentId
            )
        }

        SpaceLogger.i(getTAG(), "ssrUrl:[$ssrUrl]")

        // Buttons start hidden and only reappear once the auth result says which ones the user may
        // use.
        hideAllButtons()
        trackWiki()

        initWebView(ssrUrl)
    }

    /**
     * Four independent requests; their results arrive through the LiveData observed in
     * initListener. The auth request is not here because it needs the content's parentPath, so
     * handleContentInfoResult issues it.
     */
    override fun initData() {
        mViewModel.visitRecord(spaceId, contentId)
        mViewModel.getContent(spaceId, contentId)
        mViewModel.getContentFlower(spaceId, contentId)
        mViewModel.getContentConfig()
    }

    /**
     * Each observer drops null values and passes the rest to its handle… method; observers are
     * bound to this activity's lifecycle.
     */
    override fun initListener() {
        mViewModel.contentInfo.observe(this, Observer {
            it?.run {
                handleContentInfoResult(it)
            }
        })

        mViewModel.contentAuthInfo.observe(this, Observer {
            it?.run {
                handleContentAuthInfoResult(it)
            }
        })

        mViewModel.contentFlowerInfo.observe(this, Observer {
            it?.run {
                handleContentFlowerInfoResult(it)
            }
        })

        mViewModel.contentDeleteResult.observe(this, Observer {
            it?.run {
                handleContentDeleteInfoResult(it)
            }
        })

        mViewModel.isSpaceMember.observe(this, Observer {
            it?.run {
                handleCheckIsMemberResult(it)
            }
        })

        mViewModel.contentRandomAdmin.observe(this, Observer {
            it?.run {
                handleRandomAdminResult(it)
            }
        })

        mViewModel.editContentInfo.observe(this, Observer {
            it?.run {
                handleEditContentInfoResult(it)
            }
        })

        mViewModel.contentTemplateInfo.observe(this, Observer {
            it?.run {
                handleTemplateInfoResult(it)
            }
        })

        spaceNameInfo.observe(this, Observer {
            it?.run {
                handleSpaceNameResult(it)
            }
        })

        mBackBtn.setOnClickListener {
            finish()
        }

        mMoreBtn.setOnClickListener {
            moreBtnClick()
        }

        mForwardBtn.setOnClickListener {
            forwardBtnClick()
        }

        mAddBtn.setOnClickListener {
            addBtnClick()
        }

        mEditBtn.setOnClickListener {
            editBtnClick()
        }

        // Clearing commentInfo makes the REQUEST_COMMENT result build a top-level comment instead
        // of a reply. The forward button's activated state is passed on as the user's forward
        // permission.
        mBottomBar.setCommentEditClickListener(object : CommentBottomBar.CommentEditClickListener {
            override fun onClick() {
                commentInfo = null

                // 打开添加评论界面
                EditorActivity.actionStartForResult(
                    this@ContentDetailActivity,
                    REQUEST_COMMENT,
                    EnumEditorType.COMMENT,
                    null,
                    null,
                    mForwardBtn.isActivated
                )
            }
        })

        mBottomBar.setCommentNumClickListener(object : CommentBottomBar.CommentNumClickListener {
            override fun onClick() {
                // 滚动到评论位置
                mWebView.loadUrl("javascript:scrollIntoView({selector: '.comment-container', options: true})")
            }
        })

        // The bottom bar reports the new flower state and the matching set or clear request is
        // sent with the track id.
        mBottomBar.setPraiseCallback(object : CommentBottomBar.PraiseCallback {
            override fun onFlowerChange(flowered: Boolean) {
                if (flowered) {
                    mViewModel.setContentFlower(spaceId, contentId, trackId)
                } else {
                    mViewModel.clearContentFlower(spaceId, contentId, trackId)
                }
            }
        })

        // Clears the cached page first so the reload cannot reuse the copy that just failed, hides
        // the error view and reloads with a fresh content and auth request.
        mReload.setOnClickListener {
            ContentCacheManager.clearPageCache(contentId, commentId, spaceId)
            mErrorLayout.visibility = View.GONE
            refreshContent(true)
        }

        // Listens for SpaceEvent from any screen, including this one: checkLoadingStatus posts
        // CONTENT_UPDATE and a successful delete posts CONTENT_DELETE, and both come back here.
        // Only events whose contentId equals this page's id are acted on.
        val observable = LiveEventBus.get(SpaceEvent::class.java)
        observable.observe(this, Observer<SpaceEvent> { event ->
            SpaceLogger.i(
                getTAG(),
                "receive event, type = ${event.type}"
            )

            when (event.type) {
                EnumEventType.CONTENT_UPDATE -> {
                    // Events of these two types must carry a String "contentId" entry, since the
                    // value is cast to String before it is compared.
                    if (event.data["contentId"] as String == contentId) {
                        ContentCacheManager.clearPageCache(contentId, commentId, spaceId)
                        refreshContent(true)
                    }
                }
                EnumEventType.CONTENT_DELETE -> {
                    if (event.data["contentId"] as String == contentId) {
                        ContentCacheManager.clearPageCache(contentId, commentId, spaceId)
                        finish()
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * Resets the bar to its no-permission state. This is called before auth is known, when a
     * refresh re-fetches auth, on error and after a failed sync.
     */
    private fun hideAllButtons() {
        mMoreBtn.visibility = View.GONE
        mForwardBtn.visibility = View.GONE
        mAddBtn.visibility = View.GONE
        mEditBtn.visibility = View.GONE
        mBottomBar.visibility = View.GONE
    }

    /**
     * Sends two tracking events per page open: an SSR-load event with space and content ids, and a
     * browse action tied to the track id.
     */
    private fun trackWiki() {
        TrackAgentManager.getInstance()?.let {
            val eventName = BaseApp.instance.getString(R.string.track_page_ssr_load)
            val extrJson = JsonObject()
            extrJson.addProperty("space_id", spaceId)
            extrJson.addProperty("content_id", contentId)
            it.addWithCustomDataTrackAgent("Wiki_ssr_load", eventName, "/iCenter/Wiki/", extrJson)
        }

        // 浏览
        val actionId = getString(R.string.track_wiki_browser)
        SpaceTrackManager.trackActionBrowse(
            spaceId,
            contentId,
            trackId,
            "Wiki_browser",
            actionId
        )
    }

    /**
     * The order matters. Settings and the "icenter" interface are set before loading so the page
     * script can call back from its first run, and cookies are set before loadUrl so the first
     * request carries them. Only after the load starts are startNetwork stamped, progress shown
     * and the timeout armed.
     */
    private fun initWebView(url: String) {
        mWebView.setBackgroundColor(Color.TRANSPARENT)

        initWebSettings()
        // The page script reaches the EndCallBack methods of this activity under the name
        // "icenter".
        mWebView.addJavascriptInterface(ContentJavascriptInterface(this), "icenter")

        // Same parameters as the production SSR URL without trackId, in the order contentId,
        // commentId, spaceId, language; the client receives both URLs.
        val cacheUrl = MessageFormat.format(
            DataConstant.CONTENT_CACHE_URL,
            contentId, commentId, spaceId, Languages.getLocaleLanguage().language
        )

        // The client shares performanceInfo, so timing values it writes are visible to
        // trackPerformance here.
        mWebViewClient = ContentWebViewClient(this, spaceId, ssrUrl, cacheUrl, performanceInfo)
        mWebView.webViewClient = mWebViewClient

        initCookie()

        // trackBegin returns a map of trace header values. Each value goes through toString, so a
        // missing map or key becomes the text "null" rather than being left out. traceId is kept
        // for the matching trackEnd in onResult.
        val traceIdMap = TrackAgentManager.getInstance()?.trackBegin(
            this,
            "Wiki_ssr_load"
        )
        traceId = traceIdMap?.get("Pinpoint-TraceID").toString()
        val extrasMap = mutableMapOf<String, String>()
        extrasMap["Pinpoint-TraceID"] = traceId
        extrasMap["Pinpoint-SpanID"] = traceIdMap?.get("Pinpoint-SpanID").toString()
        extrasMap["Pinpoint-pSpanID"] = traceIdMap?.get("Pinpoint-pSpanID").toString()
        extrasMap["Pinpoint-Flags"] = traceIdMap?.get("Pinpoint-Flags").toString()
        extrasMap["Pinpoint-pAppName"] = traceIdMap?.get("Pinpoint-pAppName").toString()
        extrasMap["Pinpoint-pAppType"] = traceIdMap?.get("Pinpoint-pAppType").toString()
        extrasMap["Pinpoint-Host"] = traceIdMap?.get("Pinpoint-Host").toString()
        extrasMap["apm_biz_key"] = traceIdMap?.get("apm_biz_key").toString()

        // The map is sent as extra HTTP request headers with this main-page request.
        mWebView.loadUrl(url, extrasMap)

        // prepareTime is later computed as startNetwork minus startPrepare, so it covers
        // everything from getLayoutId up to this point.
        performanceInfo.startNetwork = System.currentTimeMillis()
        SpaceLogger.d(getTAG(), "startNetwork=>" + performanceInfo.startNetwork)

        showProgress(true)

        setTimeOut()
    }

    /**
     * JavaScript must be on for the bridge and the page's scripts; zoom, the database and the app
     * cache are off, and DOM storage is on.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        val webSettings = mWebView.settings

        webSettings.apply {
            javaScriptEnabled = true
            setSupportZoom(false)
            builtInZoomControls = false
            // Lets page media start without a user tap.
            mediaPlaybackRequiresUserGesture = false
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            // 不支持加载数据库
            databaseEnabled = false
            // 不支持缓存
            setAppCacheEnabled(false)
        }

        // mixedContentMode only exists from API 21; compatibility mode lets an HTTPS page load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Remote debugging of the page is enabled only when the installed app is marked
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
    }

    /**
     * 同步获取cookie
     */
    private fun initCookie() {
        // Clears every WebView cookie of the app first, then sets the login name, SSO token,
        // language, display name and client-version cookies on the host of ssrUrl. If the URI
        // cannot be parsed, the exception is printed and the page loads without these cookies.
        CookieSyncManager.createInstance(applicationContext)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        CookieSyncManager.getInstance().sync()
        try {
            val host = URI(ssrUrl).host
            SpaceLogger.i(getTAG(), "host:$host")
            cookieManager.setAcceptCookie(true)
            cookieManager.setCookie(host, "ICENTERSSOLoginName=" + AccountApiUtils.getCurrUserNo())
            cookieManager.setCookie(host, "ICENTERSSOToken=" + AccountApiUtils.getSSOToken(this))
            cookieManager.setCookie(host, "PORTALLanguage=" + Languages.getLocaleLanguage().language)
            cookieManager.setCookie(host, "PORTALEmployeeName" + "=" + StringUtils.getURL(AccountApiUtils.getCurrAccount()?.userName))
            cookieManager.setCookie(host, "HybridApp" + "=" + "icenter-android-" + PhoneUtils.getVersion(BaseApp.instance).orEmpty())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the content, publishes the space-name pair, then chains the auth request. parentPath
     * must be non-null here because of the !! on it.
     */
    private fun handleContentInfoResult(info: ContentNodeInfo) {
        SpaceLogger.i(getTAG(), "handleContentInfoResult:$info")

        contentInfo = info

        // onResult writes cacheSpaceName under the same lock. postValue delivers on the main
        // thread, and when two posts happen before delivery only the last pair is dispatched.
        synchronized(spaceNameInfo) {
            currentSpaceName = info.spaceName ?: ""
            spaceNameInfo.postValue(Pair(currentSpaceName, cacheSpaceName))
        }

        mViewModel.getContentAuth(spaceId, contentId, info.parentPath!!)
    }

    /**
     * Decides every toolbar button. "Full view" below means spaceAllView, singlePageView and
     * spaceMobileView are all true, and almost every button requires it.
     */
    private fun handleContentAuthInfoResult(info: ContentAuthInfo) {
        SpaceLogger.i(getTAG(), "handleContentAuthInfoResult:$info")

        authInfo = info

        // Runs before the onResultError check, so the cache manager is told the current version
        // and the full-view flag even when the buttons stay hidden.
        ContentCacheManager.submit(spaceId, contentId, commentId, contentInfo.currentVersion.orEmpty(), authInfo.spaceAllView && authInfo.singlePageView && authInfo.spaceMobileView)

        // A failed sync.content result already hid the buttons; returning here stops a late auth
        // result from showing them again.
        if (onResultError) {
            SpaceLogger.d(getTAG(), "onResultError")
            return
        }

        // The comment bar needs full view plus spaceCommentAdd.
        if (authInfo.spaceAllView && authInfo.singlePageView && authInfo.spaceMobileView) {
            if (authInfo.spaceCommentAdd) {
                mBottomBar.visibility = View.VISIBLE
            }
        }

        // The forward button is always shown after auth but is only activated with full view and
        // singlePageForward. forwardBtnClick reads the inactive state to show the no-permission
        // dialog instead of forwarding.
        mForwardBtn.visibility = View.VISIBLE
        mForwardBtn.isActivated = authInfo.spaceAllView && authInfo.singlePageView && authInfo.spaceMobileView && authInfo.singlePageForward

        // 增加页面，层级不可超过max-1
        val parentPath =
            "${contentInfo.parentPath}".split("-")
        // Depth is the number of "-" separators in parentPath. Example: "0" gives level 0 and
        // "0-a-b" gives level 2. With treeDepth 5 the add button appears for level 3 (3 < 4) but
        // not for level 4, since a child would exceed the limit.
        val level = if (parentPath.isEmpty()) {
            0
        } else {
            parentPath.size - 1
        }
        if (authInfo.spaceAllView && authInfo.singlePageView && authInfo.spaceMobileView && authInfo.spacePageAdd) {
            // Adding child pages is only offered when the page was opened from the latest list or
            // the content tree.
            if (source == EnumWikiSource.SOURCE_LATEST_LIST || source == EnumWikiSource.SOURCE_CONTENT_TREE) {
                if (level < ContentConfigManager.treeDepth - 1) {
                    mAddBtn.visibility = View.VISIBLE
                }
            }
        }

        // 编辑页面
        // 如果来自发现模块，关闭编辑功能
        if (authInfo.spaceAllView && authInfo.singlePageView && authInfo.spaceMobileView && authInfo.spacePageAdd && authInfo.singlePageEdit) {
            // With edit rights, pages from discover get no edit button and every long-press is
            // consumed. Other sources get the edit button and a long-press handler that only
            // consumes image hits.
            if (source == EnumWikiSource.SOURCE_DISCOVER) {
                // 屏蔽长按
                mWebView.setOnLongClickListener { true }
            } else {
                mEditBtn.visibility = View.VISIBLE
                // 只拦截图片或带图片链接的长按
                mWebView.setOnLongClickListener { v ->
                    val hitTestResult = (v as WebView).hitTestResult
                    // Returning true consumes the long-press for images and image links, blocking
                    // the WebView's default menu; other hits return false, so default handling
                    // such as text selection still runs.
                    hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.type == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
                }
            }
        } else {
            // 屏蔽长按
            mWebView.setOnLongClickListener { true }
        }

        // 删除页面
        var pageDelete = false
        // Delete needs full view plus singlePageEdit, then either spacePageDelete or, for the
        // page's creator, spaceAllDeleteself. Example: a creator without spacePageDelete but with
        // spaceAllDeleteself may delete.
        if (authInfo.spaceAllView && authInfo.singlePageView && authInfo.spaceMobileView && authInfo.singlePageEdit) {
            if (authInfo.spacePageDelete) {
                pageDelete = true
            } else if (AccountApiUtils.getCurrUserNo() == contentInfo.createNo) {
                pageDelete = authInfo.spaceAllDeleteself
            }
        }
        // A page whose parentPath is "0" is never deletable, whatever the flags.
        pageDelete = pageDelete && contentInfo.parentPath != "0"

        // The menu contents depend on the delete decision; More is shown only with full view and a
        // non-empty list.
        mPopMenuList = MicroServiceUtil.createContentDetailData(this, pageDelete)

        if (authInfo.spaceAllView && authInfo.singlePageView && authInfo.spaceMobileView) {
            if (mPopMenuList.isNotEmpty()) {
                mMoreBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the bottom bar's flower state and count straight from the server result.
     */
    private fun handleContentFlowerInfoResult(info: ContentFlowerInfo) {
        mBottomBar.setPraised(info.isFlower)
        mBottomBar.setPraiseNum(info.count)
    }

    /**
     * Shows the success toast, drops the cached page under comment id "0" and the current
     * commentId, then broadcasts CONTENT_DELETE so other screens can react before this one
     * finishes.
     */
    private fun handleContentDeleteInfoResult(success: Boolean) {
        SpaceLogger.d(getTAG(), "handleContentDeleteInfoResult->" + success)

        getString(R.string.content_delete_success).let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }

        ContentCacheManager.clearPageCache(contentId, "0", spaceId)
        ContentCacheManager.clearPageCache(contentId, commentId, spaceId)

        LiveEventBus.get(SpaceEvent::class.java)
            .post(SpaceEvent(EnumEventType.CONTENT_DELETE, mapOf(Pair("contentId", contentId))))

        finish()
    }

    /**
     * Answer to checkIsMember from forwardBtnClick; members and non-members get different dialogs.
     */
    private fun handleCheckIsMemberResult(isSpaceMember: Boolean) {
        showNoPermissionDialog(isSpaceMember)
    }

    /**
     * Looks up the account service by its router path and logs which class the route resolved to.
     * The cast requires the route to resolve to an AccountInterface, which then shows that
     * employee's profile.
     */
    private fun handleRandomAdminResult(employeeNo: String) {
        val accountService = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_app_account/accountService = " +
                    (accountService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6)
        )
        (accountService as AccountInterface).showPersonalInfo(this, employeeNo)
    }

    /**
     * Opens the editor with the freshly fetched editable content from editBtnClick; the forward
     * permission is passed along as the last argument.
     */
    private fun handleEditContentInfoResult(info: ContentNodeInfo) {
        EditorActivity.actionStart(
            this,
            info.id,
            info.spaceId,
            info.spaceName,
            info.title,
            info.contentBody,
            info.parentPath,
            info.currentVersion,
            info.updateNo,
            mForwardBtn.isActivated
        )
    }

    private fun handleTemplateInfoResult(pair: Pair<ContentTemplateInfo, ContentTemplateBridgeInfo>) {
        // Combines the template's own title tags with the tags sent by the page bridge into one
        // label array for the editor.
        val labels = ArrayUtil.mergeArray(pair.first.titleTags, pair.second.tags)

        SpaceLogger.d(getTAG(), "template tags:${labels.contentToString()}")

        EditorActivity.actionStartFromContentDetailTemplate(
            this,
            spaceId,
            contentInfo.spaceName,
            pair.first.title,
            pair.first.rawContent,
            pair.second.parentContentId,
            labels,
            pair.first.id
        )
    }

    /**
     * Runs when either half of the space-name pair changes.
     */
    private fun handleSpaceNameResult(pair: Pair<String, String>) {
        SpaceLogger.d(getTAG(), "currentSpaceName:[${pair.first}] cacheSpaceName:[${pair.second}]")
        // Both names must be known and differ for the cached render to count as stale. Example:
        // ("Team A", "Team B") clears the cache, while ("Team A", "") does nothing because the
        // sync result has not arrived.
        if (pair.first.isNotEmpty() && pair.second.isNotEmpty() && pair.first != pair.second) {
            ContentCacheManager.clearPageCache(contentId, commentId, spaceId)
        }
    }

    /**
     * Taps within 1000 ms of the last one are ignored.
     */
    private fun moreBtnClick() {
        if (ClickUtils.isFastClick(1000L)) {
            return
        }

        // The pop-up menu manager is built on the first tap and reused, and onDestroy only
        // releases it if it exists.
        if (!::mPopMenuManager.isInitialized) {
            mPopMenuManager = PopMenuManager(this, ContentDetailActivityMoreBtnClickListener(this), mMoreBtn)
        }
        // The cast requires the list from createContentDetailData to be mutable at runtime.
        mPopMenuManager.setData(mPopMenuList as MutableList<SpaceTopBarBtn>)
    }

    private fun forwardBtnClick() {
        if (ClickUtils.isFastClick(1000L)) {
            return
        }

        // Without forward rights the user gets an explanation instead. Sources from the latest
        // list or content tree count as membership directly; any other source starts an async
        // checkIsMember, and the dialog then comes from handleCheckIsMemberResult.
        if (!mForwardBtn.isActivated) {  // 如果无转发权限
            // 判断是否为成员
            val isMember = if (source == EnumWikiSource.SOURCE_LATEST_LIST ||
                source == EnumWikiSource.SOURCE_CONTENT_TREE) {
                // 直接从权限推断
                true
            } else {
                // 需要查接口来判断
                mViewModel.checkIsMember(spaceId)
                return
            }

            showNoPermissionDialog(isMember)

            return
        }

        // Summary is empty when the sync result has not arrived yet.
        ForwardUtils.forward(this, spaceId, contentId, contentInfo.title.orEmpty(), summary.orEmpty(), source)
    }

    private fun addBtnClick() {
        if (ClickUtils.isFastClick(1000L)) {
            return
        }

        // The new page's parent path is this page's path plus its id. Example: parentPath "0-abc"
        // and contentId "def" give "0-abc-def".
        EditorActivity.actionStartFromContentDetail(
            this,
            spaceId,
            contentInfo.spaceName,
            contentId,
            contentInfo.title,
            "${contentInfo.parentPath}-$contentId"
        )

        // 新增页面-1/点击
        TrackAgentManager.getInstance()?.let {
            val eventName = getString(R.string.track_wiki_detail_new)
            val extrJson = JsonObject()
            extrJson.addProperty("space_id", spaceId)
            extrJson.addProperty("content_id", contentId)
            it.addWithCustomDataTrackAgent("EVENT_CONTENT_DETAIL_CONTENT_NEW", eventName, "/iCenter/Wiki/", extrJson)
        }
    }

    private fun editBtnClick() {
        if (ClickUtils.isFastClick(1000L)) {
            return
        }

        // The editable content arrives later through the editContentInfo observer, which opens the
        // editor.
        mViewModel.getEditContent(this, spaceId, contentId)
    }

    /**
     * Members get a confirm dialog with the member message; non-members get an alert whose message
     * string is parsed as HTML.
     */
    private fun showNoPermissionDialog(isMember: Boolean) {
        if (isMember) {
            ConfirmDialog(this).config(ContentDetailActivityNoPermissionTipDialogConfig(this))
                .show(msg = getString(R.string.transfer_no_permission_member))
        } else {
            AlertDialog(this).config(ContentDetailActivityAlertDialogConfig(this))
                .show(Html.fromHtml(getString(R.string.transfer_no_permission_not_member)))
        }
    }

    /**
     * 跳转到规则页面
     */
    fun jumpToRegulationPage() {
        // Goes through jump with the configured security link, or an empty target when the config
        // has not loaded.
        jump(ContentLinkBridgeInfo(ContentConfigManager.spaceSecurityLink.orEmpty()))
    }

    /**
     * Reloads the page in place. With needRefreshAuth it also hides the buttons, cancels pending
     * requests and re-fetches the content, which chains a new auth request.
     */
    private fun refreshContent(needRefreshAuth: Boolean) {
        SpaceLogger.d(getTAG(), "refreshContent needRefreshAuth:$needRefreshAuth")

        // Both timestamps get the same value because no separate preparation step happens on
        // reload, so prepareTime is 0.
        performanceInfo.startPrepare = System.currentTimeMillis()
        performanceInfo.startNetwork = performanceInfo.startPrepare
        SpaceLogger.d(getTAG(), "startPrepare/startNetwork=>" + performanceInfo.startPrepare)

        performanceInfo.useCache = false
        performanceInfo.numOfJsFromNet = 0

        // Resets the client's first-script marker and the error flag so the new load is judged on
        // its own.
        mWebViewClient.firstJsFlag = true
        onResultError = false

        // The old timeout task belongs to the previous load; cancelling it before setTimeOut keeps
        // it from firing during the reload.
        destroyTimer()
        mWebView.stopLoading()
        mWebView.reload()
        setTimeOut()
        showProgress(true)

        if (needRefreshAuth) {
            hideAllButtons()
            mViewModel.cancelAllJobs()
            mViewModel.getContent(spaceId, contentId)
        }
    }

    /**
     * Schedules ContentDetailActivitySetTimeOutTask 15 seconds out on the shared Timer's
     * background thread. destroyTimer, reached through onResult, refreshContent or onDestroy,
     * cancels it before then.
     */
    @Synchronized
    private fun setTimeOut() {
        SpaceLogger.d(getTAG(), "setTimeOut")
        if (null == timer) {
            timer = Timer()
        }

        val task: TimerTask = ContentDetailActivitySetTimeOutTask(this)

        timer?.schedule(task, 15000L)
    }

    /**
     * Two seconds after the call, checks on the Timer thread whether trackPerformance has stamped
     * endRender.
     */
    @Synchronized
    fun checkLoadingStatus() {
        SpaceLogger.d(getTAG(), "checkLoadingStatus")

        if (null == timer) {
            timer = Timer()
        }

        val task: TimerTask = object : TimerTask() {
            override fun run() {
                SpaceLogger.d(getTAG(), "checkLoadingStatus endRender:" + performanceInfo.endRender)
                // endRender still 0 means no sync.content result arrived in time. The cache
                // manager gets a render-fail report, and a CONTENT_UPDATE for this page is posted,
                // which this activity's own listener turns into a cache clear and full refresh.
                if (performanceInfo.endRender == 0L) {
                    SpaceLogger.d(getTAG(), "reportRenderFail contentId:$contentId,commentId:$commentId")
                    ContentCacheManager.reportRenderFail(contentId, commentId, spaceId)

                    LiveEventBus.get(SpaceEvent::class.java)
                        .post(
                            SpaceEvent(
                                EnumEventType.CONTENT_UPDATE,
                                mapOf(Pair("contentId", contentId))
                            )
                        )

                    // Also cancels the pending 15-second timeout, since a refresh is now under
                    // way.
                    destroyTimer()
                }
            }
        }

        timer!!.schedule(task, 2000L)
    }

    /**
     * Keeps the progress indicator up until onResult has stored a summary, so it only disappears
     * once the page itself has reported.
     */
    override fun dismissLoading() {
        if (null != summary) {  // 如果已获取到摘要
            hideProgress()
        }
    }

    /**
     * Drops pending requests and the cached page, then reloads the page without hiding buttons or
     * re-fetching auth.
     */
    override fun handleFail() {
        SpaceLogger.i(getTAG(), "getContentFail")
        mViewModel.cancelAllJobs()
        ContentCacheManager.clearPageCache(contentId, commentId, spaceId)
        refreshContent(false)
    }

    /**
     * Switches to the error view. A connected network is treated as slow and gets a reload button;
     * no active network gets no reload button, since reloading cannot help.
     */
    override fun handleError() {
        hideProgress()
        hideAllButtons()
        mErrorLayout.visibility = View.VISIBLE

        val connManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo: NetworkInfo? = connManager?.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            // 网络欠佳
            mErrorImg.setImageResource(R.drawable.space_icon_net_unavailable)
            mReload.visibility = View.VISIBLE
            mErrorTitle.setText(R.string.network_poor)
            mErrorDes.setText(R.string.network_slowly)
        } else {
            // 网络断开
            mErrorImg.setImageResource(R.drawable.space_icon_net_unavailable)
            mReload.visibility = View.GONE
            mErrorTitle.setText(R.string.network_null)
            mErrorDes.setText(R.string.network_unavailable)
        }
    }

    /**
     * A cancelled java.util.Timer refuses new tasks, so the reference is set to null and the next
     * setTimeOut or checkLoadingStatus builds a fresh Timer.
     */
    @Synchronized
    private fun destroyTimer() {
        null != timer?.let {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stopping the timer first keeps pending tasks from acting on a destroyed activity.
        destroyTimer()
        if (mWebView != null) {
            (mWebView.parent as ViewGroup)?.removeView(mWebView)

            mWebView.apply {
                stopLoading()

                // 退出时调用此方法，移除绑定的服务，否则某些特定系统会报错
                settings.javaScriptEnabled = false

                clearCache(true)
                clearHistory()
                clearView()
                removeAllViews()
                destroy()
            }
        }

        if (::mPopMenuManager.isInitialized) {
            mPopMenuManager.onDestroy()
        }
    }

    /**
     * The image viewer opens on the UI thread, and only when the bridge sent a non-empty list;
     * currentIndex selects the first image shown.
     */
    override fun displayImage(info: ContentImageClickBridgeInfo) {
        runOnUiThread {
            val imgList = info.imgList
            val currentIndex = info.currentIndex

            imgList?.let {
                if (it.isNotEmpty()) {
                    ContentImageDisplayActivity.actionStart(this, it, currentIndex)
                }
            }
        }
    }

    /**
     * Builds share parameters for the document service: the version is left empty, the file is
     * marked as a tenant file with origin "WIKI", and the access key and verify code come from the
     * loaded config.
     */
    override fun previewDocument(info: ContentUDMBridgeInfo) {
        val shareParamInfo = ShareParamInfo()
        shareParamInfo.document_id = info.fileId
        shareParamInfo.space_id = spaceId
        shareParamInfo.file_name = info.fileName
        shareParamInfo.version_num = ""
        shareParamInfo.isTenantFile = true
        shareParamInfo.groupKey = info.groupKey
        shareParamInfo.xOriginServiceName = "WIKI"
        shareParamInfo.xAccessKey = ContentConfigManager.accessKey
        shareParamInfo.xVerifyCode = ContentConfigManager.verifyCode

        // The cast requires the router path to resolve to a DocumentInterface.
        val documentService = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_document/DocumentService = " +
                    (documentService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6)
        )
        (documentService as DocumentInterface).openDocumentDetail(
            this,
            Languages.getLocaleLanguage().language,
            shareParamInfo
        )
    }

    /**
     * The template details arrive later through the contentTemplateInfo observer, which opens the
     * editor.
     */
    override fun templateCreate(info: ContentTemplateBridgeInfo) {
        SpaceLogger.d(getTAG(), "templateCreate:${info}")
        // 点击首页模板创建
        mViewModel.getTemplateInfo(this, info, spaceId, contentId)
    }

    override fun setCommentNum(info: CommentBridgeInfo) {
        runOnUiThread {
            // A missing comment length shows as 0.
            val num = info.commentLength?.toInt() ?: 0

            SpaceLogger.d(getTAG(), "setCommentNum:$num")
            mBottomBar.setCommentNum(num)
        }
    }

    /**
     * Keeping the bridge info lets the REQUEST_COMMENT result send a reply carrying this comment's
     * commentId and parentId; the editor hint is "replying" plus the target's name and id.
     */
    override fun onReply(info: CommentBridgeInfo) {
        commentInfo = info

        // 打开添加评论界面
        EditorActivity.actionStartForResult(
            this,
            REQUEST_COMMENT,
            EnumEditorType.COMMENT, null,
            getString(R.string.comment_now_replying) + info.nameAndId,
            mForwardBtn.isActivated
        )
    }

    /**
     * Toasts without a message are ignored.
     */
    override fun showToast(info: ContentToastBridgeInfo) {
        runOnUiThread {
            info.message?.let {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Tries in-app page links first, then two workbench paths, then hands everything else to the
     * URL transit service. A link that matches a page pattern with the wrong segment count falls
     * through to the later handling.
     */
    override fun jump(info: ContentLinkBridgeInfo) {
        var url = info.target
        SpaceLogger.d(getTAG(), "jump target:$url")

        when {
            url.startsWith("icenter://content/") -> {
                // 页面跳转
                val arr = url.split("/")
                if (arr.size == 5) {
                    actionStart(this, arr[3], arr[4], source = source)
                    return
                }
            }

            "(.*)/(\\w{32})/wiki/page/(\\w{32})/(view|edit)".toRegex().matches(url) -> {
                // 页面跳转
                val arr = url.split("/")
                if (arr.size == 10) {
                    actionStart(this, arr[5], arr[8], source = source)
                    return
                }
            }
        }

        // Either workbench path opens a React Native task screen. The task id comes from the
        // "taskid" query value (empty if absent), the app id depends on which path matched, and a
        // JSON shareinfo parameter carries the template and task ids.
        if (url.contains("workbench/detail/38a584b441b64b0aad051d6df5660303/index") ||
            url.contains("workbench/detail/80e981f720b24d3a90b4fc868d409418/index")) {
            val urlMap = UrlUtils.getQueryMap(url)
            val taskId = urlMap["taskid"] ?: ""

            val serviceParams = RNServiceParams()
            serviceParams.appId = if (url.contains("workbench/detail/80e981f720b24d3a90b4fc868d409418/index")) {
                "A05062"
            } else {
                "A03069"
            }
            serviceParams.paramKey = "shareinfo"
            val shareinfo = JSONObject()
            shareinfo.put("flow_template_id", "apTask")  // 任务模板id
            shareinfo.put("taskid", taskId)  // 任务id
            serviceParams.paramValue = shareinfo.toString()
            serviceParams.appName = getString(R.string.ap_manager)
            serviceParams.appNameEn = "AP"
            serviceParams.iconUrl = ""
            serviceParams.componentName = "com.talletia.rn.iCenterMission"

            val rnContainerService = ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation()
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_rn/rnService = " +
                        (rnContainerService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6)
            )
            (rnContainerService as RNContainerInterface).startRNServiceActivity(serviceParams)
        } else {
            // For message-view links, wmark=1 becomes wmark=0, or "&wmark=0" is appended when no
            // wmark is present, and "&mlang=<language>" is added when mlang is missing. Example:
            // "…?id=1&wmark=1" becomes "…?id=1&wmark=0&mlang=en".
            if (url.contains("media-moa.example/mpp_fs/MsgView")) {
                url = if (url.contains("wmark")) {
                    url.replace("wmark=1", "wmark=0")
                } else {
                    "$url&wmark=0"
                }

                if (!url.contains("mlang")) {
                    url = "$url&mlang=${Languages.getLocaleLanguage().language}"
                }
            }

            // Any other target, including page links that did not return above, is opened by the
            // URL transit service.
            val urlTransitService = ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation()
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_url_transit/urltransitService = " +
                        (urlTransitService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6)
            )
            (urlTransitService as UrlTransitInterface).openUrl(this, url)
        }
    }

    /**
     * Missing title or content shows as empty text.
     */
    override fun showConfirm(info: ContentDialogBridgeInfo) {
        runOnUiThread {
            ConfirmDialog(this@ContentDetailActivity).show(info.title.orEmpty(), info.content.orEmpty())
        }
    }

    override fun openSpace() {
        // 打开空间详情
        SpaceDetailActivity.actionStart(this, spaceId, contentId, "content")
    }

    override fun onRenderComplete() {
    }

    /**
     * endRender is stamped only once per activity and refreshContent does not reset it. Example:
     * startPrepare 1000, startNetwork 1100, startRender 1600, endRender 1900 give prepare 100,
     * network 500, render 300 and total 900 ms.
     */
    private fun trackPerformance(responseCode: String) {
        if (performanceInfo.endRender == 0L) {
            performanceInfo.endRender = System.currentTimeMillis()
            SpaceLogger.d(getTAG(), "endRender=>" + performanceInfo.endRender)
        }

        val prepareTime = performanceInfo.startNetwork - performanceInfo.startPrepare
        val networkTime = performanceInfo.startRender - performanceInfo.startNetwork
        val renderTime = performanceInfo.endRender - performanceInfo.startRender
        val totalTime = performanceInfo.endRender - performanceInfo.startPrepare
        SpaceLogger.d(
            getTAG(),
            "SSR performance(contentId:" + contentId + ", responseCode:" + responseCode + ", prepareTime:" + prepareTime + ", networkTime:" + networkTime + ", renderTime:" + renderTime + ", totalTime:" + totalTime + ", useCache:" + performanceInfo.useCache + ", source:" + source + ")"
        )
        // A negative span means a timestamp was never set, e.g. startRender still 0, and that
        // sample is dropped.
        if (prepareTime < 0 || networkTime < 0 || renderTime < 0 || totalTime < 0) {
            return
        }
        // Loads longer than 60 000 ms are not reported.
        if (totalTime > 1000 * 60) {
            return
        }
        TrackAgentManager.getInstance()?.let {
            val actionName = getString(R.string.track_wiki_ssr_load)
            val sourceStr = source.value
            val useCache = performanceInfo.useCache

            it.addWithPerformanceTrackAgent(
                "EVENT_SSR_LOAD",
                actionName,
                "/iCenter/Wiki/",
                prepareTime,
                networkTime,
                renderTime,
                totalTime,
                spaceId,
                contentId,
                sourceStr,
                useCache,
                responseCode,
                performanceInfo.numOfJsFromNet
            )
        }
    }

    /**
     * Handles the page's reports for sync.content, comment.reply and comment.delete; results
     * arriving while finishing or missing an action or response are ignored.
     */
    override fun onResult(info: ContentSyncBridgeInfo) {
        if (isFinishing) {
            return
        }

        val action = info.action
        val response = info.response

        if (null == action || null == response) {
            return
        }
        SpaceLogger.d(getTAG(), "onResult: action[" + action + "] code[" + response.code + "]")

        when (action) {
            // The page finished syncing: the trace opened in initWebView is closed, progress is
            // hidden, both pending timer tasks are cancelled and the timing is reported, whatever
            // the response code.
            SYNC_CONTENT -> {
                TrackAgentManager.getInstance()?.let {
                    it.trackEnd(this, "Wiki_ssr_load", traceId, 200, "success", response.code)
                }

                runOnUiThread {
                    hideProgress()
                }
                destroyTimer()

                trackPerformance(response.code)

                // A successful body gives the summary, cut to 150 characters, and the cached space
                // name compared in handleSpaceNameResult. Code "0002" logs the user out. Any other
                // non-empty code hides the buttons and sets onResultError. An empty failure code
                // changes nothing.
                if (response.isSuccess) {
                    if (response.bo != null) {
                        summary = StringUtils.getContentSummary((response.bo as ContentNodeInfo).contentBody, 150)
                        synchronized(spaceNameInfo) {
                            cacheSpaceName = (response.bo as ContentNodeInfo).spaceName ?: ""
                            spaceNameInfo.postValue(Pair(currentSpaceName, cacheSpaceName))
                        }
                    }
                } else if (response.code == "0002") {
                    AccountApiUtils.logout(this, LoginReason.NORMAL)
                } else if (response.code.isNotEmpty()) {
                    runOnUiThread {
                        hideAllButtons()
                    }
                    onResultError = true
                }
            }
            // The comment was sent through addComment in onActivityResult, which showed progress;
            // it is hidden here. A failure toasts, "0003" reloads page and auth, and "0002" logs
            // out.
            COMMENT_REPLY, COMMENT_DELETE -> {
                runOnUiThread {
                    hideProgress()

                    if (!response.isSuccess) {
                        Toast.makeText(
                            this,
                            getString(
                                if (action == COMMENT_REPLY)
                                    R.string.comment_send_fail
                                else
                                    R.string.comment_delete_fail
                            ),
                            Toast.LENGTH_SHORT
                        ).show()

                        if (response.code == "0003") {
                            refreshContent(true)
                        } else if (response.code == "0002") {
                            AccountApiUtils.logout(this, LoginReason.NORMAL)
                        }
                    }
                }
            }
        }
    }

    /**
     * Results from the editor and the two forward pickers; each branch only acts on RESULT_OK with
     * data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_FORWARD_MOA -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picker returns a selection list that convertSelectData splits into a
                    // contacts array and a groups array.
                    val list: ArrayList<ElectionResultParcelable> =
                        data.getParcelableArrayListExtra("ELECTION_RESULTS")
                    val pair =
                        SpaceGosUtils.convertSelectData(list)

                    SpaceLogger.d(
                        getTAG(),
                        "contacts:${pair.first.contentToString()} groups:${pair.second.contentToString()}"
                    )

                    mViewModel.forwardToMoa(this, spaceId, contentId, trackId, pair.first, pair.second)
                }
            }
            REQUEST_FORWARD_ZMAIL -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Forward and cc lists are converted separately; title and postscripts are
                    // passed through as returned.
                    val forwardMember: ArrayList<ElectionResultParcelable> =
                        data.getParcelableArrayListExtra("forwardMember")
                    val ccMember: ArrayList<ElectionResultParcelable> =
                        data.getParcelableArrayListExtra("ccMember")
                    val title = data.getStringExtra("title")
                    val collection = data.getStringExtra("postscripts")
                    val pair1 =
                        SpaceGosUtils.convertSelectData(forwardMember)
                    val pair2 =
                        SpaceGosUtils.convertSelectData(ccMember)

                    SpaceLogger.d(
                        getTAG(),
                        "forward contacts:${pair1.first.contentToString()} groups:${pair1.second.contentToString()}"
                    )
                    SpaceLogger.d(
                        getTAG(),
                        "cc contacts:${pair2.first.contentToString()} groups:${pair2.second.contentToString()}"
                    )

                    mViewModel.forwardToZmail(
                        this, spaceId, contentId, trackId,
                        pair1.first,
                        pair1.second,
                        pair2.first,
                        pair2.second,
                        title, collection
                    )
                }
            }
            REQUEST_COMMENT -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The comment text comes through DataHolder rather than the intent, and is
                    // empty when none was stored.
                    val text = if (DataHolder.hasData()) {
                                    DataHolder.data
                                } else {
                                    ""
                                }

                    // The editor must return an "atInfo" extra, since it is cast without a null
                    // check.
                    val contentAtBridgeInfo = data.getSerializableExtra("atInfo") as ContentAtBridgeInfo
                    val employees = contentAtBridgeInfo.employees
                    val groups = contentAtBridgeInfo.groups

                    // For a reply, commentInfo supplies the target's commentId and parentId; a
                    // top-level comment sends empty strings for both.
                    val commentRequest = CommentRequest(
                        contentInfo.title,
                        if (commentInfo != null) commentInfo?.commentId else "",
                        if (commentInfo != null) commentInfo?.parentId else "",
                        contentId,
                        text,
                        summary,
                        spaceId,
                        contentInfo.spaceName,
                        employees,
                        groups
                    )
                    // The JSON is passed to the page's addComment, which reports back as
                    // comment.reply through onResult.
                    val gson = Gson()
                    val comment = gson.toJson(commentRequest)

                    SpaceLogger.i(getTAG(), "comment:$comment")

                    // 回传评论内容
                    mWebView.loadUrl(
                        MessageFormat.format(
                            "javascript:addComment({0})",
                            comment
                        )
                    )
                    // Hidden again by the comment.reply branch of onResult.
                    showProgress(true)

                    // The next comment defaults to top-level.
                    commentInfo = null

                    // 增加评论
                    val actionId = getString(R.string.track_wiki_add_comment)
                    SpaceTrackManager.trackActionBrowse(
                        spaceId,
                        contentId,
                        trackId,
                        "wiki_add_comment",
                        actionId
                    )
                }
            }
        }
    }

    /**
     * Action names compared in onResult, and request codes matched in onActivityResult.
     */
    companion object {
        const val SYNC_CONTENT = "sync.content"
        const val COMMENT_REPLY = "comment.reply"
        const val COMMENT_DELETE = "comment.delete"

        const val REQUEST_FORWARD_MOA = 20001  // Moa转发请求码
        const val REQUEST_FORWARD_ZMAIL = 20002  // Zmail转发请求码
        const val REQUEST_COMMENT = 20003  // 评论请求码

        /**
         * 进入页面
         */
        fun actionStart(
            context: Context,
            spaceId: String,
            contentId: String,
            commentId: String? = "0",
            trackId: String? = "",
            source: EnumWikiSource,
            dataSource: String = "content"
        ) {
            // Null comment and track ids become empty strings, which initView turns into "0" and a
            // timestamp. A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            context.startActivity(Intent(context, ContentDetailActivity::class.java).apply {
                putExtra("spaceId", spaceId)
                putExtra("contentId", contentId)
                putExtra("commentId", commentId ?: "")
                putExtra("track_id", trackId ?: "")
                putExtra("source", source)
                putExtra("target", dataSource)
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            })
        }
    }
}
