package cn.com.talletia.emp.security.device.http

/**
 * 设备加密检查请求body
 * @param source int 来源
 * @param os int 终端 os
 * @param androidId string android id
 * @param deviceMode string 设备型号
 * @param deviceBrand string 设备品牌
 * @param deviceId string 设备id
 * @param deviceNum string 设备码，设备标识码
 * @param versionName string 当前版本号
 * @param algorithm string 算法类型，默认 rsa
 * @param eToken string 用户的eToken
 * @param appId string appId
 * @param deviceSecurityStr string 设备指纹
 * @param version_name string 客户端版本号
 * @param securityStr string 传递的数据信息
 * @param businessKey string 业务key
 * @param deviceType int 设备类型
 * @param deviceName string 设备名称
 * @param businessType int 业务类型
 * @param userNo string 账号
 * @param id string id
 */
internal data class DeviceEncryptCheckRequestEPMS(
    val source:Int=1,
    val os: Int = 2,
    val androidId:String? = "",
    val deviceMode:String ? = "",
    val deviceBrand:String ? = "",
    val deviceId:String? = "",
    val deviceNum:String? = "",
    val versionName:String? = "",
    val algorithm:String? = "rsa",
    val eToken:String? = "",
    val appId:String? = "YOUR_APP_ID",
    val deviceSecurityStr:String? = "",
    val version_name:String? = "",
    val securityStr:String? = "",
    val businessKey:String? = "",
    val deviceType:Int = 1,
    val deviceName:String? = "",
    val businessType: Int = 3,
    val userNo: String? = "",
    val id: String? = "",
)
