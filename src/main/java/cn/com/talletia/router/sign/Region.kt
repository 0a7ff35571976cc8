/*
 * Sign regions, each carrying a fixed string code alongside its constant name.
 */
package cn.com.talletia.router.sign

enum class Region(val region: String) {
    GDPR("GDPR"),
    REGPROTOCOL("reg_protocol"),
    COOKIEPROTOCOL("cookie_protocol")
}
