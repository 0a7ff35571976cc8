package cn.com.talletia.router.account.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * description：联系方式条目对应的实体
 */
data class AccountDetailsContact(

        @SerializedName("id")
        var id: String = "",

        // 用户标识的短Id
        @SerializedName("employeeShortId")
        var employeeShortId: String = "",

        // 用户标识的全Id
        @SerializedName("employeeFullId")
        var employeeFullId: String = "",

        // infoType 1手机 2座机（目前只支持这两种）
        @SerializedName("infoType")
        var infoType: Int = 0,

        // 国际区号
        @SerializedName("countryCode")
        var countryCode: String = "",

        // 国家号码
        @SerializedName("countryNum")
        var countryNum: String = "",

        // 手机号、座机
        @SerializedName("mainNumber")
        var mainNumber: String = "",

        // 中文国家名
        @SerializedName("countryChName")
        var countryChName: String = "",

        // 英文国家名
        @SerializedName("countryEnName")
        var countryEnName: String = "",

        @SerializedName("createdDate")
        var createdDate: Long = 0,

        @SerializedName("updatedDate")
        var updatedDate: Long = 0

): Serializable
