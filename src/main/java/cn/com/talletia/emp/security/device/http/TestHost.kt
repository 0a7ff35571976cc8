/*
 * The test IHost, whose getter returns a plain HTTP frame-bff URL on port 8888.
 */
package cn.com.talletia.emp.security.device.http

internal class TestHost : IHost {

    override val url: String
        get() = "http://frame-test.example:8888/frame-bff/"
}
