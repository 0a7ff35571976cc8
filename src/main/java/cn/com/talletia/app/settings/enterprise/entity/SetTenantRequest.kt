/*
 * Request body for switching the current tenant. Device brand and model default to the running
 * device's Build values, so callers usually supply only deviceId and tenantId.
 */
package cn.com.talletia.app.settings.enterprise.entity

import android.os.Build

import com.google.gson.annotations.SerializedName

class SetTenantRequest(

        @SerializedName("app_id")
        var appId: String = "YOUR_APP_ID",
        @SerializedName("device_brand")
        var deviceBrand: String = Build.BRAND,
        @SerializedName("device_id")
        var deviceId: String?,
        @SerializedName("device_mode")
        var deviceMode: String = Build.MODEL,
        var os: Int = 2,
        @SerializedName("tenant_id")
        var tenantId: String
) {
}
