/*
 * Lets the user pick shared iCenter libraries and personal libraries as a document search filter.
 * The candidate buckets come from the shared DocumentData filters, or from a later DocumentFilters
 * event. In both cases init copies them into the base class's all-bucket and selected lists, then
 * redraws the list. Each tag built by createTagView undoes its selection when tapped. Confirming
 * posts the selection as a type 3 SearchEvent and closes the screen, but does nothing while the
 * selection is empty.
 */
package cn.com.talletia.app.ztesearch.view.filter

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.ztesearch.DocumentData
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.BaseFilterAdapter
import cn.com.talletia.app.ztesearch.adapter.FilterICenterLibraryAdapter
import cn.com.talletia.app.ztesearch.bean.DocumentFilters
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.event.SearchEvent
import cn.com.talletia.app.ztesearch.utils.isEmpty
import cn.com.talletia.app.ztesearch.utils.notifyItemChanged
import cn.com.talletia.framework.data.utils.Languages

import com.google.android.flexbox.FlexboxLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * libraryType value for a shared library; filterData matches these buckets by name alone.
 */
const val ICENTER_LIBRARY = "icenter_library"
/**
 * libraryType value for a personal library; its tag text and its search text both join the name
 * and the id.
 */
const val ICENTER_USER_LIBRARY = "icenter_user_library"

class FilterICenterLibraryActivity : FilterBaseActivity() {

    private var mDocumentFilters: DocumentFilters?=null
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDocumentFilters = DocumentData.mDocumentFilters
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter=mAdapter
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            // An empty selection leaves the screen open and posts nothing.
            if(isEmpty(mCurrentSelect)){
                return@setOnClickListener
            }
            EventBus.getDefault().post(SearchEvent().apply {
                type = 3
                data = mCurrentSelect
            })
            finish()
        }
        init()
        initSearchHint()
    }

    override fun getAdapter(): BaseFilterAdapter? {
        return FilterICenterLibraryAdapter()
    }

    override fun getTitleText(): CharSequence {
        // In Chinese the select label and the space label are joined directly, while other
        // languages put a space between them; a slash separates the space label from the personal
        // label.
        return getString(R.string.search_filter_selelct)+(if(Languages.isChinese()) "" else " ")+getString(R.string.search_filter_space)+"/"+getString(R.string.search_filter_personal)
    }

    override fun getHintText(): CharSequence {
        return getString(R.string.search_filter_search)+(if(Languages.isChinese()) "" else " ")+getString(R.string.search_filter_space)+"/"+getString(R.string.search_filter_personal)
    }

    override fun createTagView(bucket: FilterBucket): View {
        val child = mInflater.inflate(R.layout.search_view_filter_item, null)
        val title = child.findViewById<View>(R.id.tv_tag_title) as TextView
        // Personal libraries show the name, then the id, then the personal-document label, so name
        // Team and id 42 give Team42 followed by that label. Other types show only the name, or an
        // empty string when the name is null.
        var displayName=bucket.others?.name?:""
        if(bucket.others?.libraryType == ICENTER_USER_LIBRARY){
            displayName+=(bucket.others?.id?:"") +getString(R.string.search_personal_document)
        }
        title.text=displayName
        child.setOnClickListener {
            hideKeyword()
            // Removal undoes the selection: the tag goes, the bucket is deselected and dropped
            // from mCurrentSelect, and its row is redrawn unless its position is -1.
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

    /**
     * Matching is a case-sensitive substring test. Personal buckets need both a name and an id and
     * are matched against the two joined, so name Docs and id 123 match keyword s1 through
     * Docs123. Shared buckets are matched on the name only. A blank name or any other libraryType
     * never matches.
     */
    override fun filterData(keyword: String): MutableList<FilterBucket> {
        val list:MutableList<FilterBucket> = ArrayList()
        mAllBucket.forEach {
            val name=it.others?.name ?:""
            val id=it.others?.id ?:""
            val libraryType = it.others?.libraryType ?: ""
            if(libraryType== ICENTER_USER_LIBRARY&&!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(id)&&"$name$id".contains(keyword)){
                list.add(it)
            }
            if(libraryType== ICENTER_LIBRARY&&!TextUtils.isEmpty(name)&&name.contains(keyword)){
                list.add(it)
            }
        }
        return list
    }

    /**
     * Left empty, so the calls made in onCreate and after tag removal change no hint on this
     * screen.
     */
    override fun initSearchHint() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(documentFilters: DocumentFilters) {
        mDocumentFilters=documentFilters
        init()
    }

    fun init(){
        // Nothing happens until filters exist, and each of the two source lists is optional.
        mDocumentFilters?.apply {
            iCenterLibrary?.let { mAllBucket.addAll(it) }
            iCenterTemp?.let { mSelectBuckets.addAll(it) }
            initUIAndData()
            mAdapter?.setNewData(mAllBucket)
        }
    }
}
