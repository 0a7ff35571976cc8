/*
 * Builds server content searches in three variants: a fixed "content" data-source filter,
 * caller-supplied filters, and caller filters with first-page aggregation. All three set liteMode
 * to 1. The two helpers map results to parallel lists of content ids and sources.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.http.request.ContentSearchRequest
import cn.com.talletia.app.ztesearch.source.http.response.ContentResponse

import io.reactivex.Single

/**
 *
 * <p>时空中搜索
 *
 **/
class ContentSearchRespository: BaseSearchRepository() {
    fun startSearchContent(
      keywords: String,
      start: Int,
      pageSize: Int,
      trackId: String?,
      transId: String
   ): Single<ContentResponse> {
       val filters = listOf(Filters(dataSouce = "content"))
       val params = QueryParams(count = pageSize, start = start, filters = filters)
       // Aggregation is asked for only on a first page whose size is not 3. Start 0 with pageSize
       // 20 gives "1", while start 0 with pageSize 3, or start 20, gives "0".
       if(start == 0 && pageSize != 3){
           params.aggMode = "1"
       }else{
           params.aggMode = "0"
       }
       params.liteMode = 1
       val contentSearchRequest = ContentSearchRequest(queryParams = params, trackId = trackId)
       val searchRequest = SearchRequest(contentSearchRequest, keyword = keywords, trackId = trackId, transId = transId)
       return  mApiService.searchContent(searchRequest)
    }

    /**
     * The filters go out as given, and aggMode is never set here.
     */
    fun startSearchContentWithFilters(
      keywords: String,
      start: Int,
      pageSize: Int,
      trackId: String?,
      transId: String,
      filters: List<Any>
   ): Single<ContentResponse> {
        val params = QueryParams(count = pageSize, start = start, filters = filters)
       params.liteMode = 1
        val contentSearchRequest = ContentSearchRequest(queryParams = params, trackId = trackId)
        val searchRequest = SearchRequest(contentSearchRequest, keyword = keywords, trackId = trackId, transId = transId)
        return  mApiService.searchContent(searchRequest)
    }

   fun startSearchContentWithSpaceId(
      keywords: String,
      start: Int,
      pageSize: Int,
      trackId: String?,
      transId: String,
      filters: List<Any>
   ): Single<ContentResponse> {
      val params = QueryParams(count = pageSize, start = start, filters = filters)
      params.liteMode = 1
      // Only the first page sets aggMode to "1". Later pages keep whatever QueryParams defaults
      // to.
      if(start == 0){
         params.aggMode = "1"
      }
      val contentSearchRequest = ContentSearchRequest(queryParams = params, trackId = trackId)
      val searchRequest = SearchRequest(contentSearchRequest, keyword = keywords, trackId = trackId, transId = transId)
      return  mApiService.searchContent(searchRequest)
   }

    fun getTrackList(items: List<ContentInfo>?): MutableList<String> {
        val trackItems = ArrayList<String>()
        items?.forEach {
            // A null contentId becomes "" so the list length still matches items.
            trackItems.add(it.contentId?:"")
        }
        return trackItems
    }

    fun getSourceList(items: List<ContentInfo>?): MutableList<String> {
        val sourceItems = ArrayList<String>()
        items?.forEach {
            // A null source becomes "", which keeps each index matched with getTrackList.
            sourceItems.add(it.source?:"")
        }
        return sourceItems
    }

}
