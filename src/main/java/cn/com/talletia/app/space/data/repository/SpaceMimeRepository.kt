/*
 * Fetches the current user's followed, recommended, managed and joined spaces, looks up member and
 * share counts, and follows or unfollows spaces. Each method is a single SpaceApi call, with the
 * current user's number read from AccountApiUtils at call time. The managed and joined lists are
 * paged by offset and limit, while the count lookups take a batch of space ids and no user. Every
 * return type is declared non-null, so callers use the API value directly.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceListInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.entity.netentity.request.SpaceRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

/**
 * 提供空间中我的数据，
 *    "我关注"、
 *    "待关注"、
 *    "我管理"、
 *    "我加入"
 *
 */
class SpaceMimeRepository(private val mSpaceApi: SpaceApi) {

    /**
     * **********************************1我的数据数据源(start)*************************************
     */

    /**
     * 获取我关注的空间
     */
    suspend fun getMyFollowSpace(): BaseResponse<SpaceListInfo> {
        return mSpaceApi.getFollowingSpace(AccountApiUtils.getCurrUserNo())
    }

    /**
     * 获取待关注列表
     */
    suspend fun getRecommendSpace(): BaseResponse<SpaceListInfo> {
        return mSpaceApi.getRecommendSpace(AccountApiUtils.getCurrUserNo())
    }

    /**
     * 获取我管理的空间
     */
    suspend fun getMyManagerSpace(offset: Int, limit: Int): BaseResponse<SpaceListInfo> {
        // The managed and joined lists share searchMySpaceWithPage and differ only in the constant
        // second argument, which is 1 here and 0 in getMyMemberSpace.
        return mSpaceApi.searchMySpaceWithPage(AccountApiUtils.getCurrUserNo(), 1, offset,
                limit)
    }

    /**
     * 获取我加入的空间
     */
    suspend fun getMyMemberSpace(offset: Int, limit: Int): BaseResponse<SpaceListInfo> {
        return mSpaceApi.searchMySpaceWithPage(AccountApiUtils.getCurrUserNo(), 0, offset,
                limit)
    }


    /**
     * 获取空间成员数量
     */
    suspend fun getSpaceMemberCount(spaceIds: List<String>): BaseListResponse<SpaceMemberCountInfo> {
        // Counts for a whole batch of space ids are asked for in one call, and no user number is
        // sent.
        return mSpaceApi.getSpaceMemberCount(spaceIds)
    }

    /**
     * 获取空间分享数量
     */
    suspend fun getSpacePageCount(spaceIds: List<String>): BaseListResponse<SpacePageCountInfo> {
        return mSpaceApi.getSpacePageCount(spaceIds)
    }

    /**
     * 关注空间
     */
    suspend fun followSpace(spaceId: String): AppReturnData {
        // Follow and unfollow send the same SpaceRequest of current user and space id; only the
        // endpoint differs.
        return mSpaceApi.followSpace(SpaceRequest(AccountApiUtils.getCurrUserNo(),
                spaceId))
    }

    /**
     * 取消关注空间
     */
    suspend fun unfollowSpace(spaceId: String): AppReturnData {
        return mSpaceApi.unfollowSpace(SpaceRequest(AccountApiUtils.getCurrUserNo(),
                spaceId))
    }
}
