/*
 * Holds channel checks, each comparing two fixed string literals.
 */
package cn.com.talletia.app.settings.utils

object SettingConstant {

    /**
     * 天翼渠道
     */
    fun isCtyun() = "channel" == "ctyun"

    /**
     * 野马渠道
     */
    fun isICenter() = "channel" == "icenter"
}
