package cn.com.talletia.uac.model

/**
 * What is kept of a verify answer: the seed of the dynamic code, the server time that goes with
 * it, the refresh period in seconds and the seed's life in hours.
 */
class UACAuthInfoResultData {
    var account: String? = null
    var seedID: String? = null
    var serverTime: String? = null
    var dynRefreshFreq: String? = null
    var cycleTime: String? = null
    var nativeFirstTime: String? = null
}
