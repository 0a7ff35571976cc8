package com.talletia.officelocation.http

/**
 * Declared as var rather than const so the base address can be changed at runtime; the system
 * property "location.server" points it elsewhere.
 */
var BASE_URL = System.getProperty("location.server") ?: "https://mdm.example/"
const val LOCATION_URL = "esbmule/services/custom/queryPatchGJDQ"  /*获取国家、省、市、区的通用接口*/
const val LOCATION_OTHER_URL = "esbmule/services/custom/queryMenutreeGJDQ"  /*获取和国家有关的相关信息列表的通用接口*/

const val RESPONSE_CODE_SUCCESS = "0000"  /*http请求中code正常进行相关操作*/
