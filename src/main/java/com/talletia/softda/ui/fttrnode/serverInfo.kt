/*
 * A plain holder of server-side settings: URLs, privacy-policy versions and URLs, app resource
 * values, and lists of STUN servers and capabilities. It has no logic. Every property is nullable
 * and starts as null, so readers must handle an unset value for any field, including the two
 * lists. The only non-string fields are the Int code and the two string lists.
 */
package com.talletia.softda.ui.fttrnode

class serverInfo {
    var code: Int? = null
    var emcurl: String? = null
    var ifttturl: String? = null
    var onlinestoretmallurl: String? = null
    var agreementurl: String? = null
    var privacyUrl: String? = null
    var newPrivacyVersion: String? = null
    var helpurl: String? = null
    var clouduploadurl: String? = null
    var cloudstorageurl: String? = null
    var app_act: String? = null
    var app_res: String? = null
    var m3u8url: String? = null
    var appnorthurl: String? = null
    var initialPrivacyUrl: String? = null
    var privacyVersion: String? = null
    var officialnoticeurl: String? = null
    var h5cloudurl: String? = null
    var homecare_apprls_ios: String? = null
    var homecare_apprls_android: String? = null
    var forumurl: String? = null
    var app_res_image: String? = null
    var getlockbusinessurl: String? = null
    var splashadurl: String? = null
    /**
     * Stays null rather than empty until it is assigned, so callers need a null check before
     * iterating.
     */
    var stunservers: List<String>? = null
    var homehosturl: String? = null
    var hcmurl: String? = null
    var cloudstoragehelpurl: String? = null
    var h5localurl: String? = null
    var adstaturl: String? = null
    var vshareurl: String? = null
    var pubcamappurl: String? = null
    var routerreportcardurl: String? = null
    var qqhelpurl: String? = null
    var camofflinehelpurl: String? = null
    var router_ability: String? = null
    var resource_database_url: String? = null
    var pubcamvcodetimeoutfaqurl: String? = null
    var experiencecameraurl: String? = null
    var router_device_image: String? = null
    var ztemall: String? = null
    var capabilityList: List<String>? = null
    var rmtaddress: String? = null
    var routerPrivacyUrl: String? = null
}
