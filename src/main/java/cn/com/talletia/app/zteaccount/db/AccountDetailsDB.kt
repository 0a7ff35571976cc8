package cn.com.talletia.app.zteaccount.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Kept open because Realm subclasses model classes with generated proxies. Every field has a
 * default so Realm can create instances without arguments. The primary key id must be unique among
 * stored objects.
 */
open class AccountDetailsDB: RealmObject() {

    /** 员工ID*/
    @PrimaryKey
    var id: String = ""
    /** 员工短工号*/
    var employeeShortId: String = ""
    /** 员工全工号*/
    var employeeFullId: String = ""
    /** 员工中文名*/
    var name: String = ""
    /** 员工邮箱*/
    var email: String = ""
    /** 国籍*/
    var nationality: String = ""
    /** 部门全路径名称中文*/
    var deptFullName: String = ""
    /** 部门名称中文*/
    var deptName: String = ""
    /** 原部门编号*/
    var deptNoOld: String = ""
    /** HR部门编号*/
    var deptNoHr: String = ""
    /** 证件类型*/
    var certificateType: String = ""
    /** 证件号码*/
    var certificateNo: String = ""
    /** 头像*/
    var headIcon: String = ""
    /** 职务*/
    var duty: String = ""
    /** 员工英文名*/
    var nameEn: String = ""
    /** 员工中文名拼音*/
    var nameSpell: String = ""
    /** 员工中文名拼音简写*/
    var simpleNameSpell: String = ""
    /** 部门名称英文*/
    var deptNameEn: String = ""
    /** 部门全路径名称英文*/
    var deptFullNameEn: String = ""
    /** 职务英文*/
    var dutyEn: String = ""
    /** 最后更新时间*/
    var lastUpdateTime: String = ""
    /** 个性签名*/
    var signature: String = ""
    /** 二维码图片*/
    var qrcodeImg: String = ""
    /** 手机号*/
    var mobilePhone: String = ""
    /** 公司外线*/
    var telOut: String = ""
    /** 公司内线*/
    var telInner: String = ""
    /** 传真*/
    var fax: String = ""
    var accountDetailsContacts: String = ""
    /** 员工类别 */
    var employeeType = 0
    /** 员工状态 */
    var employeeStatus = 0
    /** 性别 */
    var sex = 0
    /** 职级编号*/
    var postLevelNo: String = ""
    /** 职级名称中文*/
    var postLevelName: String = ""
    /** 职级名称英文*/
    var postLevelNameEn: String = ""
    /** 办公地点*/
    var longWorkPlace: String = ""
    /**
     * This is the only nullable field, so readers must handle null even though new objects start
     * with an empty string.
     */
    var attribute: String? = ""
}
