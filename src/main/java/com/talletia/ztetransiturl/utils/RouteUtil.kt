/*
 * String constants for routing, kept in a companion object so they are read through the class
 * without an instance.
 */
package com.talletia.ztetransiturl.utils

class RouteUtil {

    companion object{
        const val PAGE_OTHER_TRANSFER = "/icenter/page/transfer" //原生内部路由跳转服务

        const val URL_TRANSIT_KEY = "UrlTransitKey" //路由URL中标识要处理的中间跳转链接的key
    }


}
