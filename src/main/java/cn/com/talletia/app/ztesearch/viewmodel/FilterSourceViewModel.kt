/*
 * Loads spaces for the space filter. startSearch requests up to 50 matches from offset 0 for the
 * current keyword and passes the response to parseResult, which posts Success, Empty or Failure to
 * mDataLiveData. Request errors go straight to Failure with the message from appErrHandlerImpl.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.annotation.SuppressLint
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.convertSpaceInfoToFilterBucket
import cn.com.talletia.app.ztesearch.source.http.response.SpaceResponse
import cn.com.talletia.app.ztesearch.source.repository.SpaceSearchRespository
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils

/**
 * 空间筛选框-数据源
 *
 */
class FilterSourceViewModel(private val spaceSearchRespository: SpaceSearchRespository = SpaceSearchRespository()) :
        BaseCategorySearchViewModel<SpaceSearchRespository>(spaceSearchRespository) {



    @SuppressLint("CheckResult")
    override fun startSearch() {
        val uniqueId: String = StringUtils.getUniqueStrId()
        // Start and count are fixed at 0 and 50, so mStart plays no part in this request.
        perform(spaceSearchRespository.startSearchSpace(mKeyword, 0, 50, mTrackLiveData.value, uniqueId),
                { parseResult(it) },
                {
                    SearchLog.e(TAG, "空间搜空间 keyword=$mKeyword,start=$mStart 出错了", it)
                    mDataLiveData.postValue(ApiResult.Failure(appErrHandlerImpl.handle(it)
                            ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
                })
    }


    /**
     * 解析结果
     */
    private fun parseResult(response: SpaceResponse) = with(response) {
        if (isSuccess) {//接口请求成功
            // space is dereferenced with !! whenever isSuccess is true, so a successful response
            // without space throws here.
            if (!space!!.isEmpty) {
                // The paging flags come from mTotalCount and mTotalRow, which this class never
                // sets.
                mDataLiveData.postValue(ApiResult.Success(
                        convertSpaceInfoToFilterBucket(space!!.items),
                        mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE, mTotalCount >= mTotalRow))
            } else {//接口请求成功，但是结果为空
                mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value
                    ?: "", mTotalCount > PAGE_SIZE))
            }
        } else {//接口请求失败
            // On failure space may be null, so code and errorMsg fall back to an empty string.
            SearchLog.d(TAG, "页面搜空间 keyword=$mKeyword,code=${space?.code ?: ""}")
            mDataLiveData.postValue(ApiResult.Failure(space?.errorMsg
                    ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
        }

    }


    override fun getInitStart() = 0

}
