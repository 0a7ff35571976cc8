/*
 * Holds one contact number as returned by the server, with every field a nullable string: the
 * number and extension, the country, province and city codes in several forms, and the matching
 * names in two languages.
 */
package cn.com.talletia.app.settings.old.personinfo.bean

/**
 * 接口返回的一条联系号码
 */
class PhoneNumberBean {
    var userId: String? = null
    var infoType: String? = null
    var countryCode: String? = null
    var countryCodeAlias: String? = null
    var provinceCode: String? = null
    var cityCode: String? = null
    var mainNumber: String? = null
    var extNumber: String? = null
    var remark: String? = null
    var dialPrefix: String? = null
    var countryName: String? = null
    var countryNameEn: String? = null
    var provinceName: String? = null
    var provinceNameEn: String? = null
    var cityName: String? = null
    var cityNameEn: String? = null
    var countryMdmCode: String? = null
    var provinceMdmCode: String? = null
    var cityMdmCode: String? = null
}
