/*
 * Payload for saving one number; infoType is an Int here, unlike the String in PhoneNumberBean,
 * and each location level has both a plain and an Mdm code.
 */
package cn.com.talletia.app.settings.old.personinfo.netentity.phone

/**
 * 保存的一条联系方式
 */
class PhoneSaveInfo {
    var infoType: Int = 0
    var countryCode: String? = null
    var countryMdmCode: String? = null
    var provinceCode: String? = null
    var provinceMdmCode: String? = null
    var cityCode: String? = null
    var cityMdmCode: String? = null
    var mainNumber: String? = null
    var extNumber: String? = null
    var remark: String? = null
}
