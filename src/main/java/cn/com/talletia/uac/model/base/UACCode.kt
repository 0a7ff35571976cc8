package cn.com.talletia.uac.model.base

/**
 * Header of a UAC response: "0000" is success.
 */
class UACCode {
    var code: String? = null
    var msg: String? = null
}
