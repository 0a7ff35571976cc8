/*
 * The production IHost, a fixed HTTPS frame-bff base URL ending in a slash.
 */
package cn.com.talletia.emp.security.device.http

internal class ProdHost : IHost {
    override val url="https://frame.example/frame-bff/"
}
