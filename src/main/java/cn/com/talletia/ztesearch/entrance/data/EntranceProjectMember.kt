/*
 * Models one project contact that Gson fills from JSON, that can travel in an Android Parcel, and
 * that serves as an IElectionResult. Identity rests on empNo alone, because equals, hashCode and
 * getEId all use it. Display methods choose Chinese or English fields by app language.
 */
package cn.com.talletia.ztesearch.entrance.data

import android.os.Parcel
import android.os.Parcelable
import cn.com.talletia.app.base.data.api.model.IElectionResult
import cn.com.talletia.app.base.data.api.model.StringUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.Languages
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 项目联系人
 */
class EntranceProjectMember() : Serializable, Parcelable, IElectionResult {
    /**
     * Neither isChecked nor key is written to the Parcel, so after a parcel round trip they come
     * back as false and an empty string.
     */
    var isChecked: Boolean = false
    var key: String? = ""

    /**
     * Gson writes the backing field directly, so a JSON null can land here, and the getter maps it
     * to an empty string.
     */
    @SerializedName("accountName")
    var accountName: String? = ""
        get() = field ?: ""

    @SerializedName("accountNameEn")
    var accountNameEn: String? = ""
        get() = field ?: ""
    /**
     * 员工号
     */
    @SerializedName("empNo")
    var empNo: String? = ""
        get() = field ?: ""

    /**
     * 岗位名称
     */
    @SerializedName("postName")
    var postName: String? = ""
        get() = field ?: ""

    @SerializedName("postNameEn")
    var postNameEn: String? = ""
        get() = field ?: ""

    /**
     * 成员头像
     */
    @SerializedName("headIcon")
    var headIcon: String? = ""
        get() = field ?: ""

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null from readString becomes
     * an empty string through the getters.
     */
    constructor(parcel: Parcel) : this() {
        empNo = parcel.readString()
        accountName = parcel.readString()
        accountNameEn = parcel.readString()
        postName = parcel.readString()
        postNameEn = parcel.readString()
        headIcon = parcel.readString()
    }

    override fun toString(): String {
        return "ProjectMember($accountName, $postName)"
    }

    /**
     * Two members with the same empNo, say A1, but different names are equal, so a HashSet keeps
     * only one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EntranceProjectMember

        if (empNo != other.empNo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = empNo.hashCode()
        return result
    }

    /**
     * This order must match the Parcel constructor, because changing one without the other shifts
     * every value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(empNo)
        parcel.writeString(accountName)
        parcel.writeString(accountNameEn)
        parcel.writeString(postName)
        parcel.writeString(postNameEn)
        parcel.writeString(headIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getEType(): Int {
        return 1
    }

    override fun getEId(): String? {
        return empNo
    }

    override fun getEName(): String? {
        return getDisplayName()
    }

    override fun getEIcon(): String? {
        return headIcon
    }

    /**
     * postName and postNameEn go under the dept keys, and chatType is fixed; if put throws, the
     * exception is swallowed and the keys added so far are still returned.
     */
    override fun getEExtrasJson(): String? {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("empId",empNo)
            jsonObject.put("nameEn",accountNameEn)
            jsonObject.put("nameCh",accountName)
            jsonObject.put("deptFullNameCh",postName)
            jsonObject.put("deptFullNameEn",postNameEn)
            jsonObject.put("chatType",1)
        } catch (e: JSONException) {

        }
        return jsonObject.toString()
    }

    /**
     * 根据当前应用语言获取用户名称
     *
     * @return
     */
    fun getDisplayName(): String? {
        // For example, in English mode with accountNameEn empty, isNullOrEmpty is true and
        // accountName is shown instead.
        return if (Languages.isChinese()) accountName else {
            if(accountNameEn.isNullOrEmpty()){
                accountName
            } else {
                accountNameEn
            }
        }
    }

    /**
     * 多语言获取职务
     */
    fun getDisplayPostName(): String? {
        return if (Languages.isChinese()) postName else postNameEn
    }

    /**
     * An empty keyword skips highlighting, and the !! cannot throw because both name getters never
     * return null.
     */
    fun getHightlightName(keyword: String): CharSequence? {
        if (keyword.isEmpty()) {
            return getDisplayName()
        }
        return StringUtils.highLightWithText(getDisplayName()!!, keyword, BaseApp.getInstance())
    }

    /**
     * Naming the companion CREATOR exposes it as a static field of that name, which Android's
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<EntranceProjectMember> {
        override fun createFromParcel(parcel: Parcel): EntranceProjectMember {
            return EntranceProjectMember(parcel)
        }

        override fun newArray(size: Int): Array<EntranceProjectMember?> {
            return arrayOfNulls(size)
        }
    }
}
