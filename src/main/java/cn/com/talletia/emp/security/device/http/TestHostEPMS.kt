/*
 * The test IHostEPMS, an HTTPS bcenter URL on the test gateway host.
 */
package cn.com.talletia.emp.security.device.http

internal class TestHostEPMS : IHostEPMS {
    override val url="https://gateway-test.example/basebff/bcenter/"

}
