/*
 * Stores an employee's profile, current and new department, phone numbers and name spellings as
 * Realm fields. Only compareTo has logic, and it reads just phoneMatch and nameSpell.
 */
package cn.com.talletia.app.ztesearch.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A contact kept in the search module's Realm (ZTESearchRealmModule), one row per employee.
 * Rows sort with phone matches first, then by name spelling.
 */
open class ContactRealm : RealmObject(), Comparable<ContactRealm> {
    var headIcon: String? = ""
    /**
     * Primary key: no two rows can share an employeeShortId.
     */
    @PrimaryKey
    var employeeShortId: String = ""
    var deptName: String? = ""
    var deptNoHr: String? = ""
    var signature: String? = ""
    var deptFullNameEn: String? = ""
    var employeeFullId: String? = ""
    var simpleNameSpell: String? = ""
    var nameEn: String? = ""
    var qrcodeImage: String? = ""
    var deptFullName: String? = ""
    var deptNameEn: String? = ""
    var dutyEn: String? = ""
    var nationality: String? = ""
    var name: String? = ""
    var duty: String? = ""
    var id: String? = ""
    var nameSpell: String? = ""
    var deptNoOld: String? = ""
    var email: String? = ""
    var status: Int? = 0
    var phoneMatch: Boolean? = false
    var mobilePhone: String? = ""
    var telPhone: String? = ""
    var telInner: String? = ""
    var telOut: String? = ""
    var fax: String? = ""
    var keywordEn: String? = ""
    var newDeptNoHr: String? = null
    var newDeptNoOld: String? = null
    var newDeptName: String? = null
    var newDeptNameEn: String? = null
    var newDeptFullName: String? = null
    var newDeptFullNameEn: String? = null
    var currentUserId: String? = ""

    override fun compareTo(other: ContactRealm): Int {
        // The operands are swapped so that true sorts first. A matched row against an unmatched
        // one gives false.compareTo(true) = -1, so the matched row comes first. A null phoneMatch
        // counts as no match.
        val byMatch = (other.phoneMatch == true).compareTo(phoneMatch == true)
        // Ties fall to nameSpell in plain String order, which is case-sensitive by char code. A
        // null spelling is treated as empty and sorts before any other.
        return if (byMatch != 0) byMatch else (nameSpell ?: "").compareTo(other.nameSpell ?: "")
    }
}
