/*
 * Serializable contact search result with IDs, email, head icon, and names and department names in
 * Ch and En variants.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

/**
 * 联系人搜索接收类
 */
class ServiceSearchMember : Serializable {
    var userFullId: String? = null  //人员ID
    var userShortId: String? = null  //人员简短ID
    var email: String? = null  //邮箱
    var nameCh: String? = null
    var nameEn: String? = null
    var headIcon: String? = null
    var deptNameCh: String? = null
    var deptNameEn: String? = null
}
