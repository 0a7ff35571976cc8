/*
 * Request pairing a mobile value with the code to be checked.
 */
package cn.com.talletia.account.model

data class CheckCodeRequest(
    /**
     * 手机号或者用户名？
     */
    var mobile: String,
    var code: String
)
