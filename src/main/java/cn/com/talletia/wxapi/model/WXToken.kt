/*
 * Holds an access-token response: error code and message, the token, and its expires_in lifetime.
 */
package cn.com.talletia.wxapi.model

class WXToken {
    var errcode:Int = 0
    var access_token:String = ""
    var expires_in:Long = 0
    var errmsg:String = ""
}
