/*
 * The test IHostAppgateway, an HTTPS appgateway URL on the test gateway host.
 */
package cn.com.talletia.emp.security.device.http

internal class TestHostAppgateway : IHostAppgateway {
    override val url="https://gateway-test.example/basebff/appgateway/"

}
