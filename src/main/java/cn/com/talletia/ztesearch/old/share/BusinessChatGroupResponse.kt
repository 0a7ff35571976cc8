package cn.com.talletia.ztesearch.old.share

/** A chat group bound to a business object, as the share server lists it. */
data class BusinessChatGroupResponse(var chatGroupId: String = "", var chatGroupName: String = "")
