package cn.com.talletia.app.ztesearch.source.http.request

/**
 *@desc :  联系人置顶请求参数
 */
class ElectionSetContactTopReq(val employeeShortId:String?=null,val contactsShortId:List<String>?=null) {
}
