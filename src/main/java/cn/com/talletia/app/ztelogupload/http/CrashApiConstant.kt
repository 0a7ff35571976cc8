/*
 * Holds the event report path and its query and header names. BaseParameter signs the same path as
 * a literal, so both must change together.
 */
package cn.com.talletia.app.ztelogupload.http

object CrashApiConstant {

    const val EVENT_REPORT = "api/v3/scpnorth/api/eventreport"

    const val CLIENTID = "clientid"
    const val LOCALTZ = "localtz"
    const val OSNAME = "osname"
    const val APPTYPE = "apptype"
    const val LOCALE = "locale"
    const val _TS = "_ts"
    const val UDEV = "udev"
    const val _AK = "_ak"
    const val _SIGNATURE = "_signature"

    const val ACCESS_TOKEN = "access_token"
    const val SIGNATURE = "signature"
    const val AK = "ak"
}
