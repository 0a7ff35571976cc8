/*
 * Shows an entrance's projects in a paged RecyclerView and swaps them for keyword search results,
 * driven by EntranceProjectListPresenter, which reports back through the IElectionProjectListView
 * callbacks. onViewCreated reads the EntranceInfo argument, builds the presenter and starts the
 * first load, and SmartRefreshLayout's load-more asks the presenter for the next page. Loaded
 * pages are kept in items and search results in searchItems, and both are shown through the single
 * mAdapter, with currentKeyword marking whether a search is on screen. Lifecycle hooks toggle
 * ElectionCache.isEnterProjectList and post EventBus events to ElectionIndexActivity for its title
 * and hint.
 */
package cn.com.talletia.ztesearch.entrance.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.framework.base.mvp.PresentationFragment
import cn.com.talletia.router.projects.data.EntranceInfo
import cn.com.talletia.router.projects.data.EntranceProjectInfo
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.entrance.ui.adapter.EntranceProjectListAdapter
import cn.com.talletia.ztesearch.entrance.ui.adapter.EntranceProjectsAdapter
import cn.com.talletia.ztesearch.entrance.ui.presenter.EntranceProjectListPresenter
import cn.com.talletia.ztesearch.entrance.ui.presenter.ifs.IElectionProjectListView
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity
import cn.com.talletia.ztesearch.old.ui.widget.ElectionSearchView
import cn.com.talletia.ztesearch.old.utils.ElectionCache
import cn.com.talletia.ztesearch.old.utils.ElectionLogger

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.fragment_project_list.*
import kotlinx.android.synthetic.main.fragment_project_list.view.*

import org.greenrobot.eventbus.EventBus

class ElectionEntranceProjectListFragment: PresentationFragment(), ElectionSearchView.ElectionSearchAction, IElectionProjectListView {

    /**
     * Only assigned when the entrance id is non-blank, which is why onDestroy checks isInitialized
     * before using it.
     */
    private lateinit var presenter: EntranceProjectListPresenter
    private var mAdapter : EntranceProjectsAdapter? = null
    private var projectSearchAdapter : EntranceProjectListAdapter? = null

    private var selectForReturnType: Int = 0

    private var entranceInfo: EntranceInfo? = null

    /**
     * Holds every page loaded so far, whether or not a search is showing, so clearing the search
     * can put the full list back.
     */
    private var items = arrayListOf<EntranceProjectInfo>()
    private var searchItems = arrayListOf<EntranceProjectInfo>()

    private var keyword = ""


