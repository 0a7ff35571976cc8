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
        // An empty or null local result is reported as an error, not as an empty success, so
        // callers must handle "no result" in onError.
        return Single.create<ContactResponse> {
            val localResult = queryByKeyword(keywords, limit)
            if (localResult.isNullOrEmpty()){
                // tryOnError does not route the error to the global handler if the subscriber has
                // already disposed.
                it.tryOnError(Throwable("no result"))
                return@create
            }
            val response = ContactResponse().apply {
                SearchLog.d(TAG,"getFromLocal  params=$keywords   limit=$limit size=${localResult.size}")
                this.contact = BaseTypeResponse<BaseBoResonse<ContactInfo>>().apply {
                    this.response = BaseBoResonse<ContactInfo>().apply {
                        items = localResult
                        // total is the local match count, which is capped by limit, not a
                        // server-wide total.
                        total = localResult.size
                    }
                    // The code "0000" and fromLocal = true let consumers tell this local result
                    // apart from a server reply.
                    rc = ResponseCode()
                    rc?.code = "0000"
                }

                this.fromLocal = true
            }
            it.onSuccess(response)
        }

    }

    /**
     * start is sent as the offset and pageSize as the size. trackId fills both track_id and
     * trace_id, and transId becomes request_id.
     */
    fun startSearchContact(
      keywords: String,
      start: Int,
      pageSize: Int,
      trackId: String?,
      transId: String
   ): Single<ContactResponse> {
        val params = QueryParams().apply {
            this.size = pageSize
            this.offset = start
        }
        val contactSearchRequest = ContactSearchRequest().apply {
            this.params = params
            this.track_id = trackId
        }
        val searchRequest = SearchRequest().apply {
            request_id = transId
            query = keywords
            trace_id = trackId
            this.request = contactSearchRequest
        }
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
      // Same request as the overload above, plus an organization filter that limits results to
      // spaceId.
      val filters = listOf(Filters().apply { organization = spaceId })
      val params = QueryParams().apply {
         this.size = pageSize
         this.offset = start
         this.fq = filters
      }
      val contactSearchRequest = ContactSearchRequest().apply {
         this.params = params
         this.track_id = trackId
      }
      val searchRequest = SearchRequest().apply {
         request_id = transId
         query = keywords
         trace_id = trackId
         this.request = contactSearchRequest
      }
      return mApiService.searchContact(searchRequest)
   }

    /**
     * Gives one id per item, in order, so the list lines up index by index with getSourceItems. A
     * null input gives an empty list.
     */
    fun getTrackItems(items: MutableList<ContactInfo>?): MutableList<String> {
        val trackItems = ArrayList<String>()
        items?.forEach {
            trackItems.add(it.employeeShortId)
        }
        return trackItems
    }

    /**
     * Repeats "contact" once per item so its size matches getTrackItems; for example, 3 items give
     * 3 entries.
     */
    fun getSourceItems(items: MutableList<ContactInfo>?): MutableList<String> {
        val sourceItems = ArrayList<String>()
        items?.forEach {
            sourceItems.add(CONTACT_STR)
        }
        return sourceItems
    }


}
