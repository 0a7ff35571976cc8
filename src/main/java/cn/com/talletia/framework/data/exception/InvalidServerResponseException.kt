package cn.com.talletia.framework.data.exception

/**
 * @description：非法服务器响应Exception
 */
class InvalidServerResponseException(msg: String) : CodedRuntimeException(1100001, msg) {

}
