/*
 * Flat forwarding parameters with recipients split into group and user ID lists; as a data class
 * it compares and copies by all twelve fields, each defaulting to empty.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

data class H5ForwardParam (
    var syscode:String = "",
    var toGroup: List<String> = emptyList(), // IDs of the group
    var toSingle: List<String> = emptyList(), // IDs of the user
    var from: String? = "",
    var title: String = "",
    var titleEn: String = "",
    var barTitle: String = "",
    var barTitleEn: String = "",
    var summary: String = "",
    var summaryEn: String = "",
    var url: String = "",
    var originData: String = ""
):Serializable
