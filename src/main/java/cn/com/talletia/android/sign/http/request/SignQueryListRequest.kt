/*
 * Plain data holder for sign list query filters; each text field defaults to empty and content
 * display defaults to off.
 */
package cn.com.talletia.android.sign.http.request

class SignQueryListRequest(
        var createBy: String = "",
        var account: String = "",
        var fromArea: String = "",
        var systemNo: String = "",
        var signSourceTerminal: String = "",
        var showContent: Boolean = false)
