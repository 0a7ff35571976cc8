/*
 * Fetches a page of dynamic entries from SpaceApi and flags the ones already read, using read
 * marks stored locally through SpaceDao. readDynamicInfo stores a mark keyed by contentId and
 * operateTime, and getDynamicInfo later compares both fields, so a mark covers only that exact
 * update.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.db.SpaceDao
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceDynamicInfo
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.commons.extensions.ifNotNull

class SpaceHomeDynamicRepository(private val mSpaceApi: SpaceApi, private val mSpaceDao: SpaceDao) {

    suspend fun getDynamicInfo(offset:Int, limit:Int): BaseListResponse<SpaceDynamicInfo> {
        val appBo = mSpaceApi.getDynamicInfo(null, offset, limit)
        val bo = appBo.bo
        // Entries with a null contentId are left out of the lookup, and queryData still runs with
        // an empty list when bo is null.
        val contentIdList = bo?.mapNotNull { it.contentId } ?: emptyList()
        ifNotNull(bo, mSpaceDao.queryData(contentIdList)) { sources, targets ->
            sources.forEach { source ->
                for (target in targets) {
                    // 确定源数据已读
                    if (source.contentId == target.contentId && source.operateTime == target.operateTime) {
                        source.isRead = true
                        break
                    }
                }
            }
        }
        appBo.bo = bo
        return appBo
    }

    // 写入本地已读消息
    fun readDynamicInfo(info:SpaceDynamicInfo){
        mSpaceDao.insertOrUpdate(info.contentId?:"",info.operateTime?:"")
    }

}
