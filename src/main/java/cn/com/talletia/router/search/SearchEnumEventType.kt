package cn.com.talletia.router.search

/** The kind of a SearchSpaceEvent. */
enum class SearchEnumEventType {
    SPACE_FOLLOW    //关注 取消关注
}
