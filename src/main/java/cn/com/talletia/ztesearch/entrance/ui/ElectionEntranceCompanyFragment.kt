/*
 * Shows the members of one entrance, either as an expandable list of companies with their members
 * or as a flat member list, depending on whether the entrance contains companies. onViewCreated
 * reads the EntranceInfo and project id from the arguments, builds the presenter and sets up both
 * lists, each with a load-more footer. The IElectionCompanyListView overrides then receive whole
 * or appended pages, fill the adapters and close the footers. A keyword from onSearchPerform is
 * kept in currentKeyword and reused for later company pages. EventBus is registered in
 * onViewCreated and unregistered in onDestroy, and ElectionCache is shared for the checked-member
 * count and the entered flag.
 */
package cn.com.talletia.ztesearch.entrance.ui

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.framework.base.mvp.PresentationFragment
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.router.projects.data.EntranceInfo
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectCompany
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectMember
import cn.com.talletia.ztesearch.entrance.ui.adapter.EntranceProjectMemberAdapter
import cn.com.talletia.ztesearch.entrance.ui.adapter.EntranceProjectMemberClickListener
import cn.com.talletia.ztesearch.entrance.ui.adapter.EntranceProjectMemberExpandAdapter
import cn.com.talletia.ztesearch.entrance.ui.presenter.EntranceMemberExpandListPresenter
import cn.com.talletia.ztesearch.entrance.ui.presenter.ifs.IElectionCompanyListView
import cn.com.talletia.ztesearch.entrance.utils.ProjectLimitDialog
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity
import cn.com.talletia.ztesearch.old.ui.widget.ElectionSearchView
import cn.com.talletia.ztesearch.old.utils.ElectionBridgeDataHelper
import cn.com.talletia.ztesearch.old.utils.ElectionCache
import cn.com.talletia.ztesearch.old.utils.ElectionLogger
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_election_project_member_expand_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts both as the search box's action target and as the list view the presenter was given, so one
 * instance serves the company mode and the flat member mode.
 */
class ElectionEntranceCompanyFragment : PresentationFragment(), ElectionSearchView.ElectionSearchAction, IElectionCompanyListView {
    /**
     * 当前入口信息
     */
    private var entranceInfo: EntranceInfo? = null
    private var projectName: String? = ""
    private var projectId: String? = ""
    /**
     * Stays empty unless the arguments carry an EntranceInfo with a non-blank entranceId.
     */
    private var entranceId = ""
    /**
     * Chooses which of the two lists is visible and is also passed to the presenter.
     */
    private var isContainCompany: Boolean = true

    /**
     * Company rows gathered page by page; companyInitLoad replaces it, and both append callbacks
     * add to it.
     */
    private val companyData = mutableListOf<EntranceProjectCompany>()

    /**
     * Assigned only after the arguments pass the check in onViewCreated, which is why onDestroy
     * tests isInitialized.
     */
    private lateinit var presenter: EntranceMemberExpandListPresenter

    private lateinit var projectMemberAdapter: EntranceProjectMemberExpandAdapter

    private lateinit var projectMemberSearchAdapter: EntranceProjectMemberAdapter

    /**
     * Holds the latest company list from a search, replaced on each new search result.
     */
    private val searchCompanyData = mutableListOf<EntranceProjectCompany>()

