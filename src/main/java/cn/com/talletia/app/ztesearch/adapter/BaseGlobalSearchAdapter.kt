/*
 * Multi-type adapter for the global search result list. Each category (group, chat, contact,
 * document, content, space, service) has a header row, item rows and a "more" row, each with its
 * own view type. The init block registers a layout for every type and then calls a hook for
 * subclasses. convert picks a binding by view type and passes the current keyword to the shared
 * convert helpers, so setKeyword must be called before binding for highlighting to follow it. The
 * three update methods patch space rows in place under one lock and then refresh the list.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.text.TextUtils

import androidx.annotation.CallSuper

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ChatInfo
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.bean.GroupInfo
import cn.com.talletia.app.ztesearch.bean.ItemSortable
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceMemberCountInfo
import cn.com.talletia.app.ztesearch.bean.SpacePageCountInfo
import cn.com.talletia.app.ztesearch.convertChat
import cn.com.talletia.app.ztesearch.convertContact
import cn.com.talletia.app.ztesearch.convertContent
import cn.com.talletia.app.ztesearch.convertDocItem
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.convertGroup
import cn.com.talletia.app.ztesearch.utils.convertService
import cn.com.talletia.app.ztesearch.utils.convertSpace

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseGlobalSearchAdapter : BaseMultiItemQuickAdapter<ItemSortable, BaseViewHolder>() {

    protected val TAG = javaClass.simpleName
    /**
     * Private lock object shared only by the three update methods of this instance. It does not
     * guard any other change to data.
     */
    private val MODIFY = Any()

    /**
     *  表示搜索关键字
     */
    protected var mKeyword: String = ""

    /**
     * Every header type shares one layout and every "more" type shares another; binding tells them
     * apart only by view type. A type must be registered here before rows of that type can be
     * created.
     */
    init {
        // adapter初始化的时候添加对应多布局类型

        addItemType(ItemType.GROUP_HEADER, R.layout.layout_search_item_header)
        addItemType(ItemType.GROUP_ITEM, R.layout.item_search_group)
        addItemType(ItemType.GROUP_SEARCH_MORE, R.layout.layout_item_search_more)

        addItemType(ItemType.CHAT_HEADER, R.layout.layout_search_item_header)
        addItemType(ItemType.CHAT_HISTORY, R.layout.item_search_chat)
        addItemType(ItemType.CHAT_HISTORY_MORE, R.layout.layout_item_search_more)

        addItemType(ItemType.CONTACT_HEADER, R.layout.layout_search_item_header)
        addItemType(ItemType.CONTACT, R.layout.item_search_contact)
        addItemType(ItemType.CONTACT_SEARCH_MORE, R.layout.layout_item_search_more)

        addItemType(ItemType.DOCUMENT_HEADER, R.layout.layout_search_item_header)
        addItemType(ItemType.DOCUMENT, R.layout.item_search_document)
        addItemType(ItemType.DOCUMENT_SEARCH_MORE, R.layout.layout_item_search_more)

        addItemType(ItemType.CONTENT_HEADER, R.layout.layout_search_item_header)
        addItemType(ItemType.CONTENT, R.layout.layout_item_search_content)
        addItemType(ItemType.CONTENT_SEARCH_MORE, R.layout.layout_item_search_more)

        addItemType(ItemType.SPACE_HEADER, R.layout.layout_search_item_header)
        addItemType(ItemType.SPACE, R.layout.item_space_about_me)
        addItemType(ItemType.SPACE_SEARCH_MORE, R.layout.layout_item_search_more)

        addItemType(ItemType.SERVICE_HEADER, R.layout.layout_search_item_header)
        addItemType(ItemType.SERVICE_ITEM, R.layout.item_search_service)
        addItemType(ItemType.SERVICE_SEARCH_MORE, R.layout.layout_item_search_more)

        // This type has a layout, but convert has no branch for it, so the base class binds
        // nothing into these rows.
        addItemType(ItemType.ITEM_SECONDARY_DOMAIN, R.layout.item_search_secondary)
        // 添加子View的点击事件 这些View的id必须在被点击的item布局文件中
        addChildClickViewIds(R.id.chat_icon_container, R.id.fav)

        // This hook runs during construction, after the base types are registered. An override
        // therefore runs before the subclass's own property initializers and must not rely on
        // those properties.
        addItemType()
    }

    open fun addItemType() {

    }

    /**
     * A null keyword is stored as an empty string, so the bind helpers always receive a non-null
     * keyword.
     */
    fun setKeyword(keyword: String?) {
        mKeyword = keyword ?: ""
    }

    @CallSuper
    override fun convert(helper: BaseViewHolder, item: ItemSortable) {
        try {
            when (helper.itemViewType) {
                // All header rows write only the category title into tv_header.
                ItemType.CONTACT_HEADER -> {
                    helper.setText(R.id.tv_header, context.getString(R.string.category_contacts))
                }
                ItemType.CONTACT -> {
                    convertContact(context, mKeyword, helper, item as ContactInfo)
                }
                ItemType.CONTACT_SEARCH_MORE -> {
                    convertMore(helper, context.getString(R.string.search_more_contact))
                }
                ItemType.DOCUMENT_HEADER -> {
                    helper.setText(R.id.tv_header, context.getString(R.string.category_document))
                }
                ItemType.DOCUMENT -> {
                    convertDocItem(context, helper, item as DocumentInfo)
                }
                ItemType.DOCUMENT_SEARCH_MORE -> {
                    convertMore(helper, context.getString(R.string.search_more_doc))
                }
                ItemType.CONTENT_HEADER -> {
                    helper.setText(R.id.tv_header, context.getString(R.string.category_contents))
                }
                ItemType.CONTENT -> {
                    convertContent(context, helper, item as ContentInfo)
                }
                ItemType.CONTENT_SEARCH_MORE -> {
                    convertMore(helper, context.getString(R.string.search_more_content))
                }
                ItemType.SERVICE_HEADER -> {
                    helper.setText(R.id.tv_header, context.getString(R.string.category_app))
                }
                ItemType.SERVICE_ITEM -> {
                    convertService(helper, item as ServiceInfo, mKeyword, context)
                }
                ItemType.SERVICE_SEARCH_MORE -> {
                    convertMore(helper, context.getString(R.string.search_more_service))
                }
                ItemType.GROUP_HEADER -> {
                    helper.setText(R.id.tv_header, context.getString(R.string.category_group))
                }
                ItemType.GROUP_ITEM -> {
                    convertGroup(context, mKeyword, helper, item as GroupInfo)
                }
                ItemType.GROUP_SEARCH_MORE -> {
                    convertMore(helper, context.getString(R.string.search_more_group))
                }
                ItemType.CHAT_HEADER -> {
                    helper.setText(R.id.tv_header, context.getString(R.string.category_chat))
                }
                ItemType.CHAT_HISTORY -> {
                    convertChat(context, mKeyword, helper, item as ChatInfo)
                }
                ItemType.SPACE_HEADER -> {
                    helper.setText(R.id.tv_header, context.getString(R.string.category_space))
                }
                // This is the only branch that passes the item without a cast; convertSpace
                // receives the ItemSortable as is.
                ItemType.SPACE -> {
                    convertSpace(helper, item, mKeyword, context)
                }
                ItemType.SPACE_SEARCH_MORE -> {
                    convertMore(helper, context.getString(R.string.search_more_space))
                }
                ItemType.CHAT_HISTORY_MORE -> {
                    convertMore(helper, context.getString(R.string.search_more_chat_history))
                }
                else -> {

                }
            }
        } catch (t: Throwable) {
            SearchLog.e(TAG, "数据显示异常", t)
        }
    }

    /**
     * For each space row, every entry with the same spaceId is checked. A count is applied only
     * when it is non-empty and made of digits only. For example, "12" sets memberCount to 12,
     * while "" or "1a" leave the old value. When ids repeat, the last valid entry wins.
     */
    fun updateSpaceMemberInfo(memberList: MutableList<SpaceMemberCountInfo>) {
        synchronized(MODIFY) {
            for (itemSortable in data) {
                if (itemSortable.itemType == ItemType.SPACE) {
                    for (memberCountInfo in memberList) {
                        if (TextUtils.equals(memberCountInfo.spaceId, (itemSortable as SpaceInfo).id)
                            && !TextUtils.isEmpty(memberCountInfo.count)
                            && TextUtils.isDigitsOnly(memberCountInfo.count)
                        ) {
                            itemSortable.memberCount = memberCountInfo.count?.toInt()
                        }
                    }
                }
            }
            // The whole list is redrawn even if no row matched.
            notifyDataSetChanged()

        }

    }

    /**
     * Uses the same matching by spaceId as the member update, but copies pageCount with no check,
     * so a null or any other value is applied as given. When ids repeat, the last match wins.
     */
    fun updateSpacePageInfo(pageList: MutableList<SpacePageCountInfo>) {
        synchronized(MODIFY) {
            for (itemSortable in data) {
                if (itemSortable.itemType == ItemType.SPACE) {
                    for (memberCountInfo in pageList) {
                        if (TextUtils.equals(memberCountInfo.spaceId, (itemSortable as SpaceInfo).id)) {
                            itemSortable.pageCount = memberCountInfo.pageCount
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }

    }

    /**
     *  更新关注状态
     *  @param[spaceId] spaceId空间ID
     *  @param[follow] true 关注 false 不关注
     */
    fun updateSpaceFollowInfo(spaceId: String, follow: Boolean) {
        // Walks adapter positions and stops at the first space row with this id. onTop is set to 1
        // when follow is true and 0 when it is false. Only that row is refreshed, and nothing is
        // notified if no row matches.
        synchronized(MODIFY) {
            var findIndex = -1
            for (index in 0 until itemCount) {
                if (getItem(index).itemType == ItemType.SPACE) {
                    if ((getItem(index) as SpaceInfo).id == spaceId) {
                        findIndex = index
                        (getItem(index) as SpaceInfo).onTop = if (follow) 1 else 0
                        break
                    }
                }
            }
            if (findIndex >= 0) {
                notifyItemChanged(findIndex)
            }
        }

    }

    /**
     * Every "more" row shares the tv_search_more view, so only the text shown in it differs
     * between categories.
     */
    protected fun convertMore(helper: BaseViewHolder, desc: String) {
        helper.setText(R.id.tv_search_more, desc)
    }

}
