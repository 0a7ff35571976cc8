/*
 * Hosts a category search screen: it reads the keyword and space id from the arguments, builds a
 * list with a paging footer, and draws what the view model publishes. Typing in the search view
 * only updates the view model keyword. An emission of mTrackLiveData shows a loading view for a
 * non-empty keyword. mDataLiveData then delivers an ApiResult that fills the list, the empty view
 * or the error view, either for a first page or for an appended page. After a page that is not the
 * last, mRunnable is posted to start the next request if the footer is already on screen.
 */
package cn.com.talletia.app.ztesearch.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.utils.showWaterRemarkForView
import cn.com.talletia.app.ztesearch.widget.CategorySearchView
import cn.com.talletia.app.ztesearch.widget.LoadingView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView
import cn.com.talletia.app.ztesearch.widget.errorview.ErrorTipsView
import cn.com.talletia.app.ztesearch.event.FinishEvent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.loadmore.LoadMoreStatus

import kotlinx.android.synthetic.main.layout_catefory_base.*

import me.yokeyword.fragmentation.SupportActivity

import org.greenrobot.eventbus.EventBus

/**
 * Data is the list item type and VM is the view model that supplies keywords, track ids and
 * results.
 */
abstract class CategorySearchBaseFragment<Data, VM : BaseCategorySearchViewModel<*>> : BaseSearchFragment<VM>(){

    /**
     * Null until initView assigns it from getAdapter(), so calls made before that are skipped by
     * the safe calls.
     */
    var mAdapter: BaseCategoryAdapter<Data>? = null
        protected set
    protected var mDataEmptyView: DataEmptyView? = null
    protected var mErrorView: ErrorTipsView? = null
    protected var mLoadingView: LoadingView?=null
    /**
     * Starts as the argument value, then takes mViewModel.mKeyword on each track emission that
     * follows.
     */
    protected var mKeywords = ""
    protected var mSpaceId:String? = ""

    /**
     * 加载更多时使用到
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Posted only after a page that has more data, and removed by any new result, by a load-more
     * request and by onDestroyView.
     */
    private val mRunnable = object : Runnable{
        override fun run() {
            needLoaderMoreToLoading()
            mHandler.removeCallbacks(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_catefory_base, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or key gives "" for both fields.
        mKeywords = arguments?.getString("extra_keywords")?:""
        mSpaceId = arguments?.getString("extra_space_id")?:""
    }

    override fun initView() {
        mTvCategory.text = getString(getHeaderTitleRes())
        mWatermark.showWaterRemarkForView()
        // context!! throws if the fragment is not attached when initView runs.
        mLoadingView = LoadingView(context!!)
        mDataEmptyView = DataEmptyView(context!!)
        mErrorView = ErrorTipsView(context!!)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = getAdapter()
        // Turning off change animations stops item updates from cross-fading; other animators get
        // every duration set to zero.
        mRecyclerView?.itemAnimator?.let {
            when(it){
                is SimpleItemAnimator ->{
                    it.supportsChangeAnimations = false
                }
                else->{
                    it.addDuration = 0
                    it.changeDuration = 0
                    it.moveDuration = 0
                    it.removeDuration = 0
                }
            }
        }
       // Paging starts when the footer binds, but not when the first page does not fill the
       // screen.
       mAdapter?.loadMoreModule?.isAutoLoadMore = true
       mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
       mAdapter?.loadMoreModule?.isEnableLoadMore = true
        mAdapter?.setKeyword(mKeywords)
    mSearchView.setHintText(getSearchHintRes())
        mRecyclerView.adapter = mAdapter
        mViewModel.mKeyword = mKeywords
        mSearchView.setKeyword(mKeywords)
        // Only MultiItemEntity items are dispatched, with the current track id, or "" if there is
        // none yet.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position]
            if (item is MultiItemEntity) {
                MultiItemHandlerImpl.handler(
                    false,
                    mViewModel.mTrackLiveData.value ?: "",
                    item,
                    mSpaceId ?: "",
                    context = context!!,
                    keyword = mKeywords,
                    position = position,
                    supportActivity = activity as SupportActivity
                )
            }
        }
    }

    override fun initListener() {
        super.initListener()
        mTvCancel.setOnClickListener {
            EventBus.getDefault().post(FinishEvent())
        }
        mIvBack.setOnClickListener {
            activity?.onBackPressed()
        }
        // mAdapter is assigned in initView, so this listener is registered only if initView has
        // already run.
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            onRequestLoadMore()
        }
        mSearchView.setOnEditClickListener(object : CategorySearchView.OnEditClickListener {
            override fun onEditTextChanged(value: String) {
                // Only a real change of text clears the error view's registrations; the same text
                // set again keeps them.
                if(mViewModel.mKeyword != value){
                    mSearchErrorView.unRegisterAll()
                }
                mViewModel.mKeyword = value
            }

            override fun onClearEditor() {
                mSearchErrorView.unRegisterAll()
                mViewModel.mKeyword = ""
            }
        })
    }

