package cn.com.talletia.ztesearch.old.entity

/** The chat group that the share server created: its id and its address in the chat engine. */
data class CreateChatGroupResponse(var groupId: String? = null, var groupUri: String? = null)
