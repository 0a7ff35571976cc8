/*
 * Request body for a space search, with name defaulting to SearchType.SPACE and trackId sent as
 * "track_id".
 */
package cn.com.talletia.app.ztesearch.source.http.request

import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchType

import com.google.gson.annotations.SerializedName

/**
 * A plain class, unlike the document and service requests, so it compares by identity and has no
 * copy.
 */
class SpaceSearchRequest<T:Filters>(
        val name: SearchType = SearchType.SPACE,
        val queryParams: QueryParams<T>? = null,
        @SerializedName("track_id") val trackId: String? = null)
