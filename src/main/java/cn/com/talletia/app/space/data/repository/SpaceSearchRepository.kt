/*
 * Searches the current user's spaces by keyword and offers follow, unfollow, member count and
 * share count calls for spaces. Each method is one SpaceApi call, with the current user's number
 * read at call time where a user is sent. Unlike SpaceMimeRepository, every method here declares a
 * nullable result, so callers must handle null.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.entity.netentity.request.SpaceRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceSearchRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse

/**
 * 空间搜索Repository，负责处理与网络层、数据层、业务层的交互
 *
 */
class SpaceSearchRepository(private val mSpaceApi: SpaceApi) {

    /**
     * 搜索我的空间
     */
    suspend fun searchMySpace(keyword: String): BaseListResponse<SpaceInfo>? {
        // The keyword goes unchanged into a SpaceSearchRequest beside the current user's number.
        return mSpaceApi.searchMySpace(SpaceSearchRequest(AccountApiUtils.getCurrUserNo(), keyword))
    }

    /**
     * 获取空间成员数量
     */
    suspend fun getSpaceMemberCount(spaceIds: List<String>): BaseListResponse<SpaceMemberCountInfo>? {
        // The ids are sent as one batch with no user number.
        return mSpaceApi.getSpaceMemberCount(spaceIds)
    }

    /**
     * 获取空间分享数量
     */
    suspend fun getSpacePageCount(spaceIds: List<String>): BaseListResponse<SpacePageCountInfo>? {
        return mSpaceApi.getSpacePageCount(spaceIds)
    }

    /**
     * 关注空间
     */
    suspend fun followSpace(spaceId: String): AppReturnData? {
        return mSpaceApi.followSpace(SpaceRequest(AccountApiUtils.getCurrUserNo(),
                spaceId))
    }

    /**
     * 取消关注空间
     */
    suspend fun unfollowSpace(spaceId: String): AppReturnData? {
        return mSpaceApi.unfollowSpace(SpaceRequest(AccountApiUtils.getCurrUserNo(),
                spaceId))
    }
}
