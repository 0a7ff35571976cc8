package cn.com.talletia.emp.security.device.http

/**
 * 解绑设备
 * @param appId string 应用id
 * @param deleteId string 待删除的deviceid
 * @param deleteDeviceName string 待删除的设备名称
 * @param versionName string 版本号
 */
data class UnbindDevice(
    val appId: String? = "",
    val deleteId: String? = "",
    val deleteDeviceName: String? = "",
    val versionName: String? = ""
)
