/*
 * Shows and manages a space's people: either its top-level groups, or a paged flat list of
 * members, with a separate search list shown alongside. A pull-to-refresh calls loadTeamHierarchy,
 * and the team result decides the mode. If the root team has sub-teams, they are listed under a
 * title row; otherwise member pages are requested and appended. View-model LiveData results come
 * back to handle* methods that rebuild or patch the two adapters. The lateinit rootTeam must be
 * set by a first successful refresh before the top-bar menu works, and currentTeam must be set
 * before the member picker is opened, because its result is added to that team.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceMemberSettingItem
import cn.com.talletia.app.space.entity.dataentity.SpaceMemberSettingSearchItem
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberTitleInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamAndMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.adapter.SpaceMemberSettingAdapter
import cn.com.talletia.app.space.ui.adapter.SpaceMemberSettingSearchAdapter
import cn.com.talletia.app.space.ui.view.GroupCreateDialog
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceMemberSettingViewModel
import cn.com.talletia.app.space.utils.MicroServiceUtil
import cn.com.talletia.app.space.utils.SpaceGosUtils
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.manager.PopMenuManager
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.election.bean.ElectionInitParcelable
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.dialog.ActionSheetDialog
import cn.com.talletia.zui.widgets.dialog.AlertDialog
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuItem
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_space_member_setting.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * ClassName: SpaceMemberSettingActivity <br></br>
 * Description: 人员设置 <br></br>
 */
