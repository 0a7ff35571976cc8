/*
 * Shows a search filter dialog where the user picks a time range, source tags and author tags. It
 * keeps its own working lists of selected buckets and copies them into the shared
 * ContentData.mContentFilters only when Confirm is pressed. Reset replaces the shared filters with
 * a fresh ContentsFilters instead. Filter state comes in through the view model's
 * mContentFiltersData, observed with the fragment as lifecycle owner, and each update rebuilds the
 * tag rows. New tags are picked in FilterSourceActivity or FilterAuthorActivity, which receive the
 * working lists through the shared filters' temp fields.
 */
package cn.com.talletia.app.ztesearch.view.filter.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import cn.com.talletia.app.ztesearch.ContentData
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseDialog
import cn.com.talletia.app.ztesearch.bean.ContentsFilters
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.utils.showWaterRemarkForView
import cn.com.talletia.app.ztesearch.view.filter.FilterAuthorActivity
import cn.com.talletia.app.ztesearch.view.filter.FilterSourceActivity
import cn.com.talletia.app.ztesearch.viewmodel.ContentSearchViewModel
import cn.com.talletia.app.ztesearch.widget.EasyFlowLayout
import cn.com.talletia.app.ztesearch.widget.filter.TimeFilterView

/**
 * 筛选内容对话框
 */
class ContentFilterDialog(private val context: Activity, private val mViewModel: ContentSearchViewModel?, private val mFragment: AppCompatDialogFragment?,private val mSpaceId: String?) : BaseDialog(context) {

    /**
     * Set by Reset and Confirm so that resetData skips restoring the selection flags; cleared
     * again on every onCreate.
     */
    private var mButtonClicked: Boolean = false
    /**
     * The *Library and owner lists hold every available bucket, and the *Select lists hold the
     * current selection shown as tags.
     */
    private var ownerBuckets = mutableListOf<FilterBucket>()
    private var iSourceLibrary = mutableListOf<FilterBucket>()
    private var ownerSelectBuckets = mutableListOf<FilterBucket>()
    private var iSourceSelectBucket = mutableListOf<FilterBucket>()

    /**
     * Pending time choice, set by the TimeFilterView listener or updateTime; written to the shared
     * filters only on Confirm.
     */
    private var mTimeUpdate: String? = ""


