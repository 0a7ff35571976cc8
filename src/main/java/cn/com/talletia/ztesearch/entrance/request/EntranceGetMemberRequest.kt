/*
 * Paging request with the company request's fields and defaults, plus a companyId.
 */
package cn.com.talletia.ztesearch.entrance.request

import com.google.gson.annotations.SerializedName

/**
 * Only pageSize is non-null; null fields are dropped from Gson's JSON unless serializeNulls is
 * enabled.
 */
data class EntranceGetMemberRequest(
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
    val keyword: String? = "",
    //项目ID
    @SerializedName("projectId")
    val projectId: String? = "",
    //公司ID
    @SerializedName("companyId")
    val companyId: String? = "",
)
