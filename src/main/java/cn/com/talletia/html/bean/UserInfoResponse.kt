package cn.com.talletia.html.bean

import java.io.Serializable

/**
 * 用户信息返回类
 * 员工号		    userNo
 * 中文姓名	        nameCh
 * 英文姓名	        nameEn
 * 英文邮箱姓名	    email
 * 账户ID		    accountId
 */
class UserInfoResponse : Serializable {
    /**
     * Every field may be null; check before showing or using it.
     */
    var userNo: String? = null
    var nameCh: String? = null
    var nameEn: String? = null
    var email: String? = null
    var accountId: String? = null
}
