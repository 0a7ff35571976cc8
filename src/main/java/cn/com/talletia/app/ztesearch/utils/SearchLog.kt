package cn.com.talletia.app.ztesearch.utils

/**
 * 日志打印参数
 */
const val APP_TAG = "iCenterSearch"
/**
 * Separate from APP_TAG so network logs can be filtered on their own.
 */
const val HTTP_APP_TAG = "iCenterSearchHttp"
