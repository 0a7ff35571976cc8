@file:JvmName("DocumentInterfaceKt")

package cn.com.talletia.router.document

/**
 * 说明: 模块名
 */
const val MODULE_NAME = "/cn_com_talletia_document"

/**
 * 说明: 服务
 */
const val DOCUMENT_SERVICE = "${MODULE_NAME}/DocumentService"

/**
 * 说明: 渠道定制化标识码
 */
//icenter渠道
const val ICENTER_CHANNEL = 0

//icenter渠道标识
const val ICENTER_FLAVOR = "icenter"

//subcontractor渠道
const val SUBCONTRACTOR_CHANNEL = 1

//subcontractor渠道标识
const val SUBCONTRACTOR_FLAVOR = "subcontractor"

//ctyun渠道
const val CTYUN_CHANNEL = 2

//ctyun渠道标识
const val CTYUN_FLAVOR = "ctyun"
