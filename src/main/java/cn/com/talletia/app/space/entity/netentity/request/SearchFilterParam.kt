/*
 * One search filter with an integer auth_mode and a _data_source that defaults to "content".
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SearchFilterParam(
    private var auth_mode : Int = 0,
    private var _data_source : String = "content"
) : Serializable
