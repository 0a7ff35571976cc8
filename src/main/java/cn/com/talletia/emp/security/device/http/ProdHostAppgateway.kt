/*
 * The production IHostAppgateway, a fixed HTTPS appgateway base URL with a trailing slash.
 */
package cn.com.talletia.emp.security.device.http

internal class ProdHostAppgateway : IHostAppgateway {
    override val url="https://gateway.example/basebff/appgateway/"
}
