/*
 * Shared string constants for share status codes and the current account key.
 */
package cn.com.talletia.framework.data.utils

/**
 * 描述：数据层common常量工具类
 */
object CommonDataUtils {
    const val SHARE_CREATE_NEW_GROUP = "1" //新建群组
    const val SHARE_STATUS_ERROR = "0"
    const val CURRENT_ACCOUNT_SP = "current_account"

}
