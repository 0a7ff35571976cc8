/*
 * Mutable holder in which every field is nullable and starts as null, so readers must check each
 * value before use.
 */
package cn.com.talletia.app.settings.old.personinfo.bean

/**
 * 个人信息页整合后的数据：头像、签名、电话号码和行政区域
 */
class PersonHandleDatas {
    var headUrl: String? = null
    var signature: String? = null
    var phones: ArrayList<PhoneCardBean>? = null
    var calls: ArrayList<PhoneCardBean>? = null
    var normalCityData: ArrayList<CityBean>? = null
    var internalCityData: ArrayList<CityBean>? = null
}
