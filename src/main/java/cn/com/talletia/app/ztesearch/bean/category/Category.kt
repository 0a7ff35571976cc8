package cn.com.talletia.app.ztesearch.bean.category

/**
 * 功能描述：分类统一基类
 */
interface Category

/**
 * 来源地址簿
 */
const val ENTER_FROM_ADDRESS = 1
/**
 * 来源im消息
 */
const val ENTER_FROM_MESSAGE = 2
/**
 * 来源workbench全局搜索
 */
const val ENTER_FROM_WORKBENCH = 3
/**
 * zoe space首页搜索
 */
const val ENTER_FROM_SPACE = 4
