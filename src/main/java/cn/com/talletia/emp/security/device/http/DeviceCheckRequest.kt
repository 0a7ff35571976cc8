/*
 * Body for checkDevice: Gson writes the three IDs under snake_case keys; source defaults to 1 and
 * os to 2.
 */
package cn.com.talletia.emp.security.device.http

import com.google.gson.annotations.SerializedName

data class DeviceCheckRequest(
    val source: Int = 1,
    val os: Int = 2,
    @SerializedName("android_id")
    val androidId: String?="",
    @SerializedName("device_id")
    val deviceId: String?="",

    @SerializedName("device_num")
    val deviceNum: String?=""

)
