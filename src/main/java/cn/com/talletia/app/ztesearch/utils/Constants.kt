/*
 * Holds search-wide constants: a cached check for whether message search is available, feature
 * switches, integer view-type codes for the result list, and string keys for document fields,
 * libraries and document sources.
 */
package cn.com.talletia.app.ztesearch.utils

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.AppConfigApiUtils

const val TAB_CODE_MSG:String = "message"

var hasMessageModule:Boolean? = null
get() {
    // Computed only while the backing field is null and then cached, so assigning null makes the
    // next read recompute. Either source is enough to enable it: API false with the stored flag
    // true gives true.
    if (field == null) {
        val hasMessageFromApi = AppConfigApiUtils.isModuleAvailable(TAB_CODE_MSG)
        // Read from the "search" store, with false as the default when the key is absent.
        val hasMessageFromSp = MmkvUtils.getBoolean("user_has_message_search_permission", false, "search")
        SearchLog.d("HasMessageModule", "hasMessageFromApi=$hasMessageFromApi" +
                "  " + " hasMessageFromSp=$hasMessageFromSp")
        field = hasMessageFromApi || hasMessageFromSp

    }
    return field
}

const val HIDDEN_MESSAGE_MODULE_WHEN_NOT_READY = false
const val SET_RESULT_LIST_EMPTY_WHEN_MESSAGE_NOT_READY = true
const val HIDDEN_ICON_CHAT_WHEN_MESSAGE_NOT_READY = true


/**
 * Row type codes run from 0 to 34 without gaps, and most categories take three consecutive codes
 * for header, item and more, so each code must stay unique.
 */
const val ENTITY_ITEM = 0
const val CONTACT_HEADER = 1
const val CONTACT_ITEM = 2
const val CONTACT_MORE = 3
const val CONTENT_HEADER = 4
const val CONTENT_ITEM = 5
const val CONTENT_MORE = 6
const val DOC_HEADER = 7
const val DOC_ITEM = 8
const val DOC_MORE = 9
const val SERVICE_HEADER = 10
const val SERVICE_ITEM = 11
const val SERVICE_MORE = 12
const val GROUP_HEADER = 13
const val GROUP_ITEM = 14
const val GROUP_MORE = 15
const val CHAT_HEADER = 16
const val CHAT_ITEM = 17
const val CHAT_MORE = 18
const val PUBACC_HEADER = 19
const val PUBACC_ITEM = 20
const val PUBACC_MORE = 21
const val ICON_CHAT = 22
const val CHAT_MSG_DETAIL = 23
const val CHAT_MSG_DETAIL_HEADER = 24
const val SUPPORT_HEADER = 25
const val SUPPORT_ITEM = 26
const val SUPPORT_MORE = 27
const val NEWS_HEADER = 28
const val NEWS_ITEM = 29
const val NEWS_MORE = 30
const val RESULT_MORE = 31
const val SPACE_HEADER = 32
const val SPACE_ITEM = 33
const val SPACE_MORE = 34

const val CREATOR_LOGINSTR: String = "creator_loginstr"
const val OWNER_ID_RAW: String = "owner_id.raw"
const val AUTHOR_RAW: String = "author.raw"
const val KL_SUPPORT="Support"

const val PAL_LIBRARY = "pal_library"
const val TSM_LIBRARY = "tsm_library"
const val UDM_LIBRARY = "udm_library"

const val DOC_TYPE_TSM = "tsm"
const val DOC_TYPE_PAL = "pal"
const val DOC_TYPE_UDM = "udm"
const val DOC_TYPE_ICENTER = "iCenter"

const val SPACE_ID = "space_id"
