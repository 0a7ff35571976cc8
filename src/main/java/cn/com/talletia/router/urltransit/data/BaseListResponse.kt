package cn.com.talletia.router.urltransit.data

/** A response whose bo is a list, with the usual code object. */
class BaseListResponse<T> {
    var code: ResponseCode? = null

    var bo: List<T>? = null
}
