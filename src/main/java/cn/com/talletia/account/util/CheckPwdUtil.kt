/*
 * Checks a password locally and returns the verdicts in a PwdResult; weakLegal is never set here,
 * so it keeps its default true.
 */
package cn.com.talletia.account.util

/*
* 描述：检查密码是否合法
* */
object CheckPwdUtil {

    fun checkPwd(password: String): PwdResult {
        val pwdResult = PwdResult()
        // 判断有无空格、中文字符及admin
        val matcherSpace = Regex("\\s")
        val matcherChinese = Regex("[\\u0391-\\uFFE5]")
        val matcherWeak = Regex(".*admin.*")
        // spaceLegal also fails on any character from U+0391 to U+FFE5 or on the substring admin.
        pwdResult.spaceLegal = !matcherSpace.containsMatchIn(password) && !matcherChinese.containsMatchIn(password) && !matcherWeak.containsMatchIn(password)

        // 判断有几类字符
        var typeCount = 0
        if (Regex("[A-Z]").containsMatchIn(password)) {
            typeCount++
        }
        if (Regex("[a-z]").containsMatchIn(password)) {
            typeCount++
        }
        if (Regex("\\d").containsMatchIn(password)) {
            typeCount++
        }
        if (Regex("[-.!~*()]").containsMatchIn(password)) {
            typeCount++
        }
        // At least three of the four classes are needed; Abc12345 has upper, lower and digit, so
        // it counts 3 and passes.
        pwdResult.caseLegal = typeCount > 2

        // 判断长度
        pwdResult.lengthLegal = password.length in 8..20

        return pwdResult
    }
}
