/*
 * Handles clicks on knowledge-content search results, in a variant with a space id and one
 * without. A content row opens the entry through the lazily resolved space service, using the
 * row's own space and content ids, then records a click event. The more-results row opens the full
 * content search screen. Other item types fall through the when with no action.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context

import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.view.content.ContentSearchActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity

import me.yokeyword.fragmentation.SupportActivity

class ContentItemHandler : MultiItemHandler, SpaceItemClickHandler {
    /**
     * Resolved via ARouter on first use and cast to SpaceInterface; the cast throws if the route
     * yields anything else.
     */
    private val mContentService: SpaceInterface by lazy {
        //知识库接口
        val service = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_space/spaceService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        service as SpaceInterface
    }

    override fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        spaceId: String,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
        entity?.let { entity ->
            when (entity.itemType) {
                5 -> {
                    val info = entity as ContentInfo
                    //item
                    val spaceId = info.spaceId ?: ""
                    val contentId = info.contentId ?: ""
                    mContentService.openWiKiUri(context, spaceId, contentId, EnumWikiSource.SOURCE_SEARCH) //通道跳转
                    val itemNo=info.itemNo
                    // itemNo -1 is replaced by the adapter position (e.g. position 2 gives index
                    // 2); other values, null included, are tracked as is. The event is tagged
                    // WEBPAGE with the row's content id and source, with an empty source when it
                    // is null.
                    val index=if(itemNo!=null&&itemNo==-1) position else info.itemNo
                    SearchTrackManager.startTrackItemClick(
                            trackId,info.contentId,index,
                            ItemType.WEBPAGE,isGlobal,null, listOf(info.source?:""))
                }
                6 -> { //更多
                    SearchTrackManager.searchFromCateory(ItemType.CONTENT)
                    // The space id passed here is the handler parameter, so the full search stays
                    // scoped to that space; this branch tracks CONTENT as its category.
                    ContentSearchActivity.actionStart(context, keyword,spaceId)
                }
            }
        }
    }

    override fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
        entity?.let { entity ->
            when (entity.itemType) {
                5 -> {
                    val info = entity as ContentInfo
                    //item
                    val spaceId = info.spaceId ?: ""
                    val contentId = info.contentId ?: ""
                    mContentService.openWiKiUri(context, spaceId, contentId, EnumWikiSource.SOURCE_SEARCH) //通道跳转
                    val itemNo=info.itemNo
                    val index=if(itemNo!=null&&itemNo==-1) position else info.itemNo
                    SearchTrackManager.startTrackItemClick(
                            trackId,info.contentId,index,
                            ItemType.WEBPAGE,isGlobal,null, listOf(info.source?:""))
                }
                6 -> { //更多
                    // Without a space id the full search is opened unscoped, and the category is
                    // tracked as WEBPAGE.
                    SearchTrackManager.searchFromCateory(ItemType.WEBPAGE)
                    ContentSearchActivity.actionStart(context, keyword)
                }
            }
        }
    }
}
