package cn.com.talletia.router.account.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *
 * @Description: 账号详情
 */
data class AccountDetails(
    @SerializedName("id")
    var id: String = "",

    @SerializedName("employeeShortId")
    var employeeShortId: String = "",
    @SerializedName("employeeFullId")
    var employeeFullId: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("sex")
    var sex: Int = 0,
    @SerializedName("email")
    var email: String = "",
    @SerializedName("nationality")
    var nationality: String = "",
    @SerializedName("deptFullName")
    var deptFullName: String = "",
    @SerializedName("deptName")
    var deptName: String = "",
    @SerializedName("deptNoOld")
    var deptNoOld: String = "",
    @SerializedName("deptNoHr")
    var deptNoHr: String = "",
    @SerializedName("certificateType")
    var certificateType: String = "",
    @SerializedName("certificateNo")
    var certificateNo: String = "",
    @SerializedName("headIcon")
    var headIcon: String = "",//人脸头像base64
    @SerializedName("avatarFileId")
    var avatarFileId: String = "", //工牌头像附件id
    @SerializedName("duty")
    var duty: String = "",
    @SerializedName("nameEn")
    var nameEn: String = "",
    @SerializedName("nameSpell")
    var nameSpell: String = "",
    @SerializedName("simpleNameSpell")
    var simpleNameSpell: String = "",
    @SerializedName("deptNameEn")
    var deptNameEn: String = "",
    @SerializedName("deptFullNameEn")
    var deptFullNameEn: String = "",
    @SerializedName("dutyEn")
    var dutyEn: String = "",
    @SerializedName("employeeStatus")
    var employeeStatus: Int = 0,
    @SerializedName("lastUpdateTime")
    var lastUpdateTime: String = "",
    @SerializedName("signature")
    var signature: String = "",
    @SerializedName("qrcodeImg")
    var qrcodeImg: String = "", //人脸二维码数据，base64格式
    @SerializedName("mobilePhone")
    var mobilePhone: String = "",
    @SerializedName("telOut")
    var telOut: String = "",
    @SerializedName("telInner")
    var telInner: String = "",
    @SerializedName("fax")
    var fax: String = "",
    @SerializedName("contacts")
    var accountDetailsContacts: List<AccountDetailsContact>? = emptyList(),
    @SerializedName("postLevelNo")
    var postLevelNo: String = "",
    @SerializedName("postLevelName")
    var postLevelName: String = "",
    @SerializedName("postLevelNameEn")
    var postLevelNameEn: String = "",
    @SerializedName("employeeType")
    var employeeType: Int = 0,//1 正式, 2 短期
    @SerializedName("longWorkPlace")
    var longWorkPlace: String = "",
    @SerializedName("attribute")
    var attribute: String? = ""             //（1-身份证，2-港澳通行证（回乡证），3-台湾通行证，4-台湾居民居住证，5-外国人工作许可，6-境外居留证）;MessageConstants打印的中文名称
): Serializable
