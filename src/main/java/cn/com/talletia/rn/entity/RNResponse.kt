/*
 * Holds a Gson-mapped HTTP reply whose code, msg and data fields each default to an empty string.
 */
package cn.com.talletia.rn.entity

import cn.com.talletia.rn.utils.RNConstant
import com.google.gson.annotations.SerializedName

class RNResponse {
    @SerializedName(RNConstant.STRING_CODE)
    var code = ""
    @SerializedName(RNConstant.STRING_MSG)
    var msg = ""
    @SerializedName(RNConstant.STRING_DATA)
    var data = ""
}
