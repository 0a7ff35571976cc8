/*
 * Pairs a code with its parent code; Gson maps them to the uppercase keys CODE and PARENTCODE.
 */
package com.talletia.officelocation.http.request

import com.google.gson.annotations.SerializedName

class ParentCode {
    @SerializedName(value = "CODE")
    var code: String? = null

    @SerializedName(value = "PARENTCODE")
    var parentCode: String? = null

    override fun toString(): String {
        return "ParentCode(parentCode=$parentCode)"
    }
}
