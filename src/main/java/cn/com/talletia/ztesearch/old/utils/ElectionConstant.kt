/*
 * Provides the global search parameter check isCtyun.
 */
package cn.com.talletia.ztesearch.old.utils

/**
 * 全局检索参数
 */
object ElectionConstant {
    /**
     * 天翼云检索相关处理
     */
    fun isCtyun():Boolean{
        return "channel" == "ctyun"
    }
}
