package cn.com.talletia.app.ztesearch.bean

/** The member count of one space, as the space server reports it. */
data class SpaceMemberCountInfo(var spaceId: String? = null, var count: String? = null)
