/*
 * Paging request scoped by entrance ID and keyword only.
 */
package cn.com.talletia.ztesearch.entrance.request

import com.google.gson.annotations.SerializedName

/**
 * String defaults are empty, not null, so they serialize as empty strings rather than being
 * omitted.
 */
data class EntranceGetProjectRequest(
    //当前页码，默认第一页
    @SerializedName("page")
    val page: Int? = 1,
    //每页条数
    @SerializedName("pageSize")
    val pageSize: Int = ENTRANCE_DEFAULT_PAGE_SIZE,
    //入口ID
    @SerializedName("entranceId")
    val entranceId: String? = "",
    //搜索关键字
    @SerializedName("keyword")
    val keyword: String? = ""
)
