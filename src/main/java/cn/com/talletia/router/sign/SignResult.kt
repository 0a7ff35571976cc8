package cn.com.talletia.router.sign

/**
 * status skips 6, so it cannot be derived as ordinal plus one.
 */
enum class SignResult(val status: Int) {
    SUCCESS(1),         //签授权人已签署
    REJECT(2),          //签授权人拒绝
    REVOKED(3),         //签授权人撤销
    SIGNED(4),          //签授权人已签署最新版本
    ERROR(5),           //签授权人错误
    TRACK(7)            //签授权人拒绝并删除账号
}
