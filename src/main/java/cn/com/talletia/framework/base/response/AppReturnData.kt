package cn.com.talletia.framework.base.response

/**
 * APP POST请求返回实体
 *
 * @property code ResponseCode?
 * @property isSuccess Boolean
 *      success 是否成功
 * @property svcCode String
 *      服务返回的code
 * @property message String?
 *      服务返回的显示信息
 */
open class AppReturnData{
    // 返回业务码对象
    var code: ResponseCode? = null

    /** 是否成功 */
    val isSuccess: Boolean
        get() = code?.code == "0000"

    /**返回业务码code，业务码对象为空时返回空串*/
    @JvmName("getCode_2")
    fun getCode(): String? {
        // A missing code object gives an empty string, but a present object whose code is null
        // gives null.
        return if (code == null) ""
        else code?.code
    }

    /**返回业务码code（例如：0000）*/
    fun getSvcCode(): String {
        // Never null: a missing code object or code value both become an empty string.
        return code?.code ?: ""
    }

    /**返回业务码对应的显示msg（例如：success之类的返回消息）*/
    fun getMessage(): String? {
        // Like getCode(), a missing code object gives an empty string, while a null msg inside a
        // present object gives null.
        return if (code == null) ""
        else code?.msg
    }
}
