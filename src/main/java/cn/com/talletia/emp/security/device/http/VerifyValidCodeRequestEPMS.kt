package cn.com.talletia.emp.security.device.http

/**
 * 验证码验证
 * businessKey	业务主键
types	验证码发送方式
destination	接收验证码的地址，邮箱或者手机号。
validCode	验证码
 **/
data class VerifyValidCodeRequestEPMS(
    val businessKey: String? = "",
    val destination: String? = "",
    val types: String? = "",
    val validCode: String? = ""
)
