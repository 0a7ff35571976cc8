/*
 * Derives success, code text and message from an optional ResponseCode; success means code "0000",
 * and a null code gives empty strings and failure.
 */
package cn.com.talletia.app.space.entity.netentity.response

/**
 * 网络请求响应基类
 */
open class AppReturnData(var code: ResponseCode? = null) {

    /**
     * 请求是否成功
     */
    @get:JvmName("getIsSuccess")
    val isSuccess:Boolean get() = "0000" == codeString

    fun isSuccess(): Boolean = isSuccess

    //返回码
    val codeString:String get() = code?.code ?: ""

    val code_2:String get() = codeString

    //返回码对应的消息
    val message:String get() = code?.msg ?: ""
}
