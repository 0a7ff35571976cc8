package cn.com.talletia.emp.security.device.http

/**
 * 请求发送验证码
 * @param destination string 目标发送地址
 * @param types string 发送类型
 */
internal data class SendValidCodeRequestEPMS(val destination: String? = "", val types: String? = "")
