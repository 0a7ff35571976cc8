/*
 * Top-level search request with the keyword, time limit, tracking ID and a list of SearchAppParam;
 * device defaults to "android".
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class GlobalSearchRequest(
    private var device : String = "android",
    private var keyword : String = "",
    private var timeLimit : Int = 0,
    private var track_id: String? = null,
    private var apps : List<SearchAppParam>? = null
) : Serializable
