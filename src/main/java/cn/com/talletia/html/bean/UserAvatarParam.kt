/*
 * Serializable holder for a nullable uid; toString prints uid='null' while it is unset.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

/**
 *  用户头像
 */
class UserAvatarParam : Serializable {
    var uid: String? = null


    override fun toString(): String {
        return "UserAvatarParam{" +
                "uid='" + uid + '\'' +
                '}'
    }
}
