package cn.com.talletia.app.ztesearch.bean

/** The page count of one space, as the space server reports it. */
data class SpacePageCountInfo(var spaceId: String? = null, var pageCount: String? = null)
