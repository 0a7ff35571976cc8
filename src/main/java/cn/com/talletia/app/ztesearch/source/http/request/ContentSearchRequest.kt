package cn.com.talletia.app.ztesearch.source.http.request

import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchType

import com.google.gson.annotations.SerializedName

/**
 * 内容搜索请求参数
 */
data class ContentSearchRequest<T>(
    val name: SearchType = SearchType.CONTENT,
    val queryParams: QueryParams<T>? = null,
    //唯一ID
    @SerializedName("track_id")
    val trackId: String? = null
)
