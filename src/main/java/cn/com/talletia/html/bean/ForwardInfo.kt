/*
 * Serializable holder for data to forward or share: a URL, a system code, and titles and summaries
 * with a second-variant copy of each.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

/**
 * Every field defaults to an empty string, so it can be built with no arguments.
 */
data class ForwardInfo(
    var url: String = "",
    var sysCode:String = "",
    var title: String = "",
    var titleEn: String = "",
    var summary: String = "",
    var summaryEn: String = "",
    var originData : String = ""//原始分享信息
) : Serializable
