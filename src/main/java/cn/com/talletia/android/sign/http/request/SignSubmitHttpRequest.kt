/*
 * Submit request carrying treaty version, status, verification code and token; the source area
 * defaults to "GDPR" unless the caller sets it.
 */
package cn.com.talletia.android.sign.http.request

import cn.com.talletia.android.sign.http.base.SignHttpRequest

class SignSubmitHttpRequest(
        var treatyVersion: String = "",
        var treatyStatus: Int = 0,
        var verifyCode: String = "",
        var token: String = "",
        var fromArea: String = "GDPR",
        var treatyFrom: Int = 0) : SignHttpRequest()
