/*
 * Generic response envelope holding a status code, a bo block and a typed other payload.
 */
package cn.com.talletia.android.sign.http.base

import cn.com.talletia.android.sign.entity.SignBo
import cn.com.talletia.android.sign.entity.SignCode

/**
 * @desc : http 请求的返回model
 */
open class SignHttpResponse<T>(

    var code: SignCode? = null,

    var bo: SignBo? = null,

    var other: T?
) {

    /**
     * A null code counts as failure, so requestResult treats it as an error.
     */
    fun successful() = code?.success() ?: false
}
