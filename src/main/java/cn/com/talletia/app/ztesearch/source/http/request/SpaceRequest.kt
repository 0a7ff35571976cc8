package cn.com.talletia.app.ztesearch.source.http.request

/**
 *@desc :共享空间请求参数
 */
data class SpaceRequest(var employeeShortId:String?=null,var spaceId:String?=null)
