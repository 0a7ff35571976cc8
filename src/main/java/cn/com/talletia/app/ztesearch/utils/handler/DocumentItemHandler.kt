/*
 * Routes clicks on document search results inside a space. The spaceId overload of handler
 * switches on the entity's item type. A document entry opens either a web page through the HTML
 * service or a detail screen through the document service, and the click is then tracked. A "more"
 * entry records a category search and opens the full document search for the same keyword and
 * space.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.app.Activity
import android.content.Context

import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.getTextFromHtml
import cn.com.talletia.app.ztesearch.view.document.DocumentSearchActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.document.ShareParamInfo
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity

import me.yokeyword.fragmentation.SupportActivity

/**
 * Service identifier handed to the HTML workbench for documents that open as web pages.
 */
const val SERVICE_ID = "zte-icenter-internal-share"


/**
 * describe :Document item click Handler
 *
 */
class DocumentItemHandler:MultiItemHandler,SpaceItemClickHandler {
    /**
     * Resolved by ARouter path on first access and cached after that; the log records which class
     * came back, or "null", and the cast throws if the result is missing or of another type.
     */
    private val documentService: DocumentInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as DocumentInterface
    }

    /**
     * Resolved and cached on first access the same way as documentService, and used only on the
     * web-page route.
     */
    private val mHtmlService: IHtmlInterfce by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as IHtmlInterfce
    }

    /**
     * A null entity or an item type other than the two handled does nothing; the detail route
     * needs context to be an Activity.
     */
    override fun handler(isGlobal:Boolean, trackId: String, entity: MultiItemEntity?, spaceId:String, context: Context, keyword: String, position: Int, supportActivity: SupportActivity?) {
        entity?.let {
            when(it.itemType){
                // document item
                8 -> {
                    // Smart-casts so the rest of the branch reads DocumentInfo fields; an entity
                    // of another class with this type throws here.
                    it as DocumentInfo
                    var tmpTenant = it.tenant
                    // Documents from these three tenants open as a web page at their docUrl; any
                    // other tenant, including null, opens the document detail screen.
                    if (tmpTenant == "pal"
                        || tmpTenant == "tsm"
                        || tmpTenant == "udm"){
                        val params = H5WorkbenchParams()
                        // Missing values become empty strings; the HTML-free title fills both
                        // language title and share-title fields, summaries stay empty and sharing
                        // is off.
                        params.baseUrl = it.docUrl ?: ""
                        params.title = it.getNoHtmlTitle() ?: ""
                        params.titleEn = it.getNoHtmlTitle() ?: ""
                        params.sysCode = it.syscode ?: ""
                        params.summary = ""
                        params.summaryEn = ""
                        params.serviceID = SERVICE_ID
                        params.shareTitle = it.getNoHtmlTitle() ?: ""
                        params.shareTitleEn = it.getNoHtmlTitle() ?: ""
                        params.shareAble = false
                        mHtmlService.startHtmlActivity(params)
                    }else{
                        println("DocumentItemHandler  ${it.tenant }")
                        val param = ShareParamInfo().apply {
                            document_id = it.docId
                            space_id = spaceId
                            // The detail screen gets the title with HTML markup removed as its
                            // file name.
                            file_name = it?.title.getTextFromHtml()
                            // Stays null when the document has no version.
                            version_num = it?.version?.toString() ?: null
                        }
                        // Passes "zh" when the app language is Chinese and "en" otherwise.
                        documentService?.openDocumentDetail(context as Activity, if(Languages.isChinese()) "zh" else "en", param)
                    }

                    var tmpItemNo = it.itemNo
                    // An itemNo of -1 is replaced by the list position: itemNo -1 at position 3
                    // tracks 3, itemNo 5 tracks 5, and a null itemNo stays null.
                    var tmpSort = if (tmpItemNo != null && tmpItemNo == -1) position else it.itemNo
                    // Runs after either route; the item is keyed by fileId, or by docId when
                    // fileId is null, and its source list holds its type or an empty string.
                    SearchTrackManager.startTrackItemClick(trackId,
                            it.fileId ?: it.docId,
                            tmpSort,
                            ItemType.DOCUMENT,
                            isGlobal,
                            spaceId = spaceId,
                            sources = listOf(it.type ?: ""))
                }
                // "more" item
                9 ->{
                    // Records the switch to the document category before the search page opens.
                    SearchTrackManager.searchFromCateory(ItemType.DOCUMENT)
                    DocumentSearchActivity.actionStart(context, keyword, spaceId = spaceId)
                }
            }
        }
    }

    override fun handler(isGlobal:Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
    }
}
