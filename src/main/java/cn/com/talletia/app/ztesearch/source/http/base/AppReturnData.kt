/*
 * Status-only response base: isSuccess compares the code value with "0000", and a missing code
 * yields empty strings for code and message.
 */
package cn.com.talletia.app.ztesearch.source.http.base

/**
 * 接口返回解析基类
 */
open class AppReturnData {
    var code: ResponseCode? = null
    val isSuccess: Boolean get() = "0000" == codeValue
    val codeValue: String? get() = if (code == null) "" else code!!.code
    val message :String?
    get() =  if (code == null) "" else code!!.msg
    override fun toString(): String {
        return "AppReturnData(code=$code)"
    }

}
