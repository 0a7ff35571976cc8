/*
 * Shows the pal library filter list and sends the chosen buckets back to the search screen. On
 * create it takes the shared DocumentData.mDocumentFilters, copies its library and pending
 * selections into the inherited bucket lists in init, and binds them to the adapter. A
 * DocumentFilters event later replaces that source and runs init again. Each selected bucket
 * appears as a removable tag, and tapping Confirm with a non-empty selection posts a SearchEvent
 * of type 5 carrying mCurrentSelect, then closes the screen.
 */
package cn.com.talletia.app.ztesearch.view.filter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.ztesearch.DocumentData
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.BaseFilterAdapter
import cn.com.talletia.app.ztesearch.adapter.DocumentSourceFilterAdapter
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

class FilterPalLibraryActivity : FilterBaseActivity() {
    /**
     * Source of the list and of the pending selections; it stays null until onCreate or the event
     * handler sets it, and while it is null init does nothing.
     */
    private var mDocumentFilters: DocumentFilters? = null

    override fun getAdapter(): BaseFilterAdapter? = DocumentSourceFilterAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDocumentFilters = DocumentData.mDocumentFilters
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            // An empty selection leaves the tap without effect, so no event is posted and the
            // screen stays open.
            if (isEmpty(mCurrentSelect)) {
                return@setOnClickListener
            }
            val event = SearchEvent()
            event.type = 5
            event.data = mCurrentSelect
            EventBus.getDefault().post(event)
            finish()
        }
        init()
        initSearchHint()

    }

    fun init() {
        mDocumentFilters?.let {
            // Entries are appended, not replaced, and initUIAndData runs only after both copies,
            // so it sees the copied library and selections.
            it.palLibrary?.let { palLibrary -> mAllBucket.addAll(palLibrary) }
            it.palSelectTemp?.let { palSelectTemp -> mSelectBuckets.addAll(palSelectTemp) }
            initUIAndData()
            mAdapter?.setNewData(mAllBucket)
        }
    }

    override fun getTitleText(): CharSequence? {
        // Chinese labels are joined directly and other languages with one space, so the title
        // reads as the select label followed by the pal label.
        val separator = if (Languages.isChinese()) "" else " "
        val selectLabel = "${getString(R.string.search_filter_selelct)}${separator}${getString(R.string.search_filter_pal)}"
        return selectLabel
    }

    override fun getHintText(): CharSequence? {
        val separator = if (Languages.isChinese()) "" else " "
        val searchLabel = "${getString(R.string.search_filter_search)}${separator}${getString(R.string.search_filter_pal)}"
        return searchLabel

    }

    override fun createTagView(bucket: FilterBucket): View {
        //创建一个条目item
//创建条目布局
        val tagView: View = mInflater.inflate(R.layout.search_view_filter_item, null)
        val tagText = tagView.findViewById<TextView>(R.id.tv_tag_title)
        val source = bucket.others
        tagText.text = source?.displayName?.let { it } ?: ""
        //条目点击事件
        tagView.setOnClickListener {
            //点击后删除
            hideKeyword()
            findViewById<FlexboxLayout>(R.id.mFlexContainer).removeView(tagView)
            bucket.isSelected = false
            mCurrentSelect.remove(bucket)
            // A position of -1 skips the list refresh; any other position redraws that row so it
            // shows as unselected.
            if(bucket.position != -1) notifyItemChanged(bucket.position, findViewById<RecyclerView>(R.id.mRecyclerView))
            initSearchHint()
            scrollDown()
            updateTopBarCount()
        }
        return tagView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(documentFilters: DocumentFilters) {
        mDocumentFilters = documentFilters
        init()
    }

    override fun filterData(keyword: String): MutableList<FilterBucket>? {
        val list: MutableList<FilterBucket> = mutableListOf()
        mAllBucket.forEach {
            val source = it.others
            if (source != null) {
                val name = source.name ?: ""
                val id = source.id ?: ""
                val libraryType = (source.libraryType) ?: ""
                // A bucket is kept only if its others has library type pal_library and a non-empty
                // name that contains the keyword. The match is case-sensitive, so the keyword lib
                // matches Pal lib but not Pal Lib.
                if (libraryType == "pal_library" && !TextUtils.isEmpty(name) && name.contains(keyword)) {
                    list.add(it)
                }
            }
        }
        return list
    }
}
