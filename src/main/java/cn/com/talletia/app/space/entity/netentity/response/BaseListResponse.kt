package cn.com.talletia.app.space.entity.netentity.response

/**
 * A space response whose bo is a list: {"code": {...}, "bo": [...]}.
 */
open class BaseListResponse<T>(code: ResponseCode? = null, var bo: MutableList<T>? = null) : AppReturnData(code)
