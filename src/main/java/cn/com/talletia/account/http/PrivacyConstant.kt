package cn.com.talletia.account.http

object PrivacyConstant {

    // Test server address
    const val MSG_CODE_BASE_SERVER = "https://msg-test.example/"

    const val MSG_CODE_BASE_SERVER_PROD = "https://msg.example:443/"


    private const val UAC_BASE_TEST = "https://uac-test.example"
    private const val UAC_BASE_PROD = "https://uac.example"


    /**
     * The production host, which has no trailing slash, or the server that the system property
     * "uac.server" names.
     */
    fun getUacBaseUrl(): String = System.getProperty("uac.server") ?: UAC_BASE_PROD

    /**
     * Always returns the production message server, with port 443 given explicitly.
     */
    fun getBaseServerURI(): String {
        return MSG_CODE_BASE_SERVER_PROD
    }

    /**
     * This path has no leading slash, unlike the protocol path below.
     */
    const val MSG_CODE_GETLASTTREATYINFO =
        "zte-icenter-frame-management/treaty/getLastTreatyInfo.serv"

    const val MSG_CODE_GET_PROTOCOL_INFO = "/uaccommonmng/treaty/getSysInfoBySys.serv"
}
