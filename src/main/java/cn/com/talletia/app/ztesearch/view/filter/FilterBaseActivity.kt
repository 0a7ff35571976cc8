/*
 * A base screen where the user picks filter buckets from a list and sees each pick as a tag in a
 * flex container above it. Tapping a row flips the bucket's isSelected flag and adds or removes
 * its tag. Each tag's index in mFlexContainer matches its index in mCurrentSelect. Typing runs
 * subclass filtering through onSearchPerform. Delete on an empty input drops the last tag.
 * onCreate does not call initUIAndData, so mSelectBuckets must already hold the incoming selection
 * when it runs, because it copies that list into mCurrentSelect.
 */
package cn.com.talletia.app.ztesearch.view.filter

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.BaseFilterAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.bean.HideInput
import cn.com.talletia.app.ztesearch.utils.isEmpty
import cn.com.talletia.app.ztesearch.utils.notifyItemChanged
import cn.com.talletia.app.ztesearch.utils.showWaterRemarkForView
import cn.com.talletia.app.ztesearch.widget.ElectionSearchView
import cn.com.talletia.app.ztesearch.widget.LoadingView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.SearchNoDataView
import cn.com.talletia.app.ztesearch.widget.errorview.ErrorTipsView
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.synthetic.main.activity_filter.*

abstract class FilterBaseActivity: CategorySearchBaseActivity(),ElectionSearchView.ElectionSearchAction {