    /**
     * Null until the first search and set to an empty string by a blank search; company load-more
     * and onLoadMemberResult both read it.
     */
    private var currentKeyword: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_election_project_member_expand_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // EventBus throws when the same subscriber registers twice, so the check guards a second
        // call on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        EventBus.getDefault().post(ElectionIndexActivity.CleanInputEvent())
        // With no EntranceInfo, or a blank entranceId, the method returns early and leaves the
        // presenter and both adapters unset.
        entranceInfo = arguments?.getSerializable("cn.com.talletia.app.projects.key.EXTRA_KEY_EntranceInfo") as EntranceInfo?
        if (entranceInfo == null || entranceInfo?.entranceId.isNullOrBlank()) {
            return
        }
        // The not-null assertions hold because the check above returned when entranceInfo was null
        // or its entranceId was blank.
        this.isContainCompany = entranceInfo?.isContainCompany()!!
        this.entranceId = entranceInfo?.entranceId!!
        projectId = arguments?.getString("cn.com.talletia.app.projects.key.EXTRA_KEY_ID")
        projectName = arguments?.getString("cn.com.talletia.app.projects.key.EXTRA_KEY_NAME")
        // The presenter is built only after entranceId, projectId and isContainCompany are set,
        // since it takes them as constructor arguments.
        presenter = EntranceMemberExpandListPresenter(this, entranceId, projectId, isContainCompany)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        ElectionLogger.i(this.TAG, "ElectionGroupListFragment onResume")
        // The flag is true only between onResume and onStop.
        ElectionCache.isEnterProjectMemberList = true
    }

    private fun initView() {
        initRefreshLayout()
        setGroupIndicatorToRight()

        projectMemberSearchAdapter = EntranceProjectMemberAdapter()
        memberSearchList.layoutManager = LinearLayoutManager(context!!)
        memberSearchList.adapter = projectMemberSearchAdapter
        projectMemberSearchAdapter.setOnItemClickListener { adapter, _, position ->
            val member = adapter.getItem(position) as EntranceProjectMember
            // Once ElectionCache.RESULT_CACHE holds exactly 200 entries, tapping an unchecked
            // member shows the limit dialog; otherwise the tap does nothing here.
            if (ElectionCache.RESULT_CACHE.size == 200 && !member.isChecked) {
                showLimitDialog()
            }
        }
        projectMemberAdapter = EntranceProjectMemberExpandAdapter(context!!)
        // The member click listener only logs the account name and employee number.
        projectMemberAdapter.setMemberClickListener(object : EntranceProjectMemberClickListener {
            override fun onMemberClick(groupPosition: Int, childPosition: Int, member: EntranceProjectMember, checked: Boolean) {
                ElectionLogger.i(TAG, "onMemberClick ->${member.accountName}, ${member.empNo}")
            }
        })
        projectMemberList.setAdapter(projectMemberAdapter)
        // A group is loaded lazily: its first expand with no children shows progress and asks for
        // page 1 of that company's members.
        projectMemberList.setOnGroupExpandListener { groupPosition ->
            if (projectMemberAdapter.getChildrenCount(groupPosition) == 0) {
                showProgress()
                val company = projectMemberAdapter.getGroup(groupPosition)
                presenter.requestCompanyMembers(company.companyId!!, 1, groupPosition)
            }
        }
        // Every child click is consumed by returning true; only a child whose empNo is null or
        // empty starts a load.
        projectMemberList.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val company = (projectMemberAdapter.getGroup(groupPosition))
            val member = (projectMemberAdapter.getChild(groupPosition, childPosition))
            if (member.empNo.isNullOrEmpty()) {
                showProgress()
                // The count comes from the adapter by companyId, so it covers every page already
                // appended for that company.
                val companyMemberHasLoad = projectMemberAdapter.getMemberCurrentCount(company.companyId!!)
                var pageNumber = 1
                if (companyMemberHasLoad >= 30) {
                    // A child whose empNo is null or empty asks for more of the company's members.
                    // The page is derived from the count already loaded at 30 per page: 45 loaded
                    // gives 45 / 30 + 1 = 2, and exactly 30 gives 2. Anything under 30 stays on
                    // page 1.
                    pageNumber = companyMemberHasLoad / 30 + 1
                }
                // The group position is passed along so memberAppendData can expand the same group
                // when the page arrives.
                presenter.requestCompanyMembers(company.companyId!!, pageNumber, groupPosition)
            }
            return@setOnChildClickListener true
        }

        // Exactly one list is shown: the expandable company list when the entrance contains
        // companies, the flat member list otherwise.
        projectMemberList.visibility = if (isContainCompany) View.VISIBLE else View.GONE
        memberSearchList.visibility = if (isContainCompany) View.GONE else View.VISIBLE

    }

    /**
     * 调整group组的标识位置-----由左变右
     */
    private fun setGroupIndicatorToRight() {
        // If the activity is gone, dm keeps its default zero width and the bounds come out
        // negative.
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        val mScreenWidth = dm.widthPixels
        // The indicator sits between 40 and 10 dp from the right edge; on a 1080 px wide screen
        // where dp2px gives 120 and 30, the bounds are 960 to 1050.
        projectMemberList.setIndicatorBoundsRelative(mScreenWidth - DisplayUtil.dp2px(context!!, 40f), mScreenWidth - DisplayUtil.dp2px(context!!,10f))
    }

    private fun initRefreshLayout() {
        /*公司刷新回调*/
        projectMemberRefreshLayout.setRefreshFooter(ClassicsFooter(projectMemberRefreshLayout.context))
        // Pull-to-refresh is off on both layouts; only the footer's load-more, which starts by
        // itself near the end, fetches further pages.
        projectMemberRefreshLayout.setEnableRefresh(false)
        projectMemberRefreshLayout.setEnableLoadMore(true)
        projectMemberRefreshLayout.setEnableAutoLoadMore(true)
        projectMemberRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The company footer passes the current keyword, which is null before any search.
                presenter.nextCompanyPage(currentKeyword)
            }
        })

        /*人员刷新回调*/
        memberRefreshLayout.setRefreshFooter(ClassicsFooter(memberRefreshLayout.context))
        memberRefreshLayout.setEnableRefresh(false)
        memberRefreshLayout.setEnableLoadMore(true)
        memberRefreshLayout.setEnableAutoLoadMore(true)
        memberRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The member footer asks for the next member page without a keyword.
                presenter.nextMemberPage()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        ElectionCache.isEnterProjectMemberList = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter may never have been assigned when onViewCreated returned early.
        if (::presenter.isInitialized) {
            presenter.destroy()
        }
        // The comparison with false skips the posts when entranceInfo is null, and posts them only
        // when the entrance says it contains no project.
        if (entranceInfo?.isContainProject() == false) {
            EventBus.getDefault().post(ElectionIndexActivity.ElectionResetTitleEvent())
            EventBus.getDefault().post(ElectionIndexActivity.ElectionUpdateHintEditTextEvent())
        }
        // The input is cleared both on entering and on leaving the fragment.
        EventBus.getDefault().post(ElectionIndexActivity.CleanInputEvent())
        EventBus.getDefault().unregister(this)
    }

    override fun onSearchPerform(keyword: CharSequence?) {
        // A blank keyword clears the keyword in both adapter and bridge helper, empties the flat
        // search list and restarts the presenter from scratch.
        if (keyword.isNullOrBlank()) {
            currentKeyword = ""
            projectMemberAdapter.setKeyWords("")
            ElectionBridgeDataHelper.setKeyword("")
            projectMemberSearchAdapter.clearAllData()
            presenter.start()
        } else {
            currentKeyword = keyword.toString()
            projectMemberAdapter.setKeyWords(keyword)
            presenter.search(keyword.toString())
        }
    }

    /**
     * A search's first company page replaces the search data, and each group that came with
     * members already loaded is expanded at once.
     */
    override fun searchCompanyInitLoad(companyData: List<EntranceProjectCompany>, hasMoreData: Boolean) {
        hideProgress()
        if (companyData.isNotEmpty()) {
            emptyView.visibility = View.GONE
            projectMemberList.visibility = View.VISIBLE
            searchCompanyData.clear()
            searchCompanyData.addAll(companyData)
            projectMemberAdapter.setSearchCompanyData(companyData)
            companyData.forEachIndexed { index, entranceProjectCompany ->
                val members = entranceProjectCompany.memberList
                if ((members != null) && members.isNotEmpty()) {
                    projectMemberList.expandGroup(index, true)
                }
            }
            // When more data is expected, the footer is left as it is and only the no-more case is
            // closed here.
            if (!hasMoreData) {
                projectMemberRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else {
            // An empty result hides both lists and shows the empty view.
            emptyView.visibility = View.VISIBLE
            projectMemberList.visibility = View.GONE
            memberSearchList.visibility = View.GONE
        }
    }

    override fun searchCompanyAppendData(companyData: List<EntranceProjectCompany>) {
        this.companyData.addAll(companyData)
        projectMemberAdapter.appendCompanyData(companyData)
        // Whether more companies remain comes from the presenter, not from the size of this page.
        if (presenter.hasMoreCompany()) {
            projectMemberRefreshLayout.finishLoadMore(true)
        } else {
            projectMemberRefreshLayout.finishLoadMoreWithNoMoreData()
        }
        hideTProgress()
    }

    /**
     * The first company page replaces companyData, and the adapter is given that same field list.
     */
    override fun companyInitLoad(companyData: List<EntranceProjectCompany>, hasMoreData: Boolean) {
        hideProgress()
        if (companyData.isNotEmpty()) {
            emptyView.visibility = View.GONE
            projectMemberList.visibility = View.VISIBLE
            this.companyData.clear()
            this.companyData.addAll(companyData)
            projectMemberAdapter.setCompanyData(this.companyData)
            if (!hasMoreData) {
                projectMemberRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else {
            emptyView.visibility = View.VISIBLE
            projectMemberList.visibility = View.GONE
            memberSearchList.visibility = View.GONE
        }
    }

    override fun companyAppendData(companyData: List<EntranceProjectCompany>) {
        this.companyData.addAll(companyData)
        projectMemberAdapter.appendCompanyData(companyData)
        if (presenter.hasMoreCompany()) {
            projectMemberRefreshLayout.finishLoadMore(true)
        } else {
            projectMemberRefreshLayout.finishLoadMoreWithNoMoreData()
        }
        hideTProgress()
    }

    override fun companyLoadDataFailure(throwable: Throwable) {
        throwable.printStackTrace()
        // Passing false ends the footer's load as failed, so a later load-more can try again.
        projectMemberRefreshLayout.finishLoadMore(false)
        hideTProgress()
    }

    /**
     * A null page adds nothing and expands nothing, but the progress is still hidden.
     */
    override fun memberAppendData(groupPosition: Int, companyId: String?, memberData: BasePagedBo<EntranceProjectMember>?) {
        ElectionLogger.i(TAG, "memberAppendData--groupPosition-->$groupPosition")
        if (memberData != null) {
            projectMemberAdapter.appendMemberData(companyId!!, memberData)
            ElectionLogger.i(TAG, "memberAppendData--groupPosition-->$groupPosition   ,  rowSize==> ${memberData.rows?.size}")
            // The group is expanded only when the page has rows, so an empty page leaves it as it
            // was.
            if (!memberData.rows.isNullOrEmpty()) {
                projectMemberList.expandGroup(groupPosition, true)
            }
        }
        hideTProgress()
    }

    override fun memberLoadDataFailure(throwable: Throwable) {
        throwable.printStackTrace()
        hideTProgress()
    }

    /**
     * For each company found, its members matching the key are requested, with the company's index
     * as the group to expand later.
     */
    override fun onSearchCompanyResult(key: String, companyDatas: List<EntranceProjectCompany>, position: Int, hasMoreData: Boolean) {
        if (companyDatas.isNotEmpty()) {
            searchCompanyData.clear()
            searchCompanyData.addAll(companyDatas)
            projectMemberAdapter.setCompanyData(companyDatas)
            companyDatas.forEachIndexed { index, entranceProjectCompany ->
                presenter.searchCompanyMembers(entranceProjectCompany.companyId!!, key, position = index)
            }
        }
        // The no-more footer state is set even when the list is empty and the adapter was left
        // unchanged.
        if (!hasMoreData) {
            projectMemberRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onSearchMemberResult(key: String, members: List<EntranceProjectMember>) {

    }

    override fun searchMemberAppendData(position: Int, companyId: String?, memberData: BasePagedBo<EntranceProjectMember>?) {
        if (memberData != null) {
            projectMemberAdapter.appendSearchMemberData(companyId!!, memberData)
            if (memberData.rows!!.isNotEmpty()) {
                projectMemberList.expandGroup(position, true)
            }
        }
        hideTProgress()
    }

    /**
     * Members already in ElectionCache are marked checked; none are unchecked here, so a member
     * keeps its flag from before.
     */
    override fun onLoadMemberResult(members: List<EntranceProjectMember>) {
        if (members.isNotEmpty()) {
            emptyView.visibility = View.GONE
            projectMemberList.visibility = View.GONE
            memberSearchList.visibility = View.VISIBLE
            if (currentKeyword.isNullOrBlank()) {
                members.forEach {
                    if (ElectionCache.contains(it.empNo)) {
                        it.isChecked = true
                    }
                }
                projectMemberSearchAdapter.setNewData(members.toMutableList())
            } else {
                members.forEach {
                    if (ElectionCache.contains(it.empNo)) {
                        it.isChecked = true
                    }
                }
                // With a keyword, the adapter is given the keyword along with the list.
                projectMemberSearchAdapter.setNewData(currentKeyword!!, members.toMutableList())
            }
        } else {
            // An empty result shows the empty view and hides the flat list.
            emptyView.visibility = View.VISIBLE
            memberSearchList.visibility = View.GONE
        }
        // Progress is hidden whether or not any members arrived.
        hideProgress()
    }

    /**
     * The footer is first finished, then switched to the no-more state when no further pages are
     * reported.
     */
    private fun loadMoreDataFinish(isHasMoreData: Boolean) {
        memberRefreshLayout.finishLoadMore()
        memberRefreshLayout.setEnableRefresh(false)
        if (!isHasMoreData) {
            memberRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onLoadMoreMemberResult(members: List<EntranceProjectMember>, isHasMoreData: Boolean) {
        // The footer is finished before the check, so an empty page still ends the load.
        loadMoreDataFinish(isHasMoreData)
        if (members.isNotEmpty()) {
            projectMemberSearchAdapter.addData(members)
        }
    }

    override fun onSearchMemberFailure(throwable: Throwable) {
        // On a member search failure the flat list is hidden, and the empty view is not changed.
        memberSearchList.visibility = View.GONE
    }

    /**
     * The dialog can't be cancelled by a touch outside or by back, so only its button closes it;
     * 200 is the format argument of the limit text.
     */
    override fun showLimitDialog() {
        val dialog = ProjectLimitDialog(context!!)
        dialog.setContentText(String.format(getString(R.string.project_tips_max_limit, 200)))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setButtonListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun initData() {}

    /**
     * Runs on the main thread, so both adapters are updated where their lists are drawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ElectionIndexActivity.ElectionUpCheckCompanyMemberStatusEvent) {
        ElectionLogger.i(TAG, "ElectionUpdateCompanyMemberStatusEvent-->${event.empId}")
        // The employee is unchecked in both adapters, so the expandable and flat lists stay in
        // step.
        projectMemberAdapter.uncheckItem(event.empId)
        projectMemberSearchAdapter.uncheckItem(event.empId)
    }
}
