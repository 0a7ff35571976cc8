/*
 * Serializable holder of share data: a title, summary and bar title, each with Ch and En variants,
 * plus a url, all empty by default.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

data class H5ShareParam(var titleCh: String = "",
                        var titleEn: String = "",
                        var summaryCh: String = "",
                        var summaryEn: String = "",
                        var url: String = "",
                        var barTitleCh: String = "",
                        var barTitleEn: String = ""
) : Serializable