    override fun initViewObservable() {
        mViewModel.mLastKeyLiveData.observe(this, Observer {
            it?.let {
                // A blank keyword, empty or only spaces, clears the list and its empty view, and
                // hiddenTvFilter gets true.
                if(TextUtils.isEmpty(it) || TextUtils.isEmpty(it.trim())){
                    mAdapter?.setNewData(null)
                    mAdapter?.removeEmptyView()
                    mSearchErrorView.unRegisterAll()
                }
                hiddenTvFilter(TextUtils.isEmpty(it) || TextUtils.isEmpty(it.trim()))
            }
        })
        mViewModel.mTrackLiveData.observe(this, Observer {
            it?.let {
                // The keyword is taken at the moment a search starts, so highlighting and later
                // pages use the text that was searched.
                mKeywords = mViewModel.mKeyword
                if (mKeywords.isNotEmpty()) {
                    mSearchErrorView.register(it)
                    mAdapter?.setKeyword(mKeywords)
                    //先展示loading
                    mAdapter?.setNewData(null)
                    mAdapter?.setEmptyView(mLoadingView!!)
                }
            }
        })
        mViewModel.mDataLiveData.observe(this, Observer {
            it?.let {
                mAdapter?.setKeyword(mKeywords)
                // Every result first cancels a pending footer check, so the check posted
                // afterwards sees the new state.
                mHandler.removeCallbacks(mRunnable)
                if(it is ApiResult.Success){
                    mSearchErrorView.unRegister(it.trackId)
                    //更多数据
                    if(it.isLoadMore){
                        mAdapter?.addData(it.response as Collection<Data>)
                        //加载更多已经结束，例如加载到底部了
                        if(it.hasNoMore){
                            mAdapter?.loadMoreModule?.loadMoreEnd()
                        }else{
                            mAdapter?.loadMoreModule?.loadMoreComplete()
                            // Posting runs the check after this pass through the main loop, once
                            // the new rows have had a chance to lay out.
                            mHandler.post(mRunnable);

                        }

                    }else{//第一次进来加载数据，或者刷新进来
                        mAdapter?.setNewData(it.response as MutableList<Data>?)
                        // Turns paging off when the first page does not fill the screen.
                        mAdapter?.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
                        if(it.hasNoMore){
                            mAdapter?.loadMoreModule?.loadMoreEnd()
                        }else{
                            mHandler.post(mRunnable);

                        }
                    }
                }else if(it is ApiResult.Empty){
                    mSearchErrorView.unRegister(it.trackId)
                    //更多数据
                    if(it.isLoadMore){
                        mAdapter?.loadMoreModule?.loadMoreEnd()
                    }else{//第一次进来加载数据，或者刷新进来
                        mAdapter?.setNewData(null)
                        // An empty first page replaces the list with the empty view, while an
                        // empty later page only ends paging.
                        mAdapter?.setEmptyView(mDataEmptyView!!)
                    }
                }else if(it is ApiResult.Failure){
                    mSearchErrorView.unRegister(it.trackId)
                    //更多数据
                    if(it.isLoadMore){
                        mAdapter?.loadMoreModule?.loadMoreFail()
                    }else{//第一次进来加载数据，或者刷新进来
                        // A failed first page shows the message in the error view; a failed later
                        // page only marks the footer as failed.
                        mErrorView?.setText(it.msg)
                        mAdapter?.setEmptyView(mErrorView!!)
                    }
                }
            }
        })
    }

    @StringRes
    protected abstract fun getSearchHintRes():Int

    @StringRes
    protected abstract fun getHeaderTitleRes():Int

    /**
     * The hook does nothing by default; show is true when the keyword is blank.
     */
    protected open fun hiddenTvFilter(show:Boolean){

    }

    protected abstract fun getAdapter(): BaseCategoryAdapter<Data>?

    /**
     * load more
     */
    open fun onRequestLoadMore() {
        // The offset is the number of items already shown; with 20 rows the next request starts at
        // 20.
        mViewModel.startLoadMore(getStartCount())
        mHandler.removeCallbacks(mRunnable)
    }

    open fun getStartCount():Int{
        // Gives 0 when there is no adapter or no data, so the first request starts from the
        // beginning.
        return mAdapter?.data?.size?: 0
    }


    /**
     * If the footer is already visible, binding does not happen again after a page is appended, so
     * this starts the next load itself.
     */
    private fun needLoaderMoreToLoading(){
        val layoutManager = mRecyclerView?.layoutManager
        if(layoutManager != null){
            try {
                when(layoutManager){
                    is LinearLayoutManager ->{
                        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                        if(lastVisiblePosition != RecyclerView.NO_POSITION){
                            val holder = mRecyclerView.findViewHolderForLayoutPosition(lastVisiblePosition)
                            // Acting only when the last visible row is the footer and the status
                            // is Complete avoids a second request while one is loading, after the
                            // end, or after a failure.
                            if(holder != null && holder.itemViewType == BaseQuickAdapter.LOAD_MORE_VIEW){
                                if(mAdapter?.loadMoreModule?.loadMoreStatus == LoadMoreStatus.Complete){
                                    mAdapter?.loadMoreModule?.loadMoreToLoading()
                                }
                            }
                        }
                    }
                }
            }catch (e:Exception){

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the pending check keeps it from reaching mRecyclerView after the view is gone.
        mHandler.removeCallbacks(mRunnable)
    }

}
