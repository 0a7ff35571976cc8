/*
 * Serializable holder for one email address in masked and two encrypted forms.
 */
package cn.com.talletia.router.security

import java.io.Serializable

class UserEmail : Serializable {
    var fuzzy: String = ""              //模糊的邮箱
    var encryptedUCS: String = ""       //UCS加密后的邮箱
    var encryptedApp: String = ""       //APP加密后的邮箱
}
