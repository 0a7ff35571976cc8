/*
 * Shows the election items for one redirect type and can act as a single-select picker.
 * newInstance turns bits of showFlag into two booleans. For example, 6 sets both the space-group
 * and mail-group flags, while 2 sets only the space-group flag. On view creation, initData reads
 * the arguments, and initViews chooses a single-select search adapter for certain return-type and
 * redirect-type pairs, or a plain common adapter otherwise. initLoad then asks the presenter to
 * query, and the presenter replies through fillListData. Picking an item in single-select mode
 * posts a CleanInputEvent on EventBus, pops this fragment, and, when the host is
 * ElectionIndexActivity, shows the keyboard and changes the top bar's left button.
 */
package cn.com.talletia.ztesearch.old.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.framework.base.mvp.PresentationFragment
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.old.ifs.IElectionListView
import cn.com.talletia.ztesearch.old.presenter.ElectionListPresenter
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCheckChangeListener
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionSearchAdapter
import cn.com.talletia.ztesearch.old.utils.ElectionCache

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus

/**
 * 选举功能分组列表
 */
class ElectionListFragment : PresentationFragment(), IElectionListView {

    companion object {
        fun newInstance(showFlag: Int, redirectType: Int, title: String?, selectionReturnType: Int): ElectionListFragment {
            val fragment = ElectionListFragment()
            val args = Bundle()
            args.putInt(EXTRA_DATA_INTEGER_REDIRECT_TYPE, redirectType)
            args.putInt(EXTRA_DATA_INTEGER_SELECTION_RETURN_TYPE, selectionReturnType)
            args.putString(EXTRA_DATA_STRING_LIST_TITLE, title)
            // Infix and binds tighter than ==, so this reads (showFlag and 2) == 2. For example, 3
            // gives true here and false on the next line.
            args.putBoolean(EXTRA_DATA_BOOLEAN_SHOW_SPACE_GROUP, showFlag and 2 == 2)
            args.putBoolean(EXTRA_DATA_BOOLEAN_SHOW_ZMAIL_GROUP, showFlag and 4 == 4)
            fragment.arguments = args
            return fragment
        }

        const val EXTRA_DATA_INTEGER_REDIRECT_TYPE = "EXTRA_DATA_INTEGER_REDIRECT_TYPE"

        const val EXTRA_DATA_INTEGER_SELECTION_RETURN_TYPE = "EXTRA_DATA_INTEGER_SELECTION_RETURN_TYPE"

        const val EXTRA_DATA_BOOLEAN_SHOW_SPACE_GROUP = "EXTRA_DATA_BOOLEAN_SHOW_SPACE_GROUP"
        const val EXTRA_DATA_BOOLEAN_SHOW_ZMAIL_GROUP = "EXTRA_DATA_BOOLEAN_SHOW_ZMAIL_GROUP"

        const val EXTRA_DATA_STRING_LIST_TITLE = "EXTRA_DATA_STRING_LIST_TITLE"
    }

    /**
     * These are nullable because initData reads them through arguments?., which gives null when
     * there is no bundle.
     */
    private var redirectType: Int? = 0
    private var selectionReturnType: Int? = 0

    private var isIncludeSpaceGroup: Boolean? = false
    private var isIncludeZMailGroup: Boolean? = false

    private var listTitle: String? = null

    private lateinit var presenter: ElectionListPresenter
    /**
     * Stays null until initViews, which always assigns either the search adapter or the common
     * adapter.
     */
    private var electionCommonAdapter: ElectionCommonAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_election_list, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        initData()

        initViews()

        initLoad()
    }

    private fun initData() {
        presenter = ElectionListPresenter(this)
        // getInt without a default gives 0 for a missing key, but null when there is no bundle,
        // and initLoad's !! would then throw.
        redirectType = arguments?.getInt(EXTRA_DATA_INTEGER_REDIRECT_TYPE)
        selectionReturnType = arguments?.getInt(EXTRA_DATA_INTEGER_SELECTION_RETURN_TYPE, 0)
        isIncludeSpaceGroup = arguments?.getBoolean(EXTRA_DATA_BOOLEAN_SHOW_SPACE_GROUP)
        isIncludeZMailGroup = arguments?.getBoolean(EXTRA_DATA_BOOLEAN_SHOW_ZMAIL_GROUP)
        listTitle = arguments?.getString(EXTRA_DATA_STRING_LIST_TITLE)
    }

    /**
     * 初始化适配器
     */
    private fun initSingleSelectAdapter() {
        // The field is typed as ElectionCommonAdapter, so the cast is needed to reach isExpand on
        // the search adapter.
        electionCommonAdapter = ElectionSearchAdapter(context!!)

        (electionCommonAdapter as ElectionSearchAdapter).isExpand = true

        electionCommonAdapter?.setCommonElectionCheckChangeListener(object : ElectionCheckChangeListener {
            override fun onItemCheckChanged(item: ElectionCommonAdapter.ElectionAdapterData?, isChecked: Boolean) {
                //关闭界面
                val eventCleanInputClass = ElectionIndexActivity.CleanInputEvent()

                // The event is posted before pop(), so subscribers clear the input while this
                // fragment is being removed.
                EventBus.getDefault().post(eventCleanInputClass)

                pop()

                // The keyboard and top-bar updates happen only when the host activity is an
                // ElectionIndexActivity.
                if (activity != null && activity is ElectionIndexActivity) {
                    (activity as ElectionIndexActivity).showKeyboard()
                    (activity as ElectionIndexActivity).updateTopbarLeftButtonCancel()
                }
            }

        })
    }

    private fun initViews() {
        //去掉下拉刷新上拉加载  或者设置不可使用
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableAutoLoadMore(false)

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setDisableContentWhenRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setDisableContentWhenLoading(true)

        //特定的返回类型与跳转类型组合使用单选适配器
        when (selectionReturnType) {
            1 -> {
                when (redirectType) {
                    1 -> initSingleSelectAdapter()
                }
            }
            2 -> {
                when (redirectType) {
                    2 -> initSingleSelectAdapter()
                    4 -> initSingleSelectAdapter()
                }
            }
            8 -> {
                when (redirectType) {
                    8 -> initSingleSelectAdapter()
                    16 -> initSingleSelectAdapter()
                }
            }
        }

        // Any combination not matched above gets a plain common adapter.
        if (electionCommonAdapter == null) {
            electionCommonAdapter = ElectionCommonAdapter(context!!)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = electionCommonAdapter

        // A null listTitle shows as empty text.
        requireView().findViewById<TextView>(R.id.electionIndexListTitle).text = listTitle
    }

    override fun onResume() {
        super.onResume()

        // initViews always assigns the adapter before this, so the !! holds. The adapter is added
        // to the shared cache on every resume.
        ElectionCache.ADAPTERS.add(electionCommonAdapter!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The presenter is released together with the view.
        presenter.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initLoad() {
        // The !! operators throw when the fragment was created without arguments.
        presenter.queryListData(redirectType!!, isIncludeSpaceGroup!!,isIncludeZMailGroup!!)
    }

    /**
     * 填充查询数据
     */
    override fun fillListData(bo: List<ElectionCommonAdapter.ElectionAdapterData>) {

        // updateAll replaces the list with the presenter's query results.
        if (electionCommonAdapter != null) electionCommonAdapter!!.updateAll(bo)
    }
}
