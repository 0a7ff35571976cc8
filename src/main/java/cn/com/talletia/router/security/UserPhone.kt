/*
 * Serializable holder for one phone number in masked and two encrypted forms, each defaulting to
 * an empty string.
 */
package cn.com.talletia.router.security

import java.io.Serializable

class UserPhone : Serializable {
    var fuzzy: String = ""                                  //模糊的手机号码
    var encryptedUCS: String = ""                           //UCS加密后的手机号码
    var encryptedApp: String = ""                           //APP加密后的手机号码
}
