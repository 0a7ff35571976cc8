/*
 * Realm-stored display profile for one account, holding names, contact details, avatar references,
 * role data and an open flag, with nullable fields defaulting to empty strings or false.
 */
package cn.com.talletia.app.zteaccount.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Suppress("MemberVisibilityCanBePrivate")
open class AccountDisplayInfoDB : RealmObject() {

    /**
     * As the Realm primary key, personalId identifies the single stored row for each account.
     */
    @PrimaryKey
    var personalId: String = ""

    var personName : String? = ""

    var userName : String? = ""

    var phone : String? = ""

    var email : String? = ""

    var customerName : String? = ""

    var subjectType : String? = ""

    var userType : String? = ""

    var avatar : String? = ""

    var avatarFileId : String? = ""

    var employeeShortId : String? = ""

    var open: Boolean?=false

    var roleName: String? = ""

    var roleList: String?=""

}
