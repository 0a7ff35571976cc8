/*
 * Holds one bucket entry that Gson parses, with snake_case JSON keys mapped by SerializedName, and
 * that is passed between components as a Parcelable. Every constructor field is nullable and
 * defaults to an empty string or zero. The library flags test name against fixed literals. The two
 * display getters choose between Chinese and English fields by the current language and fall back
 * when a field is empty.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable

import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.framework.data.utils.Languages

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only the constructor properties, so the flags and display values below are
 * recomputed from them after unparcelling.
 */
@Parcelize
data class BucketOthers(@SerializedName("asset_type_id") var assetTypeId:String?="",
                        @SerializedName("library_type") var libraryType:String?="",
                        var name:String?="",
                        var sort:Int?=0,
                        var id :String?="",
                        @SerializedName("space_name_en") var spaceNameEn:String?="",
                        @SerializedName("logo_icon") var logoIcon:String?="",
                        @SerializedName("space_name") var spaceName:String?="",
                        @SerializedName("_appid") var appId:String?="",
                        var headIcon:String?="",
                        var employeeShortId:String?="",
                        var deptFullNameEn:String?="",
                        var deptFullName:String?="",
                        var newDeptFullNameEn:String?="",
                        var newDeptFullName:String?="",
                        var nameEn:String?=""
): Parcelable{

    /**
     * 是否是中心知识库
     */
    var isCenterLibaray : Boolean = false
    get() {
        // A null name gives false, and the match is exact and case-sensitive, so a name in another
        // case or with extra spaces does not match.
        return name?.let { it == "icenter_library" } ?: false
    }

    /**
     * 是否是tsm知识库
     */
    var isTsmLibaray : Boolean = false
    get() {
        return name?.let { it == "tsm_library" } ?: false
    }

    /**
     * 是否是udm知识库
     */
    var isUdmLibaray : Boolean = false
    get() {
        return name?.let { it == "udm_library" } ?: false
    }

    /**
     * 名称是否为 owner_id.raw
     */
    var isOwer : Boolean = false
    get() {
        return name?.let { it == "owner_id.raw" } ?: false
    }

    /**
     * 按当前语言返回显示名称，英文为空时回退到中文名称
     */
    val displayName: String?
        get() = if (Languages.isChinese()) name else if (StringUtils.isEmpty(nameEn)) name else nameEn


    /**
     * 按当前语言返回部门全称，优先使用新部门名称
     */
    val displayDeptFullName: String?
        get() {
            if (Languages.isChinese()) {
                return if (StringUtils.isEmpty(newDeptFullName)) deptFullName else newDeptFullName
            } else {
                // Outside Chinese the order is newDeptFullNameEn, then deptFullNameEn, then the
                // Chinese choice. For example, if both English values are empty and
                // newDeptFullName is "R&D", the result is "R&D".
                if (StringUtils.isEmpty(newDeptFullNameEn)) {
                    return if (StringUtils.isEmpty(deptFullNameEn)) {
                        if (StringUtils.isEmpty(newDeptFullName)) deptFullName else newDeptFullName
                    } else {
                        deptFullNameEn
                    }
                } else {
                    return newDeptFullNameEn
                }
            }
        }

}
