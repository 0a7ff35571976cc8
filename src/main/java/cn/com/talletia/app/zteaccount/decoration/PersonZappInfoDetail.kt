package cn.com.talletia.app.zteaccount.decoration

import java.io.Serializable

/**
 * The mini-app that a medal opens (DecorationInfo.OpenViewInfo.appInfo): its id, icon, names and
 * package.
 */
class PersonZappInfoDetail : Serializable {
    var appId: String? = null
    var appIcon: String? = null
    var appName: String? = null
    var appNameEn: String? = null
    var packageName: String? = null
}
