package cn.com.talletia.router.projects.data

/** One page of a paged list: the page number (current, from 1), the total count and the rows. */
class BasePagedBo<T> {
    var current: Int? = null

    var total: Int? = null

    var rows: List<T>? = null
}
