package cn.com.talletia.framework.data.exception

/**
 * 非法状态的Exception
 */
class IllegalStateCodedException(msg: String) : CodedRuntimeException(1000002, msg) {

}
