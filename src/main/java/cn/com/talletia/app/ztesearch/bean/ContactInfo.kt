/*
 * Models one employee contact shown in the search's contact list. Gson fills the fields, with two
 * of them mapped from snake_case JSON keys, and Parcelize lets the object be passed between
 * Android components. The computed properties choose display text by UI language: a Chinese UI
 * uses the Chinese fields, and other languages fall back through the English, pinyin and newer
 * department fields. ItemSortable ordering places items with a higher index first, and a contact's
 * index is always its fixed item type 2.
 */
package cn.com.talletia.app.ztesearch.bean

import android.content.Context
import android.os.Parcelable
import android.text.Spanned
import android.text.TextUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.framework.data.utils.Languages
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 该类表示在查找页面点击"通讯录"进入的页面中的类型.
 */
@Parcelize
data class ContactInfo(
        var headIcon: String? = "",        //头像url
        var employeeShortId: String = "",  //7位工号
        var deptName: String? = "",        //部门名，如：国内销售一处
        var deptNoHr: String? = "",        //部门HR id
        var signature: String? = "",       //签名
        var deptFullNameEn: String? = "",  //部门全名，如AS/销售与服务管理部/国内销售一处
        var employeeFullId: String? = "",  //11位工号
        var simplenameSpell: String? = "", //姓名拼音全拼，如张三，zhangsan
        var nameEn: String? = "",          //英文名
        var qrcodeImage: String? = "",     //名片图片
        var deptFullName: String? = "",    //部门
        var deptNameEn: String? = "",      //部门名，如：AS/销售与服务管理部
        @SerializedName("is_suggest") var isSuggest: Boolean? = false,
        var dutyEn: String? = "",          //英文职务名
        var nationality: String? = "",     //国家
        @SerializedName("track_id") var trackId: String? = "",
        var name: String? = "",            //姓名
        var duty: String? = "",            //职务名
        var id: String? = "",
        var nameSpell: String? = "",       //姓名拼音全拼，如张三，zhangsan
        var deptNoOld: String? = "",       //老部门id
        var email: String? = "",           //邮箱
        var status: Int? = 0,
        var phoneMatch: Boolean? = false,  //是否电话匹配命中结果
        var mobilePhone: String? = "",     //手机
        var telPhone: String? = "",        //电话
        var telInner: String? = "",        //座机
        var telOut: String? = "",          //分机
        var fax: String? = "",             //传真
        var itemNo: Int? = -1,             //名片星级标志
        var newDeptNoHr: String? = null,   //新部门编码
        var newDeptNoOld: String? = null,
        var newDeptName: String? = null,       //中文名称
        var newDeptNameEn: String? = null,     //英文
        var newDeptFullName: String? = null,   //中文全称
        var newDeptFullNameEn: String? = null, //英文全称

        var sources: String? = "contact"  //源

) : Parcelable, ItemSortable {

    // The index is the same as itemType, so two ContactInfo objects always compare as equal (2 - 2
    // = 0). Only items with a different index are placed before or after them.
    override val index: Int get() = itemType

    override val itemType: Int get() {
        return 2
    }

    /**
     * 使用英文名字搜索
     */
    val keywordEn: String get() {
            // Matches single spaces, so every space in the chosen name is removed.
            val regex = " ".toRegex()
            // Starts as a single space, so when nameEn and nameSpell are both empty the keyword is
            // " " and not an empty string.
            var name = " "
            // nameEn wins over nameSpell. For example, nameEn "Zhang San" gives "zhangsan".
            if (!TextUtils.isEmpty(nameEn)) {
                name = nameEn!!.replace(regex, "")
            } else if (!TextUtils.isEmpty(nameSpell)) {
                name = nameSpell!!.replace(regex, "")
            }
            // toLowerCase() without arguments uses the default locale.
            name = name.toLowerCase()
            return name
        }

    /**
     * 获取显示人名.
     *
     * @return 显示人名.
     */
    val displayName: String? get() {
            // In a Chinese UI, name is returned as it is, with no fallback even if it is null or
            // empty.
            if (Languages.isChinese()) {
                return name
            }
            // nameSpell is used only when nameEn is empty and nameSpell is not. If both are empty,
            // nameEn itself is returned, which may be null or "".
            return if (TextUtils.isEmpty(nameEn) && !TextUtils.isEmpty(nameSpell)) nameSpell else nameEn

        }

    /**
     * 获取显示部门全称.
     *
     * @return 获取显示部门全称.
     */
    val displayDeptFullName: String? get() {
            if (Languages.isChinese()) {
                // The new department name takes priority, and the older deptFullName is the
                // fallback.
                return if (StringUtils.isEmpty(newDeptFullName)) deptFullName else newDeptFullName
            }
            // The non-Chinese order is newDeptFullNameEn, then deptFullNameEn, then
            // newDeptFullName, then deptFullName. For example, if only deptFullName is set, it is
            // returned even in an English UI.
            return if (StringUtils.isEmpty(newDeptFullNameEn)) {
                if (StringUtils.isEmpty(deptFullNameEn)) {
                    if (StringUtils.isEmpty(newDeptFullName)) deptFullName else newDeptFullName
                } else
                    deptFullNameEn
            } else
                newDeptFullNameEn
        }

    /**
     * 获取文本显示.
     */
    fun getPhoneOrTelSpan(context: Context, highlightColor: Int): Spanned? {
        val prefix = context.getString(R.string.phone_prefix)
        // The mobile phone is preferred, and telPhone is used whenever mobilePhone is empty. The
        // number is wrapped in the highlight span markup, and highlightColor is passed on to
        // StringUtils.fromHtml.
        val span = if (!TextUtils.isEmpty(mobilePhone))
            StringUtils.fromHtml(prefix + "<span class='highlight' style='color:red'>" + mobilePhone + "</span>", highlightColor)
        else
            StringUtils.fromHtml(prefix + "<span class='highlight' style='color:red'>" + telPhone + "</span>", highlightColor)
        return span
    }

    /**
     * 比较
     *
     * @param other 比较的对象.
     * @return 小于0: 自己的index比other大，优先级更高
     * 等于0，优先级一样
     * 大于0，表示other的index更大，优先级比自己高
     */
    override fun compareTo(other: ItemSortable): Int {
        // The result is computed by subtraction. For example, this index 2 and other index 5 give
        // 3, so with this comparison the other item sorts first.
        return other.index - index
    }

    override fun toString(): String {
        // This replaces the data class's generated toString. It lists fields only up to itemNo and
        // leaves out the newDept* fields and sources.
        return "ContactInfo(headIcon='" + headIcon + "', employeeShortId='" + employeeShortId + "', deptName='" +
                deptName + "', deptNoHr='" + deptNoHr + "', signature='" + signature + "', deptFullNameEn='" +
                deptFullNameEn + "', employeeFullId='" + employeeFullId + "', simplenameSpell='" + simplenameSpell +
                "', nameEn='" + nameEn + "', qrcodeImage='" + qrcodeImage + "', deptFullName='" + deptFullName +
                "', deptNameEn='" + deptNameEn + "', isSuggest=" + isSuggest + ", dutyEn='" + dutyEn +
                "', nationality='" + nationality + "', trackId='" + trackId + "', name='" + name + "', duty='" + duty +
                "', id='" + id + "', nameSpell='" + nameSpell + "', deptNoOld='" + deptNoOld + "', email='" + email +
                "', status=" + status + ", phoneMatch=" + phoneMatch + ", mobilePhone=" + mobilePhone + ", telPhone=" +
                telPhone + ", telInner=" + telInner + ", telOut=" + telOut + ", fax=" + fax + ", itemNo=" + itemNo +
                ")"
    }
}
