package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.app.ztesearch.source.http.response.SpaceMemberCountResponse
import cn.com.talletia.app.ztesearch.source.http.response.SpacePageCountResponse

/**
 * What a space request hands to the screen: the result of a follow or unfollow (with the space
 * and its list position, to update or revert the row), or the member or page counts.
 */
class SpaceItem(
    id: String? = null,
    val isSuccess: Boolean = false,
    info: SpaceInfo? = null,
    isfollow: Boolean? = null,
    val position: Int? = null,
    spaceMemberCount: SpaceMemberCountResponse? = null,
    pageCount: SpacePageCountResponse? = null
) {
    val spaceId: String? = id
    val spaceInfo: SpaceInfo? = info
    val follow: Boolean? = isfollow
    val spaceMemberCountResponse: SpaceMemberCountResponse? = spaceMemberCount
    val spacePageCountResponse: SpacePageCountResponse? = pageCount
}
