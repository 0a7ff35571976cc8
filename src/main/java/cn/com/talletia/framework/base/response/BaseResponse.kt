package cn.com.talletia.framework.base.response

import com.google.gson.annotations.SerializedName

/**
 * @des 请求业务相应公共对象（对于http200，其内容信息为BaseResponse）
 *
 * ```
 * {
"code": {
"code": "0000",
"msgId": "1086121768859970444",
"msg": "success"
},
"bo":{

},
"other":{
"message":"to no knows"

}
}
 * ```
 *
 * @property code Code?
 * @property other Other?
 * @property bo T?
 * @property isSuccess Boolean
 * @property svcCode String
 * @property message String
 */
data class BaseResponse<T>(
    @SerializedName("code") var code: Code? = Code(),
    @SerializedName("bo") var bo: T? = null,
    @SerializedName("other") var other: Other? = null
) {
    /**
     * Only the exact service code "0000" counts as success; a missing code object or null code
     * counts as failure.
     */
    val isSuccess: Boolean
        get() = code?.code == "0000"

    /**
     * Falls back to an empty string, so callers never get null.
     */
    val svcCode: String
        get() = code?.code ?: ""

    val message: String
        get() = code?.msg ?: ""

    /**
     * Every field has a default, so Kotlin generates a no-arg constructor and fields absent from
     * the JSON keep "". An explicit JSON null still stores null.
     */
    data class Code(
        @SerializedName("code") var code: String? = "",
        @SerializedName("msgId") var msgId: String? = "",
        @SerializedName("msg") var msg: String? = ""
    )

    data class Other(
        @SerializedName("message") var message: String? = ""
    )
}
