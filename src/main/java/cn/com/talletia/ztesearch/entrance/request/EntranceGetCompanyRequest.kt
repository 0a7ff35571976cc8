/*
 * Gson paging request scoped by entrance and project IDs plus a keyword; page starts at 1.
 */
package cn.com.talletia.ztesearch.entrance.request

import com.google.gson.annotations.SerializedName

data class EntranceGetCompanyRequest(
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
    val projectId: String? = ""
)
