/*
 * Request body for a document search: typed query parameters, with name defaulting to
 * SearchType.DOCUMENT.
 */
package cn.com.talletia.app.ztesearch.source.http.request

import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchType

import com.google.gson.annotations.SerializedName

/**
 * T has no bound here, while the service and space requests require Filters.
 */
data class DocumentSearchRequest<T>(
        val name: SearchType = SearchType.DOCUMENT,
        val queryParams: QueryParams<T>? = null,
        @SerializedName("track_id") val trackId: String? = null)
