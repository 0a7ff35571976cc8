/*
 * Runs a global service search whenever the keyword changes and publishes the results as LiveData.
 * Setting mKeywords echoes the keyword. On a real change it cancels the pending request, mints a
 * new track ID that both the request and its results carry, and starts a first-page search unless
 * the keyword is empty. startSearch passes the repository call to perform, whose success and error
 * callbacks turn the response into a Success, Empty or Failure result on mServiceData.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseSearchViewModel
import cn.com.talletia.app.ztesearch.source.http.response.ServiceResponse
import cn.com.talletia.app.ztesearch.source.repository.ServiceSearchRepository
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.exception.AppErrHandlerImpl

import java.util.UUID

import kotlin.properties.Delegates

class GlobalServiceViewModel(
    repository: ServiceSearchRepository = ServiceSearchRepository()
) : BaseSearchViewModel<ServiceSearchRepository>(repository) {
    var mTrackServiceData = MutableLiveData<String>()//trackID
    var mServiceData = MutableLiveData<ApiResult>()
    private val appErrHandlerImpl = AppErrHandlerImpl()
    /**
     * Written in the keyword setter and read by startSearch; volatile makes the newest ID visible
     * to whichever thread runs the search.
     */
    @Volatile
    private var mCurrentTrackId: String? = null

    val mKeywordLiveData = MutableLiveData<String>()

    /**
     * The keyword is posted on every assignment, even an unchanged one, but only a change resets
     * the request and the track ID.
     */
    var mKeywords: String by Delegates.observable(""){ _, oldValue, newValue ->
        mKeywordLiveData.postValue(newValue)
        if(oldValue != newValue){
            clearRequest()
            val trackId = UUID.randomUUID().toString()
            mCurrentTrackId = trackId
            mTrackServiceData.postValue(trackId)
            if(!TextUtils.isEmpty(newValue)){
                startSearch()
            }
        }

    }

    fun startSearch() {
        val reqId = StringUtils.getUniqueStrId()
        // postValue applies later, so mTrackServiceData.value can still hold the previous ID right
        // after a change; this field is set synchronously and is preferred.
        val trackId = mCurrentTrackId ?: mTrackServiceData.value
        val time = System.currentTimeMillis()
        perform(
            repository.startSearchService(
                mKeywords,
                0,
                10, trackId, reqId
            ), { it: ServiceResponse ->
                if (it.isSuccess) {
                    // A page holds at most 10 rows from offset 0, so more pages exist only when
                    // totalRow exceeds 10; for example, totalRow 25 gives hasNoMore false and
                    // totalRow 10 gives true.
                    if (!it.service!!.isEmpty) {
                        mServiceData.postValue(
                            ApiResult.Success(
                                it.service!!.items, trackId ?: "",
                                isLoadMore = false, hasNoMore = it.service!!.totalRow <= 10
                            ))
                    } else {
                        mServiceData.postValue(ApiResult.Empty(trackId ?: "", false))
                    }
                } else {
                    // A failed response with no service or no message still yields a Failure, with
                    // an empty message.
                    mServiceData.postValue(ApiResult.Failure(it.service?.errorMsg ?: "", trackId ?: "", false))
                }
            }, {
                SearchLog.e(TAG, "搜索应用  keyword=$mKeywords,start=0 出错了", it)
                mServiceData.postValue(
                    ApiResult.Failure(
                        appErrHandlerImpl.handle(it) ?: "",
                        trackId ?: "",
                        false
                    )
                )
            })

    }


}