    /**
     * Null means no search is on screen; projectAppendData uses this to decide whether a new page
     * goes into the adapter.
     */
    private var currentKeyword: String? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_project_list,null)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        entranceInfo = arguments?.getSerializable(
            "cn.com.talletia.app.projects.key.EXTRA_KEY_EntranceInfo") as EntranceInfo?
        if(entranceInfo?.entranceId.isNullOrBlank()) return
        presenter = EntranceProjectListPresenter(entranceInfo?.entranceId!!,this)
        initView()

        initData()
    }

    override fun onResume() {
        super.onResume()
        ElectionLogger.i(TAG, "ElectionEntranceProjectListFragment onResume")
        ElectionCache.isEnterProjectList = true
        // Posted on each resume, with a null name when no EntranceInfo was passed.
        EventBus.getDefault().post(ElectionIndexActivity.ElectionUpdateTitleEvent(entranceInfo?.name))
    }

    private fun initData() {
        presenter.initLoadProject()
    }

    private fun initView(){
        mAdapter = EntranceProjectsAdapter(context!!)
        recyclerView.layoutManager = LinearLayoutManager(context!!)
        recyclerView.adapter = mAdapter
        // Pull-to-refresh is off and paging happens only on a manual pull-up, since auto load-more
        // is disabled; the list stays usable while loading.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(true)
        smartRefreshLayout.setEnableAutoLoadMore(false)
        smartRefreshLayout.setDisableContentWhenRefresh(false)
        smartRefreshLayout.setDisableContentWhenLoading(false)
        smartRefreshLayout.setOnLoadMoreListener (object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.nextProjectPage()
            }
        })
        mAdapter?.setListener(object : EntranceProjectsAdapter.IAdapterListener{
            override fun itemOnClick(showName: String, position: Int, info: EntranceProjectInfo) {
                // The non-null assertion holds because initView only runs after the entrance id
                // check has passed.
                EventBus.getDefault().post(
                    ElectionIndexActivity.ElectionGoCompanyMemberEvent(
                        entranceInfo!!,
                        showName,
                        info.projectId
                    )
                )
            }

        })
    }


    override fun onSearchPerform(keyword: CharSequence?) {
        //清空搜索，展示初始化的list
        if(keyword == null || keyword.isEmpty()){
            currentKeyword = null
            requireView().flEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            requireView().smartRefreshLayout.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            mAdapter?.updateAll(items)
            return
        }
        this.keyword = "$keyword"
        currentKeyword = this.keyword
        // The outcome arrives later through projectSearchData or searchProjectError.
        presenter.requestSearchProject(this.keyword)
    }

    override fun projectInitLoad(projectList: List<EntranceProjectInfo>, hasMoreData: Boolean) {
        // A non-empty first page replaces items; an empty one shows the empty view and leaves
        // items untouched.
        if(projectList.isNotEmpty()){
            val flEmpty = requireView().findViewById<FrameLayout>(R.id.flEmpty)
            flEmpty.visibility = View.GONE
            items.clear()
            items.addAll(projectList)
            mAdapter?.updateAll(items)

            dispalyNoMore(hasMoreData)
        }else{
            emptyData()
        }
        ElectionLogger.d(TAG,"projectInitLoad size----------->${mAdapter?.list?.size}")
    }

    /**
     * flNoMore is shown only when the presenter reports no further pages.
     */
    private fun dispalyNoMore(hasMoreData: Boolean){
        if(hasMoreData){
            requireView().flNoMore.visibility = View.GONE
        }else{
            requireView().flNoMore.visibility = View.VISIBLE
        }
    }


    override fun projectAppendData(projectList: List<EntranceProjectInfo>, hasMoreData: Boolean) {
        // Ends the load-more indicator before anything else so the footer stops spinning.
        requireView().smartRefreshLayout.finishLoadMore()
        // Pages are stored even during a search. Example: 20 items loaded, a search shows 3
        // results, then a 20-item page arrives; items grows to 40 while the adapter still shows 3,
        // and clearing the keyword shows all 40.
        items.addAll(projectList)
        if (currentKeyword == null) {
            mAdapter?.appendToTail(projectList)
        }

        dispalyNoMore(hasMoreData)
    }

    /**
     * Only logs and toasts; the current list stays on screen.
     */
    override fun initProjectListError(throwable: Throwable) {
        ElectionLogger.e(TAG,"search project list error -> ${throwable.message}")
        throwable.printStackTrace()
        showToast(R.string.project_init_list_error)

    }

    override fun projectSearchData(projectList: List<EntranceProjectInfo>) {
        if(projectList.isNotEmpty()){
            val flEmpty = requireView().findViewById<FrameLayout>(R.id.flEmpty)
            flEmpty.visibility = View.GONE
            // The list may have been hidden by an earlier emptyData call, so it is made visible
            // again.
            requireView().smartRefreshLayout.visibility = View.VISIBLE
            searchItems.clear()
            searchItems.addAll(projectList)
            // The keyword is handed over before the data so the adapter has it when it rebinds the
            // rows.
            mAdapter?.setKeyWord(keyword)
            mAdapter?.updateAll(searchItems)
        }else{
            emptyData()
        }
    }

    override fun searchProjectError(throwable: Throwable) {
        ElectionLogger.e(TAG,"search project list error -> ${throwable.message}")
        throwable.printStackTrace()
        showToast(R.string.project_search_error)
    }

    /**
     * Shared by an empty first load and an empty search; hides the list and shows the no-data tip.
     */
    private fun emptyData(){
        val tvEmptyTip = requireView().findViewById<TextView>(R.id.mTvEmptyTip)
        tvEmptyTip.text = getString(R.string.project_no_data)
        smartRefreshLayout.visibility = View.GONE
        requireView().flEmpty.visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        // Resets the flag that onResume sets.
        ElectionCache.isEnterProjectList = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::presenter.isInitialized) {
            presenter.destroy()
        }
        // Title reset and hint events are posted only when isContainProject() returns false; a
        // null result, including when there is no EntranceInfo, or true skips them.
        if (entranceInfo?.isContainProject() == null){
            return
        }else if ( entranceInfo?.isContainProject() == true){
            return
        }else{
            EventBus.getDefault().post(ElectionIndexActivity.ElectionResetTitleEvent())
            EventBus.getDefault().post(ElectionIndexActivity.ElectionUpdateHintEditTextEvent())
        }

    }
}
