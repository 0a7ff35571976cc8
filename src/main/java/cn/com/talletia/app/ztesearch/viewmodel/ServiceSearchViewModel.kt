/*
 * Runs a paged service search for the current keyword and posts each outcome to mDataLiveData as
 * an ApiResult. startSearch sends mKeyword, mStart, PAGE_SIZE, the track id and a new unique id to
 * the repository, and perform routes the reply to a result callback or an exception callback. A
 * successful non-empty page advances mStart and the running totals, so the next call fetches the
 * next page. startLoadMore lets the caller set the page index before searching.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.source.repository.ServiceSearchRepository
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils

/****************************************
 * 功能说明: 应用分类 ViewModel
 ***************************************/
class ServiceSearchViewModel @JvmOverloads constructor(
    private val respository: ServiceSearchRepository = ServiceSearchRepository()
) : BaseCategorySearchViewModel<ServiceSearchRepository>(respository) {

    /**
     * 执行搜索
     */
    override fun startSearch() {
        // A new id for each request links the start, failure and exception log lines of one call.
        val uniqueStrId = StringUtils.getUniqueStrId()
        SearchLog.d(TAG, "搜索应用 start=$mStart  trackId=${mTrackLiveData.value} mKeyword=$mKeyword uniqId=$uniqueStrId")
        perform(respository.startSearchService(mKeyword, mStart, PAGE_SIZE, mTrackLiveData.value, uniqueStrId),
                {
                    if (it.isSuccess) {
                        // A non-empty page moves mStart on and adds its size to mTotalCount. The
                        // second flag turns true once mTotalCount reaches totalRow, e.g. a
                        // totalRow of 25 reached after pages of 20 and 5 items.
                        if (!it.service!!.isEmpty) { //非空
                            mStart++
                            mTotalRow = it.service!!.totalRow
                            mTotalCount += it.service!!.size
                            mDataLiveData.postValue(
                                ApiResult.Success(
                                    it.service!!.items, mTrackLiveData.value ?: "",
                                    mTotalCount > PAGE_SIZE, mTotalCount >= mTotalRow
                                )
                            )
                        } else {
                            // With no items, the flag is true only when mStart is not the initial
                            // index 0.
                            mDataLiveData.postValue(
                                ApiResult.Empty(
                                    mTrackLiveData.value ?: "", mStart != getInitStart()
                                )
                            )
                        }
                    } else { //接口错误
                        // The server replied without success; its errorMsg is passed on, or an
                        // empty string when the service body is null.
                        SearchLog.d(TAG, "搜索应用接口失败 start=$mStart  trackId=${mTrackLiveData.value} mKeyword=$mKeyword uniqId=$uniqueStrId code=${it.service?.code}")
                        mDataLiveData.postValue(
                            ApiResult.Failure(
                                it.service?.errorMsg ?: "",
                                mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE
                            )
                        )
                    }

                }, {
                    // The request itself threw, and appErrHandlerImpl turns the throwable into a
                    // message.
                    SearchLog.e(TAG, "搜索应用失败 start=$mStart  trackId=${mTrackLiveData.value} mKeyword=$mKeyword uniqId=$uniqueStrId", it)
                    mDataLiveData.postValue(
                        ApiResult.Failure(
                            appErrHandlerImpl.handle(it) ?: "",
                            mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE
                        )
                    )

                }
            )
    }


    /**
     *  加载更多
     *  @param start 分页索引 从0算起
     */
    override fun startLoadMore(start: Int) {
        //更新页码
        mStart = start

        // Here mStart is the caller's index, which replaces the value that startSearch advanced.
        startSearch()

    }

    override fun getInitStart(): Int = 0
}
