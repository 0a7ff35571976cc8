package cn.com.talletia.app.ztesearch.source.http.base

import com.google.gson.annotations.SerializedName

/**
 * 搜索请求的参数
 */
data class SearchRequest(
    var apps: Any,
    var device: String = "android",
    var keyword: String?,
    var timeLimit: String? = "0",
    @SerializedName(value = "track_id") var trackId:String?,
    @SerializedName(value = "trans_id") var transId:String?

)
