/*
 * Builds the election home screen, which shows a redirect-group list and a fixed function list.
 * When the view is created, initData makes the presenter and reads the show flag, initViews sets
 * up the refresh layout and both adapters, and initLoad asks the presenter to load the display for
 * that flag. The presenter replies through the IElectionIndexView callbacks, which push data into
 * the two adapters or set the list title. initViews must run before initLoad, because the
 * callbacks write to lateinit adapters that initViews assigns.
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
import cn.com.talletia.ztesearch.old.ifs.IElectionIndexView
import cn.com.talletia.ztesearch.old.presenter.ElectionIndexPresenter
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionRedirectAdapter
import cn.com.talletia.ztesearch.old.utils.ElectionCache

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 选举首页fragment
 */
class ElectionIndexFragment : PresentationFragment(),IElectionIndexView {

    /**
     * The argument key is spelled exactly as initData reads it, so the flag only arrives if both
     * spellings stay the same.
     */
    companion object {
        fun newInstance(showFlag: Int): ElectionIndexFragment {
            val fragment = ElectionIndexFragment()
            val args = Bundle()
            args.putInt("EXTRA_DATA_INTRGER_SHOW_FLAG",showFlag)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays 0 when there are no arguments or the key is absent, and is passed to the presenter
     * unchanged.
     */
    private var showFlag = 0

    /**
     * Assigned only in initViews, so any callback or onResume that runs before it would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var electionCommonAdapter: ElectionCommonAdapter
    private lateinit var electionRedirectAdapter: ElectionRedirectAdapter
    private lateinit var presenter: ElectionIndexPresenter

    /**
     * Inflating with a null root means the layout params of the layout's root element are not
     * applied.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_election_index, null)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        initData()

        initViews()

        initLoad()
    }

    private fun initData(){
        presenter = ElectionIndexPresenter(this)

        // A missing arguments bundle leaves showFlag at its default of 0.
        if (arguments != null){
            showFlag = arguments!!.getInt("EXTRA_DATA_INTRGER_SHOW_FLAG", 0)
        }
    }

    override fun onResume() {
        super.onResume()

        // Adds the common adapter to the shared ElectionCache.ADAPTERS collection on every resume.
        // onViewCreated has already run by this point, so the lateinit adapter is set.
        ElectionCache.ADAPTERS.add(electionCommonAdapter)
    }


    private fun initViews(){
        //去掉下拉刷新上拉加载  或者设置不可使用
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableAutoLoadMore(false)

        // Content stays disabled while refreshing or loading, even though both actions were turned
        // off above.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setDisableContentWhenRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setDisableContentWhenLoading(true)

        //功能列表
        electionCommonAdapter = ElectionCommonAdapter(context!!)

        // Each call looks the view up again with findViewById.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = electionCommonAdapter

        //功能分组
        electionRedirectAdapter = ElectionRedirectAdapter(context)

        requireView().findViewById<RecyclerView>(R.id.redirectGroup).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.redirectGroup).adapter = electionRedirectAdapter
    }

    private fun initLoad(){
        // Nothing is returned here; the results come back through fillDisplayGroup,
        // fillDisplayList and setDisplayTitle.
        presenter.loadModuleDisplay(showFlag)
    }

    /**
     * 填充功能分组
     */
    override fun fillDisplayGroup(data: List<ElectionRedirectAdapter.ElectionAdapterData>) = electionRedirectAdapter.updateAll(data)

    /**
     * 填充固定功能列表
     */
    override fun fillDisplayList(bo: List<ElectionCommonAdapter.ElectionAdapterData>) = electionCommonAdapter.updateAll(bo)

    /**
     * 填充显示列表标题
     */
    override fun setDisplayTitle(title: String?) {
        // The title view is made visible on every call, even when title is null, which shows an
        // empty TextView.
        requireView().findViewById<TextView>(R.id.electionIndexListTitle)!!.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.electionIndexListTitle)!!.text = title
    }

    /**
     * 填充特定搜索结果列表
     */
    override fun fillListData(bo: List<ElectionCommonAdapter.ElectionAdapterData>) = fillDisplayList(bo)
}
