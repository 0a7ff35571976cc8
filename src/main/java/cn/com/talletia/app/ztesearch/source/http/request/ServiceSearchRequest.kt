/*
 * Request body for a service search, pairing SearchType.SERVICE with query parameters whose type
 * must extend Filters.
 */
package cn.com.talletia.app.ztesearch.source.http.request

import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchType

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality and copy cover name, queryParams and trackId, and trackId is written
 * as "track_id".
 */
data class ServiceSearchRequest<T:Filters>(
        val name: SearchType = SearchType.SERVICE,
        val queryParams: QueryParams<T>? = null,
        @SerializedName("track_id") val trackId: String? = null)
