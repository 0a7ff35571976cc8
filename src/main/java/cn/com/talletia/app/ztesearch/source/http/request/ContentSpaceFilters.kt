package cn.com.talletia.app.ztesearch.source.http.request

import com.google.gson.annotations.SerializedName

/**
 * 空间内容搜索筛选参数
 */
data class ContentSpaceFilters(
    @SerializedName("_data_source")
    var dataSource: String = "content",
    //作者用户名（精准匹配）
    @SerializedName("author.raw")
    var authorRaw: List<String>? = null,
    //更新时间
    @SerializedName("update_time")
    var updateTime: String? = null,

    @SerializedName("space_id")
    var spaceId: String? = null
) : BaseContentFilters()
