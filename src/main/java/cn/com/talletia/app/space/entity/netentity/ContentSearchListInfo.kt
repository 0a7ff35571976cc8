/*
 * Holds search hits with their total; GlobalSearchResponse wraps it as webPage.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 页面搜索结果列表
 */
@Keep
class ContentSearchListInfo {
    var total: Int? = null
    var items: MutableList<ContentSearchInfo>? = null
}
