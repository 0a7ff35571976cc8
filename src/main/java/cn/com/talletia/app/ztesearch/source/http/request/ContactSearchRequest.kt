package cn.com.talletia.app.ztesearch.source.http.request

import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchType

import com.google.gson.annotations.SerializedName

/**
 * 联系人搜索请求参数
 */
data class ContactSearchRequest<T : Filters>(
    val name: SearchType = SearchType.CONTACT,
    val queryParams: QueryParams<T>? = null,
    //唯一ID
    @SerializedName("track_id")
    val trackId: String? = null
)
