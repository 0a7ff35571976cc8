/*
 * Gson request body holding the filter conditions for a document search. Each private field is
 * written under the JSON key given by its @SerializedName, such as "icenter_library" or
 * "owner_id.raw". No accessors are shown, so values come in only through the constructor, and
 * @JvmOverloads lets Java callers pass just the data source. Gson leaves null fields out by
 * default, but authMode is non-null and defaults to "0", so it is always sent.
 */
package cn.com.talletia.app.ztesearch.source.http.request

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmOverloads

/**
 *@desc :经常访问filter条件
 */
data class DocumentFilterLibrary @JvmOverloads constructor(
    @SerializedName("_data_source")
    private var dataSouce: String?,
    @SerializedName("icenter_library")
    private var iCenterLibrary: List<String>? = null,
    @SerializedName("udm_library")
    private var udmLibrary: List<String>? = null,
    @SerializedName("tsm_library")
    private var tsmLibrary: List<String>? = null,
    @SerializedName("pal_library")
    private var palLibrary: List<String>? = null,
    @SerializedName("update_time")
    private var updateTime: String? = null,
    @SerializedName("owner_id.raw")
    private var owner: List<String>? = null,
    @SerializedName("auth_mode")
    private var authMode: String = "0",
    @SerializedName("space_id")
    private var spaceId: String? = null

) {
    /**
     * Lists every property under its Kotlin name, not its JSON key; only authMode is wrapped in
     * quotes.
     */
    override fun toString(): String {
        return "DocumentFilterLibrary(dataSouce=$dataSouce, iCenterLibrary=$iCenterLibrary, udmLibrary=$udmLibrary, tsmLibrary=$tsmLibrary, palLibrary=$palLibrary, updateTime=$updateTime, owner=$owner, authMode='$authMode', spaceId=$spaceId)"
    }
}
