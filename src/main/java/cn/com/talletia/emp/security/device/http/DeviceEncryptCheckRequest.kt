package cn.com.talletia.emp.security.device.http

/**
 * 设备加密校验接口请求参数
 */
data class DeviceEncryptCheckRequest(
    val source: Int = 1,                    // 来源
    val os: Int = 2,                        // 操作系统
    val androidId: String? = "",           // Android ID
    val deviceMode: String? = "",          // 设备型号
    val deviceBrand: String? = "",         // 设备品牌
    val versionName: String? = "",         // 应用版本号
    val algorithm: String? = "rsa",        // 加密算法
    val eToken: String? = "",              // eToken
    val appId: String? = "A00154",         // 应用Id
    val deviceSecurityStr: String? = "",   // 设备安全信息
    val version_name: String? = "",        // 应用版本号
    val securityStr: String? = "",         // 设备安全信息
    val businessKey: String? = "",         // 业务参数
    val deviceType: Int = 1,               // 设备类型
    val deviceName: String? = "",          // 设备名称
    val businessType: Int = 3,             // 业务类型
    val userNo: String? = "",              // 用户名
    val id: String? = ""                   // 标识
)
