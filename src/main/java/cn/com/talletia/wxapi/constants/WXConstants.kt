/*
 * Holds constants for calling the WeChat API: the base URL, relative paths for token and ticket
 * requests, a hash algorithm name, an alphanumeric character pool and an INVOICE key.
 */
package cn.com.talletia.wxapi.constants

object WXConstants {

    /**
     * The base ends with a slash, so WX_TOKEN and WX_TICKET are written without a leading one.
     */
    const val BASE_URL = "https://api.weixin.qq.com/"

    /**
     * 获取token
     */
    const val WX_TOKEN = "cgi-bin/token"

    /**
     * 获取签名
     */
    const val WX_TICKET = "cgi-bin/ticket/getticket"

    /**
     * 加密算法
     */
    const val ALGORITHM_1 = "SHA1"

    /**
     * 基础字符串
     */
    const val BASIC_CHARACTER = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    const val INVOICE = "INVOICE"
}
