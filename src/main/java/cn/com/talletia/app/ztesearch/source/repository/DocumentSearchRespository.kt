/*
 * Builds server document searches: type "1" documents, type "1" documents within one organization,
 * and searches driven by caller-supplied library filters. The two helpers map results to parallel
 * lists of file or doc ids and types, one entry per document.
 */
package cn.com.talletia.app.ztesearch.source.repository

import android.text.TextUtils

import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.http.request.DocumentFilterLibrary
import cn.com.talletia.app.ztesearch.source.http.request.DocumentSearchRequest
import cn.com.talletia.app.ztesearch.source.http.response.DocumentResponse

import io.reactivex.Single

/**
 *
 * <p>文档搜索
 *
 **/
class DocumentSearchRespository:BaseSearchRepository() {
    fun startSearchDocument(
      keywords: String,
      start: Int,
      pageSize: Int,
      trackId: String?,
      transId: String
   ): Single<DocumentResponse> {
       // Every call of this variant filters on type "1".
       val filters = listOf(Filters(type = "1"))
        val params = QueryParams(count = pageSize, start = start, filters = filters)
       // Same rule as content search: start 0 with pageSize 20 gives "1", while start 0 with
       // pageSize 3, or any later page, gives "0".
       if(start == 0 && pageSize != 3){
           params.aggMode = "1"//返回聚合信息
       }else{
           params.aggMode = "0"
       }
       val documentSearchRequest = DocumentSearchRequest(queryParams = params, trackId = trackId)
       val searchRequest = SearchRequest(documentSearchRequest, keyword = keywords, trackId = trackId, transId = transId)
       return  mApiService.searchDocument(searchRequest)
    }

   fun startSearchDocument(
      keywords: String,
      start: Int,
      pageSize: Int,
      trackId: String?,
      transId: String,
      spaceId: String
   ): Single<DocumentResponse> {
      // type and organization sit in one filter object, and aggMode is not set in this variant.
      val filters = listOf(Filters(type = "1", organization = spaceId))
      val params = QueryParams(count = pageSize, start = start, filters = filters)
      val documentSearchRequest = DocumentSearchRequest(queryParams = params, trackId = trackId)
      val searchRequest = SearchRequest(documentSearchRequest, keyword = keywords, trackId = trackId, transId = transId)
      return  mApiService.searchDocument(searchRequest)
   }

    /**
     * The type "1" filter is not added here; only the caller's library filters restrict the
     * search.
     */
    fun startSearchIcenterDocument(
      keywords: String,
      start: Int,
      pageSize: Int,
      trackId: String?,
      transId: String,
      filters: MutableList<DocumentFilterLibrary>
   ): Single<DocumentResponse> {
        val params = QueryParams(count = pageSize, start = start, filters = filters)
        val documentSearchRequest = DocumentSearchRequest(queryParams = params, trackId = trackId)
        val searchRequest = SearchRequest(documentSearchRequest, keyword = keywords, trackId = trackId, transId = transId)
        return  mApiService.searchDocument(searchRequest)
    }


    fun getTrackList(items: List<DocumentInfo>?): MutableList<String> {
        val trackItems = ArrayList<String>()
        items?.forEach {
            // fileId is preferred, and a null or empty fileId falls back to docId, then to "". For
            // example, fileId "" with docId "d1" gives "d1".
            trackItems.add(if(TextUtils.isEmpty(it.fileId)){
                it.docId?:""
            }else it.fileId?:"")
        }
        return trackItems
    }

    fun getSourceList(items: List<DocumentInfo>?): MutableList<String> {
        val sourceItems = ArrayList<String>()
        items?.forEach {
            // The source list holds each document's type, with null mapped to "" so indexes match
            // getTrackList.
            sourceItems.add(it.type?:"")
        }
        return sourceItems
    }
}
