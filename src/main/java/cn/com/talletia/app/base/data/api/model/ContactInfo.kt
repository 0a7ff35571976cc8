/*
 * Holds one employee contact from the API and adapts it to search and selection lists through the
 * SearchableModel and IElectionResult overrides. Display getters choose Chinese or English fields
 * with Languages.isChinese(), and where both exist they prefer the newDept* values over the older
 * dept* ones. The headIcon/headIconUrl pair supplies both the search icon and the selection icon.
 * getEExtrasJson packs the name and department fields into a JSON string. equals and hashCode
 * compare only employeeShortId, and only primary-constructor properties go through the generated
 * Parcelable.
 */
package cn.com.talletia.app.base.data.api.model

import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.common.SearchableModel
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

/**
 * description ：联系人信息
 */
@Parcelize
open class ContactInfo(
        var headIcon: String? = "",
        var employeeShortId: String = "",
        var deptName: String? = "", //科室名
        var deptNoHr: String? = "",
        var signature: String? = "", //个性签名
        var deptFullNameEn: String? = "",
        var employeeFullId: String? = "",
        var simplenameSpell: String? = "", //姓名简拼
        var nameEn: String? = "",  //名字英文
        var qrcodeImage: String? = "",
        var deptFullName: String? = "", //中文部门全名
        var deptNameEn: String? = "",
        var dutyEn: String? = "",
        var nationality: String? = "", //国籍
        var name: String? = "",  //名字中文
        var duty: String? = "",// 职务
        var id: String? = "",
        var nameSpell: String? = "",  //姓名全拼
        var deptNoOld: String? = "", //科室老的noid
        var email: String? = "",// 邮箱
        var status: Int? = 0, //状态
        var phoneMatch: Boolean? = false,
        var mobilePhone: String? = "",// 手机
        var telPhone: String? = "",// 办公电话
        var telInner: String? = "",// 短号
        var telOut: String? = "",// 外呼电话
        var fax: String? = "",// 传真
        var itemNo: Int? = -1,
        var newDeptNoHr: String? = null,
        var newDeptNoOld: String? = null,
        var newDeptName: String? = null,
        var newDeptNameEn: String? = null,
        var newDeptFullName: String? = null,
        var newDeptFullNameEn: String? = null
) : Parcelable, SearchableModel, IElectionResult, Serializable {

    var headIconUrl: String? = null

    /**
     * Excluded from the parcel, so an unparceled copy starts with both selection flags false.
     */
    @IgnoredOnParcel
    override var selected: Boolean = false

    @IgnoredOnParcel
    override var selectedAndUnselectable: Boolean = false

    //    性别，1为男，为空时置 0
    var sex: Int? = 0
        set(value) {
            // Null is stored as 0, so readers never see null; SEX_MALE is 1.
            field = value ?: 0
        }

    var simpleNameSpell: String? = ""


    var employeeStatus: Int? = 0
        set(value) {
            field = value ?: 0
        }

    var remark: String? = ""


    /**
     * Besides storing nameSpell, this derives firstChar. Assigning nameSpell directly leaves
     * firstChar untouched. Example: "zhangsan" gives 'Z', and "3d" or "" gives '#'. A null value
     * stores "" and keeps the old firstChar.
     */
    @JvmName("setNameSpell1")
    fun setNameSpell1(value: String?) {
        if (value == null) {
            nameSpell = ""
            return
        }
        nameSpell = value

        val s: String = value.take(1)
        // 首字符为英文字母时取其大写，否则归为 '#'
        if (s.matches(Regex("[A-Za-z]"))) {
            firstChar = s.toUpperCase().first()

        } else {
            firstChar = '#'
        }


    }


    @IgnoredOnParcel
    var firstChar: Char? = null

    /**
     * The display name and short id are joined with no separator, e.g. "Li Lei" and "10086" become
     * "Li Lei10086".
     */
    fun getHightlightNameAndShortId(keyword: String): CharSequence? {
        return StringUtils.highLightWithText(
                "${getDisplayName()}${employeeShortId}",
                keyword,
                BaseApp.instance
        )
    }

    /**
     * 展示用部门名
     */
    fun getDisplayDeptName(): String? {
        return if (Languages.isChinese()) {
            getDeptShortName()
        } else {
            // Outside Chinese locales, newDeptFullNameEn wins when non-empty. Otherwise
            // deptFullNameEn is returned even if it is empty, and this path trims no suffix.
            if (StringUtils.isEmpty(newDeptFullNameEn)) deptFullNameEn else newDeptFullNameEn
        }
    }

    /**
     * 优先级：newDeptFullName>deptFullName，并去掉末尾的公司名
     */
    private fun getDeptShortName(): String? {
        // A suffixed newDeptFullName is trimmed first. If it lacks the suffix, a suffixed
        // deptFullName is trimmed and returned next. With neither suffixed, the untrimmed
        // newDeptFullName or deptFullName is returned. Example: "A/B" followed by the suffix gives
        // "A/B".
        if (!TextUtils.isEmpty(newDeptFullName)) {
            if (newDeptFullName!!.endsWith(SHORT_DEPT_NAME_REPLACE)) {
                val end: Int = newDeptFullName!!.lastIndexOf(SHORT_DEPT_NAME_REPLACE)
                return newDeptFullName!!.substring(0, end)
            }
        }
        if (!TextUtils.isEmpty(deptFullName)) {
            if (deptFullName!!.endsWith(SHORT_DEPT_NAME_REPLACE)) {
                val end: Int = deptFullName!!.lastIndexOf(SHORT_DEPT_NAME_REPLACE)
                return deptFullName!!.substring(0, end)
            }
        }
        return if (StringUtils.isEmpty(newDeptFullName)) deptFullName else newDeptFullName
    }



    fun getElectionHeadIconUrl(): String? {
        // An empty headIconUrl yields headIcon, and an empty headIcon yields headIconUrl. If both
        // are set, the longer one wins: headIcon of 12 chars against headIconUrl of 40 returns
        // headIconUrl, and equal lengths return headIcon.
        return if (TextUtils.isEmpty(headIconUrl)) {
            headIcon
        } else {
            if (!TextUtils.isEmpty(headIcon)) {
                if (headIcon!!.length < headIconUrl!!.length) {
                    headIconUrl
                } else {
                    headIcon
                }
            } else {
                headIconUrl
            }
        }
    }

    fun compareTo(other: ContactInfo): Int {
        // Null spellings compare as "", so contacts without nameSpell sort first.
        return (nameSpell ?: "").compareTo(other.nameSpell ?: "")
    }

    override fun getSearchableModelId(): String {
        return "Contact:$employeeShortId"
    }

    override fun getSearchTitle(): String {
        // A null name yields "" even when employeeShortId is set. Otherwise the result is e.g. "Li
        // Lei 10086".
        return if(name == null){
           ""
        }else{
            "$name ${employeeShortId}"
        }
    }

    override fun getSearchDesc(): String? {
        // Unlike getDeptShortName, this removes the suffix anywhere in deptFullName and ignores
        // newDeptFullName. A null deptFullName gives null.
        return deptFullName?.replace(SHORT_DEPT_NAME_REPLACE, "")
    }


    override fun getSearchIconUri(): Uri? {
        val url = headIcon
        if (url.isNullOrEmpty()) return null
        // Any exception from parsing becomes a null icon instead of propagating.
        return runCatching {
            Uri.parse(url)
        }.getOrNull()
    }

    /**
     * 中文环境返回中文名，否则返回英文名；英文名为空时返回姓名全拼
     */
    fun getDisplayName(): String? {
        return if (Languages.isChinese()) {
            name
        } else {
            // nameSpell replaces only an empty nameEn. If both are empty, nameEn itself is
            // returned, possibly null.
            if (TextUtils.isEmpty(nameEn) && !TextUtils.isEmpty(nameSpell)) nameSpell else nameEn
        }
    }

    private fun getDisplayDeptFullName(): String? {
        return if (Languages.isChinese()) {
            deptFullName
        } else {
            // Falls back to the Chinese full name when the English one is empty. The newDept*
            // fields are not consulted here.
            if (StringUtils.isEmpty(deptFullNameEn)) deptFullName else deptFullNameEn
        }
    }


    override fun toString(): String {
        return "ContactInfo(id='$id', employeeShortId=$employeeShortId, name=$name, " +
                " employeeFullId=$employeeFullId,sex=$sex" +
                " )"
    }

    override fun getEId(): String? {
        return employeeShortId
    }

    override fun getEName(): String? {
        return getDisplayName()
    }

    override fun getEType(): Int {
        return 1
    }

    override fun getEIcon(): String? {
        return getElectionHeadIconUrl()
    }

    override fun getEExtrasJson(): String? {
        // Android's JSONObject.put removes the key when the value is null, so null fields are
        // absent from the output. A JSONException skips the remaining puts, and the partly filled
        // object is still serialized.
        val json = JSONObject()
        try {
            json.put(EXTRA_EMP_ID, getEId())
            // A null display name renders as "null", e.g. "null 10086".
            json.put(EXTRA_NAME_AND_ID, "${getDisplayName()} ${getEId()}")
            json.put(EXTRA_DEPT, getDisplayDeptFullName())
            json.put(EXTRA_DEPTNOHR, deptNoHr)
            json.put(EXTRA_DEPT_CH, deptFullName)
            json.put(EXTRA_DEPT_EN, deptFullNameEn)
            json.put(EXTRA_SIGN, signature)
            json.put(EXTRA_NAME_EN, nameEn)
            json.put(EXTRA_NAME_CH, name)
            json.put(DEPT_FULL_NAME_EN, deptFullNameEn)
            json.put(DEPT_FULL_NAME, deptFullName)
            json.put(NEW_DEPT_FULL_NAME, newDeptFullName)
            json.put(NEW_DEPT_FULL_NAME_EN, newDeptFullNameEn)
            json.put("chatType",1)
        } catch (e: JSONException) {
        }

        return json.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if(other is ContactInfo ){

           // Only the argument's employeeShortId is checked for emptiness. An instance with an
           // empty id therefore compares unequal even to itself.
           return !TextUtils.isEmpty(other.employeeShortId) && other.employeeShortId.equals(employeeShortId)
        }else{
            return  false
        }
    }

    override fun hashCode(): Int {
        return employeeShortId.hashCode()
    }

    companion object {
        const val SEX_MALE = 1

        /**
         * The suffix that getDeptShortName and getSearchDesc strip from Chinese department full
         * names.
         */
        private const val SHORT_DEPT_NAME_REPLACE = "/中兴通讯股份有限公司"

        const val EXTRA_EMP_ID = "empId"
        const val EXTRA_NAME_AND_ID = "nameAndId"
        const val EXTRA_DEPT = "dept"
        const val EXTRA_DEPTNOHR = "deptNoHr"
        const val EXTRA_DEPT_CH = "deptFullNameCh"
        const val EXTRA_DEPT_EN = "deptFullNameEn"
        const val EXTRA_SIGN = "sign"
        const val EXTRA_NAME_EN = "nameEn"
        const val EXTRA_NAME_CH = "nameCh"
        const val DEPT_FULL_NAME_EN = "deptFullNameEn"
        const val DEPT_FULL_NAME = "deptFullName"
        const val NEW_DEPT_FULL_NAME = "newDeptFullName"
        const val NEW_DEPT_FULL_NAME_EN = "newDeptFullNameEn"
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
