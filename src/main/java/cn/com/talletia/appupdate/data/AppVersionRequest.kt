/*
 * Request body for version checks, mapped by Gson to snake_case keys. The defaults describe an
 * Android client: os 2, patch_able 1, platform 4, the device's SDK level, and the tenant from the
 * companion getter. Callers fill in the nested app fields.
 */
package cn.com.talletia.appupdate.data

import android.os.Build

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 请求参数
 */
class AppVersionRequest : Serializable {
    @SerializedName("os")
    var os: Int = 2

    @SerializedName("patch_able")
    var patchAble: Int = 1

    @SerializedName("platform")
    var platform: Int = PLATFORM_ANDROID

    @SerializedName("sdk_ver")
    var sdkVer: String = Build.VERSION.SDK_INT.toString()

    @SerializedName("app")
    var app: AppBean = AppBean()

    @SerializedName("env")
    var env: Env = Env()

    @SerializedName("tenant_id")
    var tenantId: String? = defaultTenant // 默认租户ID

    class AppBean {
        @SerializedName("app_id")
        var appId: String? = null

        @SerializedName("version_code")
        var versionCode: Int = 0

        @SerializedName("package_name")
        var packageName: String = ""
    }

    class Env {
        @SerializedName("rn_ver")
        var rnVer = "1.0"
    }

    /**
     * Both tests compare fixed literals, so the getter always yields "2".
     */
    companion object {
        // baosteel 渠道不带租户ID，其它渠道使用非空的公共租户ID
        val defaultTenant: String?
            get() = if ("channel" == "baosteel") null else if ("2".isEmpty()) null else "2"
    }
}

/**
 * This constant is file-private, so only this request's platform default uses it.
 */
private const val PLATFORM_ANDROID = 4
