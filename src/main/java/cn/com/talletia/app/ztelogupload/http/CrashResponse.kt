/*
 * Crash-upload response shape: a status string, a JSON result object, and an error holding a code
 * and a message.
 */
package cn.com.talletia.app.ztelogupload.http

import org.json.JSONObject

data class CrashResponse (
    var status: String,
    var result: JSONObject,
    var error: ErroResult
){
    data class ErroResult(
        var code: Int,
        var message: String
    )
}
