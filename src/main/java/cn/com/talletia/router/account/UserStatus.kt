/*
 * Holds a user id and an integer status that defaults to zero.
 */
package cn.com.talletia.router.account

class UserStatus {
    var userId: String? = null
    var userStatus:Int? = 0
}
