/*
 * Fetches one page of space visit records from SpaceApi, wrapping offset and limit in a
 * SpacePageRequest, with no local storage or user number involved.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceVisitListInfo
import cn.com.talletia.app.space.entity.netentity.request.SpacePageRequest
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

class SpaceHomeVisitRepository(private val mSpaceApi: SpaceApi) {
    suspend fun getVisitInfo(offset:Int,limit:Int): BaseResponse<SpaceVisitListInfo> {
        return mSpaceApi.getVisitInfo(SpacePageRequest(offset, limit))
    }
}
