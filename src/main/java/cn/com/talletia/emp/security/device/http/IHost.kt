/*
 * Declares a contract that supplies one base URL string for requests.
 */
package cn.com.talletia.emp.security.device.http

internal interface IHost {
    val url: String
}
