/*
 * Mutable code and publishTimestamp pair, both nullable and defaulted when omitted.
 */
package cn.com.talletia.app.settings.netentity

data class BoBean(
    var code: String?="001001001",
    var publishTimestamp: String? = ""
)
