/*
 * Mode and paging settings for one app's query: by default start 0 and count 20, plus an optional
 * filter list.
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SearchQueryParam(
    private var agg_mode : Int = 1,
    private var lite_mode: Int = 1,
    private var sdk_version : Int = 0,
    private var start : Int = 0,
    private var count : Int = 20,
    private var filters : List<SearchFilterParam>? = null
) : Serializable
