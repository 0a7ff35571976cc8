/*
 * Realm object holding one account's profile, keyed by userId. Every constructor parameter has a
 * default, so the class can be built with no arguments, as Realm needs for instantiation. It is
 * open because Realm subclasses model classes.
 */
package cn.com.talletia.account.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 账号信息
 *
 */
open class AccountEntity(userId: String? = null,
                         employeeId: String? = null,
                         userName: String? = null,
                         nameEn: String? = null,
                         nameZn: String? = null,
                         departmentZh: String? = null,
                         departmentEn: String? = null,
                         userType: String? = "",
                         tenantId: String? = "",
                         tenantName: String? = "",
                         tenantNameEn: String? = "",
                         mobile: String? = null)
    : RealmObject() {

    /**
     * As the primary key, userId must be unique among stored AccountEntity rows; Realm rejects
     * creating a second row with an existing key.
     */
    @PrimaryKey
    var userId: String? = userId                       // 用户ID
    var employeeId: String? = employeeId               // 员工ID
    var userName: String? = userName                   // 用户名
    var nameEn: String? = nameEn                       // 英文名
    var nameZn: String? = nameZn                       // 中文名
    var departmentZh: String? = departmentZh           // 所属部门中文名
    var departmentEn: String? = departmentEn           // 所属部门英文名
    /**
     * userType and the three tenant fields default to an empty string rather than null, unlike the
     * other fields.
     */
    var userType: String? = userType                   // 用户类型
    var tenantId: String? = tenantId                   // 租户id
    var tenantName: String? = tenantName               // 租户名
    var tenantNameEn: String? = tenantNameEn           // 租户名(英文)
    var mobile: String? = mobile                       // 手机号

    override fun toString(): String {
        return "account:$userId,$userName,$nameEn"
    }
}
