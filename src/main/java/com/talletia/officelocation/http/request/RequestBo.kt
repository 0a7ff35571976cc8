/*
 * Wraps the list of parent codes a location query filters on.
 */
package com.talletia.officelocation.http.request

class RequestBo {
    var rows: MutableList<ParentCode>? = null

    override fun toString(): String {
        return "RequestBo(rows=$rows)"
    }


}
