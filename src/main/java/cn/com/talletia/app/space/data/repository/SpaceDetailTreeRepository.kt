/*
 * Supplies the space content tree with node lists from ContentApi and the admin list from
 * SpaceApi, each as a direct suspend call with no caching. getSpaceAdmins and getAuthHomePage make
 * the same requests as their namesakes in SpaceDetailRepository, so changing those endpoints
 * affects both classes.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.getCurrUserNo
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

/**
 * description ： 空间详情页树Repository
 */
class SpaceDetailTreeRepository(private val mSpaceApi: SpaceApi, private val mContentApi: ContentApi) {

    /**
     * contentId may be null here, unlike in getChildNodeList, and is forwarded as is.
     */
    suspend fun getDisplayNodeList(spaceId:String, contentId:String?): BaseListResponse<ContentNodeInfo> {
        return mContentApi.getDisplayNodeList(spaceId, contentId)
    }

    suspend fun getChildNodeList(spaceId:String, contentId:String): BaseListResponse<ContentNodeInfo> {
        return mContentApi.getChildNodeList(spaceId, contentId)
    }

    suspend fun getSpaceAdmins(spaceId: String): BaseListResponse<SpaceMemberInfo> {
        return mSpaceApi.getSpaceAdmins(spaceId, getCurrUserNo())
    }

    suspend fun getAuthHomePage(spaceId: String): BaseResponse<ContentNodeInfo> {
        return mContentApi.getAuthHomePage(spaceId)
    }

}
