/*
 * Wraps an optional ResponseCode, reading its code and msg as empty strings when it is absent.
 */
package cn.com.talletia.router.urltransit.data

class AppReturnData {
    var code: ResponseCode? = null

    val svcCode: String
        get() {
            return code?.code ?: ""
        }

    val message: String?
        get() {
            return code?.msg ?: ""
        }

    val code_2: String?
        get() {
            return code?.code ?: ""
        }

    val isSuccess: Boolean
        get() {
            // A null code yields an empty svcCode, so it counts as failure.
            return "0000" == svcCode
        }


}
