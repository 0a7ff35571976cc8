/*
 * Converts user data between SSOUserInfoModel, Account and AccountEntity by copying the same
 * twelve fields one by one. Both conversions out of SSOUserInfoModel use one mapping, and the two
 * between Account and AccountEntity are exact mirrors.
 */
package cn.com.talletia.account.ext

import cn.com.talletia.account.Account
import cn.com.talletia.account.db.AccountEntity
import cn.com.talletia.app.ztesso.SSOUserInfoModel

/**
 * The SSO model gives no separate Chinese name, so userName fills both userName and nameZn. The
 * model's userNameEn, deptName and deptNameEn map to nameEn, departmentZh and departmentEn.
 */
fun SSOUserInfoModel.toAccount(): Account {
    return Account(
        userId = userId,
        employeeId = employeeId,
        userName = userName,
        nameEn = userNameEn,
        nameZn = userName,
        departmentZh = deptName,
        departmentEn = deptNameEn,
        userType = userType,
        tenantId = tenantId,
        tenantName = tenantName,
        tenantNameEn = tenantNameEn,
        mobile = mobile
    )
}


/**
 * Keep this mapping in step with toAccount above, or an account built from SSO data will differ
 * from its entity.
 */
fun SSOUserInfoModel.toAccountEntity(): AccountEntity {
    return AccountEntity(
        userId = userId,
        employeeId = employeeId,
        userName = userName,
        nameEn = userNameEn,
        nameZn = userName,
        departmentZh = deptName,
        departmentEn = deptNameEn,
        userType = userType,
        tenantId = tenantId,
        tenantName = tenantName,
        tenantNameEn = tenantNameEn,
        mobile = mobile
    )
}



/**
 * Copies each field unchanged, so Account to AccountEntity and back keeps all twelve values.
 */
fun Account.toAccountEntity(): AccountEntity {
    return AccountEntity(
        userId = userId,
        employeeId = employeeId,
        userName = userName,
        nameEn = nameEn,
        nameZn = nameZn,
        departmentZh = departmentZh,
        departmentEn = departmentEn,
        userType = userType,
        tenantId = tenantId,
        tenantName = tenantName,
        tenantNameEn = tenantNameEn,
        mobile = mobile
    )
}

fun AccountEntity.toAccount(): Account {
    return Account(
        userId = userId,
        employeeId = employeeId,
        userName = userName,
        nameEn = nameEn,
        nameZn = nameZn,
        departmentZh = departmentZh,
        departmentEn = departmentEn,
        userType = userType,
        tenantId = tenantId,
        tenantName = tenantName,
        tenantNameEn = tenantNameEn,
        mobile = mobile
    )
}
