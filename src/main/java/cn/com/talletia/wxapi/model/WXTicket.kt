/*
 * Holds a ticket response: error code and message, the ticket, and its expires_in lifetime.
 */
package cn.com.talletia.wxapi.model

class WXTicket {
    var errcode: Int = 0
    var errmsg:String = ""
    var ticket:String = ""
    var expires_in:Long = 0
}
