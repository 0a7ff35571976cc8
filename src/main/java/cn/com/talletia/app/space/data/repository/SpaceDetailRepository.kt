/*
 * Gives the space detail screen one suspend method per remote call, passing through to SpaceApi
 * for space data, membership, admins, counts and follow state, and to ContentApi for the home page
 * node. Calls tied to the user read getCurrUserNo each time they run, so every request carries
 * whoever is signed in at that moment. Nothing is cached, and each method returns the API response
 * unchanged.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.getCurrUserNo
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.entity.netentity.SpaceServiceListInfo
import cn.com.talletia.app.space.entity.netentity.request.SpaceRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

/**
 * description ： 空间详情页Repository
 */
class SpaceDetailRepository(private val mSpaceApi: SpaceApi, private val mContentApi: ContentApi) {

    suspend fun loadSpaceBySpaceId(spaceId: String): BaseResponse<SpaceInfo> {
        // The user number goes first here but second in isSpaceMember and getSpaceAdmins, so keep
        // each endpoint's own argument order when editing.
        return mSpaceApi.loadSpaceBySpaceId(getCurrUserNo(), spaceId)
    }

    suspend fun getSpaceServiceInfo(spaceId: String): BaseResponse<SpaceServiceListInfo> {
        return mSpaceApi.getSpaceServiceInfo(spaceId, 1)
    }

    suspend fun isSpaceMember(spaceId: String): BaseResponse<Boolean> {
        return mSpaceApi.isSpaceMember(spaceId, getCurrUserNo())
    }

    suspend fun getSpaceAdmins(spaceId: String): BaseListResponse<SpaceMemberInfo> {
        return mSpaceApi.getSpaceAdmins(spaceId, getCurrUserNo())
    }

    suspend fun updateSpaceLog(spaceId: String): AppReturnData {
        return mSpaceApi.updateSpaceLog(spaceId, getCurrUserNo())
    }

    suspend fun getSpaceMemberCount(spaceId: String): BaseListResponse<SpaceMemberCountInfo> {
        // The API takes a batch of ids, so the single id is wrapped in a one-element list and the
        // result stays a list response.
        return mSpaceApi.getSpaceMemberCount(listOf(spaceId))
    }

    suspend fun getSpacePageCount(spaceId: String): BaseListResponse<SpacePageCountInfo> {
        return mSpaceApi.getSpacePageCount(listOf(spaceId))
    }

    suspend fun followSpace(spaceId: String): AppReturnData {
        // Follow and unfollow send the user number and space id together in a SpaceRequest body
        // rather than as separate arguments.
        return mSpaceApi.followSpace(SpaceRequest(getCurrUserNo(), spaceId))
    }

    suspend fun unfollowSpace(spaceId: String): AppReturnData {
        return mSpaceApi.unfollowSpace(SpaceRequest(getCurrUserNo(), spaceId))
    }

    suspend fun getAuthHomePage(spaceId: String): BaseResponse<ContentNodeInfo> {
        return mContentApi.getAuthHomePage(spaceId)
    }

}
