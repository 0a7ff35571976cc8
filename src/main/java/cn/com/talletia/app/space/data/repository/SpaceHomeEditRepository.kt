/*
 * Loads one page of edit info by wrapping offset and limit in a SpacePageRequest and passing it to
 * SpaceApi.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceEditListInfo
import cn.com.talletia.app.space.entity.netentity.request.SpacePageRequest
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

/**
 * description ： 编辑空间数据Repository
 */
class SpaceHomeEditRepository(private val mSpaceApi: SpaceApi) {

    suspend fun getEditInfo(offset: Int, limit: Int): BaseResponse<SpaceEditListInfo> {
        // Unlike the other paged calls here, paging travels in a request object rather than as
        // separate arguments.
        val request = SpacePageRequest(offset, limit)
        return mSpaceApi.getEditInfo(request)
    }

}
