package cn.com.talletia.router.security

/**
 * @Description: 用户登录设备信息
 */
data class DeviceEPMS(
    val os: Int = 2,
    val androidId: String? = "",
    val deviceMode: String? = "", //设备型号
    val deviceBrand: String? = "", //设备品牌
    val deviceId: String? = "", //设备ID
    val deviceNum: String? = "", //设备编号
    val appId: String? = "A00154",
    val deviceType: Int = 1,
    val deviceName: String? = ""  //设备名称
)
