/*
 * Sends the followed space ids to SpaceApi in one suspend call, passing the list in the order the
 * caller gives it.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData

/**
 * description ： 关注空间排序Repository
 */
class SpaceFollowSortRepository(private val mSpaceApi: SpaceApi) {

    suspend fun sortFollowSpace(spaceIds:List<String>): AppReturnData {
        return mSpaceApi.sortFollowSpace(spaceIds)
    }
}
