/*
 * Handles taps on space search results by the item's itemType. Type 33 resolves SpaceInterface
 * through the router, opens the detail of the tapped space, and then reports the click to
 * SearchTrackManager with the result position. Type 34 records a category search for spaces and
 * opens SpaceSearchActivity with the current keyword.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context

import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.view.space.SpaceSearchActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.space.SpaceInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity

import me.yokeyword.fragmentation.SupportActivity

/**
 * Description : 同事空间处理器，处理点击
 *
 */
class SpaceClickHandler : MultiItemHandler {
    override fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
        // A null entity, or any other itemType, does nothing.
        entity?.let { data ->
            when (data.itemType) {
                // A null space id is opened as an empty string.
                33 -> {
                    (data as SpaceInfo).let { info->
                        val postcard = ARouter.getInstance()
                            .build("/cn_com_talletia_space/spaceService").navigation()
                        ZLogger.w(
                            "Router",
                            "[getRouterService]: /cn_com_talletia_space/spaceService = ${postcard?.javaClass?.simpleName}, ${TraceUtil.of(
                                6
                            )}"
                        )
                        (postcard as SpaceInterface).openSpaceDetail(
                            context,
                            info.id ?: ""
                        )

                        // The click is tracked after navigation. A null id is passed unchanged as
                        // the second argument but as an empty string in the one-element list.
                        SearchTrackManager.startTrackItemClick(
                            trackId,
                            info.id,
                            position,
                            ItemType.SPACE,
                            false,
                            "",
                            listOf(info.id ?: "")
                        )
                    }
                }
                34 -> {
                    // The category search is recorded before the space search screen opens with
                    // the same keyword.
                    SearchTrackManager.searchFromCateory(ItemType.SPACE)
                    SpaceSearchActivity.actionStart(context, keyword)
                }
                else -> {}
            }
        }
    }
}
