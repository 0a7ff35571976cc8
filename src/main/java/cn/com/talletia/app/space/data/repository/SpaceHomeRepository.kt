/*
 * Backs the space home screen with direct suspend calls over three APIs: followed spaces from
 * SpaceApi, the save path and content or Udm configuration from ContentApi, and version checks
 * from ContentApi and EditorApi. Only getFollowingSpace and getSavePath depend on the user, and
 * they read getCurrUserNo each time they run. Nothing is cached, so every call goes to its API
 * again.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.getCurrUserNo
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.data.network.EditorApi
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.ContentConfigInfo
import cn.com.talletia.app.space.entity.netentity.ContentSavePathInfo
import cn.com.talletia.app.space.entity.netentity.EditorConfigResponse
import cn.com.talletia.app.space.entity.netentity.SpaceListInfo
import cn.com.talletia.app.space.entity.netentity.UdmConfigInfo
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse
import cn.com.talletia.app.space.entity.netentity.response.ContentStaticResponse

/**
 * description ： 空间首页
 */
class SpaceHomeRepository(
    private val mSpaceApi: SpaceApi,
    private val mContentApi: ContentApi,
    private val mEditorApi: EditorApi
) {

    suspend fun getFollowingSpace(): BaseResponse<SpaceListInfo> {
        return mSpaceApi.getFollowingSpace(getCurrUserNo())
    }

    suspend fun getSavePath(): BaseResponse<ContentSavePathInfo> {
        return mContentApi.getSavePath(getCurrUserNo())
    }

    suspend fun getContentConfig(): BaseResponse<ContentConfigInfo> {
        return mContentApi.getContentConfig()
    }

    suspend fun getUdmConfig(): BaseResponse<UdmConfigInfo> {
        return mContentApi.getUdmConfig()
    }

    /**
     * Both version checks return their own response types rather than BaseResponse, so callers
     * must read them differently from the other results here.
     */
    suspend fun checkSSRVersion(): ContentStaticResponse {
        return mContentApi.checkSSRVersion()
    }

    suspend fun checkEditorVersion(): EditorConfigResponse {
        return mEditorApi.checkEditorVersion()
    }


}
