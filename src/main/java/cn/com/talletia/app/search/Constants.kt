package cn.com.talletia.app.search

/**
 * 服务器地址定义
 */
/**baseUri**/
const val BASE_URL  = "https://gateway.example:443/"
/**获取地址库附件的URL*/
const val ADDRESS_BASE_URL  = BASE_URL + "km-icenter-address/"
/**获取通讯录URL*/
const val CONTACT_BASE_URL  = BASE_URL + "km-icenter-addresearch/"
/**获取外部数据的URL*/
const val EXTERNALDATA_BASE_URL  = BASE_URL + "icenter-frame-bff/icenter-frame-address/externalDataSource/"
