/*
 * Plain data holder for the filter fields of a sign detail query.
 */
package cn.com.talletia.android.sign.http.request

class SignQueryDetailRequest(
        var fromArea: String = "",
        var systemNo: String = "",
        var signSourceTerminal: String = "")
