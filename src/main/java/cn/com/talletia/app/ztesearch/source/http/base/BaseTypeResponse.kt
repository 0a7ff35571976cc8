/*
 * Typed paged response around the payload, status code, tracking data and transaction id; getters
 * flatten the payload, giving null items or zero counts when it is missing.
 */
package cn.com.talletia.app.ztesearch.source.http.base

import android.annotation.SuppressLint
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import com.google.gson.annotations.SerializedName

data class BaseTypeResponse<T>(
    var bo: BaseBoResonse<T>?,
    var code: ResponseCode? = null,
    var others: Others? = null,
    @SerializedName("trans_id")
    var transId: String = ""
) {
    val isSuccess: Boolean
        get() = code?.code == "0000"
    val errorMsg: String
        @SuppressLint("StringFormatMatches")
        get() {
            // Uses the server message only when the code value is null or empty; any non-empty
            // code replaces it with a localized error text formatted with that code.
            var msg = code?.msg ?: ""
            code?.code?.let {
                if (it.isNotEmpty()) msg = BaseApp.instance.getString(
                    R.string.search_error_tips_something_wrong_with_errocode,
                    code?.code ?: ""
                )
            }
            return msg
        }
    val items: List<T>?
        get() = bo?.items

    val totalRow: Int
        get() = bo?.totalRow ?: 0

    val pageNo: Int
        get() = bo?.pageNo ?: 0

    val isEmpty: Boolean get() = size == 0

    val uniqueTransId: String get() = transId

    val size: Int get() = bo?.items?.size ?: 0

}
