package cn.com.talletia.router.search

/** 搜索入口: from 1、2 来自im，3 来自服务，4 来自团队 (see GlobalSearchAll.getAll). */
enum class From(val from: Int) {
    ENTER_FROM_MESSAGE(1),
    ENTER_FROM_ADDRESS(2),
    ENTER_FROM_SERVICE(3),
    ENTER_FROM_DISCOVER(4)
}
