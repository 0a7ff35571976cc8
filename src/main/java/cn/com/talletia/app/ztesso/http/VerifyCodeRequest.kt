/*
 * Holds a verification-code request body whose Gson SerializedName names map most fields to
 * snake_case keys; only deviceId lacks a default, and Build brand and model are read each time an
 * instance is constructed.
 */
package cn.com.talletia.app.ztesso.http

import android.os.Build
import com.google.gson.annotations.SerializedName

/**
 *<p>获取用于验证码
 */
data class VerifyCodeRequest (
        @SerializedName("etoken")
        val eToken:String?="",
        val token:String?="",
        @SerializedName("ret_user_info") val retUserInfo:Int = 0,
        @SerializedName("app_id") val appId:String= "A00006",
        @SerializedName("device_brand") val deviceBrand:String= Build.BRAND,
        @SerializedName("device_id") val deviceId:String?,
        @SerializedName("device_mode") val deviceMode:String=Build.MODEL,

        val os:Int=2,
        @SerializedName("algorithm") val algorithm:String = "rsa",
        @SerializedName("version_name") val versionName:String = "v1.0.0",

        // 租户ID
        @SerializedName("tenant_id") val tenantId:String?= defaultTenant


) {
    companion object {
        /**
         * The channel check compares two different literals and the tested literal is never empty,
         * so this getter yields "2".
         */
        val defaultTenant get()= if ("channel" == "baosteel") "" else
            if ("2".isEmpty()) null else "2"
    }
}
