/*
 * Names the view types of the global search list by re-exporting constants from the search utils,
 * with a header, an item and a "more" row per category. Because each value is copied from its
 * source constant, the two cannot drift apart. They are inlined as consts, though, so a change in
 * the utils needs the users recompiled. ITEM_SECONDARY_DOMAIN is the only value set here.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.utils.CHAT_HEADER as CHAT_HEADER_TYPE
import cn.com.talletia.app.ztesearch.utils.CHAT_ITEM
import cn.com.talletia.app.ztesearch.utils.CHAT_MORE
import cn.com.talletia.app.ztesearch.utils.CONTACT_HEADER as CONTACT_HEADER_TYPE
import cn.com.talletia.app.ztesearch.utils.CONTACT_ITEM
import cn.com.talletia.app.ztesearch.utils.CONTACT_MORE
import cn.com.talletia.app.ztesearch.utils.CONTENT_HEADER as CONTENT_HEADER_TYPE
import cn.com.talletia.app.ztesearch.utils.CONTENT_ITEM
import cn.com.talletia.app.ztesearch.utils.CONTENT_MORE
import cn.com.talletia.app.ztesearch.utils.DOC_HEADER
import cn.com.talletia.app.ztesearch.utils.DOC_ITEM
import cn.com.talletia.app.ztesearch.utils.DOC_MORE
import cn.com.talletia.app.ztesearch.utils.GROUP_HEADER as GROUP_HEADER_TYPE
import cn.com.talletia.app.ztesearch.utils.GROUP_ITEM as GROUP_ITEM_TYPE
import cn.com.talletia.app.ztesearch.utils.GROUP_MORE
import cn.com.talletia.app.ztesearch.utils.SERVICE_HEADER as SERVICE_HEADER_TYPE
import cn.com.talletia.app.ztesearch.utils.SERVICE_ITEM as SERVICE_ITEM_TYPE
import cn.com.talletia.app.ztesearch.utils.SERVICE_MORE
import cn.com.talletia.app.ztesearch.utils.SPACE_HEADER as SPACE_HEADER_TYPE
import cn.com.talletia.app.ztesearch.utils.SPACE_ITEM
import cn.com.talletia.app.ztesearch.utils.SPACE_MORE

/** The view types of the global search list, one header, item and "more" row per category. */
object ItemType {
    /**
     * The source is imported under an alias because its name equals this constant's name. Without
     * the alias, the initializer would refer to the constant itself.
     */
    const val CONTACT_HEADER = CONTACT_HEADER_TYPE
    const val CONTACT = CONTACT_ITEM
    const val CONTACT_SEARCH_MORE = CONTACT_MORE
    const val CONTENT_HEADER = CONTENT_HEADER_TYPE
    const val CONTENT = CONTENT_ITEM
    const val CONTENT_SEARCH_MORE = CONTENT_MORE
    /**
     * The DOC_ constants need no alias, because the names here differ from theirs.
     */
    const val DOCUMENT_HEADER = DOC_HEADER
    const val DOCUMENT = DOC_ITEM
    const val DOCUMENT_SEARCH_MORE = DOC_MORE
    const val SERVICE_HEADER = SERVICE_HEADER_TYPE
    const val SERVICE_ITEM = SERVICE_ITEM_TYPE
    const val SERVICE_SEARCH_MORE = SERVICE_MORE
    const val GROUP_HEADER = GROUP_HEADER_TYPE
    const val GROUP_ITEM = GROUP_ITEM_TYPE
    const val GROUP_SEARCH_MORE = GROUP_MORE
    /**
     * The chat constants re-export CHAT_ITEM and CHAT_MORE under history names. Adapters compare
     * only the values.
     */
    const val CHAT_HEADER = CHAT_HEADER_TYPE
    const val CHAT_HISTORY = CHAT_ITEM
    const val CHAT_HISTORY_MORE = CHAT_MORE
    /**
     * SPACE_HEADER and SPACE_SEARCH_MORE are aliased or renamed for the same reason as the contact
     * constants.
     */
    const val SPACE_HEADER = SPACE_HEADER_TYPE
    const val SPACE = SPACE_ITEM
    const val SPACE_SEARCH_MORE = SPACE_MORE
    /** A row of a secondary domain; no search result carries it yet. */
    const val ITEM_SECONDARY_DOMAIN = 35
}
