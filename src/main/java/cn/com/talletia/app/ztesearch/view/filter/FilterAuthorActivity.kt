/*
 * Lets the user pick authors as filter buckets. It seeds the list from the shared ContentData
 * filters, passes typed keywords to a ContactSearchViewModel, and reflects that model's track and
 * data live data in the adapter's list and empty views. Picked buckets appear as removable tag
 * views. Confirming posts a SearchEvent carrying mCurrentSelect and closes the screen. init runs
 * last in onCreate, after the view model, mContentsFilters and both observers are set.
 */
package cn.com.talletia.app.ztesearch.view.filter

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.ContentData
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.BaseFilterAdapter
import cn.com.talletia.app.ztesearch.adapter.FilterAuthorAdapter
import cn.com.talletia.app.ztesearch.bean.ContentsFilters
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.event.SearchEvent
import cn.com.talletia.app.ztesearch.utils.isEmpty
import cn.com.talletia.app.ztesearch.utils.notifyItemChanged
import cn.com.talletia.app.ztesearch.viewmodel.ContactSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.framework.data.utils.Languages

import com.google.android.flexbox.FlexboxLayout

import org.greenrobot.eventbus.EventBus

class FilterAuthorActivity : FilterBaseActivity() {

    private var mContentsFilters: ContentsFilters? = null

    protected var mViewModel: ContactSearchViewModel? = null

    override fun getTitleText(): CharSequence? {
        // In Chinese the two strings are joined directly; in other languages a space separates
        // them.
        return getString(R.string.search_filter_selelct) + (if (Languages.isChinese()) "" else " ") + getString(R.string.search_filter_author)
    }

    override fun getHintText(): CharSequence? {
        return getString(R.string.search_filter_search) + (if (Languages.isChinese()) "" else " ") + getString(R.string.search_filter_author)
    }

    override fun getAdapter(): BaseFilterAdapter? {
        return FilterAuthorAdapter()
    }

    /**
     * Always returns an empty list, so author results come only from the view model's data live
     * data.
     */
    override fun filterData(keyword: String): MutableList<FilterBucket>? {
        return arrayListOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)).get(ContactSearchViewModel::class.java)
        mContentsFilters = ContentData.mContentFilters
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            // Confirm does nothing while nothing is selected, and the screen stays open.
            if(mCurrentSelect.isEmpty()){
                return@setOnClickListener
            }
            val event = SearchEvent()
            event.type = 4
            // The event holds the selection list itself, then the activity finishes.
            event.data = mCurrentSelect
            EventBus.getDefault().post(event)
            finish()
        }
        mViewModel?.isFilter = true
        mViewModel?.isDoc = false
        mViewModel?.mTrackLiveData?.observe(this, Observer {
            it?: return@Observer
            val trackId = it
            // With no keyword pending, the list is cleared and has no empty view. Otherwise the
            // error view registers this track id and the loading view shows until a result
            // arrives.
            if(TextUtils.isEmpty(mViewModel!!.mKeyword)){
                mAdapter?.setNewData(null)
                mAdapter?.removeEmptyView()
            }else{
                findViewById<SearchNetErrorView>(R.id.mSearchErrorView).register(trackId)
                mAdapter?.setNewData(null)
                mAdapter?.setEmptyView(mLoadingView!!)
            }
        })
        mViewModel?.mDataLiveData?.observe(this, Observer {
            it?: return@Observer
            // Each result clears the keyword, so a later track emission with no new search takes
            // the clearing branch above.
            mViewModel?.mKeyword = ""
            when (it) {
                is ApiResult.Success -> {
                    // Every outcome unregisters its track id, matching the register in the track
                    // observer.
                    findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(it.trackId)
                    // Unchecked cast: the response is assumed to be a list of FilterBucket.
                    mAdapter?.setNewData(it.response as MutableList<FilterBucket>)
                }
                is ApiResult.Empty -> {
                    findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(it.trackId)
                    mAdapter?.setNewData(null)
                    mAdapter?.setEmptyView(mDataEmptyView!!)
                }
                is ApiResult.Failure -> {
                    findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(it.trackId)
                    // On failure the current data is kept and the message is shown in mErrorView
                    // as the empty view.
                    mErrorView?.setText(it.msg)
                    mAdapter?.setEmptyView(mErrorView!!)
                }
            }
        })
        init()
    }

    fun init(){
        // If ContentData has no filters, nothing is loaded. Otherwise ownerLibrary fills
        // mAllBucket and ownerSelectedTemp fills mSelectBuckets before initUIAndData, and then all
        // buckets are shown.
        mContentsFilters?.let {
            it.ownerLibrary?.let { l-> mAllBucket.addAll(l)}
            it.ownerSelectedTemp?.let {l-> mSelectBuckets.addAll(l) }
            initUIAndData()
            mAdapter?.setNewData(mAllBucket)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun createTagView(bucket: FilterBucket): View {
        val v = mInflater.inflate(R.layout.search_view_filter_item, null)
        v.findViewById<TextView>(R.id.tv_tag_title).let {
            it.text = bucket.getDisplayTitle()
        }
        // Tapping a tag deselects its bucket. The row is refreshed only when position is not -1,
        // then the hint, scroll and top bar count are updated.
        v.setOnClickListener {
            hideKeyword()
            findViewById<FlexboxLayout>(R.id.mFlexContainer).removeView(v)
            bucket.isSelected = false
            mCurrentSelect.remove(bucket)
            with(bucket.position){
                if(this != -1) this.notifyItemChanged(findViewById<RecyclerView>(R.id.mRecyclerView))
            }
            initSearchHint()
            scrollDown()
            updateTopBarCount()
        }
        return v
    }

    override fun onSearchPerform(keyword: CharSequence?) {
        // Newlines are stripped, so "ab\ncd" searches "abcd". A blank result restores the full
        // list, or a textless error view when no authors exist, and drops every tracked request.
        val search = keyword?.toString()?.replace("\n","")
        return if(search.isNullOrEmpty() || TextUtils.isEmpty(search)){
            if(mAllBucket.isEmpty()){
                mAdapter?.setNewData(null)
                mAdapter?.setEmptyView(mErrorView!!)
                mErrorView?.setText("")
            }else{
                mAdapter?.setNewData(mAllBucket)
            }
            findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
            findViewById<SearchNetErrorView>(R.id.mSearchErrorView).hide()
        }else{
            // A non-blank keyword is only stored in the view model; results arrive through the
            // observers set in onCreate.
            mViewModel?.mKeyword = search
        }
    }
}
