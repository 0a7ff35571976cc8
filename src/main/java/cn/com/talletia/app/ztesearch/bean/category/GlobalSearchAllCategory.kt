/*
 * Defines item-type codes and an item contract for the suggestion list under the search box. It
 * also maps an entry source code to the enum values that set up the categories for that source.
 */
package cn.com.talletia.app.ztesearch.bean.category

import android.content.Context
import cn.com.talletia.app.ztesearch.bean.GlobalSearchCategoryIM
import cn.com.talletia.app.ztesearch.bean.GlobalSearchCategoryService
import cn.com.talletia.app.ztesearch.bean.GlobalSearchCategorySpace

const val ITEM_CONTACT = 1
const val ITEM_GROUP = 2
const val ITEM_CHAT = 3
const val ITEM_PUBACC = 4
const val ITEM_SERVICE = 5
const val ITEM_SPACE = 6
const val ITEM_CONTENT = 7
const val ITEM_DOCUMENT = 8
const val ITEM_NEWS = 9
const val ITEM_EMPTY = 10
const val ITEM_SUPPORT = 11

/**
 * 功能描述： 输入框联想列表分类
 */
interface GlobalSearchAllCategory : Category {
    val itemId: Int
    fun getContent(context: Context?): String?
}

/**
 * 按来源返回对应的分类配置，未知来源返回null
 */
fun getCategoryConfig(source: Int): Array<out Any>? {
    // Message and address-book entries share the IM category set. Any source code other than the
    // four ENTER_FROM values gives null, so callers must handle a missing configuration.
    return when (source) {
        ENTER_FROM_MESSAGE, ENTER_FROM_ADDRESS -> {
            GlobalSearchCategoryIM.values()
        }
        ENTER_FROM_WORKBENCH -> {
            GlobalSearchCategoryService.values()
        }
        ENTER_FROM_SPACE -> {
            GlobalSearchCategorySpace.values()
        }
        else -> {
            null
        }
    }
}
