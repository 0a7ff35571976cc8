/*
 * Represents one project member read by Gson, and its string getters return empty instead of null.
 * It can be passed as a Parcelable, but the parcel carries only six fields. showName, key, the
 * newDept fields and isChecked come back at their defaults. Equality pairs accountId with key.
 */
package cn.com.talletia.router.projects.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @desc    : 项目成员
 */
class ProjectMember() : Serializable, Parcelable {
    /**
     * desc : 名字或昵称
     */
    @SerializedName("showName")
    var showName: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    /**
     * This field has no custom getter, so unlike the other strings it can hold null, and equals
     * treats a null key and an empty key as different.
     */
    var key : String? = ""
    /**
     * desc : 帐号Id
     */
    @SerializedName("accountId")
    var accountId: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    /**
     * desc : 帐号名称
     */
    @SerializedName("accountName")
    var accountName: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    /**
     * desc : 帐号英文名称
     */
    @SerializedName("accountNameEn")
    var accountNameEn: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    /**
     * desc : 部门名称
     */
    @SerializedName("deptName")
    var deptName: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    /**
     * desc : 部门英文名称
     */
    @SerializedName("deptNameEn")
    var deptNameEn: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    /**
     * desc : 帐号头像
     */
    @SerializedName("headIcon")
    var headIcon: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    /**
     * desc : 部门编码
     */
    @SerializedName("newDeptNoHr")
    var newDeptNoHr: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    /**
     * desc : 旧部门编码
     */
    @SerializedName("newDeptNoOld")
    var newDeptNoOld: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    /**
     * desc : 部门名称
     */
    @SerializedName("newDeptName")
    var newDeptName: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    /**
     * desc : 部门英文名称
     */
    @SerializedName("newDeptNameEn")
    var newDeptNameEn: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    /**
     * desc : 部门全名
     */
    @SerializedName("newDeptFullName")
    var newDeptFullName: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    /**
     * desc : 部门英文全名
     */
    @SerializedName("newDeptFullNameEn")
    var newDeptFullNameEn: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field

    /**
     * Local check state that is neither parcelled nor part of equals.
     */
    var isChecked: Boolean = false

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null from readString is
     * stored and reads back as empty through the getters.
     */
    constructor(parcel: Parcel) : this() {
        accountId = parcel.readString()
        accountName = parcel.readString()
        accountNameEn = parcel.readString()
        deptName = parcel.readString()
        deptNameEn = parcel.readString()
        headIcon = parcel.readString()
    }

    override fun toString(): String {
        return "ProjectMember($accountName, $deptName)"
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other == null || javaClass != other.javaClass) {
            false
        } else {
            other as ProjectMember
            // accountId is compared through its getter, so null and empty match, but key is
            // compared raw. For example, two members with accountId a1, one with key null and one
            // with key empty, are unequal.
            accountId == other.accountId && key == other.key
        }
    }

    override fun hashCode(): Int {
        // A null key hashes to 0, the same as an empty key, which is allowed because equal members
        // still share a hash.
        var result = accountId?.hashCode() ?: 0
        result = 31 * result + (key?.hashCode() ?: 0)
        return result
    }

    /**
     * The order of these writes is the parcel layout, so any new field must be written here and
     * read in the constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
        parcel.writeString(accountName)
        parcel.writeString(accountNameEn)
        parcel.writeString(deptName)
        parcel.writeString(deptNameEn)
        parcel.writeString(headIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ProjectMember> {
        override fun createFromParcel(parcel: Parcel): ProjectMember {
            return ProjectMember(parcel)
        }

        override fun newArray(size: Int): Array<ProjectMember?> {
            return arrayOfNulls(size)
        }
    }
}
