/*
 * Converts a project member into a contact record by copying its account, name, department and
 * avatar fields one to one.
 */
package cn.com.talletia.app.projects.utils

import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.router.projects.data.ProjectMember

fun ProjectMember.toContactInfo():ContactInfo =
    ContactInfo().apply {
        id = accountId
        // The member's accountId must be non-null here, since each !! throws a
        // NullPointerException otherwise.
        employeeShortId = accountId!!
        employeeFullId = accountId!!
        name = accountName
        nameEn = accountNameEn
        deptName = this@toContactInfo.deptName
        deptNameEn = this@toContactInfo.deptNameEn
        // The full department names take the same values as the short department names.
        deptFullName = this@toContactInfo.deptName
        deptFullNameEn = this@toContactInfo.deptNameEn
        newDeptName = this@toContactInfo.newDeptName;
        newDeptNameEn = this@toContactInfo.newDeptNameEn;
        newDeptNoHr = this@toContactInfo.newDeptNoHr;
        newDeptNoOld = this@toContactInfo.newDeptNoOld;
        newDeptFullNameEn = this@toContactInfo.newDeptFullNameEn;
        newDeptFullName = this@toContactInfo.newDeptFullName;
        headIcon = this@toContactInfo.headIcon
    }
