/*
 * Space search and related space operations. startSearchSpace sends the keyword search through the
 * inherited mApiService. The member-count, page-count and follow calls go to a separate ISpaceApi
 * built from the shared mRetrofit. Every network method returns a Single without subscribing, so
 * the caller chooses the threads and triggers the request. The two list helpers turn a result page
 * into id strings for tracking.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.source.ISpaceApi
import cn.com.talletia.app.ztesearch.source.http.base.AppReturnData
import cn.com.talletia.app.ztesearch.source.http.base.BaseBoResonse
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.http.request.SpaceRequest
import cn.com.talletia.app.ztesearch.source.http.request.SpaceSearchRequest
import cn.com.talletia.app.ztesearch.source.http.response.SpaceMemberCountResponse
import cn.com.talletia.app.ztesearch.source.http.response.SpacePageCountResponse
import cn.com.talletia.app.ztesearch.source.http.response.SpaceResponse
import cn.com.talletia.app.ztesearch.utils.mRetrofit

import io.reactivex.Single

class SpaceSearchRespository : BaseSearchRepository() {

    /**
     * 空间api
     */
    private val mSpaceApiService: ISpaceApi = mRetrofit!!.create(ISpaceApi::class.java)

    /**
     * 空间检索
     */
    fun startSearchSpace(keywords: String, pageNo: Int, pageSize: Int, trackIds: String?, transId: String): Single<SpaceResponse> {
        // pageNo is passed through unchanged as the start field of QueryParams. Unlike the service
        // search, no SDK or version fields are set here.
        val parmas = QueryParams<Filters>(count = pageSize, liteMode = 0, start = pageNo)
        val baseReq = SpaceSearchRequest(queryParams = parmas, trackId = trackIds)
        return mApiService.searchSpaces(
            SearchRequest(
                baseReq,
                keyword = keywords,
                timeLimit = null,
                trackId = trackIds,
                transId = transId
            )
        )
    }

    /**
     * 请求空间成员总个数
     */
    fun getSpaceMemberCount(spaceIds: List<String>): Single<SpaceMemberCountResponse> {
        // Takes a batch of space ids in one call, so counts for a whole result page can be fetched
        // together.
        return mSpaceApiService.getSpaceMemberCount(spaceIds)
    }

    /**
     * 请求空间发布页个数
     */
    fun getSpacePageCount(spaceIds: List<String>): Single<SpacePageCountResponse> {
        // Takes the same list of space ids as getSpaceMemberCount, but returns published-page
        // counts.
        return mSpaceApiService.getSpacePageCount(spaceIds)
    }

    /**
     * 空间跟随-取消跟随
     */
    fun followSpace(spaceId: String, isFollow: Boolean): Single<AppReturnData> {
        // The request pairs the current user number with the space. isFollow picks the endpoint:
        // true follows, false unfollows.
        val req = SpaceRequest(AccountApiUtils.getCurrUserNo(), spaceId)
        return if (isFollow) {
            mSpaceApiService.followSpace(req)
        } else {
            mSpaceApiService.unfollowSpace(req)
        }
    }

    /**
     * 获取result列表
     */
    fun getSpaceResult(result: BaseBoResonse<SpaceInfo>?) : MutableList<String> {
        // Each item id is added, with null replaced by an empty string, so the output lines up
        // with the items. A null result or null items gives an empty list.
        val trackIds = mutableListOf<String>()
        result?.items?.forEach { item ->
            trackIds.add(item.id ?: "")
        }
        return trackIds
    }

    /**
     * 获取source
     */
    fun getSpaceSource(result: BaseBoResonse<SpaceInfo>?) : MutableList<String> {
        // Builds exactly the same id list as getSpaceResult: item ids, with null mapped to an
        // empty string.
        val trackIds = mutableListOf<String>()
        result?.items?.forEach { item ->
            trackIds.add(item.id ?: "")
        }
        return trackIds
    }
}
