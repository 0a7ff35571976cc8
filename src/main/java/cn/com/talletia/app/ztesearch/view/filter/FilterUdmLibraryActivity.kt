/*
 * Lets the user pick entries from the udm library filter list and returns the picks through
 * EventBus. onCreate reads the shared filters from DocumentData, attaches the adapter and loads
 * the base class's bucket lists through init. Any later DocumentFilters event swaps in new filters
 * and reloads. Chips from createTagView remove single picks from mCurrentSelect. Confirm posts
 * that set as a SearchEvent of type 6 and closes the screen.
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
import cn.com.talletia.app.ztesearch.utils.notifyItemChanged
import cn.com.talletia.app.ztesearch.utils.isEmpty
import cn.com.talletia.framework.data.utils.Languages

import com.google.android.flexbox.FlexboxLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FilterUdmLibraryActivity : FilterBaseActivity() {

    /**
     * Filters the lists are built from; stays null until onCreate or an event supplies them.
     */
    private var mDocumentFilters: DocumentFilters? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts from whatever DocumentData holds at creation; later DocumentFilters events
        // replace it.
        mDocumentFilters = DocumentData.mDocumentFilters
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        //确定
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            // With nothing selected, confirm does nothing and the screen stays open.
            if (isEmpty(mCurrentSelect)) {
                return@setOnClickListener
            }
            val event = SearchEvent()
            // Type 6 tells this result apart from the tsm screen, which posts 7.
            event.type = 6
            event.data = mCurrentSelect
            EventBus.getDefault().post(event)
            finish()
        }
        init()
        initSearchHint()
    }

    fun init() {
        // Does nothing while no filters are loaded. Entries from an earlier call are replaced.
        mDocumentFilters?.let {
            mAllBucket.clear()
            mSelectBuckets.clear()
            it.udmLibrary?.let { list -> mAllBucket.addAll(list) }
            it.udmSelectTemp?.let { list -> mSelectBuckets.addAll(list) }
            // initUIAndData runs only once both lists are refilled, and the adapter gets the full
            // list afterwards.
            initUIAndData()
            mAdapter?.setNewData(mAllBucket)
        }
    }

    override fun filterData(keyword: String): MutableList<FilterBucket> {
        val list = mutableListOf<FilterBucket>()
        // A bucket matches when its others is present, its libraryType equals udm_library and its
        // non-empty name contains the keyword case-sensitively; for example, keyword "net" keeps
        // name "subnet" but not "NET".
        mAllBucket.forEach {
            val others = it.others
            if (others != null) {
                val name = others.name ?: ""
                val libraryType = others.libraryType ?: ""
                if (libraryType == "udm_library") {
                    if (!TextUtils.isEmpty(name) && name.contains(keyword)) {
                        list.add(it)
                    }
                }
            }
        }
        return list
    }

    override fun createTagView(bucket: FilterBucket): View {
        val view = mInflater.inflate(R.layout.search_view_filter_item, null)
        val textView = view.findViewById<View>(R.id.tv_tag_title) as TextView
        val others = bucket.others
        val text = others?.displayName ?: ""
        textView.text = text
        // A chip tap reverses one pick: the chip leaves the flex container, the bucket is
        // unselected and removed from mCurrentSelect, and its row is redrawn when its position is
        // not -1; hint, scroll and top bar count then follow the smaller set.
        view.setOnClickListener {
            hideKeyword()
            findViewById<FlexboxLayout>(R.id.mFlexContainer).removeView(view)
            bucket.isSelected = false
            mCurrentSelect.remove(bucket)
            val itemPosition = bucket.position
            if (itemPosition != -1) {
                notifyItemChanged(itemPosition, findViewById(R.id.mRecyclerView))
            }
            initSearchHint()
            scrollDown()
            updateTopBarCount()
        }
        return view
    }

    override fun getAdapter(): BaseFilterAdapter? {
        return DocumentSourceFilterAdapter()
    }

    override fun getTitleText(): CharSequence? {
        // No separator between the strings in Chinese and one space otherwise, for example
        // "Select" + " " + the udm label.
        return StringBuilder()
            .append(getString(R.string.search_filter_selelct))
            .append(if (Languages.isChinese()) "" else " ")
            .append(getString(R.string.search_filter_udm))
            .toString()
    }

    override fun getHintText(): CharSequence? {
        // Joins the strings the same way as the title, using the search string in place of the
        // select string.
        return StringBuilder()
            .append(getString(R.string.search_filter_search).toString())
            .append(if (Languages.isChinese()) "" else " ")
            .append(getString(R.string.search_filter_udm))
            .toString()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(documentFilters: DocumentFilters) {
        mDocumentFilters = documentFilters
        init()
    }
}
