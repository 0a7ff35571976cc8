/*
 * Pairs a status code with a paged payload, and treats a missing code as failure.
 */
package com.talletia.officelocation.http.base

class BaseAppReturnData<T> {
    var code: BaseAppReturnCode? = null
    var bo: BaseAppData<T>? = null
    val isSuccess get() = this.code?.isSuccess() ?: false
}
