package cn.com.talletia.app.ztesearch.source.http.base

import com.google.gson.annotations.SerializedName

/**
 * JvmOverloads gives Java callers overloads that omit trailing args; authMode defaults to "0", the
 * others to null.
 */
open class Filters  @JvmOverloads constructor(
    @SerializedName("_data_source")
    private var dataSouce: String? = null,// above_wiki
    @SerializedName("auth_mode")
    private var authMode: String? = "0",// 0 or 1
    @SerializedName("space_id")
    private val  spaceId:String?=null,//空间搜索需要的spaceId
    // The document type ("1": documents) and the organization (a space) that a search keeps to.
    @SerializedName("type")
    private val type: String? = null,
    @SerializedName("organization")
    private val organization: String? = null
)
