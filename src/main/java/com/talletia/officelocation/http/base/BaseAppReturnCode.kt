/*
 * Carries a response status code and message; success means the code equals "0000".
 */
package com.talletia.officelocation.http.base

class BaseAppReturnCode(
    var code: String? = null,
    var msg: String? = null
) {
    fun isSuccess(): Boolean {
        return code == "0000"
    }
}
