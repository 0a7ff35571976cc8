package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.app.ztesearch.utils.AUTHOR_RAW
import cn.com.talletia.app.ztesearch.utils.ICENTER_LIBRARY
import cn.com.talletia.app.ztesearch.utils.OWNER_ID_RAW
import cn.com.talletia.app.ztesearch.utils.PAL_LIBRARY
import cn.com.talletia.app.ztesearch.utils.SPACE_ID
import cn.com.talletia.app.ztesearch.utils.TSM_LIBRARY
import cn.com.talletia.app.ztesearch.utils.UDM_LIBRARY

/**
 * One aggregation of a search answer: the field it groups by (name) and its buckets, which the
 * filter screens offer.
 */
data class SourceLibraryInfo(var name: String? = null, var buckets: List<FilterBucket>? = null) {
    val isSpaceLibrary: Boolean get() = name == SPACE_ID
    val isAuthor: Boolean get() = name == AUTHOR_RAW
    val isOwer: Boolean get() = name == OWNER_ID_RAW
    val isCenterLibaray: Boolean get() = name == ICENTER_LIBRARY
    val isTsmLibaray: Boolean get() = name == TSM_LIBRARY
    val isUdmLibaray: Boolean get() = name == UDM_LIBRARY
    val isPal: Boolean get() = name == PAL_LIBRARY
}
