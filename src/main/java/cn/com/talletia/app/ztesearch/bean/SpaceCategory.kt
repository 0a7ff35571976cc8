/*
 * Each entry pairs a category id from the category package with a string resource. getContent
 * resolves that resource into a label, or returns null when the context is null. values() gives
 * contacts, contents and documents, in declaration order.
 */
package cn.com.talletia.app.ztesearch.bean

import android.content.Context

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.category.GlobalSearchAllCategory
import cn.com.talletia.app.ztesearch.bean.category.ITEM_CONTACT
import cn.com.talletia.app.ztesearch.bean.category.ITEM_CONTENT
import cn.com.talletia.app.ztesearch.bean.category.ITEM_DOCUMENT

/**
 * The categories that a search inside one space offers: contacts, contents and documents.
 */
enum class SpaceCategory(override val itemId: Int, private val content: Int) : GlobalSearchAllCategory {
    CONTACT(ITEM_CONTACT, R.string.category_contacts),
    CONTENT(ITEM_CONTENT, R.string.category_contents),
    DOCUMENT(ITEM_DOCUMENT, R.string.category_document);

    override fun getContent(context: Context?): String? = context?.getString(content)
}
