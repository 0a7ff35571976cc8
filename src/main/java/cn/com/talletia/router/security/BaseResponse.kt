/*
 * Generic response envelope mapped by Gson: the code block decides success and carries the error
 * text, while bo holds the typed payload.
 */
package cn.com.talletia.router.security

import com.google.gson.annotations.SerializedName

/**
 * isSuccess is true only when code.code equals "0000". A null code block gives false, and svcCode
 * and message then fall back to empty strings.
 */
data class BaseResponse<T>(
        @SerializedName("code")
        var code: Code? = Code(),
        @SerializedName("bo")
        var bo: T? = null,
        @SerializedName("other")
        var other: Other? = null) {

    /**
     * 是否成功
     */
    val isSuccess: Boolean
        get() = code?.code == "0000"

    /**
     * 返回码
     */
    val svcCode: String
        get() = code?.code ?: ""

    /**
     * 错误信息
     */
    val message: String
        get() = code?.msg ?: ""

    /**
     * msgId is mapped but none of the getters above read it.
     */
    data class Code(
            @SerializedName("code")
            var code: String? = "",
            @SerializedName("msgId")
            var msgId: String? = "",
            @SerializedName("msg")
            var msg: String? = ""
    )

    /**
     * 扩展信息
     */
    data class Other(
            @SerializedName("message")
            var message: String?=""
    )
}
