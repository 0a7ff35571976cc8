/*
 * Builds the fixed rows that frame each category in the search result list: a header with a
 * localized title and a trailing row with an empty name. Only the item type tells one trailing row
 * from another, and FixItemInfo also uses that type as its sort index, comparing in descending
 * order.
 */
@file:JvmName("FixItemInfoKt")

package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R

// Header and "more" items for each search category; the second argument is the list item type.

fun createContactHeaderItem(): FixItemInfo {
    // The title is read from resources on each call, so BaseApp.instance must already exist and
    // the locale current at call time applies.
    return FixItemInfo(BaseApp.instance.getString(R.string.category_contacts), 1)
}

fun createContactMoreItem(): FixItemInfo {
    return FixItemInfo("", 3)
}

fun createGroupHeaderItem(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_group), 13)
}

fun createGroupMoreItem(): FixItemInfo {
    return FixItemInfo("", 15)
}

fun createChatHeaderItem(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_chat), 16)
}

fun createChatMoreItem(): FixItemInfo {
    return FixItemInfo("", 18)
}

fun createContentHeaderItem(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_contents), 4)
}

fun createContentMoreItem(): FixItemInfo {
    return FixItemInfo("", 6)
}

fun createDocHeaderItem(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_document), 7)
}

fun createDocMoreItem(): FixItemInfo {
    return FixItemInfo("", 9)
}

fun createServiceHeader(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_app), 10)
}

fun createServiceMore(): FixItemInfo {
    return FixItemInfo("", 12)
}

fun createSpaceHeader(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_space), 32)
}

fun createSpaceFooter(): FixItemInfo{
    return FixItemInfo("",34)
}
