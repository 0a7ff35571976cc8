package cn.com.talletia.router.rn

/**
 * Every field starts as an empty string and is non-null, so an unset value reads as "" rather than
 * null.
 */
class RNServiceParams {

    //应用id
    var appId = ""

    //应用id其他类型
    var appIdEx = ""

    //应用icon url
    var iconUrl = ""

    //应用名称
    var appName = ""

    //应用名称英文
    var appNameEn = ""

    //module name
    var componentName = ""

    //key
    var paramKey = ""

    //value
    var paramValue = ""

}
