/*
 * Gson target for a login response that carries the secret key, token, ttl, grace_period, sequence
 * and the employee record.
 */
package cn.com.talletia.app.ztesso.model

import com.google.gson.annotations.SerializedName

data class MsgCodeResponseDataModel (
    @SerializedName("secret_key") val secretKey: String?,
    val token: String?,
    var ttl: Long?,
    var grace_period: Int?,
    var sequence: String?,
    val user: MsgCodeEmployeeInfo?
)
