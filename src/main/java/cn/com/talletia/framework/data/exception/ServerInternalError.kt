package cn.com.talletia.framework.data.exception

/**
 * @description：服务器错误4xx 5xx
 */
class ServerInternalError(errCode: Int, msg: String) : CodedRuntimeException(errCode + 1110000, msg) {

}
