/*
 * Routes link taps and serves resources for a WebView that shows content detail pages. Taps on
 * either of two fixed task-detail links open a React Native container, and paths starting with
 * udm-doc open the document service. Plain http/https links load normally, while links with any
 * other scheme are consumed and never loaded. Each resource request is timed into the shared
 * ContentPerformanceInfo. The server-rendered page and static js/css files are answered from
 * OkHttp's cache when ContentCacheManager holds them, and otherwise fall through to the network.
 * SSL errors get the default handling and are then reported to tracking.
 */
package cn.com.talletia.app.space.utils.client

import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.UrlUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.ContentPerformanceInfo
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.document.ShareParamInfo
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.router.rn.RNServiceParams
import cn.com.talletia.ztesearch.old.utils.StringUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject

import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * ssrUrl is only compared against incoming request urls, while cacheUrl is the address checked for
 * config and token and actually read from the cache. performanceInfo is written from the WebView's
 * request thread.
 */
class ContentWebViewClient(
    private val activity: ContentDetailActivity,
    private val spaceId: String,
    private val ssrUrl: String,
    private val cacheUrl: String,
    private var performanceInfo: ContentPerformanceInfo
) : WebViewClient() {
    private val TAG: String = "ContentWebViewClient"
    /**
     * Volatile because shouldInterceptRequest runs on a WebView background thread rather than the
     * UI thread. The flag lets startRender be recorded only once, for the first request that is
     * not the SSR page.
     */
    @Volatile
    var firstJsFlag = true

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        SpaceLogger.d(TAG, "shouldOverrideUrlLoading===>$url")
        val uri = Uri.parse(url)
        val path = uri.path?: ""
        // The two detail links share one branch, and the appId below is chosen by which link
        // matched. After the container is launched, control reaches the final return true.
        if (url.contains("workbench/detail/38a584b441b64b0aad051d6df5660303/index") || url.contains("workbench/detail/80e981f720b24d3a90b4fc868d409418/index")) {
            SpaceLogger.i(TAG, "ap link:${url}")
            val map = UrlUtils.getQueryMap(url)
            // A link without a taskid query parameter still launches the container, with an empty
            // task id.
            val taskId = map["taskid"] ?: ""
            // Inside this apply block, this is the RNServiceParams instance, so the fully built
            // params object is what gets passed to startRNServiceActivity.
            RNServiceParams().apply {
                appId = if (url.contains("workbench/detail/80e981f720b24d3a90b4fc868d409418/index")) "A05062" else "A03069"
                paramKey = "shareinfo"
                val json = JSONObject()
                json.put("flow_template_id", "apTask")
                json.put("taskid", taskId)
                paramValue = json.toString()
                appName = activity.getString(R.string.ap_manager)
                appNameEn = "AP"
                iconUrl = ""
                componentName = "com.talletia.rn.iCenterMission"
                val rnService = ARouter.getInstance()
                    .build("/cn_com_talletia_rn/rnService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_rn/rnService = ${rnService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                (rnService as RNContainerInterface).startRNServiceActivity(this)
            }
        } else {
            if (path.startsWith("udm-doc")) {
                // The third dash-separated segment of the path is the document id. For example,
                // udm-doc-abc splits into udm, doc and abc, which gives abc.
                val obj = path.split("-")[2]
                ShareParamInfo().apply {
                    document_id = obj
                    space_id = spaceId
                    file_name = ""
                    version_num = ""
                    tenantFile = true
                    xOriginServiceName = "WIKI"
                    xAccessKey = DataConstant.UDM_ACCESS_KEY
                    // The verify code is the MD5 of the origin service name, the access key, the
                    // secret key and the current user number, concatenated in that order.
                    xVerifyCode = StringUtils.getMD5Str(xOriginServiceName + DataConstant.UDM_ACCESS_KEY + DataConstant.UDM_SECRET_KEY + AccountApiUtils.getCurrUserNo())
                    val documentService = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
                    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = ${documentService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                    (documentService as DocumentInterface).openDocumentDetail(activity, Languages.getLocaleLanguage().language,this)
                }
                // Returning true stops the WebView from loading the udm-doc link itself.
                return true
            }
            if (url.startsWith("http:") || url.startsWith("https:")) {
                // The default implementation returns false, so the WebView loads http and https
                // links in place.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        return true
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        SpaceLogger.d(TAG, "shouldInterceptRequest===>$url")

        // Only the first request other than the SSR page sets startRender; every later request
        // skips this block because the flag is now false.
        if (url != ssrUrl && firstJsFlag) {
            performanceInfo.startRender = System.currentTimeMillis()
            SpaceLogger.d(TAG, "startRender=>${performanceInfo.startRender}")
            firstJsFlag = false
        }

        // Every css request overwrites endRender, so it ends up holding the time of the last css
        // request. The progress view is hidden on the UI thread because this callback runs off it.
        if (url.endsWith(".css")) {
            activity.runOnUiThread {
                activity.hideProgress()
            }
            performanceInfo.endRender = System.currentTimeMillis()
            SpaceLogger.d(TAG, "endRender=>${performanceInfo.endRender}")
        }

        var okResponse: Response?
        if (url == ssrUrl && ContentCacheManager.openPreload) {
            try {
                if (ContentCacheManager.isConfigFileExists(cacheUrl)) {
                    if (ContentCacheManager.isConfigTokenValid(cacheUrl)) {
                        // FORCE_CACHE makes OkHttp answer from its cache alone. On a cache miss it
                        // returns an unsuccessful 504 response instead of going to the network.
                        okResponse = ContentCacheManager.okHttpClient.newCall(
                            Request.Builder().url(cacheUrl).cacheControl(CacheControl.FORCE_CACHE).build()
                        ).execute()

                        if (okResponse.isSuccessful && okResponse.body != null) {
                            SpaceLogger.d(TAG, "SSR from cache[${url}]")
                            SpaceLogger.d(TAG, "mResponse code:${okResponse.code} message:${okResponse.message}")
                            performanceInfo.useCache = true
                            activity.checkLoadingStatus()
                            // The body stream is handed straight to the WebView, so the response
                            // is deliberately left open here.
                            return WebResourceResponse(
                                "text/html",
                                "UTF-8",
                                okResponse.body!!.byteStream()
                            )
                        } else {
                            // An unusable cached reply is closed, and the page cache entry for
                            // cacheUrl is dropped.
                            okResponse.close()
                            ContentCacheManager.clearPageCache(cacheUrl)
                        }
                    }
                }

                // If this point is reached, no cached page was returned, and the request continues
                // to the later checks and then the network.
                SpaceLogger.d(TAG, "SSR from network[${url}]")

            } catch (e: Exception) {
                // Exceptions are only printed, so a cache failure lets the request go on to the
                // network.
                e.printStackTrace()
            }
        }

        // This matches static assets such as .../static/app.css or .../static/main.js.
        if (url.contains("static/") && (url.contains(".js") || url.contains(".css"))) {
            try {
                okResponse = ContentCacheManager.jsOkHttpClient.newCall(
                    Request.Builder().url(url).cacheControl(CacheControl.FORCE_CACHE).build()
                ).execute()

                if (okResponse.isSuccessful && okResponse.body != null) {
                    SpaceLogger.d(TAG, "js/css from cache[${url}]")

                    // Any url containing .js is served as javascript; every other match here must
                    // contain .css.
                    val mimeType: String = if (url.contains(".js")) {
                        "application/x-javascript"
                    } else {
                        "text/css"
                    }

                    return WebResourceResponse(
                        mimeType,
                        "UTF-8",
                        okResponse.body!!.byteStream()
                    )
                }
                // On a cache miss the response is closed, the miss is counted, and the url is
                // passed to ContentCacheManager.submitStaticFile.
                okResponse.close()
                SpaceLogger.d(TAG, "js/css from network[${url}]")

                performanceInfo.numOfJsFromNet++

                ContentCacheManager.submitStaticFile(url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The default returns null, so the WebView fetches the resource itself.
        return super.shouldInterceptRequest(view, url)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // The default implementation cancels the load; the error is then reported.
        super.onReceivedSslError(view, handler, error)
        SpaceLogger.d(TAG, "onReceivedSslError")
        TrackAgentManager.getInstance()?.let {
            it.addWithCustomDataTrackAgent(
                "EVENT_CONTENT_SSL_ERROR",
                BaseApp.instance.getString(R.string.track_wiki_ssl_error),
                "/iCenter/Wiki/",
                JsonObject().let {
                    // The event records the page's ssrUrl, not the url whose certificate failed.
                    it.addProperty("url", ssrUrl)
                    it.addProperty("data", error.toString())
                    it
                }
            )
        }
    }
}
