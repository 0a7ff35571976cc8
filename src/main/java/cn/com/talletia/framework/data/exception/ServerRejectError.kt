package cn.com.talletia.framework.data.exception

/**
 * @description：服务器拒绝参数的错误
 */
class ServerRejectError(errCode: Int, msg: String) : CodedRuntimeException(errCode + 1120000, msg) {

}
