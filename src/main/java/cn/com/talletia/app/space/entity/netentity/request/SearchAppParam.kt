/*
 * Names one app to search, defaulting to "webPage", with its tracking ID and SearchQueryParam.
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SearchAppParam(
    private var name : String = "webPage",
    private var track_id: String? = null,
    private var queryParams : SearchQueryParam? = null
) : Serializable
