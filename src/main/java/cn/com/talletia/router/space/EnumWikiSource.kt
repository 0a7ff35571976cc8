package cn.com.talletia.router.space

/** 打开知识内容的来源, value is the source name sent with tracking. */
enum class EnumWikiSource(val value: String) {
    SOURCE_MESSAGE("message"),
    SOURCE_SEARCH("search"),
    SOURCE_AT_ME("at_me"),
    SOURCE_CONTENT_TREE("content_tree"),
    SOURCE_DISCOVER("discover"),
    SOURCE_DYNAMIC("dynamic"),
    SOURCE_EDIT("edit"),
    SOURCE_LATEST_LIST("latest_list"),
    SOURCE_VISIT("visit"),
    SOURCE_OTHER("other")
}
