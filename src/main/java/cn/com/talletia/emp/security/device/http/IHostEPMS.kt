/*
 * A contract for the bcenter base URL, kept apart from other host types.
 */
package cn.com.talletia.emp.security.device.http

internal interface IHostEPMS {
    val url: String
}
