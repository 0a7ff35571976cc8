/*
 * Describes a paged location query: an optional body of parent codes, fixed caller data, and page,
 * row and sort settings.
 */
package com.talletia.officelocation.http.request

class LocationRequest {
    var bo: RequestBo? = null
    var other: Other = Other()
    var page: Int? = 1
    var rows: Int? = 0
    var sort: String? = ""
    var order: String? = ""
    override fun toString(): String {
        return "LocationRequest(bo=$bo, other=$other, page=$page, rows=$rows, sort=$sort, order=$order)"
    }

}
