/*
 * Pages through at-me entries by offset and limit, and marks a single entry read by id, both as
 * direct SpaceApi calls.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceAtMeListInfo
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

class SpaceHomeAtRepository(private val mSpaceApi: SpaceApi) {

    suspend fun getAtMeInfo(offset:Int, limit:Int): BaseResponse<SpaceAtMeListInfo> {
        // The first argument is always null; only offset and limit change from page to page.
        return mSpaceApi.getAtMeInfo(null, offset, limit)
    }

    suspend fun readAtMeInfo(id:String):AppReturnData{
        return mSpaceApi.readAtMeInfo(id)
    }


}
