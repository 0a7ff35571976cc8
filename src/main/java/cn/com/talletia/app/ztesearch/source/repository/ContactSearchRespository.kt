/*
 * Supplies contact search results from two places: a local keyword lookup wrapped in a Single, and
 * server requests with or without an organization filter. Both produce ContactResponse, and the
 * local one is marked isFromLocal. The two helpers turn a result list into parallel lists of ids
 * and source labels, one entry per contact in the same order.
 */
package cn.com.talletia.app.ztesearch.source.repository

import android.annotation.SuppressLint

import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.db.queryByKeyword
import cn.com.talletia.app.ztesearch.source.http.base.BaseBoResonse
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.ResponseCode
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.http.request.ContactSearchRequest
import cn.com.talletia.app.ztesearch.source.http.response.ContactResponse
import cn.com.talletia.app.ztesearch.utils.SearchLog

import io.reactivex.Single

/**
 *
 * <p>联系人搜索数据仓库
 *
 **/
const val CONTACT_STR = "contact"
class ContactSearchRespository:BaseSearchRepository() {

    /**
     * 从本地数据库中加载数据
     */
    @SuppressLint("CheckResult")
    fun getFromLocal(keywords: String, limit: Int): Single<ContactResponse> {
        // Single.create defers the database query until subscription, so it runs on whatever
        // scheduler the subscriber uses.
        return Single.create<ContactResponse> {
            val localResult = queryByKeyword(keywords, limit)
            // A null or empty lookup ends the Single with an error rather than an empty response.
            // tryOnError skips delivery if the subscriber has already disposed.
            if (localResult.isNullOrEmpty()){
                it.tryOnError(Throwable("no result"))
                return@create
            }
            val response = ContactResponse().apply {
                SearchLog.d(TAG,"getFromLocal  params=$keywords   limit=$limit size=${localResult.size}")
                // totalRow is the local match count, which is capped by limit, not a server-wide
                // total. The code "0000" and isFromLocal = true let consumers tell this local
                // result apart from a server reply.
                this.contact = BaseTypeResponse(BaseBoResonse(null, localResult, totalRow = localResult.size), ResponseCode("0000"))

                this.isFromLocal = true
            }
            it.onSuccess(response)
        }

    }

    /**
     * start is sent as start and pageSize as count. trackId fills the track_id of both the
     * contact request and the search request, and transId becomes trans_id.
     */
    fun startSearchContact(
      keywords: String,
      start: Int,
      pageSize: Int,
      trackId: String?,
      transId: String
   ): Single<ContactResponse> {
        // No filters are set, so the search covers contacts in every organization. Example: start
        // 20 with pageSize 10 asks for results 20 onward, 10 at a time.
        val params = QueryParams<Filters>(count = pageSize, start = start)
        val contactSearchRequest = ContactSearchRequest(queryParams = params, trackId = trackId)
        val searchRequest = SearchRequest(contactSearchRequest, keyword = keywords, trackId = trackId, transId = transId)
        return mApiService.searchContact(searchRequest)
    }

   fun startSearchContact(
      keywords: String,
      start: Int,
      pageSize: Int,
      trackId: String?,
      transId: String,
      spaceId: String
   ): Single<ContactResponse> {
      // spaceId is sent as the organization of a single filter, which limits the results to that
      // space.
      val filters = listOf(Filters(organization = spaceId))
      val params = QueryParams(count = pageSize, start = start, filters = filters)
      val contactSearchRequest = ContactSearchRequest(queryParams = params, trackId = trackId)
      val searchRequest = SearchRequest(contactSearchRequest, keyword = keywords, trackId = trackId, transId = transId)
      return mApiService.searchContact(searchRequest)
   }

    /**
     * Null input gives an empty list. Otherwise there is one employeeShortId per contact, in list
     * order.
     */
    fun getTrackItems(items: List<ContactInfo>?): MutableList<String> {
        val trackItems = ArrayList<String>()
        items?.forEach {
            trackItems.add(it.employeeShortId)
        }
        return trackItems
    }

    /**
     * Every entry is the same "contact" label, and the list has the same length as getTrackItems,
     * so the two line up by index.
     */
    fun getSourceItems(items: List<ContactInfo>?): MutableList<String> {
        val sourceItems = ArrayList<String>()
        items?.forEach {
            sourceItems.add(CONTACT_STR)
        }
        return sourceItems
    }


}