    protected lateinit var mInflater: LayoutInflater
    protected var mAdapter:BaseFilterAdapter? = null
    protected var mAllBucket:ArrayList<FilterBucket> = ArrayList()
    // The selection the screen was opened with; the cancel button uses it to restore flags.
    protected var mSelectBuckets:ArrayList<FilterBucket> = ArrayList()
    protected var mHandler:Handler = Handler()
    // The working selection, kept in the same order as the tag views in mFlexContainer.
    protected var mCurrentSelect:ArrayList<FilterBucket> = ArrayList()
    protected var mErrorView : ErrorTipsView?= null
    protected var mLoadingView : LoadingView?= null
    protected var mDataEmptyView : SearchNoDataView?= null
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)
        showWaterRemarkForView(findViewById<View>(R.id.watermark))
        val context = this
        mLoadingView = LoadingView(context)
        mDataEmptyView = SearchNoDataView(context)
        mErrorView = ErrorTipsView(context)
        mInflater = LayoutInflater.from(context)
        mElectionSearch.setElectionSearchAction(this)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mElectionSearch.setHintText(getHintText())
        mTvTitle.text = getTitleText()
        mTvCancel.setOnClickListener {
            // Cancel undoes this session's toggles: a bucket still in mCurrentSelect keeps its
            // flag only if it came from mSelectBuckets. The next loop marks every original bucket
            // selected again, including ones the user deselected, which are no longer in
            // mCurrentSelect.
            mCurrentSelect.forEach {
                it.isSelected = mSelectBuckets.contains(it)
            }
            mSelectBuckets.forEach {
                it.isSelected = true
            }
            finish()
        }
        // Rows are redrawn with notifyItemChanged on every toggle; change animations are turned
        // off, or all durations set to zero, so the redraw shows without an animated transition.
        if (mRecyclerView?.itemAnimator != null){
            if (mRecyclerView.itemAnimator is SimpleItemAnimator) {
                (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }else{
                mRecyclerView.itemAnimator?.addDuration = 0
                mRecyclerView.itemAnimator?.changeDuration = 0
                mRecyclerView.itemAnimator?.moveDuration = 0
                mRecyclerView.itemAnimator?.removeDuration = 0
            }
        }
        mAdapter = getAdapter()
        mRecyclerView.adapter = mAdapter
        // A tap hides the keyboard after a delay, clears the search text and toggles the bucket.
        // The matching tag is added or removed, and the row is refreshed at the tapped position.
        mAdapter?.setOnItemClickListener { adapter, v, position ->
            hideKeyword()
            mElectionSearch.setKeywords("")
            val bucket = adapter.data[position] as FilterBucket?
            bucket?.apply {
                if (isSelected) {
                    isSelected = false
                    removeTagView(this)
                    notifyItemChanged(position, mRecyclerView)
                } else {
                    isSelected = true
                    addTagView(this)
                    notifyItemChanged(position, mRecyclerView)
                }
            }
        }
    }

    // Builds one tag per incoming bucket in list order and hands the same list to the adapter, so
    // rows and tags share one selection list.
    open fun initUIAndData() {
        mCurrentSelect.addAll(mSelectBuckets)
        if (!isEmpty(mCurrentSelect)){
            for (i in 0 until mCurrentSelect.size){
                addTagView(mCurrentSelect[i])
            }
        }
        mAdapter?.setCurrentSelect(mCurrentSelect)
    }

    open fun addTagView(bucket : FilterBucket?){
        // A null bucket is ignored and nothing is added.
        bucket?:let { return }
        val view = createTagView(bucket)
        val lp = ViewGroup.MarginLayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT)
        lp.run { setMargins(DisplayUtil.dp2px(this@FilterBaseActivity,6f),
                DisplayUtil.dp2px(this@FilterBaseActivity,6f),
                DisplayUtil.dp2px(this@FilterBaseActivity,6f),
                DisplayUtil.dp2px(this@FilterBaseActivity,6f)) }
        view.layoutParams = lp
        // Inserting at childCount - 1 keeps the container's last child at the end. With 2 tags
        // plus that child, count is 3 and the new tag goes to index 2.
        val count = mFlexContainer.childCount
        // tags go in before the last child of the container
        mFlexContainer.addView(view,count -1)
        // Adding a bucket already in mCurrentSelect does not add it to the list a second time.
        if (!mCurrentSelect.contains(bucket)){
            mCurrentSelect.add(bucket)
        }
        updateTopBarCount()
        scrollDown()
        // Hook with an empty body here; subclasses may override it to refresh the hint after the
        // selection changes.
        initSearchHint()
    }

    open fun initSearchHint(){

    }

    open fun scrollDown(){
        // Posted to the main thread handler, so the scroll runs after the current work, when the
        // added or removed tag has been taken into account.
        mHandler.post(object :Runnable{
            override fun run() {
                mScrollView.fullScroll(View.FOCUS_DOWN)
            }
        })
    }

    open fun updateTopBarCount(){
        // With no selection the confirm label is plain. Otherwise it carries the count, for
        // example 3 for three selected buckets.
        if (isEmpty(mCurrentSelect)){
            mTvConfirm.text = getString(R.string.zte_search_filter_confirm)
            mTvConfirm.setTextColor(ContextCompat.getColor(this,R.color.filter_unselected))
        }else{
            val str = getString(R.string.zte_search_filter_confirm_count,mCurrentSelect.size)
            mTvConfirm.text = str
            mTvConfirm.setTextColor(ContextCompat.getColor(this,R.color.filter_selected))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending scroll and keyboard-hide runnables so they do not run after the screen is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    abstract fun createTagView(bucket: FilterBucket): View

    abstract fun getTitleText(): CharSequence?

    abstract fun getHintText(): CharSequence?

    abstract fun filterData(keyword: String): MutableList<FilterBucket>?

    abstract fun getAdapter(): BaseFilterAdapter?

    open fun getContainsObjPos(sources:MutableList<FilterBucket>,bucket: FilterBucket): Int {
        // Compares with == (equals) and returns the first matching index, or -1 if there is none.
        sources.forEachIndexed { index, filterBucket ->
            if (filterBucket == bucket){
                return index
            }
        }
        return -1
    }

    open fun hideKeyword() {
        // Passes the search input view to hideInput 500 ms after the call.
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                hideInput(mElectionSearch.getInputText())
            }
        },500)
    }

    open fun hideInputs(focusEditText: View?) {
        focusEditText?.apply {
            HideInput(this@FilterBaseActivity, this).hideInput()
        }
    }

    open fun removeTagView(bucket: FilterBucket?) {
        bucket?:return
        if (mCurrentSelect.contains(bucket)){
            // The bucket's index in mCurrentSelect is also its tag's index in mFlexContainer,
            // since tags are added in list order.
            val pos = getContainsObjPos(mCurrentSelect,bucket)
            if (pos != -1){
                // A bucket.position of -1 skips the row refresh; the tag is still removed.
                if (bucket.position!=-1) {
                    notifyItemChanged(bucket.position, mRecyclerView)
                }
                mFlexContainer.removeViewAt(pos)
                mCurrentSelect.remove(bucket)
                scrollDown()
            }
            updateTopBarCount()
            initSearchHint()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // delete pressed on an empty input removes the last selected tag
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL){
            val keyInput = mElectionSearch.getInputText()?.text.toString()
            if (TextUtils.isEmpty(keyInput.trim())){
                val childCount = mFlexContainer.childCount
                val count = mCurrentSelect.size
                // This runs only when the container holds exactly one non-tag child besides the
                // tags. With 3 tags the container has 4 children, so the view at index 2 and
                // mCurrentSelect[2] are removed.
                if (childCount > 1 && count > 0 && childCount - count == 1) {
                    mFlexContainer.removeViewAt(childCount - 2)
                    val bucket = mCurrentSelect[count - 1]
                    mCurrentSelect.removeAt(count - 1)
                    // The removed bucket is looked up in the adapter's current data, which may be
                    // a filtered list, and its row is deselected only if it is shown.
                    mAdapter?.data?.let {
                        if (it.contains(bucket)){
                            val pos = getContainsObjPos(it, bucket)
                            if (pos != -1) {
                                it[pos].isSelected = false
                                notifyItemChanged(pos, mRecyclerView)
                            }
                        }
                    }
                }
                initSearchHint()
                scrollDown()
                updateTopBarCount()
            }
        }
        // The event always continues to the default handling, so the input still receives the
        // delete key.
        return super.dispatchKeyEvent(event)
    }

    override fun onSearchPerform(keyword: CharSequence?) {
        // An empty keyword restores the full list in mAllBucket.
        if (TextUtils.isEmpty(keyword)){
            mAdapter?.setNewData(mAllBucket)
            return
        }
        val list = filterData(keyword.toString())
        // A null or empty filter result clears the rows and shows the no-data view.
        if (list.isNullOrEmpty()){
            mAdapter?.setNewData(null)
            mDataEmptyView?.let {
                mAdapter?.setEmptyView(it)
            }
        }else{
            mAdapter?.setNewData(list)
        }
    }
}
