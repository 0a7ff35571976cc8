package cn.com.talletia.app.space.entity.netentity.response

/**
 * A space response whose bo is one object: {"code": {...}, "bo": {...}}.
 */
open class BaseResponse<T>(code: ResponseCode? = null, var bo: T? = null) : AppReturnData(code)
