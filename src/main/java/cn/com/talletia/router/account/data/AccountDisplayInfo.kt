/*
 * Holds an account's display fields, which Gson fills by the listed JSON keys and which can move
 * as a Java Serializable object. Every property has a default, so Kotlin also creates a
 * no-argument constructor; when Gson uses it, keys missing from the JSON keep those defaults.
 */
package cn.com.talletia.router.account.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 账号显示相关信息
 */
data class AccountDisplayInfo  constructor(
    @SerializedName("personalId")
    var personalId: String  = "" ,
    @SerializedName("personName")
    var personName: String?  = "" ,
    @SerializedName("userName")
    var userName: String? = "" ,
    @SerializedName("phone")
    var phone: String?  = "" ,
    @SerializedName("email")
    var email: String? = "" ,
    @SerializedName("customerName")
    var customerName: String? = "" ,
    @SerializedName("subjectType")
    var subjectType: String?  = "" ,
    @SerializedName("userType")
    var userType: String?  = "" ,
    @SerializedName("avatar")
    var avatar: String? = "" ,

    @SerializedName("avatarFileId")
    var avatarFileId: String? = "" ,
    @SerializedName("employeeShortId")
    var employeeShortId: String? = "" ,
    @SerializedName("open")
    var open: Boolean?  = false ,
    /**
     * 角色名称
     */
    @SerializedName("roleName")
    var roleName: String? = "" ,
    /**
     * 该账号所拥有的角色列表
     */
    @SerializedName("roleList")
    var roleList: ArrayList<RoleItem>? = ArrayList() ,
    @SerializedName("supplierName")
    var supplierName: String? = ""
): Serializable{
    /**
     * Replaces the generated data-class text so that only personalId, labelled id, and personName
     * appear; for example, "u1" with a null name prints AccountDisplayInfo(id='u1',
     * personName='null').
     */
    override fun toString(): String {
        return "AccountDisplayInfo(id='$personalId', personName='$personName')"
    }
}
