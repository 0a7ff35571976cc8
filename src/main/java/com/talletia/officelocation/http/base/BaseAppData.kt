/*
 * Holds one page of results: a current marker, its rows, and a total count that defaults to 0.
 */
package com.talletia.officelocation.http.base

class BaseAppData<T> {
    var current: String? = null
    var rows: List<T>? = null
    var total: Int? = 0
    override fun toString(): String {
        return "BaseAppData(current=$current, rows=$rows, total=$total)"
    }
}
