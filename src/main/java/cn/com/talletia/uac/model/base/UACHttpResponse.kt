package cn.com.talletia.uac.model.base

/**
 * UAC的请求返回基类
 *
 * @constructor Create empty U a c http response
 */
open class UACHttpResponse {
    var code:UACCode? = null
    var bo:UACBo? = null

    /**
     * Is successful 判断bo中的返回码是否为成功
     */
    fun isSuccessful():Boolean{
        // Success is judged on bo.code, not code.code. A null bo or code gives false. The
        // description comes from code instead.
        return "0000" == getResultCode()
    }

    /**
     * Is successful of code 判断code中的返回码是否为成功
     */
    fun isSuccessfulOfCode():Boolean{
        return "0000" == code?.code
    }

    /**
     * Get result code 获取bo中的返回码
     */
    private fun getResultCode():String?{
        return bo?.code
    }

    /**
     * Get result desc 获取code中的返回码描述
     */
    fun getResultDesc():String?{
        return code?.msg
    }
}
