/*
 * Converts contacts between three shapes: the router's ContactsInfo, the search module's
 * ContactInfo bean and the Realm entity ContactRealm. The first two functions copy the same eight
 * fields in opposite directions, while the Realm pair copies the wider field set. Going into Realm
 * also stamps the owning user id, which the reverse mapping does not bring back.
 */
package cn.com.talletia.app.ztesearch.db

import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.router.search.ContactsInfo

/**
 * Only the eight fields below are set, and every other ContactInfo field keeps whatever
 * ContactInfo() gives it. The router's deptName lands in deptFullName, not deptName. So a
 * ContactInfo → ContactsInfo → ContactInfo round trip returns the same deptFullName, but the
 * bean's own deptName is not carried.
 */
fun contactToSearchContactBean (contactsInfo: ContactsInfo): ContactInfo {
    val contactBean = ContactInfo()
    contactBean.deptFullName = contactsInfo.deptName
    contactBean.deptFullNameEn = contactsInfo.deptNameEn
    contactBean.name = contactsInfo.employeeName
    contactBean.nameEn = contactsInfo.employeeNameEn
    contactBean.employeeShortId = contactsInfo.employeeID
    contactBean.headIcon = contactsInfo.logoIcon
    contactBean.telPhone = contactsInfo.telPhone
    contactBean.mobilePhone = contactsInfo.mobilePhone
    return contactBean
}

/**
 * Mirrors contactToSearchContactBean over the same eight fields: deptFullName goes to deptName and
 * employeeShortId goes to employeeID. Fields such as email, duty or id are not carried across.
 */
fun contactInfoToContactsBean (contact: ContactInfo): ContactsInfo {
    val contactInfo = ContactsInfo()
    contactInfo.deptName = contact.deptFullName
    contactInfo.deptNameEn = contact.deptFullNameEn
    contactInfo.employeeName = contact.name
    contactInfo.employeeNameEn = contact.nameEn
    contactInfo.employeeID = contact.employeeShortId
    contactInfo.logoIcon = contact.headIcon
    contactInfo.telPhone = contact.telPhone
    contactInfo.mobilePhone = contact.mobilePhone
    return contactInfo
}

/**
 * contact.simpleNameSpell fills simplenameSpell and contact.nameSpell fills nameSpell.
 * ContactRealm.keywordEn is never read, so it does not come back from a Realm round trip.
 */
fun contact2ContactInfo (contact: ContactRealm): ContactInfo =
        ContactInfo(

                headIcon = contact.headIcon,
                employeeShortId = contact.employeeShortId,
                deptName = contact.deptName,
                deptNoHr = contact.deptNoHr,
                signature = contact.signature,
                deptFullNameEn = contact.deptFullNameEn,
                employeeFullId = contact.employeeFullId,

                simplenameSpell = contact.simpleNameSpell,
                nameEn = contact.nameEn,
                qrcodeImage = contact.qrcodeImage,
                deptFullName = contact.deptFullName,
                deptNameEn = contact.deptNameEn,
                dutyEn = contact.dutyEn,
                nationality = contact.nationality,
                name = contact.name,
                duty = contact.duty,
                id = contact.id,

                nameSpell = contact.nameSpell,
                deptNoOld = contact.deptNoOld,
                email = contact.email,
                status = contact.status,
                phoneMatch = contact.phoneMatch,
                mobilePhone = contact.mobilePhone,
                telPhone = contact.telPhone,
                telInner = contact.telInner,
                telOut = contact.telOut,
                fax = contact.fax,


                newDeptNoHr = contact.newDeptNoHr,
                newDeptNoOld = contact.newDeptNoOld,
                newDeptName = contact.newDeptName,
                newDeptNameEn = contact.newDeptNameEn,
                newDeptFullName = contact.newDeptFullName,
                newDeptFullNameEn = contact.newDeptFullNameEn

        )

/**
 * Builds a ContactRealm from every ContactInfo field that contact2ContactInfo reads, plus
 * keywordEn, and tags it with the caller's userId.
 */
fun contactInfo2Contact (contactInfo: ContactInfo, userId: String): ContactRealm {

    // A fresh entity is filled field by field, so any ContactRealm field not assigned below keeps
    // its default.
    val contact = ContactRealm()
    contact.headIcon = contactInfo.headIcon
    contact.employeeShortId = contactInfo.employeeShortId
    contact.deptName = contactInfo.deptName
    contact.deptNoHr = contactInfo.deptNoHr
    contact.signature = contactInfo.signature
    contact.deptFullNameEn = contactInfo.deptFullNameEn
    contact.employeeFullId = contactInfo.employeeFullId
    contact.simpleNameSpell = contactInfo.simplenameSpell
    contact.nameEn = contactInfo.nameEn
    contact.qrcodeImage = contactInfo.qrcodeImage
    contact.deptFullName = contactInfo.deptFullName
    contact.deptNameEn = contactInfo.deptNameEn
    contact.dutyEn = contactInfo.dutyEn
    contact.nationality = contactInfo.nationality
    contact.name = contactInfo.name
    contact.duty = contactInfo.duty
    contact.id = contactInfo.id
    contact.nameSpell = contactInfo.nameSpell
    contact.deptNoOld = contactInfo.deptNoOld

    contact.email = contactInfo.email
    contact.status = contactInfo.status
    contact.phoneMatch = contactInfo.phoneMatch
    contact.mobilePhone = contactInfo.mobilePhone
    contact.telPhone = contactInfo.telPhone
    contact.telInner = contactInfo.telInner
    contact.telOut = contactInfo.telOut
    contact.fax = contactInfo.fax
    contact.keywordEn = contactInfo.keywordEn

    contact.newDeptFullName = contactInfo.newDeptFullName
    contact.newDeptFullNameEn = contactInfo.newDeptFullNameEn
    contact.newDeptName = contactInfo.newDeptName
    contact.newDeptNameEn = contactInfo.newDeptNameEn
    contact.newDeptNoHr = contactInfo.newDeptNoHr
    contact.newDeptNoOld = contactInfo.newDeptNoOld

    // currentUserId comes only from the userId argument, never from contactInfo, and
    // contact2ContactInfo does not read it back.
    contact.currentUserId = userId
    return contact
}
