/*
 * Base ViewModel for one search category, holding its paging state and reacting to keyword
 * changes. Every assignment to mKeyword posts the value to mLastKeyLiveData. An actual change
 * clears pending requests, lets the subclass reset its own state, zeroes paging and, for a
 * non-empty keyword, issues a new track id and calls startSearch. Subclasses put their loading in
 * startSearch and startLoadMore, using mStart, PAGE_SIZE and mHandler.
 */
package cn.com.talletia.app.ztesearch.base

import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.source.repository.BaseSearchRepository
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.exception.AppErrHandlerImpl
import kotlin.properties.Delegates
import java.util.UUID

/**
 * <p>类功能描述：各个分类的viewModel基类</p >
 */
open class BaseCategorySearchViewModel<R:BaseSearchRepository>(baseRepository: R): BaseSearchViewModel<BaseSearchRepository>(baseRepository) {

    var mKeyword: String by Delegates.observable("") { _, oldValue, newValue ->
        SearchLog.d("emptyKeyword", "BaseCategorySearchViewModel  oldValue="+oldValue+"   newValue="+newValue)
        // postValue runs even when the keyword is unchanged, so observers hear about repeated
        // searches too. Delivery happens later on the main thread.
        mLastKeyLiveData.postValue(newValue)
        if (oldValue != newValue) {
            clearRequest()
            initOthersWhenChanged()
            mStart = getInitStart()
            mTotalRow = 0
            mTotalCount = 0
            mPageNo = 0
            // After the resets above, mStart equals getInitStart(), so in practice this test only
            // checks that the new keyword is not empty.
            if (newValue.isNotEmpty() && (mTotalCount < mTotalRow || mStart == getInitStart())) {
                // This sets the LiveData value directly, which is only allowed on the main thread,
                // so mKeyword must be assigned from the main thread.
                mTrackLiveData.value=UUID.randomUUID().toString()
                println("搜索记录"+ mKeyword+"  开始post trackId="+mTrackLiveData.value)
                // Exceptions from startSearch are logged here and never reach the code that
                // assigned the keyword.
                try {
                    startSearch()
                } catch (e: Exception) {
                    SearchLog.d(TAG, "startSearch exception msg=${e.localizedMessage}")
                }
            }
        }
    }
    // 最新的搜索关键字 liveData
    var mLastKeyLiveData: MutableLiveData<String> = MutableLiveData()

    // 搜索追踪ID liveData
    var mTrackLiveData: MutableLiveData<String> = MutableLiveData()

    protected val PAGE_SIZE = 10
    protected var mPageNo = 0
    var mStart = getInitStart()
        protected set
    protected var mTotalCount = 0
    protected var mTotalRow = 0
    var mDataLiveData: MutableLiveData<ApiResult> = MutableLiveData()
    protected var mHandler = Handler(Looper.getMainLooper())


    override fun onCleared() {
        super.onCleared()
        // This drops every callback and message still queued on the main-thread handler, so none
        // of them runs after the ViewModel is cleared.
        mHandler.removeCallbacksAndMessages(null)
    }


    /**刷新数据**/
    @CallSuper
    open fun startSearch() {
    }

    @CallSuper
    open fun startLoadMore(start: Int) {
    }

    @CallSuper
    open fun reset() {
        // Resets paging the same way as a keyword change, but does not call initOthersWhenChanged
        // or start a search.
        clearRequest()
        mStart = getInitStart()
        mTotalCount = 0
        mTotalRow = 0
        mPageNo = 0
    }
    open fun initOthersWhenChanged() {

    }

    /**
     * Subclasses override this to page from another starting offset. The value is used at
     * construction, on keyword change and on reset.
     */
    open fun getInitStart(): Int {
        return 0
    }
    protected val appErrHandlerImpl = AppErrHandlerImpl()



}