class SpaceMemberSettingActivity : BaseVMActivity(), OnRefreshListener ,
    OnLoadMoreListener,
    PopMenuManager.IMenuItemOnClickListener, IWatermark {
    /**
     * Every network call goes through this view model; results come back only through the LiveData
     * observers registered in initListener.
     */
    internal val mViewModel: SpaceMemberSettingViewModel by viewModel()
    /**
     * Created lazily on the first showPopupMenu call, so isInitialized is checked before use.
     */
    internal lateinit var mPopMenuManager: PopMenuManager

    /**
     * 全部人员适配器
     */
    private lateinit var mAdapter: SpaceMemberSettingAdapter

    /**
     * 搜索适配器
     */
    internal lateinit var mSearchAdapter: SpaceMemberSettingSearchAdapter

    /**
     * 空间
     */
    internal lateinit var spaceInfo: SpaceInfo

    /**
     * 顶层团队
     */
    internal lateinit var rootTeam: SpaceTeamInfo

    /**
     * 当前联系人所在团队
     */
    private lateinit var currentTeam: SpaceTeamInfo

    /**
     * 管理员列表
     */
    private var admins = listOf<SpaceMemberInfo>()

    /**
     * 全部团队（不含根团队）
     */
    private var allTeamData = mutableListOf<SpaceTeamInfo>()

    /**
     * 全部成员
     */
    private var allMemberData = mutableListOf<SpaceMemberInfo>()

    /** 当前页 */
    private var mPage = 1

    /** 每页显示的数量 */
    private var mLimit = 20

    /**
     * 搜索结果集缓存
     */
    private var searchInfo: SpaceTeamAndMemberInfo? = null

    companion object {
        /**
         * Upper bound used by showSpaceMemberMoreDialog: "set as admin" is offered only while the
         * cached admins list has fewer entries, so with 15 admins the option disappears.
         */
        const val MAX_SPACE_ADMIN_COUNT = 15

        /**
         * Request code shared by both picker launches (top-bar menu and team action sheet);
         * onActivityResult accepts only this code.
         */
        const val REQUEST_CHOOSE_MEMBER = 30001
        /**
         * The "spaceInfo" extra key must match the one initView reads back, where the cast fails
         * if the extra is absent.
         */
        fun actionStart(context: Context, spaceInfo: SpaceInfo) {
            val intent = Intent(context, SpaceMemberSettingActivity::class.java)
            intent.putExtra("spaceInfo", spaceInfo)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context such as an application context.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_space_member_setting
    }

    override fun initView() {
        // Must run before anything else in initView, since the adapters and swipe menus read
        // spaceInfo.role.
        spaceInfo = intent.getSerializableExtra("spaceInfo") as SpaceInfo
        SpaceLogger.i(TAG, "spaceInfo:$spaceInfo")
        mTopTitle.text = getString(R.string.space_setting_member)

        // Registered before the adapters are set; the creator lambdas only read the adapters
        // later, when rows are laid out.
        setSwipeMenu()

        // Both adapters start with no data and are filled only by setNewData in the result
        // handlers.
        mAdapter = SpaceMemberSettingAdapter(spaceInfo.role, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter

        mSearchAdapter = SpaceMemberSettingSearchAdapter(spaceInfo.role, null)
        mSearchRecyclerView.layoutManager = LinearLayoutManager(this)
        mSearchRecyclerView.adapter = mSearchAdapter

        // 刷新设置
        mRefreshLayout.setRefreshHeader(ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate))
        mRefreshLayout.setRefreshFooter(ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate))
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)

        // Load-more starts disabled with "no more data", so paging stays off until member mode
        // turns it on in handleSpaceTeamInfoResult.
        mRefreshLayout.finishLoadMoreWithNoMoreData()
        // Prevents load-more from firing when a short list does not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
    }

    private fun setSwipeMenu(){
        // Runs for each row as it is bound; with role 1 only, a swipe button is added, so other
        // roles get no swipe actions at all.
        mRecyclerView.setSwipeMenuCreator { _, rightMenu, position ->
            // 仅群主可以删除成员或者删除群
            if (spaceInfo.role == 1) {
                val itemViewType = mAdapter.getItemViewType(position)
                // In the main adapter, view type 2 is a member row; only member rows can be the
                // current user, so all other types count as not self.
                val iSelf = when (itemViewType) {
                    2 -> {
                        val item = mAdapter.getItem(position)
                        item.spaceMemberInfo!!.employeeShortId == AccountApiUtils.getCurrUserNo()
                    }
                    else -> {
                        false
                    }
                }
                // For the current user's own row, addMenuItem gets a blank title and adds nothing,
                // so nobody can swipe-remove themselves.
                addMenuItem(itemViewType, rightMenu, iSelf)
            }
        }
        mSearchRecyclerView.setSwipeMenuCreator { _, rightMenu, position ->
            if (spaceInfo.role == 1) {
                // Same check for the search list, where member rows use view type 20 rather than
                // 2.
                val itemViewType = mSearchAdapter.getItemViewType(position)
                val iSelf = when (itemViewType) {
                    20 -> {
                        val item = mSearchAdapter.getItem(position)
                        item.spaceMemberInfo!!.employeeShortId == AccountApiUtils.getCurrUserNo()
                    }
                    else -> {
                        false
                    }
                }
                addMenuItem(itemViewType, rightMenu, iSelf)
            }
        }

        // Acts on the swiped row's view type: members are removed at once with no confirmation,
        // while teams go through a confirm dialog.
        mRecyclerView.setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            when (mAdapter.getItemViewType(position)) {
                2 -> {
                    val item = mAdapter.data[position]
                    val memberInfo = item.spaceMemberInfo!!
                    // The adapter position is passed through so that handleRemoveSpaceMemberResult
                    // can remove that exact row when the result arrives.
                    mViewModel.removeSpaceMember(
                        this,
                        memberInfo,
                        position,
                        spaceInfo.id!!,
                        arrayOf(memberInfo.employeeShortId ?: "")
                    )
                }
                3 -> {
                    val item = mAdapter.data[position]
                    val teamInfo = item.spaceTeamInfo!!
                    showDeleteTeamDialog(teamInfo)
                }
            }
        }

        mSearchRecyclerView.setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            // Search rows use types 20 (member) and 50 (team); other search row types have no
            // swipe action.
            when (mSearchAdapter.getItemViewType(position)) {
                20 -> {
                    val item = mSearchAdapter.data[position]
                    val memberInfo = item.spaceMemberInfo!!

                    mViewModel.removeSpaceMember(
                        this,
                        memberInfo,
                        position,
                        spaceInfo.id!!,
                        arrayOf(memberInfo.employeeShortId ?: "")
                    )
                }
                50 -> {
                    val item = mSearchAdapter.data[position]
                    val teamInfo = item.spaceTeamInfo!!
                    showDeleteTeamDialog(teamInfo)
                }
            }
        }
    }

    override fun initData() {
        // Starts the refresh animation, which calls onRefresh and so begins the first load.
        mRefreshLayout.autoRefresh()
    }

    override fun initListener() {
        // Each observer drops null values; all list changes on this screen flow through these
        // handlers.
        mViewModel.spaceTeamInfo.observe(this) {
            it?.let {
                handleSpaceTeamInfoResult(it)
            }
        }
        mViewModel.spaceAdminList.observe(this) {
            it?.let {
                handleSpaceAdminListResult(it)
            }
        }
        mViewModel.spaceMemberList.observe(this) {
            it?.let {
                handleSpaceMemberListResult(it)
            }
        }
        mViewModel.teamAndMemberInfo.observe(this) {
            it?.let {
                handleTeamAndMemberResult(it)
            }
        }
        mViewModel.updateSpaceMemberRoleSuccess.observe(this) {
            it?.let {
                handleUpdateSpaceMemberRoleResult(it)
            }
        }
        mViewModel.removeSpaceMemberSuccess.observe(this) {
            it?.let {
                handleRemoveSpaceMemberResult(it)
            }
        }
        mViewModel.addTeamMemberSuccess.observe(this) {
            it?.let {
                handleAddTeamMemberResult(it)
            }
        }
        mViewModel.createTeamSuccess.observe(this) {
            it?.let {
                handleCreateTeamResult(it)
            }
        }
        mViewModel.updateTeamSuccess.observe(this) {
            it?.let {
                handleUpdateTeamResult(it)
            }
        }
        mViewModel.deleteTeamSuccess.observe(this) {
            it?.let {
                handleDeleteTeamResult(it)
            }
        }

        mTopBack.setOnClickListener { finish() }
        // 管理按钮
        mTopMore.setOnClickListener {
            // 弹出功能列表
            showPopupMenu()
        }

        // 搜索框
        mSearchEdit.addTextChangedListener(SpaceMemberSearchWatcher(this))
        // Handles the search and Enter keys on key-up only. An empty box is ignored, and returning
        // false still lets the key event reach the field.
        mSearchEdit.setOnKeyListener { _, keyCode, event ->
            val keyWord = mSearchEdit.text.toString()
            if (keyWord.isEmpty()) {
                return@setOnKeyListener false
            }
            if (event.action == KeyEvent.ACTION_UP) {
                when (keyCode) {
                    KeyEvent.KEYCODE_SEARCH,
                    KeyEvent.KEYCODE_ENTER -> {
                        // Clears everything pending on the activity handler and cancels the view
                        // model's running jobs before starting this search, so nothing queued or
                        // in flight earlier can finish after it.
                        getHandler().removeCallbacksAndMessages(null)
                        mViewModel.cancelAllJobs()
                        mViewModel.searchSpaceTeamAndMember(
                            this,
                            keyWord,
                            spaceInfo.id!!
                        )
                    }
                }
            }
            false
        }

        // Clearing the text also hides the keyboard using the field's window token.
        mSearchDelete.setOnClickListener {
            mSearchEdit.setText("");
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(mSearchEdit.windowToken, 0)
        }
        //群管理
        mAdapter.addChildClickViewIds(
            R.id.item_space_member_more_layout,
            R.id.item_space_team_more_layout
        )
        // The "more" area on member and team rows opens an action sheet; the row position is
        // passed for members so a later removal can find the row.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as SpaceMemberSettingItem
            when (view.id) {
                R.id.item_space_member_more_layout -> {
                    val memberInfo = item.spaceMemberInfo!!
                    showSpaceMemberMoreDialog(memberInfo, position)
                }
                R.id.item_space_team_more_layout -> {
                    val teamInfo = item.spaceTeamInfo!!
                    showSpaceTeamMoreDialog(teamInfo)
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as SpaceMemberSettingItem
            // Item types 1, 2 and 3 are the title, member and team rows built in the handle*
            // methods.
            when (item.itemType) {
                1 -> {
                    //全部群
                    if (allTeamData.isNotEmpty()) {
                        SpaceTeamMemberSettingActivity.actionStart(this, spaceInfo, rootTeam)
                    }
                }
                2 -> {
                    val memberInfo = item.spaceMemberInfo!!
                    // Looks up the account service by router path and logs the lookup result
                    // before casting it to open the member's profile.
                    val accountService = ARouter.getInstance()
                        .build("/cn_com_talletia_app_account/accountService").navigation()
                    ZLogger.w(
                        "Router",
                        "[getRouterService]: /cn_com_talletia_app_account/accountService = ${accountService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
                    )
                    (accountService as AccountInterface)
                        .showPersonalInfo(
                            this as Activity,
                            memberInfo.employeeShortId
                        )
                }
                3 -> {
                    val teamInfo = item.spaceTeamInfo!!
                    //群
                    if (teamInfo.teamType == 3) {
                        AlertDialog(this).show(getString(R.string.str_space_public_group_hint))
                        return@setOnItemClickListener
                    }
                    SpaceTeamMemberSettingActivity.actionStart(this, spaceInfo, teamInfo)
                }
            }
        }

        // 搜索 Adapter
        mSearchAdapter.addChildClickViewIds(R.id.item_space_member_more_layout)
        mSearchAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as SpaceMemberSettingSearchItem
            when (view.id) {
                R.id.item_space_member_more_layout -> {
                    val memberInfo = item.spaceMemberInfo!!
                    showSpaceMemberMoreDialog(memberInfo, position)
                }
            }
        }

        mSearchAdapter.setOnItemClickListener { adapter, _, position ->
            val item: SpaceMemberSettingSearchItem =
                adapter.data[position] as SpaceMemberSettingSearchItem
            // Search rows: 30 is the "more members" row, which carries the full member list; 20 is
            // a member and 50 is a team.
            when (item.itemType) {
                30 -> {
                    // 跳转更多成员页面
                    val searchMemberInfo = item.spaceMemberMoreInfo!!
                    SpaceSearchMemberSettingActivity.actionStart(this, spaceInfo, searchMemberInfo)
                }
                20 -> {
                    val memberInfo = item.spaceMemberInfo!!
                    val accountService = ARouter.getInstance()
                        .build("/cn_com_talletia_app_account/accountService").navigation()
                    ZLogger.w(
                        "Router",
                        "[getRouterService]: /cn_com_talletia_app_account/accountService = ${accountService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
                    )
                    (accountService as AccountInterface)
                        .showPersonalInfo(
                            this as Activity,
                            memberInfo.employeeShortId
                        )
                }
                50 -> {
                    val teamInfo = item.spaceTeamInfo!!
                    //群
                    if (teamInfo.teamType == 3) {
                        val dialog: AlertDialog = AlertDialog(this)
                        dialog.show(getString(R.string.str_space_public_group_hint))
                    } else {
                        SpaceTeamMemberSettingActivity.actionStart(this, spaceInfo, teamInfo)
                    }
                }
            }
        }
        val event = LiveEventBus.get(SpaceEvent::class.java)
        // Any SPACE_MEMBER_UPDATE event posted elsewhere reloads the whole screen; other event
        // types are ignored.
        event.observe(this) {
            SpaceLogger.i(TAG, "receive event, type = ${it.type}")
            when (it.type) {
                EnumEventType.SPACE_MEMBER_UPDATE -> {
                    mRefreshLayout.autoRefresh()
                }
                else -> {

                }
            }
        }
    }

    /**
     * 群成员(含管理员)
     */
    private fun handleSpaceTeamInfoResult(spaceTeam: SpaceTeamInfo) {
        // Sets content state first, so an earlier error view from handleFail or handleError is
        // replaced once data arrives.
        mMultipleStatusView.viewState = MultiStateView.ViewState.CONTENT
        // The first call here initializes rootTeam, which onItemClickListener checks before
        // acting.
        rootTeam = spaceTeam
        mAdapter.setIsAdmin(rootTeam.isAdmin)
        mSearchAdapter.setIsAdmin(rootTeam.isAdmin)
        // The manage button is only ever shown here and never hidden again, so it stays visible
        // for the activity's lifetime once shown.
        if (rootTeam.isAdmin == 1) {
            mTopMore.visibility = View.VISIBLE
        }

        // Cleared on every team result, so an empty teams list switches the screen to member mode
        // and stops the title row from opening a team page.
        allTeamData.clear()
        //拼装界面
        if (!spaceTeam.teams.isNullOrEmpty()) {
            allTeamData.addAll(spaceTeam.teams!!)
            // Team mode finishes the refresh here and turns paging off, since only top-level teams
            // (not members) are listed.
            mRefreshLayout.finishRefresh(true)
            mRefreshLayout.setEnableLoadMore(false)
            val allTeamItems =
                allTeamData.map { t ->
                    SpaceMemberSettingItem.createTeamItem(t)
                }.toMutableList()
            // The title row is told whether any teamType 3 group is present, for display in the
            // adapter.
            val isExistsPublicGroup = allTeamData.any { t -> t.teamType == 3 }
            val titleItem = SpaceMemberSettingItem.createTitleItem(
                SpaceMemberTitleInfo(
                    name = getString(R.string.space_subgroup_allgroup),
                    memberCount = rootTeam.memberCount,
                    isHasPublicTeam = isExistsPublicGroup
                )
            )
            // The title row always sits at index 0; the removal and add handlers rely on that
            // position to update its count.
            allTeamItems.add(0, titleItem)
            mAdapter.setNewData(allTeamItems)
        } else {
            //展示分页数据
            mRefreshLayout.setEnableLoadMore(true)
            // Member mode requests the first page at offset 0. The refresh is finished later in
            // handleSpaceMemberListResult, because mPage is still 1.
            mViewModel.loadSpaceMember(spaceInfo.id!!, 0, mLimit)
        }
    }

    private fun handleSpaceAdminListResult(spaceAdminList: List<SpaceMemberInfo>) {
        // Cached only for the admin limit check in showSpaceMemberMoreDialog.
        admins = spaceAdminList
    }

    /**
     * 空间成员（所有成员）
     */
    private fun handleSpaceMemberListResult(spaceMemberListPair: Pair<List<SpaceMemberInfo>, Int?>) {
        // mPage is reset to 1 by onRefresh, so a refresh replaces the cached members while a later
        // page appends to them.
        if (mPage == 1) {
            allMemberData.clear()
            mRefreshLayout.finishRefresh()
        } else {
            // A page shorter than mLimit ends paging; with mLimit 20, a second page of 12 items
            // shows "no more data", while a full 20 keeps load-more on.
            if (spaceMemberListPair.first.size < mLimit) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mRefreshLayout.finishLoadMore()
            }
        }
        // The adapter list is rebuilt from the whole cache on every page, not appended, with a
        // fresh title row at 0 whose count is the root team's total, not the loaded count.
        allMemberData.addAll(spaceMemberListPair.first)
        val allMemberItems = allMemberData.map { t ->
            SpaceMemberSettingItem.createMemberItem(t)
        }.toMutableList()
        val titleItem = SpaceMemberSettingItem.createTitleItem(
            SpaceMemberTitleInfo(
                name = getString(R.string.space_subgroup_allgroup),
                memberCount = rootTeam.memberCount,
                isHasPublicTeam = false
            )
        )
        allMemberItems.add(0, titleItem)
        mAdapter.setNewData(allMemberItems)
    }

    /**
     * 搜索结果
     */
    private fun handleTeamAndMemberResult(spaceTeamAndMemberInfo: SpaceTeamAndMemberInfo) {
        // Kept as the latest search result.
        searchInfo = spaceTeamAndMemberInfo

        //展示状态
        if (spaceTeamAndMemberInfo.members.isNullOrEmpty()) {
            if (spaceTeamAndMemberInfo.teams.isNullOrEmpty()) {
                mSearchMultipleStatusView.viewState = MultiStateView.ViewState.EMPTY
            } else {
                mSearchMultipleStatusView.viewState = MultiStateView.ViewState.CONTENT
            }
        } else {
            mSearchMultipleStatusView.viewState = MultiStateView.ViewState.CONTENT
        }

        val items =
            mutableListOf<SpaceMemberSettingSearchItem>()
        if (!spaceTeamAndMemberInfo.members.isNullOrEmpty()) {
            items.add(SpaceMemberSettingSearchItem.createMemberLabelItem())
            val allMembers = spaceTeamAndMemberInfo.members!!
            // At most three members are shown inline. With 5 matches: label, 3 member rows, then
            // one "more" row carrying all 5 for SpaceSearchMemberSettingActivity.
            allMembers.take(3).forEach { t ->
                items.add(SpaceMemberSettingSearchItem.createMemberItem(t))
            }
            if (allMembers.size > 3) {
                items.add(
                    SpaceMemberSettingSearchItem.createMemberMoreItem(
                        spaceTeamAndMemberInfo.members
                    )
                )
            }
        }

        if (!spaceTeamAndMemberInfo.teams.isNullOrEmpty()) {
            items.add(SpaceMemberSettingSearchItem.createTeamLabelItem())
            // Unlike members, every matching team is listed.
            spaceTeamAndMemberInfo.teams!!.forEach { t ->
                items.add(SpaceMemberSettingSearchItem.createTeamItem(t))
            }
        }
        mSearchAdapter.setNewData(items)
    }

    private fun handleUpdateSpaceMemberRoleResult(result: Boolean) {
        SpaceLogger.i(TAG, "handleUpdateSpaceMemberRoleResult->$result")
        // Search visibility decides which list was acted on. This handler only redraws rows and
        // does not re-fetch the search, but a search-side change also refreshes the main list.
        if (mSearchMultipleStatusView.visibility == View.VISIBLE) {
            mSearchAdapter.notifyDataSetChanged()
            mRefreshLayout.autoRefresh()
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun handleRemoveSpaceMemberResult(result: Pair<SpaceMemberInfo, Int>) {
        val memberInfo = result.first
        val position = result.second
        // A search-side position is not a main-list index, so when search is visible the search is
        // rerun with the current text and the main list is reloaded instead of patched.
        if (mSearchMultipleStatusView.visibility == View.VISIBLE) {
            mViewModel.searchSpaceTeamAndMember(
                this, mSearchEdit.text.toString(),
                spaceInfo.id!!
            )
            mRefreshLayout.autoRefresh()
        } else {
            // Main-list path: drops the member from the cache and the adapter at the saved
            // position, then shifts the following rows so their positions stay right.
            allMemberData.remove(memberInfo)
            mAdapter.data.removeAt(position)
            mAdapter.notifyItemRemoved(position)
            mAdapter.notifyItemRangeChanged(position, mAdapter.itemCount - position)
            //更新群人数
            if (mAdapter.data[0].spaceMemberTitleInfo != null) {
                mAdapter.data[0].spaceMemberTitleInfo!!.memberCount =
                    mAdapter.data[0].spaceMemberTitleInfo!!.memberCount - 1
            }
            mAdapter.notifyItemChanged(0)
        }
    }

    /**
     * 添加成员
     */
    private fun handleAddTeamMemberResult(result: Pair<Int, Int>) {
        SpaceLogger.i(
            TAG,
            "handleAddTeamMemberResult allTeamData size:${allTeamData.size} addTeam Size:${result.first} addContact size:${result.second}"
        )
        // result.first is logged as the number of teams added and result.second as contacts.
        // Member mode (no teams loaded) or any added team needs a full reload; only contact
        // additions are patched locally.
        if (allTeamData.isEmpty()
            || result.first > 0
        ) {
            //如果包括群，全部刷新
            mRefreshLayout.autoRefresh()
        } else {
            //人数自增、并且强制更新
            currentTeam.memberCount += result.second
            //如果是根团队
            if (currentTeam == rootTeam && result.second > 0) {
                // For the root team, the title row has its own count copy, which must be raised
                // separately.
                if (mAdapter.data[0].spaceMemberTitleInfo != null) {
                    mAdapter.data[0].spaceMemberTitleInfo!!.memberCount += result.second
                }
                mAdapter.notifyItemChanged(0)
            } else {
                val index = mAdapter.data.indexOfFirst { t ->
                    t.spaceTeamInfo == currentTeam
                }
                if (index >= 0) {
                    mAdapter.notifyItemChanged(index)
                }
            }
            Toast.makeText(this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleCreateTeamResult(spaceTeamInfo: SpaceTeamInfo) {
        SpaceLogger.i(TAG, "handleCreateTeamResult $spaceTeamInfo")
        //如果是根目录，刷新
        if (spaceTeamInfo.fid == rootTeam.id) {
            mRefreshLayout.autoRefresh()
        } else {
            Toast.makeText(this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleUpdateTeamResult(spaceTeamInfo: SpaceTeamInfo) {
        SpaceLogger.i(TAG, "handleUpdateTeamResult $spaceTeamInfo")
        // Only redraws rows; the renamed data is not fetched again here.
        mAdapter.notifyDataSetChanged()
    }

    private fun handleDeleteTeamResult(result: Boolean) {
        SpaceLogger.i(TAG, "handleDeleteTeamResult->$result")
        mRefreshLayout.autoRefresh()
    }

    private fun addMenuItem(type: Int, rightMenu: SwipeMenu, iSelf: Boolean) {
        // A blank title means no swipe button; the member cases leave it blank for the current
        // user.
        var title = ""
        when (type) {
            // Handles both adapters' codes: 20 and 50 from the search list, 2 and 3 from the main
            // list.
            20 -> {
                title = if (!iSelf) {
                    getString(R.string.remove_from_space)
                } else {
                    ""
                }
            }
            50 -> {
                title = getString(R.string.group_del_group)
            }
            2 -> {
                title = if (!iSelf) {
                    getString(R.string.remove_from_space)
                } else {
                    ""
                }
            }
            3 -> {
                title = getString(R.string.group_del_group)
            }
        }
        if (title.isNotEmpty()) {
            val swipeMenuItem = SwipeMenuItem(this)
                .setText(title)
                .setTextSize(14)
                .setTextColor(ContextCompat.getColor(this, R.color.white))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setHeight(WindowManager.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(swipeMenuItem)
        }
    }

    private fun showSpaceMemberMoreDialog(memberInfo: SpaceMemberInfo, position: Int) {
        val actionSheetDialog = ActionSheetDialog(this)
            .builder()
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setCancelVisible(true)
        // Admins are offered only demotion (role 0). Others are offered promotion (role 1) while
        // the admin count is under MAX_SPACE_ADMIN_COUNT.
        if (memberInfo.isAdmin == 1) {
            actionSheetDialog.addSheetTextItem(
                getString(R.string.space_remove_team_admin),
                R.color.group_normal_TextColor
            ) { _, _ ->
                mViewModel.updateSpaceMemberRole(
                    this,
                    memberInfo,
                    spaceInfo.id!!,
                    memberInfo.employeeShortId ?: "",
                    0
                )
            }
        } else {
            if (admins.size < MAX_SPACE_ADMIN_COUNT) {
                actionSheetDialog.addSheetTextItem(
                    getString(R.string.space_set_as_team_admin),
                    R.color.group_normal_TextColor
                ) { _, _ ->
                    mViewModel.updateSpaceMemberRole(
                        this,
                        memberInfo,
                        spaceInfo.id!!,
                        memberInfo.employeeShortId ?: "",
                        1
                    )
                }
            }
        }
        // Removal is always offered, whatever the member's admin state.
        actionSheetDialog.addSheetTextItem(
            getString(R.string.space_delete_member),
            R.color.red,
            { _, _ ->
                mViewModel.removeSpaceMember(
                    this,
                    memberInfo,
                    position,
                    spaceInfo.id!!,
                    arrayOf(memberInfo.employeeShortId ?: "")
                )
            })
        actionSheetDialog.show()
    }

    private fun showSpaceTeamMoreDialog(teamInfo: SpaceTeamInfo) {
        val actionSheetDialog = ActionSheetDialog(this)
            .builder()
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setCancelVisible(true)
        // teamType 2 and 4 get add-sub-group, add-member and rename; types 2, 3 and 4 get delete;
        // any other type shows only the cancel button.
        if (teamInfo.teamType == 2
            || teamInfo.teamType == 4
        ) {
            actionSheetDialog.addSheetTextItem(
                getString(R.string.space_add_sub_group),
                R.color.group_normal_TextColor
            ) { _, _ ->
                showCreateSubTeamDialog(teamInfo)
            }.addSheetTextItem(
                getString(R.string.space_add_member),
                R.color.group_normal_TextColor
            ) { _, _ ->
                currentTeam = teamInfo
                // currentTeam is set just before launching the picker, because onActivityResult
                // adds the chosen people to it. A null list means nothing is preselected.
                SpaceGosUtils.goSpaceMemberElection(this, REQUEST_CHOOSE_MEMBER, null)
            }.addSheetTextItem(
                getString(R.string.space_rename_group),
                R.color.group_normal_TextColor
            ) { _, _ ->
                showRenameTeamDialog(teamInfo)
            }
        }
        if (teamInfo.teamType == 2
            || teamInfo.teamType == 4
            || teamInfo.teamType == 3
        ) {
            actionSheetDialog.addSheetTextItem(
                getString(R.string.space_delete_group),
                R.color.red
            ) { _, _ ->
                showDeleteTeamDialog(teamInfo)
            }
        }
        actionSheetDialog.show()
    }

    private fun showCreateTeamDialog() {
        // Each dialog gets this activity and a configurer that supplies its confirm behaviour.
        GroupCreateDialog(this)
            .config(CreateTeamDialogConfigurer(this))
            .show(getString(R.string.space_create_group))
    }

    private fun showCreateSubTeamDialog(parentTeamInfo: SpaceTeamInfo) {
        GroupCreateDialog(this)
            .config(SubTeamDialogConfigurer(this, parentTeamInfo))
            .show(getString(R.string.space_add_sub_group))
    }

    private fun showRenameTeamDialog(teamInfo: SpaceTeamInfo) {
        GroupCreateDialog(this)
            .config(RenameTeamConfigAction(this, teamInfo))
            .show(getString(R.string.space_rename_group), teamInfo.chName ?: "")
    }

    private fun showDeleteTeamDialog(teamInfo: SpaceTeamInfo) {
        ConfirmDialog(this)
            .config(DeleteTeamDialogConfigurer(this, teamInfo))
            .show(
                getString(R.string.group_del_group),
                getString(R.string.del_group_tip_info)
            )
    }

    /**
     * 管理
     */
    private fun showPopupMenu() {
        //关闭所有侧滑
        mRecyclerView.smoothCloseMenu()
        // Closes any open swipe menus in both lists before the popup opens.
        mSearchRecyclerView.smoothCloseMenu()
        if (!(::mPopMenuManager.isInitialized)) {
            mPopMenuManager = PopMenuManager(this, this, mTopMore)
        }
        // The button list is rebuilt and handed to the manager on every tap.
        mPopMenuManager.setData(
            MicroServiceUtil.createSpaceMemberSettingData(this, true) as MutableList<SpaceTopBarBtn>
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets paging so the next member result replaces the list instead of appending to it.
        mPage = 1
        mViewModel.loadTeamHierarchy(spaceInfo.id!!)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: after page 1, mPage becomes 2 and the request uses offset (2-1)*20 = 20 with
        // limit 20.
        mPage++;
        mViewModel.loadSpaceMember(spaceInfo.id!!, (mPage - 1) * mLimit, mLimit)
    }

    override fun onItemClickListener(position: Int, item: SpaceTopBarBtn) {
        //没有刷新成功数据，不能切换人员
        if (!(::rootTeam.isInitialized)) {
            return
        }
        when (item.id!!) {
            "20001" -> {
                // Adding from the top bar targets the root team.
                currentTeam = rootTeam
                val electionList = ArrayList<ElectionInitParcelable>()
                // Preselects the loaded teamType 3 groups (tagged 4) and every member already
                // loaded by paging (tagged 1). The picker is therefore seeded only with what is in
                // memory; null ids become empty strings.
                allTeamData.filter { t ->
                    t.teamType == 3
                }.forEach { t ->
                    electionList.add(
                        ElectionInitParcelable(
                            4,
                            t.id ?: ""
                        )
                    )
                }
                allMemberData.forEach { t ->
                    electionList.add(
                        ElectionInitParcelable(
                            1,
                            t.employeeShortId ?: ""
                        )
                    )
                }
                SpaceGosUtils.goSpaceMemberElection(this, REQUEST_CHOOSE_MEMBER, electionList)
            }
            "20002" -> showCreateTeamDialog()
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SpaceLogger.i(TAG, "data:$data")
        // Ignores cancelled picks, other request codes and empty intents; the extras list itself
        // is assumed non-null.
        if (requestCode == REQUEST_CHOOSE_MEMBER && resultCode == Activity.RESULT_OK && data != null) {
            val chooseData = data.getParcelableArrayListExtra<ElectionResultParcelable>(
                "ELECTION_RESULTS"
            )!!
            // The triple holds contact ids, public group ids and space group ids, as the log line
            // labels them.
            val idList = SpaceGosUtils.getSelectIdList(chooseData)
            SpaceLogger.d(
                TAG,
                "contactIds:${idList.first.contentToString()} publicGroupIds:${idList.second.contentToString()} spaceGroupIds:${idList.third.contentToString()}"
            )
            // The target is currentTeam, set by whichever action launched the picker; the result
            // arrives in handleAddTeamMemberResult.
            mViewModel.addTeamMember(
                ctx = this,
                employeeShortId = idList.first,
                publicGroups = idList.second,
                spaceGroups = idList.third,
                spaceId = spaceInfo.id!!,
                teamId = currentTeam.id ?: ""
            )
        }
    }

    override fun handleFail() {
        // Swaps in the generic error layout; its reload button calls onRefresh directly, so it
        // reloads without the pull-header animation.
        mMultipleStatusView.setViewForState(
            R.layout.layout_space_error_view,
            MultiStateView.ViewState.ERROR, true
        )
        mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)
            ?.findViewById<TextView>(R.id.mReload)
            ?.setOnClickListener {
                onRefresh(mRefreshLayout)
            }
    }

    override fun handleError() {
        val connectivityManager: ConnectivityManager? =
            getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // No connectivity service or no active network counts as disconnected.
        val isConnected: Boolean =
            connectivityManager?.activeNetworkInfo?.isConnected ?: false
        // Connected but failing shows a "poor network" view with reload; a disconnected state
        // shows a view that gets no reload listener here.
        if (isConnected) {
            mMultipleStatusView.setViewForState(
                R.layout.layout_space_net_poor_view,
                MultiStateView.ViewState.ERROR, true
            )
            mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)
                ?.findViewById<TextView>(R.id.mReload)
                ?.setOnClickListener {
                    onRefresh(mRefreshLayout)
                }
        } else {
            mMultipleStatusView.setViewForState(
                R.layout.layout_space_net_unvailable_view,
                MultiStateView.ViewState.ERROR, true
            )
        }
    }

    override fun showLoading() {
        SpaceLogger.i(TAG, "state:${mRefreshLayout.state}")
        // Shows the progress dialog only when the refresh layout is idle, so a pull-to-refresh
        // does not show two loading indicators.
        if (mRefreshLayout.state == RefreshState.None) {
            showProgress()
        }
    }

    override fun dismissLoading() {
        super.dismissLoading()
        // Finishes both refresh and load-more so neither spinner stays running after a request
        // ends, including on failure.
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }
}
