/*
 * Holds one global search result split into seven sections and flattens it into a single list of
 * ItemSortable rows for display. getAll picks a section order from the from field. Each
 * getAllFrom* method then calls the private handle* helpers in that order on one shared mutable
 * list, so the output order equals the call order. Each helper appends a header, at most
 * PAGE_COUNT items with itemNo set to their position, and sometimes a more row. Set from before
 * calling getAll, and note that the helpers write itemNo into the stored items themselves.
 */
package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.app.ztesearch.source.http.base.BaseBoResonse
import cn.com.talletia.framework.data.extension.otherWise
import cn.com.talletia.framework.data.extension.yes

/**
 * des:全局搜索all
 */
data class GlobalSearchAll(
        //单聊数据
        var chatInfo: List<ChatInfo>? = null,
        //群组数据
        var groupInfo: List<GroupInfo>? = null,
        //聊天联系人数据
        var contactInfo: BaseBoResonse<ContactInfo>? = null,
        //团队数据
        var spaceInfo: BaseBoResonse<SpaceInfo>? = null,
        //文档数据
        var documentInfo: BaseBoResonse<DocumentInfo>? = null,
        //聊天内容数据
        var contentInfo: BaseBoResonse<ContentInfo>? = null,
        //服务数据
        var serviceInfo: BaseBoResonse<ServiceInfo>? = null) {
    /**
     * Chooses the section order in getAll; both -1 and null yield an empty list.
     */
    var from: Int? = -1

    fun getSpaceItems(): List<SpaceInfo> {
        // Returns a fresh empty list when spaceInfo or its items are null, so callers get a
        // non-null list.
        return spaceInfo?.items ?: ArrayList()
    }


    //from：1、2 来自im，3 来自服务，4 来自团队
    fun getAll(): List<ItemSortable> {
        if (from == null || from == -1) return ArrayList()
        // Values 1 and 2 give the same IM order; any other value, such as 0 or 5, falls through to
        // an empty list.
        return when (from) {
            1,
            2 -> getAllFromIM()
            3 -> getAllFromService()
            4 -> getAllFromSpace()
            else -> ArrayList()
        }
    }

    /**来自im的数据*/
    fun getAllFromIM(): List<ItemSortable> {
        var list: MutableList<ItemSortable> = mutableListOf()

        //聊天——联系人模块
        handleContactData(list)
        //聊天——群模块
        handleGroupData(list)
        //聊天——聊天模块
        handleChatData(list)
        //服务模块
        handleServiceData(list)
        //团队模块
        handleSpaceData(list)
        //聊天内容模块
        handleContentData(list)
        //文档模块
        handleDocData(list)

        return list
    }

    /**来自团队的数据*/
    fun getAllFromSpace(): List<ItemSortable> {
        // Uses the same helpers as getAllFromIM, reordered so the team sections (space, content,
        // document) come first.
        var list: MutableList<ItemSortable> = mutableListOf()
        handleSpaceData(list)
        handleContentData(list)
        handleDocData(list)
        handleContactData(list)
        handleGroupData(list)
        handleChatData(list)
        handleServiceData(list)
        return list
    }

    /**来自服务的数据*/
    fun getAllFromService(): List<ItemSortable> {
        // Puts the service section first, then the three chat sections, then the team sections.
        var list: MutableList<ItemSortable> = mutableListOf()
        handleServiceData(list)

        handleContactData(list)
        handleGroupData(list)
        handleChatData(list)

        handleSpaceData(list)
        handleContentData(list)
        handleDocData(list)
        return list
    }

    /**
     * Contact and the other BaseBoResonse sections cut their items to PAGE_COUNT rows but decide
     * the more row from totalRow, not from the list size. Example: 5 items with totalRow 12 give a
     * header, items 0 to 2, then the more row, five rows in all.
     */
    private fun handleContactData(list: MutableList<ItemSortable>) {
        contactInfo?.let {
            it.items?.run {
                if (isNotEmpty()) {
                    list.add(createContactHeaderItem())
                    for (i in this.indices) {
                        // Items past index 2 are skipped, not removed; the loop still walks the
                        // whole list.
                        if (i < PAGE_COUNT) {
                            get(i).itemNo = i
                            list.add(get(i))
                        }
                    }
                }
            }
            //计算totalRow的原因是因为仅仅展示3条数据，其余的需要在第四行显示展开
            if (it.totalRow > PAGE_COUNT) {
                list.add(createContactMoreItem())
            }
        }
    }

    /**
     * Group and chat data arrive as plain lists without a total, so their more row depends on the
     * list size. For example, 4 groups give a header, three groups and a more row.
     */
    private fun handleGroupData(list: MutableList<ItemSortable>) {
        groupInfo?.run {
            if (isNotEmpty()) {
                list.add(createGroupHeaderItem())
                for (i in this.indices) {
                    if (i < PAGE_COUNT) {
                        get(i).itemNo = i
                        list.add(get(i))
                    }
                }
                if (this.size > PAGE_COUNT) {
                    list.add(createGroupMoreItem())
                }
            }
        }
    }

    /**
     * Same shape as handleGroupData, using chatInfo.
     */
    private fun handleChatData(list: MutableList<ItemSortable>) {
        chatInfo?.run {
            if (isNotEmpty()) {
                list.add(createChatHeaderItem())
                for (i in this.indices) {
                    if (i < PAGE_COUNT) {
                        get(i).itemNo = i
                        list.add(get(i))
                    }
                }
                if (this.size > PAGE_COUNT) {
                    list.add(createChatMoreItem())
                }
            }
        }
    }

    private fun handleServiceData(list: MutableList<ItemSortable>) {
        serviceInfo?.let {
            it.items?.run {
                isNotEmpty().yes {
                    list.add(createServiceHeader())
                    for (i in this.indices) {
                        if (i < PAGE_COUNT) {
                            get(i).itemNo = i
                            list.add(get(i))
                        }
                    }
                    // totalRow is read from the BaseBoResonse captured as it, not from the items
                    // list. So a count above 3 adds the more row even when only 3 items came back.
                    if (it.totalRow > PAGE_COUNT)
                        list.add(createServiceMore())
                }.otherWise { }
            }
        }
    }

    /**
     * Space section; its closing row comes from createSpaceFooter where the other sections use a
     * more item.
     */
    private fun handleSpaceData(list: MutableList<ItemSortable>) {
        spaceInfo?.let {
            it.items?.run {
                isNotEmpty().yes {
                    list.add(createSpaceHeader())
                    for (i in this.indices) {
                        if (i < PAGE_COUNT) {
                            get(i).itemNo = i
                            list.add(get(i))
                        }
                    }
                    if (it.totalRow > PAGE_COUNT)
                        list.add(createSpaceFooter())
                }.otherWise { }
            }
        }
    }

    /**
     * Content section, built the same way as handleServiceData.
     */
    private fun handleContentData(list: MutableList<ItemSortable>) {
        contentInfo?.let {
            it.items?.run {
                isNotEmpty().yes {
                    list.add(createContentHeaderItem())
                    for (i in this.indices) {
                        if (i < PAGE_COUNT) {
                            get(i).itemNo = i
                            list.add(get(i))
                        }
                    }
                    if (it.totalRow > PAGE_COUNT)
                        list.add(createContentMoreItem())
                }.otherWise { }
            }
        }
    }

    /**
     * Document section, built the same way as handleServiceData.
     */
    private fun handleDocData(list: MutableList<ItemSortable>) {
        documentInfo?.let {
            it.items?.run {
                isNotEmpty().yes {
                    list.add(createDocHeaderItem())
                    for (i in this.indices) {
                        if (i < PAGE_COUNT) {
                            get(i).itemNo = i
                            list.add(get(i))
                        }
                    }
                    if (it.totalRow > PAGE_COUNT)
                        list.add(createDocMoreItem())
                }.otherWise { }
            }
        }
    }

}
