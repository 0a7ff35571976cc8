/*
 * Holds app-wide constants: API base URLs, document routing keys, intent scheme and parameter
 * names, and a client version string. Two mutable fields, ISNEEDSHARE and SHARE_INTENT, sit in the
 * object as process-wide state that any caller can read or overwrite.
 */
package com.talletia.ztetransiturl.constant

import android.content.Intent

object DataConstant {
    const val BASE_URL = "https://api.example:443/"
    const val BASE_TEST_URL = "https://test.example/"

    const val TRANSIT_URL_DOC_ETEAM = "zte-km-cloududm-ui"
    const val TRANSIT_URL_DOC_ICENTER = "udm-doc"
    const val TRANSIT_URL_DOC_FILE_ID = "fileId"

    /**
     * Unlike the surrounding const values, this is mutable and stays set until some caller resets
     * it.
     */
    var ISNEEDSHARE = false
    const val BuildConfig_CTYUN = "ctyun"
    const val TRANSIT_FROM = "iCenter"
    const val TRANSIT_PACKEGE = "com.talletia.aeow"
    const val OTHER_DOMAIN = "other_domain"
    const val TRANSIT_CLIENT = "1"
    /**
     * Nullable and mutable, so readers must handle null.
     */
    var SHARE_INTENT:Intent? = null
    const val TRANSIT_VERSION = "1.15"
    const val TRANSIT_URLSCHEME = "icenter"
    const val LOGTAG_OTHERLAUNCH = "otherLaunchLog"
    const val TRANSIT_URLSCHEME_ZMAIL = "zmail"
    const val TRANSIT_URLSCHEME_ZMAIL_DATAKEY = "uri"
    const val OTHERAPP_FROM = "from"
    const val OTHERAPP_PROTOCOL = "icenter://portal.example"
    const val OTHERAPP_USERID = "EmployeeId"
    const val OTHERAPP_USERID2 = "empNo"
    const val OTHERAPP_H5_PARAM = "h5"
    const val OTHERAPP_H5_VAULE = "y"
}
