package cn.com.talletia.ztesearch.old.share

/** The step of createGroupAndShareMessage that failed. */
enum class EnumFailure {
    CreateChatGroupFailure,
    BindBusinessFailure,
    ShareMessageFailure
}
