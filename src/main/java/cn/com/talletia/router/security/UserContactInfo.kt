/*
 * Holds a user's account ID plus phone and email records as one Serializable object; phone and
 * email stay null until their setters run.
 */
package cn.com.talletia.router.security

import java.io.Serializable

/*
* 以下为接口定义的数据类型
* */
class UserContactInfo : Serializable {
    private var phone: UserPhone? = null    //手机号码信息
    private var email: UserEmail? = null    //邮箱信息
    var accountId: String = ""          //统一认证帐号ID

    /**
     * Returns null if setUserPhone was never called.
     */
    fun getUserPhone(): UserPhone? = phone

    fun setUserPhone(phone: UserPhone) {
        this.phone = phone
    }

    fun getUserEmail(): UserEmail? = email

    fun setUserEmail(email: UserEmail) {
        this.email = email
    }
}
