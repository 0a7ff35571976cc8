/*
 * Team page reached from space member management. It reads the space and the team from intent
 * extras, then lists the team's sub-teams and its members in pages of 20, and offers search,
 * member actions and sub-team actions. Every change goes through SpaceMemberSettingViewModel,
 * whose LiveData this screen observes. Any success of create, update, delete, add, remove, role
 * change or move resets mPage to 1 and reloads. Menu taps are dispatched by item id in
 * onItemClickListener, and tapping a sub-team opens this same screen for it, with the same space.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceMemberSettingItem
import cn.com.talletia.app.space.entity.dataentity.SpaceMemberSettingSearchItem
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.app.space.ui.adapter.SpaceMemberSettingAdapter
import cn.com.talletia.app.space.ui.adapter.SpaceMemberSettingSearchAdapter
import cn.com.talletia.app.space.ui.view.GroupCreateDialog
import cn.com.talletia.app.space.ui.view.SpaceMemberAddToGroupDialog
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceMemberSettingViewModel
import cn.com.talletia.app.space.utils.MicroServiceUtil
import cn.com.talletia.app.space.utils.SpaceGosUtils
import cn.com.talletia.app.space.utils.manager.PopMenuManager
import cn.com.talletia.zui.widgets.dialog.ActionSheetDialog
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

import com.kennyc.view.MultiStateView

import kotlinx.android.synthetic.main.activity_space_member_setting.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 团队成员页面：空间成员管理中打开一个团队（群），列出它的子团队和分页的成员，可搜索、添加成员、新建子团队，
 * 把成员加入其他团队，修改和删除子团队
 */
class SpaceTeamMemberSettingActivity : BaseVMActivity(), PopMenuManager.IMenuItemOnClickListener {

    /**
     * Koin creates this through the viewModel delegate on first access.
     */
    val mViewModel: SpaceMemberSettingViewModel by viewModel()

    /**
     * Set in initView from the "spaceInfo" extra; reading it earlier throws.
     */
    lateinit var spaceInfo: SpaceInfo

    /**
     * The team shown here; its teams list grows when a sub-team is created under it.
     */
    lateinit var parentTeam: SpaceTeamInfo

    private lateinit var mAdapter: SpaceMemberSettingAdapter

    /** 搜索适配器 */
    lateinit var mSearchAdapter: SpaceMemberSettingSearchAdapter

    lateinit var mPopMenuManager: PopMenuManager

    lateinit var mAddToGroupDialog: SpaceMemberAddToGroupDialog

    /**
     * A 1-based page number; the offset sent is (mPage - 1) * mLimit, so page 3 asks for members
     * starting at 40.
     */
    private var mPage = 1

    /**
     * The page size; a page with fewer members than this ends load-more.
     */
    private val mLimit = 20

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int = R.layout.activity_space_member_setting

