/*
 * Holds paging and filter settings for a search query, with filters of any type T. Gson writes the
 * annotated fields under snake_case JSON keys.
 */
package cn.com.talletia.app.ztesearch.source.http.base

import com.google.gson.annotations.SerializedName

data class QueryParams<T> @JvmOverloads constructor(
    @SerializedName(value = "agg_mode") var aggMode: String = "0",
    var count: Int = 10,
    @SerializedName(value = "lite_mode") var liteMode: Int = 1,
    @SerializedName(value = "sdk_version") var sdkVersion: Int? = null,
    @SerializedName(value = "rn_ver") var rnVersion: String? = null,
    var versionId: String? = null,
    var start: Int = 0,
    var filters: List<T>? = null,
    var highlight_fields : String? = null
)
