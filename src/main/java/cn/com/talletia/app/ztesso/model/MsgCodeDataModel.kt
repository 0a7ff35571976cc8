/*
 * Holds one user's login session: identity, token, crypto password, timestamp, secret key,
 * sequence and employee details.
 */
package cn.com.talletia.app.ztesso.model

open class MsgCodeDataModel (
    val userId: String?,
    val userName: String,
    val token: String?,
    val cryptoPassword:String?,
    val timestamp: String?,
    val secretKey: String?,
    var sequence: String?,
    val userInfo: MsgCodeEmployeeInfo?
)
