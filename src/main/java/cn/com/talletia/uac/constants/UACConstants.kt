/*
 * Shared constants: UAC result codes, the base URL, and relative endpoint paths that are
 * referenced by the Retrofit interfaces. It also holds labels for tracking QR-scan events and the
 * date patterns used for auth data.
 */
package cn.com.talletia.uac.constants

object UACConstants {

    //uac状态成功码
    const val CODE_HTTP_SUCCESS = "0000"
    const val CODE_EXCEPTION = "9999"

    //uac获取域名
    const val BASE_URL = "https://uac.example/"
    const val GET_DOMAINS = "commonmng/config/getGlobalDeploy.serv"
    const val CHECK_DOMAIN = "commonmng/monitoring/webcheck.serv"

    //uac扫码服务
    const val UAC_SCAN_LOGIN_SERVICE = "uacqr/auth/qrcode/input.serv"
    const val UAC_VERIFY_SERVICE = "uacmobile/auth/credents/encryptverify.serv"

    const val UAC_SCAN_EVENT_ID = "Work_enter_uac_qrcode"
    const val UAC_SCAN_EVENT_TAG = "扫描UAC二维码"
    const val UAC_SCAN_EVENT_PATH = "/iCenter/UACQrCode/"
    const val UAC_SCAN_EVENT_ACTION_START = "认证开始"
    const val UAC_SCAN_EVENT_ACTION_SUCCESS = "认证成功"
    const val UAC_SCAN_EVENT_ACTION_FAILED = "认证异常"

    //扫码时证书日期格式
    const val AUTH_DATA_DATE_FORMART = "yyyy-MM-dd HH:mm:ss.SSS"

    /**
     * The same as the auth data pattern, but without milliseconds.
     */
    const val COMPUTER_DATA_DATE_FORMART = "yyyy-MM-dd HH:mm:ss"
}
