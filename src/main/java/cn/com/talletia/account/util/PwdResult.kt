/*
 * Mutable record of password verdicts; every field defaults to true, so a check that is never run
 * counts as passed.
 */
package cn.com.talletia.account.util

/*
* 描述：用于记录密码判断结果
* */
data class PwdResult(
    var spaceLegal: Boolean = true, // 无空格
    var caseLegal: Boolean = true, // 字符大于2种
    var lengthLegal: Boolean = true, // 8-20长度
    var weakLegal: Boolean = true   // true 合法  false 弱密码
){
    /**
     * Leaves out weakLegal, which isAllFine adds on top.
     */
    fun isLocalFine(): Boolean {
        return spaceLegal && caseLegal && lengthLegal
    }

    fun isAllFine(): Boolean {
        return isLocalFine() && weakLegal
    }
}
