/*
 * Serves the space home search screens by passing keyword, paging and space-id queries to
 * SpaceApi, adding the current user's number where a request needs it. Dynamic search is where
 * local state comes in. SpaceDao holds contentId and operateTime pairs written by readDynamicInfo.
 * searchDynamicList checks each fetched item against these pairs to set its read flag, so an item
 * must be recorded first to show as read in a later search.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.db.SpaceDao
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.ContentSearchListInfo
import cn.com.talletia.app.space.entity.netentity.SpaceAtMeListInfo
import cn.com.talletia.app.space.entity.netentity.SpaceDynamicInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.entity.netentity.request.GlobalSearchRequest
import cn.com.talletia.app.space.entity.netentity.request.SearchAppParam
import cn.com.talletia.app.space.entity.netentity.request.SearchFilterParam
import cn.com.talletia.app.space.entity.netentity.request.SearchQueryParam
import cn.com.talletia.app.space.entity.netentity.request.SpaceRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceSearchRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse
import cn.com.talletia.commons.extensions.ifNotNull
import java.util.UUID

class SpaceHomeSearchRepository(private val mSpaceApi: SpaceApi,private val mSpaceDao: SpaceDao) {
    suspend fun searchAtList(keyword: String, offset:Int,limit:Int): BaseResponse<SpaceAtMeListInfo> {
        return mSpaceApi.getAtMeInfo(keyword, offset, limit)
    }

    suspend fun searchDynamicList(keyword: String, offset:Int,limit:Int): BaseListResponse<SpaceDynamicInfo>{
        val tmpResponse = mSpaceApi.getDynamicInfo(keyword, offset, limit)
        val bo = tmpResponse.bo
        // Items with a null contentId are left out of the lookup, and a null bo still queries the
        // DAO, with an empty id list.
        val tmpList = bo?.mapNotNull { it.contentId } ?: emptyList()
        val tmpQueryList = mSpaceDao.queryData(tmpList)
        // Entries already stored locally with the same operate time are marked as read
        ifNotNull(bo, tmpQueryList) { dynamicInfo, queryEntities ->
            dynamicInfo.forEach { dynamic ->
                queryEntities.forEach { query ->
                    if (dynamic.contentId == query.contentId && dynamic.operateTime == query.operateTime) {
                        dynamic.isRead = true
                        return@forEach
                    }
                }
            }
        }
        tmpResponse.bo = bo
        // The items were flagged in place, so the returned response carries the read state.
        return tmpResponse
    }

    suspend fun searchMySpace(keyword: String): BaseListResponse<SpaceInfo> {
        // The search is limited to spaces of the current user's number.
        return mSpaceApi.searchMySpace(SpaceSearchRequest(AccountApiUtils.getCurrUserNo(), keyword))
    }

    suspend fun searchContentList(keyword: String, offset:Int,limit:Int): BaseResponse<ContentSearchListInfo> {
        val searchFilterParam = SearchFilterParam()
        // offset maps to start and limit to count, so offset 20 with limit 10 gives start 20 and
        // count 10. The single filter keeps the SearchFilterParam defaults.
        val searchQueryParam =SearchQueryParam(count = limit, start = offset, filters = listOf(searchFilterParam))
        // One random id per call, shared by the top-level request and its only app entry.
        val requestId = UUID.randomUUID().toString()
        val searchAppsParam = SearchAppParam(track_id = requestId, queryParams = searchQueryParam)
        val globalSearchRequest = GlobalSearchRequest(keyword = keyword, track_id = requestId, apps = listOf(searchAppsParam))
        // Only the webPage part of the global search response is returned.
        return mSpaceApi.searchContentList(globalSearchRequest).webPage
    }

    /**
     * 标记@消息已读
     */
    suspend fun readAtMeInfo(id: String): AppReturnData {
        return mSpaceApi.readAtMeInfo(id)
    }

    /**
     * 标记消息已读
     */
    fun readDynamicInfo(info: SpaceDynamicInfo)  {
        // Local only and not suspending. These rows are what searchDynamicList matches against.
        mSpaceDao.insertOrUpdate(info.contentId ?: "", info.operateTime ?: "")
    }

    suspend fun getSpaceMemberCount(spaceIds: List<String>): BaseListResponse<SpaceMemberCountInfo>{
        return mSpaceApi.getSpaceMemberCount(spaceIds)
    }

    suspend fun getSpacePageCount(spaceIds: List<String>): BaseListResponse<SpacePageCountInfo>{
        return mSpaceApi.getSpacePageCount(spaceIds)
    }

    suspend fun followSpace(spaceId: String): AppReturnData {
        return mSpaceApi.followSpace(SpaceRequest(AccountApiUtils.getCurrUserNo(), spaceId))
    }

    suspend fun unfollowSpace(spaceId: String): AppReturnData {
        return mSpaceApi.unfollowSpace(SpaceRequest(AccountApiUtils.getCurrUserNo(), spaceId))
    }
}
