/*
 * The production IHostEPMS, a fixed HTTPS bcenter base URL with a trailing slash.
 */
package cn.com.talletia.emp.security.device.http

internal class ProdHostEPMS : IHostEPMS {
    override val url="https://gateway.example/basebff/bcenter/"
}
