/*
 * Mutable medal record whose equality and copy come from its eight non-null String properties.
 */
package cn.com.talletia.app.zteaccount.http.base

data class MedalInfo(
    var id: String,
    var empId: String,
    var medalIcon: String,
    var status: String,
    var openView: String,
    var remarkEn: String,
    var remarkCn: String,
    var medalName: String,
)
