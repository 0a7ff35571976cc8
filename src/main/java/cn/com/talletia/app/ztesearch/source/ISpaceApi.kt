package cn.com.talletia.app.ztesearch.source

import cn.com.talletia.app.ztesearch.source.http.base.AppReturnData
import cn.com.talletia.app.ztesearch.source.http.request.SpaceRequest
import cn.com.talletia.app.ztesearch.source.http.response.SpaceMemberCountResponse
import cn.com.talletia.app.ztesearch.source.http.response.SpacePageCountResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/** 空间页面数量 */
const val SPACE_PAGE_COUNT = "zte-km-icenter-space/space/getSpacePageCount"

/** 空间成员数量 */
const val SPACE_MEMBER_COUNT = "zte-km-icenter-spamember/spacemember/getSpaceMemberCount"

/** 关注空间 */
const val SPACE_FOLLOW = "zte-km-icenter-space/spacemember/onTop"

/** 取消关注空间 */
const val SPACE_UNFOLLOW = "zte-km-icenter-space/spacemember/cancelOnTop"

/**
 * 空间搜索api
 */
interface ISpaceApi {

    /**
     * 查询空间成员数
     */
    @POST(SPACE_MEMBER_COUNT)
    fun getSpaceMemberCount(@Body spaceIds: List<String>): Single<SpaceMemberCountResponse>

    /**
     * 查询空间页面数
     */
    @POST(SPACE_PAGE_COUNT)
    fun getSpacePageCount(@Body spaceIds: List<String>): Single<SpacePageCountResponse>

    /**
     * 关注空间
     */
    @POST(SPACE_FOLLOW)
    fun followSpace(@Body request: SpaceRequest): Single<AppReturnData>

    /**
     * 取消关注空间
     */
    @POST(SPACE_UNFOLLOW)
    fun unfollowSpace(@Body request: SpaceRequest): Single<AppReturnData>
}
