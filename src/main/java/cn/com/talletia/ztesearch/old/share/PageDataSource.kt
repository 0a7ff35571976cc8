package cn.com.talletia.ztesearch.old.share

/**
 * Hands out a list page by page: each get() returns the next pageSize items, and an empty list
 * once all have been handed out.
 */
class PageDataSource<T>(private val pageSize: Int, private val data: List<T>?) {
    private var next = 0

    @Synchronized
    fun get(): List<T> {
        val all = data ?: return emptyList()
        val end = minOf(next + pageSize, all.size)
        val page = if (next < end) all.subList(next, end).toList() else emptyList()
        next = end
        return page
    }
}
