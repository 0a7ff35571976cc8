/*
 * Bind-device payload: nullable strings default to empty, os defaults to 2 and deviceType to 1.
 */
package cn.com.talletia.emp.security.device.http

data class BindDevice(
    val appId: String?="",
    val deviceBrand: String?="",
    val deviceMode: String?="",
    val deviceId: String?="",
    val deviceName: String?="",
    val deviceNum: String?="",
    val androidId: String?="",
    val os: Int=2,
    val deviceType: Int =1
)