    override fun initView() {
        // Both extras must be present and of these types, or the casts throw; actionStart puts
        // both.
        spaceInfo = intent.getSerializableExtra("spaceInfo") as SpaceInfo
        parentTeam = intent.getSerializableExtra("teamInfo") as SpaceTeamInfo
        mTopTitle.text = parentTeam.chName
        // The menu (add member, create team) is shown to an admin, as on the space's member settings.
        if (parentTeam.isAdmin == 1) mTopMore.visibility = View.VISIBLE
        // Both adapters get the user's role in the space, not in this team.
        mAdapter = SpaceMemberSettingAdapter(spaceInfo.role, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        mSearchAdapter = SpaceMemberSettingSearchAdapter(spaceInfo.role, null)
        mSearchRecyclerView.layoutManager = LinearLayoutManager(this)
        mSearchRecyclerView.adapter = mSearchAdapter
    }

    override fun initListener() {
        mTopBack.setOnClickListener { finish() }
        mTopMore.setOnClickListener {
            // The popup manager is created once, anchored to mTopMore.
            if (!::mPopMenuManager.isInitialized) mPopMenuManager = PopMenuManager(this, this, mTopMore)
            // The menu items are rebuilt on every tap; the chosen item comes back through
            // onItemClickListener.
            mPopMenuManager.setData(MicroServiceUtil.createSpaceMemberSettingData(this, true))
        }
        mSearchEdit.addTextChangedListener(SpaceTeamMemberSearchWatcher(this))
        mSearchDelete.setOnClickListener { mSearchEdit.setText("") }
        // Advances the page before loading, so each load asks for the next offset; reloads set the
        // page back to 1.
        mRefreshLayout.setOnLoadMoreListener {
            mPage++
            initData()
        }
        // pair.first holds this page's members; pair.second is not used here.
        mViewModel.teamMemberList.observe(this, Observer { pair ->
            val items = pair.first.map { SpaceMemberSettingItem.createMemberItem(it) }
            // The first page starts with the team's sub-teams.
            if (mPage == 1) {
                // Sub-team rows come first, then this page's members; a null teams list adds no
                // rows. Later pages only append members.
                mAdapter.setNewData((parentTeam.teams.orEmpty().map { SpaceMemberSettingItem.createTeamItem(it) } + items).toMutableList())
            } else mAdapter.addData(items)
            // A short page is the last one.
            if (pair.first.size < mLimit) mRefreshLayout.finishLoadMoreWithNoMoreData() else mRefreshLayout.finishLoadMore()
        })
        // Search results replace the search list on each update.
        mViewModel.teamAndMemberInfo.observe(this, Observer { info ->
            val members = info.members.orEmpty().map { SpaceMemberSettingSearchItem.createMemberItem(it) }
            val teams = info.teams.orEmpty().map { SpaceMemberSettingSearchItem.createTeamItem(it) }
            // Shows the empty state only when both members and teams are empty.
            mSearchMultipleStatusView.viewState =
                if (members.isEmpty() && teams.isEmpty()) MultiStateView.ViewState.EMPTY else MultiStateView.ViewState.CONTENT
            // Builds a member label followed by the members, then a team label followed by the
            // teams, leaving out each block whose list is empty.
            mSearchAdapter.setNewData((members.takeIf { it.isNotEmpty() }?.let { listOf(SpaceMemberSettingSearchItem.createMemberLabelItem()) + it }.orEmpty()
                    + teams.takeIf { it.isNotEmpty() }?.let { listOf(SpaceMemberSettingSearchItem.createTeamLabelItem()) + it }.orEmpty()).toMutableList())
        })
        // Fills the dialog created in showMemberMoreDialog, which is the only place that calls
        // loadCanMoveTeams.
        mViewModel.loadCanMoveTeamsSuccess.observe(this, Observer { mAddToGroupDialog.setData(it) })
        // A team made on the root team's page is sent without a parent, so it joins the page's sub-teams here.
        mViewModel.createTeamSuccess.observe(this, Observer { team ->
            if (team.fid == parentTeam.id && parentTeam.teams?.contains(team) != true) parentTeam.teams = parentTeam.teams.orEmpty() + team
        })
        // A change of the team's members or sub-teams reloads the list from the first page.
        val reload = Observer<Any> {
            // Resetting to page 1 makes the list observer replace the rows instead of appending
            // them.
            mPage = 1
            initData()
        }
        // createTeamSuccess also has the observer above, which was registered before this reload
        // observer.
        listOf(mViewModel.createTeamSuccess, mViewModel.updateTeamSuccess, mViewModel.deleteTeamSuccess, mViewModel.addTeamMemberSuccess,
            mViewModel.removeTeamMemberSuccess, mViewModel.updateTeamMemberRoleSuccess, mViewModel.moveTeamMemberSuccess)
            .forEach { it.observe(this, reload) }

        // Only these two "more" views report child clicks.
        mAdapter.addChildClickViewIds(R.id.item_space_member_more_layout, R.id.item_space_team_more_layout)
        // Child clicks on a "more" view open the action sheet for that row's member or team.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as SpaceMemberSettingItem
            // The !! holds only when a member row carries spaceMemberInfo and a team row carries
            // spaceTeamInfo.
            if (view.id == R.id.item_space_member_more_layout) showMemberMoreDialog(item.spaceMemberInfo!!, position)
            else showTeamMoreDialog(item.spaceTeamInfo!!)
        }
        // Tapping a team row opens this screen one level down, with the same space; rows without
        // spaceTeamInfo do nothing.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as SpaceMemberSettingItem).spaceTeamInfo?.let { actionStart(this, spaceInfo, it) }
        }
    }

    override fun initData() {
        // A null team id is sent as an empty string. Example: with mPage 2 and mLimit 20, the
        // offset is 20.
        mViewModel.loadTeamMember(parentTeam.id ?: "", (mPage - 1) * mLimit, mLimit)
    }

    /**
     * The row position is passed to removeTeamMember together with the member.
     */
    private fun showMemberMoreDialog(info: SpaceMemberInfo, position: Int) {
        // A member whose isAdmin is 1 gets "remove team admin", which sends role 0; any other
        // value gets "set as team admin", which sends 1.
        val isAdmin = info.isAdmin == 1
        ActionSheetDialog(this).builder()
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setCancelVisible(true)
            .addSheetTextItem(getString(if (isAdmin) R.string.space_remove_team_admin else R.string.space_set_as_team_admin), R.color.group_normal_TextColor) { _, _ ->
                mViewModel.updateTeamMemberRole(this, info, spaceInfo.id!!, parentTeam.id ?: "", info.employeeShortId ?: "", if (isAdmin) 0 else 1)
            }.addSheetTextItem(getString(R.string.space_add_to_group), R.color.group_normal_TextColor) { _, _ ->
                if (!::mAddToGroupDialog.isInitialized) mAddToGroupDialog = SpaceMemberAddToGroupDialog(this)
                // The dialog is created once and reused, but its config is rebuilt for this member
                // each time.
                mAddToGroupDialog.config(addMemberToGroupDialogConfig(info)).show(getString(R.string.space_add_to_group))
                // Shows the loading state first; loadCanMoveTeams then fills the list through the
                // loadCanMoveTeamsSuccess observer.
                mAddToGroupDialog.showLoading()
                mViewModel.loadCanMoveTeams(this, spaceInfo.id!!, info.employeeShortId)
            }.addSheetTextItem(getString(R.string.space_delete_member), R.color.red) { _, _ ->
                mViewModel.removeTeamMember(this, info, position, arrayOf(info.employeeShortId ?: ""), spaceInfo.id!!, parentTeam.id ?: "")
            }.show()
    }

    /**
     * Rename uses GroupCreateDialog, prefilled with the current name or an empty string; delete
     * asks for confirmation first. Their configurers send the change.
     */
    private fun showTeamMoreDialog(teamInfo: SpaceTeamInfo) {
        ActionSheetDialog(this).builder()
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setCancelVisible(true)
            .addSheetTextItem(getString(R.string.space_rename_group), R.color.group_normal_TextColor) { _, _ ->
                GroupCreateDialog(this).config(RenameTeamDialogConfigurer(this, teamInfo))
                    .show(getString(R.string.space_rename_group), teamInfo.chName ?: "")
            }.addSheetTextItem(getString(R.string.space_delete_group), R.color.red) { _, _ ->
                ConfirmDialog(this).config(deleteTeamDialogConfig(teamInfo))
                    .show(getString(R.string.group_del_group), getString(R.string.del_group_tip_info))
            }.show()
    }

    override fun onItemClickListener(position: Int, item: SpaceTopBarBtn) {
        // 20001 opens member selection, whose result arrives in onActivityResult; 20002 opens the
        // create-team dialog. Other ids are ignored.
        when (item.id) {
            "20001" -> SpaceGosUtils.goSpaceMemberElection(this, SpaceMemberSettingActivity.REQUEST_CHOOSE_MEMBER, null)
            "20002" -> GroupCreateDialog(this).config(createTeamDialogConfig()).show(getString(R.string.space_create_group))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on the picker started with SpaceMemberSettingActivity.REQUEST_CHOOSE_MEMBER,
        // and only on an OK result that carries data.
        if (requestCode == SpaceMemberSettingActivity.REQUEST_CHOOSE_MEMBER && resultCode == Activity.RESULT_OK && data != null) {
            // The picked entries are split into three id lists, passed in order as first, second
            // and third to addTeamMember.
            val idList = SpaceGosUtils.getSelectIdList(data.getParcelableArrayListExtra<ElectionResultParcelable>("ELECTION_RESULTS")!!)
            mViewModel.addTeamMember(this, idList.first, idList.second, idList.third, spaceInfo.id!!, parentTeam.id ?: "")
        }
    }

    companion object {
        /**
         * Puts both objects as Serializable extras under the keys that initView reads back.
         */
        fun actionStart(context: Context, spaceInfo: SpaceInfo, teamInfo: SpaceTeamInfo) {
            val intent = Intent(context, SpaceTeamMemberSettingActivity::class.java)
            intent.putExtra("spaceInfo", spaceInfo)
            intent.putExtra("teamInfo", teamInfo)
            // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
