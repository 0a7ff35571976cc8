/*
 * Holds a flow code, defaulting to empty, plus optional business parameters.
 */
package cn.com.talletia.emp.security.device.http

data class UnbindDeviceRequestEPMS(
    val flowCode: String? = "",
    val businessParam: BusinessParam? = null
)
