/*
 * Paged payload: typed items, source-library aggregations, and page number, page size and total
 * row count.
 */
package cn.com.talletia.app.ztesearch.source.http.base

import cn.com.talletia.app.ztesearch.bean.SourceLibraryInfo

data class BaseBoResonse<T>(
    var aggregations: List<SourceLibraryInfo>?,
    var items: List<T>?,
    var pageNo: Int = 0,
    var pageSize: Int = 0,
    var totalRow: Int = 0

)
