/*
 * Request body for fetching a user's details, sent with snake_case keys from the SerializedName
 * annotations; os has none and keeps its own name.
 */
package cn.com.talletia.app.settings.request

import android.os.Build

import com.google.gson.annotations.SerializedName

/**
 * Only deviceId and tenantId have no defaults, and both may be null.
 */
data class GetUserDetailRequest(
    @SerializedName("app_id")
    val appId: String = "A00006",
    @SerializedName("device_brand")
    val deviceBrand: String = Build.BRAND,
    @SerializedName("device_id")
    val deviceId: String?,
    @SerializedName("device_mode")
    val deviceMode: String = Build.MODEL,
    /** 终端类型 os=2，表示andriod终端 */
    val os: Int = 2,
    @SerializedName("tenant_id")
    val tenantId: String?,
)
