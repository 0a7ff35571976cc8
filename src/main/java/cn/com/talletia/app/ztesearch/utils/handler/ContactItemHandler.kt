/*
 * Handles clicks on contact search results, with one handler overload that carries a space id and
 * one that does not. The summary row opens the full contact search. A contact row opens that
 * person through the account service, then asks the repository to move the contact to the top for
 * the current user, then records a click-tracking event. Both overloads share the repository and
 * the lazily resolved account service.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.FixItemInfo
import cn.com.talletia.app.ztesearch.contact.ContactSearchActivity
import cn.com.talletia.app.ztesearch.source.http.request.ElectionSetContactTopReq
import cn.com.talletia.app.ztesearch.source.repository.SetContactTopRepository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.account.AccountInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity

import me.yokeyword.fragmentation.SupportActivity

class ContactItemHandler : MultiItemHandler, SpaceItemClickHandler {
    /**
     * One repository per handler, reused by both overloads for every contact click.
     */
    private val respository = SetContactTopRepository()
    /**
     * Resolved via ARouter on first contact click and cast; a route that does not yield an
     * AccountInterface makes the cast throw there.
     */
    private val accountService: AccountInterface by lazy {
        //账号
        val service = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_app_account/accountService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        service as AccountInterface
    }

    override fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        spaceId:String,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
        // Null entities, and entities that are neither FixItemInfo nor ContactInfo, are ignored.
        entity?.let { entity ->
            if (entity is FixItemInfo) {
                //点击的是第一个最多
                SearchTrackManager.searchFromCateory(ItemType.CONTACT)
                ContactSearchActivity.actionStart(context, keyword,spaceId)
            } else if (entity is ContactInfo) {
                //普通item
                val info = entity
                accountService.onHeadIconClick(info.employeeShortId)
                val currentUserId = AccountApiUtils.getServer().getCurrentUserId()
                // The request holds the current user and a one-element list with just this
                // contact's short id.
                val setContactTopReq = ElectionSetContactTopReq(currentUserId, listOf(info.employeeShortId))
                // Called on every contact click, ahead of tracking; the tracking call below sends
                // the raw adapter position and this spaceId, and uses the source "contact" when
                // sources is null.
                respository.setContactTop(setContactTopReq)

                //埋点数据
                SearchTrackManager.startTrackItemClick(
                    trackId,info.employeeShortId,position,
                    ItemType.CONTACT, isGlobal,spaceId, listOf(info.sources?: "contact"))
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
            if (entity is FixItemInfo) {
                //点击的是第一个最多
                SearchTrackManager.searchFromCateory(ItemType.CONTACT)
                ContactSearchActivity.actionStart(context, keyword)
            } else if (entity is ContactInfo) {
                //普通item
                val info = entity
                val itemNo=info.itemNo
                //点击的是第一个，那么使用位置序号
                val index=if(itemNo!=null&&itemNo==-1) position else info.itemNo
                accountService?.onHeadIconClick(info.employeeShortId)
                val currentUserId = AccountApiUtils.getServer().getCurrentUserId()
                val setContactTopReq = ElectionSetContactTopReq(currentUserId, listOf(info.employeeShortId))
                // Same order as the space variant, but the tracking event carries no space id.
                respository.setContactTop(setContactTopReq)
                //埋点数据
                SearchTrackManager.startTrackItemClick(
                    trackId,info.employeeShortId,index,
                    ItemType.CONTACT,isGlobal,null, listOf(info.sources?: "contact"))
            }
        }
    }
}
