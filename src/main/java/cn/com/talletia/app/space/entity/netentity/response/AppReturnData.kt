package cn.com.talletia.app.space.entity.netentity.response

/**
 * 网络请求响应基类
 */
open class AppReturnData(var code: ResponseCode? = null) {

    /**
     * 请求是否成功
     */
    val isSuccess:Boolean get() = "0000" == codeString

    //返回码
    val codeString:String get() = code?.code ?: ""

    //返回码对应的消息
    val message:String get() = code?.msg ?: ""
}
