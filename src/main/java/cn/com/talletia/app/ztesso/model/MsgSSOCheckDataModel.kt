/*
 * Gson target for a single-sign-on check result that maps the snake_case user id and name keys.
 */
package cn.com.talletia.app.ztesso.model

import com.google.gson.annotations.SerializedName

open class MsgSSOCheckDataModel (
    @SerializedName("user_id") val userId: String?,
    @SerializedName("user_name") val userName: String,
    @SerializedName("user_name_en") val userNameEn: String
)
