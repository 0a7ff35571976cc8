package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.framework.data.utils.Languages
import com.google.gson.annotations.SerializedName

/**
 * A space hit of the search (item type 33). onTop 1 means the user follows the space; member and
 * page counts arrive later from their own requests.
 */
data class SpaceInfo(
    var id: String? = null,
    @SerializedName("ch_name") var chName: String? = null,
    @SerializedName("en_name") var enName: String? = null,
    @SerializedName("logo_icon") var logoIcon: String? = null,
    @SerializedName("is_certified") var isCertified: Boolean = false,
    @SerializedName("on_top") var onTop: Int = 0,
    var memberCount: Int? = null,
    var pageCount: String? = null,
    @SerializedName("track_id") var trackId: String? = null,
    var itemNo: Int? = -1
) : ItemSortable {
    var isFollow: Boolean
        get() = onTop == 1
        set(value) {
            onTop = if (value) 1 else 0
        }

    /** The English name where the app is not in Chinese and one is given, else the Chinese name. */
    val displayName: String
        get() = (if (!Languages.isChinese() && !enName.isNullOrEmpty()) enName else chName) ?: ""

    override val itemType: Int get() = 33
    override val index: Int get() = itemType

    override fun compareTo(other: ItemSortable): Int = other.index - index
}
