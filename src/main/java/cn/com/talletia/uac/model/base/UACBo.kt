package cn.com.talletia.uac.model.base

/**
 * Business result of a UAC response: "0000" is success; msg and enMsg tell why it failed.
 */
class UACBo {
    var code: String? = null
    var msg: String? = null
    var enMsg: String? = null
}
