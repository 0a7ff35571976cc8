/*
 * The result of a division query is either the divisions with a total count, or a message and
 * code.
 */
package com.talletia.officelocation

import com.talletia.officelocation.model.Division

sealed class ApiResult {
    class Success(var data: List<Division>, var total: Int) : ApiResult()
    class Failure(var msg: String, var code: String) : ApiResult()
}
