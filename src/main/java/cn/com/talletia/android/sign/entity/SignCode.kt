/*
 * Carries a clause query reply's code and messages; success() accepts only "0000".
 */
package cn.com.talletia.android.sign.entity

/**
 * 查询其他条款签署接口返回实体对象
 */
class SignCode(
        var code: String? = null,
        var msgId: String? = null,
        var msg: String? = null
) {
    fun success(): Boolean = "0000" == code
}