    override fun getContentView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_search_content_filter, null);
    }

    override fun init() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mButtonClicked = false
        //水印
        val waterView = findViewById<View>(R.id.watermark)
        showWaterRemarkForView(waterView)

        findViewById<TimeFilterView>(R.id.mTimeFilterView).setOnTimeChangedListener(object : TimeFilterView.OnTimeChangedListener {
            override fun onTimeChaned(source: String) {
                mTimeUpdate = source
            }
        })
        // The dialog's own list object is assigned, not a copy, so the shared filters and the
        // dialog refer to the same list.
        findViewById<ImageView>(R.id.ivAddSource).setOnClickListener {
            // 从资源库添加标签
            ContentData.mContentFilters?.let { it.sourceSelectTemp = iSourceSelectBucket }
            val intent = Intent(context, FilterSourceActivity::class.java)
            context.startActivity(intent)
        }

        findViewById<ImageView>(R.id.ivAddCreator).setOnClickListener {
            // 从人员库中添加
            ContentData.mContentFilters?.let { it.ownerSelectedTemp = ownerSelectBuckets }
            val intent = Intent(context, FilterAuthorActivity::class.java)
            context.startActivity(intent)
        }
        // Reset swaps in a new ContentsFilters, asks the view model for a reset search and
        // dismisses without saving the working lists.
        findViewById<TextView>(R.id.mTvReset).setOnClickListener {
            mButtonClicked = true
            ContentData.mContentFilters = ContentsFilters()
            mViewModel?.startSearchReset()
            mFragment?.dismissAllowingStateLoss()
        }
        // If the shared filters are null, nothing is saved and no filter runs, but the dialog
        // still dismisses.
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            mButtonClicked = true
            ContentData.mContentFilters?.let {
                it.time = mTimeUpdate
                it.sourceSelectList = iSourceSelectBucket
                it.ownSelect = ownerSelectBuckets
                ContentData.mContentFilters = it
                mViewModel?.startFilter()
            }
            mFragment?.dismissAllowingStateLoss()
        }
        // The library updates come first because they clear the flow layouts. The selection
        // updates then rebuild the tags. If a selection list is null, its row stays empty after
        // the clear.
        mViewModel?.let {
            mFragment?.let { fragment ->
                mViewModel.mContentFiltersData.observe(fragment, {
                    ContentData.mContentFilters = it
                    println("ContentFilterDialog  observe")
                    println(this::class.java.simpleName + " timeSelect " + it.time)
                    updateAuthors(it.ownerLibrary)
                    updateSources(it.sourceList)
                    updateAuthorsSelect(it.ownSelect)
                    updateSourceSelect(it.sourceSelectList)
                    updateTime(it.time)
                })
            }
        }
        // With a space id, the source row is hidden and the time filter shown in its place under a
        // time title. Otherwise the layout's default visibility is left as it is.
        if(!TextUtils.isEmpty(mSpaceId)){
            findViewById<EasyFlowLayout>(R.id.mFlowSouce).visibility= View.GONE
            findViewById<ImageView>(R.id.ivAddSource).visibility= View.GONE
            findViewById<TimeFilterView>(R.id.mTimeFilterView).visibility= View.VISIBLE
            findViewById<TextView>(R.id.mSourceTitleView).text = context.getString(R.string.search_filter_time)
        }

    }

    /**
     * For example, if the stored ownSelect is [A] and the working list is [A, B], B's flag becomes
     * false and A's true. Every stored bucket is then flagged, so a tag removed in the dialog but
     * still stored is selected again. contains relies on FilterBucket equality.
     */
    override fun resetData() {
        if (mButtonClicked) {
            return
        }
        ContentData.mContentFilters?.let {
            it.ownSelect?.let { ownSelect ->
                ownerSelectBuckets.forEach { bucket ->
                    bucket.isSelected = ownSelect.contains(bucket)
                }
                ownSelect.forEach { bucket -> bucket.isSelected = true }
            }

            it.sourceSelectList?.let { sourceSelectList ->
                iSourceSelectBucket.forEach { bucket ->
                    bucket.isSelected = sourceSelectList.contains(bucket)
                }
                sourceSelectList.forEach { bucket -> bucket.isSelected = true }
            }

            updateTime(it.time)

        }

    }

    /**
     * Replaces the source library and clears the source row without adding tags. Null input leaves
     * everything unchanged.
     */
    fun updateSources(sourceBuckets: List<FilterBucket>?) {
        sourceBuckets?.let {
            val layout = findViewById<EasyFlowLayout>(R.id.mFlowSouce)
            layout.removeAllViews()
            iSourceLibrary.clear()
            iSourceLibrary.addAll(it)
        }

    }

    /**
     * Replaces the working source selection and adds one tag per bucket. An empty list leaves the
     * row empty.
     */
    fun updateSourceSelect(sourceBuckets: List<FilterBucket>?) {
        sourceBuckets?.let {
            val layout = findViewById<EasyFlowLayout>(R.id.mFlowSouce)
            layout.removeAllViews()
            iSourceSelectBucket.clear()
            iSourceSelectBucket.addAll(it)

            it.forEach { bucket ->
                addSourceView(bucket)
            }
        }
    }

    /**
     * Same as updateSources but for the author library and the author row.
     */
    fun updateAuthors(authorBuckets: List<FilterBucket>?) {
        authorBuckets?.let {
            val layout = findViewById<EasyFlowLayout>(R.id.mCreator)
            layout.removeAllViews()
            ownerBuckets.clear()
            ownerBuckets.addAll(it)
        }
    }

    /**
     * Replaces the author selection first, then clears the row and adds a tag for each selected
     * author.
     */
    fun updateAuthorsSelect(authorSelelctBuckets: List<FilterBucket>?) {
        authorSelelctBuckets?.let {
            ownerSelectBuckets.clear()
            ownerSelectBuckets.addAll(it)
            val layout = findViewById<EasyFlowLayout>(R.id.mCreator)
            layout.removeAllViews()
            ownerSelectBuckets.forEach { bucket ->
                addAuthorView(bucket)
            }

        }
    }

    /**
     * mTimeUpdate keeps a null value, while the view receives an empty string.
     */
    fun updateTime(item: String?) {
        mTimeUpdate = item
        println(this::class.java.simpleName + " updateTime timeSelect " + item)
        findViewById<TimeFilterView>(R.id.mTimeFilterView).setTimeSelect(item ?: "")
    }

    /**
     * Null buckets add nothing.
     */
    private fun addSourceView(bucket: FilterBucket?) {
        if (bucket == null) return
        val layout = findViewById<EasyFlowLayout>(R.id.mFlowSouce)
        val view = createSourceView(bucket)
        layout.addView(view)
    }

    /**
     * Tapping the tag removes its view, clears the bucket's flag and drops it from the working
     * source selection.
     */
    private fun createSourceView(bucket: FilterBucket): View {
        val child = LayoutInflater.from(ownerActivity).inflate(R.layout.search_view_filter_item, null)
        val ll_tag = child.findViewById<LinearLayout>(R.id.ll_tag)
        val title = child.findViewById<TextView>(R.id.tv_tag_title)

        title.text = bucket.value
        ll_tag.setOnClickListener {
            findViewById<EasyFlowLayout>(R.id.mFlowSouce).removeView(child)

            bucket.isSelected = false
            iSourceSelectBucket.remove(bucket)
        }
        return child
    }

    private fun addAuthorView(bucket: FilterBucket?) {
        if (bucket == null) return
        val layout = findViewById<EasyFlowLayout>(R.id.mCreator)
        val view = createAuthorView(bucket)
        layout.addView(view)
    }

    @SuppressLint("SetTextI18n")
    private fun createAuthorView(bucket: FilterBucket?): View {
        // Builds an author tag from the same item layout as sources, with the bucket's display
        // title as its text.
        val child = LayoutInflater.from(ownerActivity).inflate(R.layout.search_view_filter_item, null)
        val ll_tag = child.findViewById<LinearLayout>(R.id.ll_tag)
        val title = child.findViewById<TextView>(R.id.tv_tag_title)

        title.text = bucket?.getDisplayTitle()
        ll_tag.setOnClickListener {
            findViewById<EasyFlowLayout>(R.id.mCreator).removeView(child)

            // addAuthorView returns early on null, so bucket is non-null whenever this listener
            // exists.
            bucket!!.isSelected = false
            ownerSelectBuckets.remove(bucket)

        }
        return child
    }

}
