/*
 * Mutable contact record for search, holding Chinese and English names and departments plus phone
 * numbers.
 */
package cn.com.talletia.router.search

class ContactsInfo {
    /**
     * Only non-null field; it starts as an empty string, while the others start as null.
     */
    var employeeID = ""

    //头像地址
    var logoIcon: String? = null

    //部门名称(中文)
    var deptName: String? = null

    //部门名称(英文)
    var deptNameEn: String? = null

    //员工姓名(中文)
    var employeeName: String? = null

    //员工姓名(英文)
    var employeeNameEn: String? = null

    //手机号码
    var mobilePhone: String? = null

    //办公电话
    var telPhone: String? = null

}
