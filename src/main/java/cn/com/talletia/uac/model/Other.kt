package cn.com.talletia.uac.model

/**
 * The "other" part of a UAC message: the device's numbers in a request, the dynamic code's seed
 * and timing in a response.
 */
class Other {
    var deviceNum: String? = null
    var androidId: String? = null
    var encryptNum: String? = null
    var encryptSn: String? = null
    var seedID: String? = null
    var serverTime: String? = null
    var dynRefreshFreq: String? = null
    var cycleTime: String? = null
}
