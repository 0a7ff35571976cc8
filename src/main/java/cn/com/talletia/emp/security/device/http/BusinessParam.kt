/*
 * Contact type and description plus an optional unbind or bind device, each null by default.
 */
package cn.com.talletia.emp.security.device.http

data class BusinessParam(
    val contactType: String?="",
    val description: String?="",
    val unbindDevice: UnbindDevice?=null,
    val bindDevice: BindDevice?=null

)
