/*
 * Lets the user pick document owners as a search filter, found by remote keyword search rather
 * than by local filtering. Preset owner buckets and earlier picks come from the shared
 * DocumentData filters through init. A typed keyword is stored on a ContactSearchViewModel set to
 * filter and document mode. Its track live data registers the request with the network error view
 * and shows a loading view. Its data live data then fills the list with results, an empty view or
 * an error view. Confirming posts the picks as a type 2 SearchEvent.
 */
package cn.com.talletia.app.ztesearch.view.filter

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.DocumentData
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.BaseFilterAdapter
import cn.com.talletia.app.ztesearch.adapter.FilterOwnerAdapter
import cn.com.talletia.app.ztesearch.bean.DocumentFilters
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.event.SearchEvent
import cn.com.talletia.app.ztesearch.utils.isEmpty
import cn.com.talletia.app.ztesearch.utils.notifyItemChanged
import cn.com.talletia.app.ztesearch.viewmodel.ContactSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.framework.data.utils.Languages

import com.google.android.flexbox.FlexboxLayout

import org.greenrobot.eventbus.EventBus

/**
 * Open, with an open init, so a subclass can change where the preset buckets come from and keep
 * the search wiring.
 */
open class FilterOwnerActivity: FilterBaseActivity() {
    private var mDocumentFilters: DocumentFilters?=null
    private var mViewModel: ContactSearchViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this activity through the application-wide factory, so it
        // lasts across configuration changes of this screen.
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)
        )[ContactSearchViewModel::class.java]
        mDocumentFilters = DocumentData.mDocumentFilters
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            // Nothing is posted and the screen stays open while the selection is empty.
            if(isEmpty(mCurrentSelect)){
                return@setOnClickListener
            }
            EventBus.getDefault().post(SearchEvent().apply {
                type = 2
                data = mCurrentSelect
            })
            finish()
        }
        // Both flags are set before the observers attach and before init runs.
        mViewModel?.isFilter = true
        mViewModel?.isDoc = true
        mViewModel?.let { viewModel ->
            viewModel.mTrackLiveData.observe(this, {
                // Both observers ignore null values.
                if (it == null) return@observe
                // An empty keyword means the search was cleared, so the list is emptied and no
                // loading view is shown. Otherwise the current track value is registered with the
                // error view, and the loading view stays up until data arrives.
                if (TextUtils.isEmpty(viewModel.mKeyword)) {
                    mAdapter?.setNewData(null)
                    mAdapter?.removeEmptyView()
                } else {
                    findViewById<SearchNetErrorView>(R.id.mSearchErrorView).register(viewModel.mTrackLiveData.value)
                    mAdapter?.setNewData(null)
                    mAdapter?.setEmptyView(mLoadingView!!)
                }
            })
            viewModel.mDataLiveData.observe(this, {
                if (it == null) return@observe
                // The keyword is cleared on every non-null result, so a track update arriving
                // after it sees an empty keyword and shows no loading view.
                mViewModel?.mKeyword = ""
                when (it) {
                    is ApiResult.Success -> {
                        findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(it.trackId)
                        // Each branch first unregisters its own track id from the error view;
                        // Success then replaces the list with the response, cast unchecked to
                        // filter buckets.
                        mAdapter?.setNewData(it.response as MutableList<FilterBucket>)
                    }
                    is ApiResult.Empty -> {
                        findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(it.trackId)
                        mAdapter?.setNewData(null)
                        mAdapter?.setEmptyView(mDataEmptyView!!)
                    }
                    is ApiResult.Failure -> {
                        findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(it.trackId)
                        // On failure the message is placed on the error view, which becomes the
                        // list's empty view; unlike the Empty case, the current data is not
                        // cleared first.
                        mErrorView?.setText(it.msg)
                        mAdapter?.setEmptyView(mErrorView!!)
                    }
                }
            })
        }
        init()
    }

    override fun getAdapter(): BaseFilterAdapter? {
        return FilterOwnerAdapter()
    }

    override fun getTitleText(): CharSequence {
        return getString(R.string.search_filter_selelct)+(if(Languages.isChinese()) "" else " ")+getString(R.string.search_filter_author)
    }

    override fun getHintText(): CharSequence {
        return getString(R.string.search_filter_search)+(if(Languages.isChinese()) "" else " ")+getString(R.string.search_filter_author)
    }

    @SuppressLint("SetTextI18n")
    override fun createTagView(bucket: FilterBucket): View {
        val child = mInflater.inflate(R.layout.search_view_filter_item, null)
        val title = child.findViewById<View>(R.id.tv_tag_title) as TextView
        title.text = bucket.getDisplayTitle()
        child.setOnClickListener {
            hideKeyword()
            findViewById<FlexboxLayout>(R.id.mFlexContainer).removeView(child)
            bucket.isSelected = false
            mCurrentSelect.remove(bucket)
            val position = bucket.position
            if (position != -1) {
                notifyItemChanged(position,findViewById<RecyclerView>(R.id.mRecyclerView))
            }
            initSearchHint()
            scrollDown()
            updateTopBarCount()
        }
        return child
    }

    override fun filterData(keyword: String): MutableList<FilterBucket> {
        //此处只做联想搜索，无需在本地过滤
        return ArrayList()
    }

    /**
     * Adds the preset owner buckets and the previous picks to the base lists, then shows every
     * owner; it does nothing while no filters are held.
     */
    open fun init(){
        mDocumentFilters?.apply {
            ownerLibrary?.let { mAllBucket.addAll(it) }
            ownSelectTemp?.let{ mSelectBuckets.addAll(it)}
            initUIAndData()
            mAdapter?.setNewData(mAllBucket)
        }
    }

    override fun onSearchPerform(keyword: CharSequence?) {
        // Newlines are removed first, so a pasted keyword split across two lines is searched as
        // one word.
        val text = keyword?.toString()?.replace("\n", "")
        if (text != null && !TextUtils.isEmpty(text)) {
            // Only the keyword is stored here; results reach the list through the data observer
            // registered in onCreate.
            mViewModel?.mKeyword = text
        } else {
            // A blank keyword falls back to the preset owners, or to the error view with empty
            // text when there are none. It also drops every tracked request and hides the network
            // error view.
            if (mAllBucket.isEmpty()) {
                mAdapter?.setNewData(null)
                mAdapter?.setEmptyView(mErrorView!!)
                mErrorView?.setText("")
            } else {
                mAdapter?.setNewData(mAllBucket)
            }
            findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
            findViewById<SearchNetErrorView>(R.id.mSearchErrorView).hide()
        }
    }
}
