package cn.com.talletia.account.model

import com.google.gson.annotations.SerializedName

/**
 * 获取accessToken返回
 */
data class AccessTokenResponse(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("expires_in")
    val expireIn: Int?,
    @SerializedName("refresh_token")
    val refreshToken: String?,
    @SerializedName("openid")
    val openId: String?,
    @SerializedName("scope")
    val scope: String?,
    @SerializedName("unionid")
    val unionId: String?,
    @SerializedName("errcode")
    val errorCode: String?,
    @SerializedName("errmsg")
    val msg: String?,
    @SerializedName("rid")
    val rid: String?
)
