/*
 * Shows a source filter list that can also be filled from a network search, and sends the chosen
 * buckets back to the search screen. On create it gets FilterSourceViewModel, loads
 * ContentData.mContentFilters into the inherited lists through init, and observes two LiveData
 * streams. The track stream shows a loading view and registers the request with the error view.
 * The data stream unregisters the request and shows results, an empty view or an error message. A
 * non-empty keyword is handed to the view model, and an empty one falls back to the base handling.
 * Confirm posts a SearchEvent of type 1 with the selection when it is non-empty, then finishes.
 */
package cn.com.talletia.app.ztesearch.view.filter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.ContentData
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.BaseFilterAdapter
import cn.com.talletia.app.ztesearch.adapter.FilterSourceAdapter
import cn.com.talletia.app.ztesearch.bean.ContentsFilters
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.event.SearchEvent
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.isEmpty
import cn.com.talletia.app.ztesearch.utils.notifyItemChanged
import cn.com.talletia.app.ztesearch.viewmodel.FilterSourceViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.framework.data.utils.Languages

import com.google.android.flexbox.FlexboxLayout

import org.greenrobot.eventbus.EventBus

class FilterSourceActivity : FilterBaseActivity() {
    /**
     * Content filter source for init; while it is null, init adds nothing.
     */
    private var mDocumentFilters: ContentsFilters? = null
    private var mViewModel: FilterSourceViewModel? = null

    override fun getAdapter(): BaseFilterAdapter? = FilterSourceAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Using this activity as the owner ties the view model to the activity's lifetime; the
        // factory is built on the application instance.
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)).get(FilterSourceViewModel::class.java)
        mDocumentFilters = ContentData.mContentFilters
        init()
        initSearchHint()
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            if (isEmpty(mCurrentSelect)) {
                return@setOnClickListener
            }
            val event = SearchEvent()
            event.type = 1
            event.data = mCurrentSelect
            EventBus.getDefault().post(event)
            finish()
        }
        mViewModel?.let { mViewModel ->

            mViewModel.mTrackLiveData.observe(this) {
                if (it != null) {
                    // With no keyword the list and its empty view are cleared. Otherwise the track
                    // is registered with the error view and the loading view replaces the list,
                    // which expects mLoadingView to be set, since !! throws on null.
                    if (TextUtils.isEmpty(mViewModel.mKeyword)) {
                        mAdapter?.setNewData(null)
                        mAdapter?.removeEmptyView()
                    } else {
                        findViewById<SearchNetErrorView>(R.id.mSearchErrorView).register(it)
                        mAdapter?.setNewData(null)
                        mAdapter?.setEmptyView(mLoadingView!!)
                    }
                }
            }

            mViewModel.mDataLiveData.observe(this) {
                if (it != null) {
                    // The keyword is cleared on every non-null result, so a later track event with
                    // no new keyword clears the list instead of showing the loading view.
                    mViewModel.mKeyword = ""
                    // Each result branch unregisters its trackId from the error view, pairing with
                    // the register done when loading started.
                    if (it is ApiResult.Success) {
                        findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(it.trackId)
                        mAdapter?.setNewData(it.response as MutableList<FilterBucket>)
                    } else if (it is ApiResult.Empty) {
                        findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(it.trackId)
                        mAdapter?.setNewData(null)
                        mAdapter?.setEmptyView(mDataEmptyView!!)
                    } else if (it is ApiResult.Failure) {
                        findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(it.trackId)
                        mErrorView?.setText(it.msg)
                        mAdapter?.setEmptyView(mErrorView!!)
                    }
                }
            }
        }
    }

    fun init() {
        mDocumentFilters?.let {
            it.sourceList?.let { sourceList -> mAllBucket.addAll(sourceList) }
            it.sourceSelectTemp?.let { sourceSelectTemp -> mSelectBuckets.addAll(sourceSelectTemp) }
            initUIAndData()
            mAdapter?.setNewData(mAllBucket)
        }
    }

    override fun getTitleText(): CharSequence? {
        val separator = if (Languages.isChinese()) "" else " "
        val selectLabel = "${getString(R.string.search_filter_selelct)}${separator}${getString(R.string.search_filter_space)}"
        return selectLabel
    }

    override fun getHintText(): CharSequence? {
        val separator = if (Languages.isChinese()) "" else " "
        val searchLabel = "${getString(R.string.search_filter_search)}${separator}${getString(R.string.search_filter_space)}"
        return searchLabel
    }

    override fun createTagView(bucket: FilterBucket): View {
        //创建一个条目item
//创建条目布局
        val tagView: View = mInflater.inflate(R.layout.search_view_filter_item, null)
        val tagText = tagView.findViewById<TextView>(R.id.tv_tag_title)
        tagText.text = bucket.value
        //条目点击事件
        tagView.setOnClickListener {
            //点击后删除
            hideKeyword()
            findViewById<FlexboxLayout>(R.id.mFlexContainer).removeView(tagView)
            bucket.isSelected = false
            mCurrentSelect.remove(bucket)
            // Position -1 skips the row refresh; any other position redraws that list row as
            // unselected.
            if(bucket.position != -1) notifyItemChanged(bucket.position, findViewById<RecyclerView>(R.id.mRecyclerView))
            initSearchHint()
            scrollDown()
            updateTopBarCount()
        }
        return tagView
    }

    override fun filterData(keyword: String): MutableList<FilterBucket>? {
        val list: MutableList<FilterBucket> = mutableListOf()
        mAllBucket.forEach {
            val name = it.value ?: ""
            // Matching uses the bucket value alone, with no type check: a non-empty value
            // containing the keyword is kept, and the match is case-sensitive.
            if (!TextUtils.isEmpty(name) && name.contains(keyword)) {
                list.add(it)
            }
        }
        return list
    }

    override fun onSearchPerform(keyword: CharSequence?) {
        // A null or empty keyword runs the base handling, then drops every registered track and
        // hides the error view. A non-empty keyword is only stored on the view model.
        if (keyword == null || TextUtils.isEmpty(keyword)) {
            super.onSearchPerform(keyword)
            findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
            findViewById<SearchNetErrorView>(R.id.mSearchErrorView).hide()
        } else {
            SearchLog.d("emptyKeyword", "onSearchPerform  $keyword")
            mViewModel?.mKeyword = keyword.toString()
        }
    }
}
