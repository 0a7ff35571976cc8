/*
 * A contract for the appgateway base URL, kept apart from IHost.
 */
package cn.com.talletia.emp.security.device.http

internal interface IHostAppgateway {
    val url: String
}
