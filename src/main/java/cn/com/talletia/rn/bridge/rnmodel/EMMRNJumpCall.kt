/*
 * Exposes a React Native module that lets script code open native screens. Each React method
 * settles its promise: it resolves with "success" after handing off, or rejects with code "code"
 * and the exception's message. openMobileView parses a JSON command, picks a branch by which key
 * it carries, and passes the extracted ids to a private helper that calls one of the router
 * services. Those services are looked up through ARouter on first use and then kept for the
 * module's lifetime.
 */
package cn.com.talletia.rn.bridge.rnmodel

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.document.ShareParamInfo
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface
import cn.com.talletia.router.urltransit.UrlTransitInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import java.util.Locale

class EMMRNJumpCall(private var mContext: ReactApplicationContext) : ReactContextBaseJavaModule(mContext) {
    override fun getName(): String = MODULE_NAME

    /**
     * Looked up only on first access, and the log records the returned class name or "null". A
     * null or wrongly typed result makes the cast throw, and the calling React method turns that
     * into a rejection.
     */
    private val mHtmlService: IHtmlInterfce by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as IHtmlInterfce
    }

    private val mContentService: SpaceInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_space/spaceService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as SpaceInterface
    }

    /**
     * 文档管理
     */
    private val mDocumentService: DocumentInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as DocumentInterface
    }
    /**
     * 原URL查找路由
     */
    private val mTransitService: UrlTransitInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_url_transit/urltransitService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as UrlTransitInterface
    }

    companion object {

        /**
         * 构件名称
         */
        const val MODULE_NAME = "EMMRNJumpCall"

        val spaceDomains = arrayOf("https://portal.example/index.html#/space", "https://portal.example/#/space")
    }

    @ReactMethod
    fun openUrl(url: String, promise: Promise) {
        // This requires a current activity. Without one the call fails and the promise is
        // rejected.
        try {
            mTransitService.openUrl(mContext.currentActivity!!, url)
            promise.resolve("success")
        } catch (e: Exception) {
            promise.reject("code", e.message)
        }
    }

    @ReactMethod
    fun openMobileView(jsonString: String?, promise: Promise) {
        try {
            val parser = JsonParser()
            val element: JsonElement = parser.parse(jsonString)
            val jsonObject = element.asJsonObject
            // Keys are tested in this order, so a payload with both zoneview and opendoc opens
            // only the space. A payload with none of the three keys is read as serviceView; if
            // that key is absent too, the null object throws and the promise is rejected.
            if (jsonObject.has("zoneview")) {
                val zoneView = jsonObject.getAsJsonObject("zoneview")
                val spaceId = zoneView["zoneid"].asString
                startSpaceActivity(spaceId)
            } else if (jsonObject.has("opendoc")) {
                val docObject = jsonObject.getAsJsonObject("opendoc")
                val doc = docObject["id"].asString
                val docName = docObject["title"].asString
                startDocumentPreView(doc, if (docName?.isNotEmpty() == true) docName else "")
            } else if (jsonObject.has("opencontent")) {
                val contentObject = jsonObject.getAsJsonObject("opencontent")
                // A missing id field gives an empty string, but an explicit JSON null makes
                // asString throw outside the inner try, which rejects the promise.
                var contentID = contentObject["id"]?.asString ?: ""
                // With no url field, an empty url, a url that fails the pattern, or one that does
                // not split into ten parts, no screen opens and the promise still resolves.
                if (contentObject.has("url")) {
                    try {
                        val strUrl = contentObject["url"].asString
                        if (!strUrl.isNullOrEmpty()) {
                            // The pattern needs two 32-character word ids around "/wiki/page/" and
                            // a final "view" or "edit" segment.
                            val matches = strUrl.matches("(.*)/(\\w{32})/wiki/page/(\\w{32})/(view|edit)".toRegex())
                            if (matches) {
                                val urls = strUrl.split("/").toTypedArray()

                                if (urls.size == 10) {
                                    val teamId = urls[5]
                                    contentID = urls[8]
                                    val title = contentObject["title"].asString
                                    startContentActivity(contentID, teamId, if (title.isEmpty()) "" else title)
                                }
                            }
                        }
                    } catch (ex: UnsupportedOperationException) {
                        // Gson's asString throws this for a JSON null or an object value. The
                        // fallback opens the content with the id field's value and an empty space
                        // id. If reading the title here throws as well, the outer catch rejects
                        // the promise.
                        ZLogger.d("TAG", "json parse exception,error message is " + ex.message)
                        startContentActivity(contentID, "", contentObject["title"].asString?.let { it.ifEmpty { "" } } ?: "")
                    }
                }
            } else {
                val jsonObjectService = jsonObject.getAsJsonObject("serviceView")
                val url = jsonObjectService["serviceUrl"].asString
                val serviceID = jsonObjectService["serviceID"].asString
                val enName = jsonObjectService["enName"].asString
                val cnName = jsonObjectService["cnName"].asString
                startH5ServiceActivity(url, cnName, enName, serviceID)
            }
            promise.resolve("success")
        } catch (e: Exception) {
            promise.reject("code", e.message)
        }
    }


    /**
     * 跳转到Html界面
     */
    private fun startH5ServiceActivity(serviceUrl: String, cnName: String, enName: String, serviceID: String? = "") {
        val paramsBuilder = H5WorkbenchParams().apply {
            this.baseUrl = serviceUrl
            this.title = cnName
            this.titleEn = enName
            // A null serviceID becomes an empty system code, and cnName and enName fill the two
            // title fields.
            this.sysCode = serviceID ?: ""
        }
        mHtmlService.startHtmlActivity(paramsBuilder)
    }

    /**
     * 跳转到团队主页
     */
    private fun startSpaceActivity(spaceId: String?) {
        // A null space id is passed on as an empty string.
        mContentService.openSpaceDetail(mContext,spaceId?:"")
    }

    /**
     * 跳转内容详情
     */
    private fun startContentActivity(contentId: String?, spaceId: String?, title: String?) {
        // Null ids become empty strings, and the page is opened in the given space with the
        // SOURCE_OTHER wiki source.
        mContentService.openWiKiUri(mContext,spaceId?:"",contentId?:"",EnumWikiSource.SOURCE_OTHER)
    }

    /**
     * 跳转到文档预览页面
     */
    private fun startDocumentPreView(document_id: String?, fileName: String?) {
        val build = ShareParamInfo().apply {
            this.document_id = document_id
            file_name = fileName
            // The version number is always empty here, and the title given by the caller goes in
            // as the file name.
            version_num = ""
        }
        val currentActivity = mContext.currentActivity
        // With no current activity nothing opens and the caller is rejected.
        if (currentActivity != null) {
            // The language argument is always the language code of Locale.SIMPLIFIED_CHINESE
            // ("zh"), whatever the device locale is.
            mDocumentService.openDocumentDetail(currentActivity, Locale.SIMPLIFIED_CHINESE.language, build)
        } else {
            throw IllegalStateException("No current activity")
        }
    }
}
