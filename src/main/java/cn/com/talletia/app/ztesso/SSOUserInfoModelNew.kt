/*
 * Holds a second user profile shape whose fields Gson maps from short upper-case JSON keys;
 * userName is the only non-nullable field.
 */
package cn.com.talletia.app.ztesso

import com.google.gson.annotations.SerializedName

data class SSOUserInfoModelNew(@SerializedName("UID") val userNo: String?,
                               @SerializedName("CNM") val userName: String,
                               @SerializedName("ENM") val nameEn: String?,
                               @SerializedName("CNM") val nameZh: String?,
                               @SerializedName("DPNM") val departmentZh: String?,
                               @SerializedName("PNM") val departmentEn: String?) {
    /**
     * Unlike SSOUserInfoModel, this text prints every field.
     */
    override fun toString(): String  = "SSOUserInfoModelNew(userNo=$userNo, userName=$userName, nameEn=$nameEn, nameZh=$nameZh, departmentZh=$departmentZh, departmentEn=$departmentEn)"
}
