/*
 * Mutable record of four non-null String fields, compared by value and nested inside OpenView.
 */
package cn.com.talletia.app.zteaccount.http.base

data class Param(
    var deptNo: String,
    var quarter: String,
    var level: String,
    var batchNo: String
)
