package cn.com.talletia.framework.base.response

/** The code object of a response, the same as BaseResponse's. */
typealias ResponseCode = BaseResponse.Code
