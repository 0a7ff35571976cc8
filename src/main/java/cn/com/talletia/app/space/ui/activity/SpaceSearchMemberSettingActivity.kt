/*
 * Shows a list of space members passed in from a search and lets the user manage them: view a
 * profile, set or remove an admin, or remove a member from the space. actionStart packs the space
 * and member list into the Intent. initView unpacks them and builds the adapter. initData fills
 * the list and requests the current admins. initListener wires the view-model LiveData and the
 * click handlers. Role changes and removals go through SpaceMemberSettingViewModel, and its
 * results come back through the handle* methods, which update the adapter and post a
 * SPACE_MEMBER_UPDATE event. mAdapter is created in initView, so initData and initListener depend
 * on it having run first.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceMemberSettingItem
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.adapter.SpaceMemberSettingAdapter
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceMemberSettingViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.dialog.ActionSheetDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.yanzhenjie.recyclerview.SwipeMenuItem
import kotlinx.android.synthetic.main.activity_space_search_member_setting.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable

class SpaceSearchMemberSettingActivity : BaseVMActivity(), IWatermark {

    companion object {
        /**
         * Cap on admins: the "set as admin" sheet item is only added while the loaded admin count
         * is below this. For example, 14 admins shows the item and 15 hides it.
         */
        const val MAX_SPACE_ADMIN_COUNT = 15

        /**
         * 跳转
         */
        fun actionStart(
            context: Context,
            spaceInfo: SpaceInfo,
            searchMembers: List<SpaceMemberInfo>
        ) {
            // The extra keys "spaceInfo" and "memberInfo" must match the ones initView reads back.
            val intent = Intent(context, SpaceSearchMemberSettingActivity::class.java)
            intent.putExtra("spaceInfo", spaceInfo)
            // The List type is not Serializable at compile time, so this cast relies on the list
            // passed in being a serializable implementation at runtime.
            intent.putExtra("memberInfo", searchMembers as Serializable)
            //如果不是从activity跳转,需要添加NEW_TASK标志
            if (context !is Activity) {
                // Assigning flags replaces any flags already set, which is fine here because none
                // are.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    val mViewModel: SpaceMemberSettingViewModel by viewModel()
    override fun getViewModel(): BaseViewModel = mViewModel
    override fun getLayoutId(): Int = R.layout.activity_space_search_member_setting
    private lateinit var mAdapter: SpaceMemberSettingAdapter
    /**
     * Empty until the admin request returns, so before that the admin-count limit never hides the
     * "set as admin" item.
     */
    private var admins: List<SpaceMemberInfo> = emptyList()
    /**
     * Starts as the searched members from the Intent; handleRemoveSpaceMemberResult takes removed
     * members out of it.
     */
    private lateinit var allSearchMembers: MutableList<SpaceMemberInfo>
    private lateinit var spaceInfo: SpaceInfo

    override fun initView() {
        // Both casts throw if the activity is started without the extras that actionStart adds.
        spaceInfo = intent.getSerializableExtra("spaceInfo") as SpaceInfo
        allSearchMembers =
            intent.getSerializableExtra("memberInfo") as MutableList<SpaceMemberInfo>
        SpaceLogger.i(TAG, "spaceInfo:${spaceInfo}" + " searchMembers:" + allSearchMembers.size)


        setSwipeMenu()
        // The adapter gets the viewer's role and starts with no data; initData supplies the rows.
        mAdapter = SpaceMemberSettingAdapter(spaceInfo.role, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
    }

    private fun setSwipeMenu() {
        // A swipe menu is only built when spaceInfo.role is 1, and the current user's own row gets
        // no delete item. Every row must carry a spaceMemberInfo, or the !! throws.
        mRecyclerView.setSwipeMenuCreator { _, rightMenu, position ->
            if (spaceInfo.role == 1) {
                val spaceMemberInfo = mAdapter.getItem(position).spaceMemberInfo!!
                // 不能删除自己
                (spaceMemberInfo.employeeShortId == AccountApiUtils.getCurrUserNo()).no {
                    // 删除
                    val deleteItem = SwipeMenuItem(this)
                        .setText(getString(R.string.remove_from_space))
                        .setTextSize(14)
                        .setTextColor(ContextCompat.getColor(this, R.color.white))
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    rightMenu.addMenuItem(deleteItem)// 在Item右侧添加一个菜单。
                }
            }
        }
        // 注册Item的Menu点击。
        mRecyclerView.setOnItemMenuClickListener { bridge, position ->
            bridge.closeMenu()
            // 仅成员条目可删除
            if (mAdapter.getItemViewType(position) == 2) {
                val spaceMemberInfo =
                    mAdapter.data[position].spaceMemberInfo!!
                // The adapter position is passed along so the removal result can drop that exact
                // row.
                mViewModel.removeSpaceMember(
                    this,
                    spaceMemberInfo,
                    position,
                    spaceInfo.id!!,
                    arrayOf(spaceMemberInfo.employeeShortId ?: "")
                )
            }
        }
    }

    override fun initData() {
        // Each searched member is wrapped as a member item. The admin list is fetched afterwards,
        // only to drive the admin-count limit.
        mAdapter.setNewData(allSearchMembers.map { SpaceMemberSettingItem.createMemberItem(it) }.toMutableList())
        mViewModel.getSpaceAdmins(spaceInfo.id!!)
    }

    override fun initListener() {
        mViewModel.apply {
            spaceAdminList.observe(this@SpaceSearchMemberSettingActivity) {
                // Null emissions are skipped here and in the two observers below.
                if (it != null) handleSpaceAdminListResult(it)
            }
            updateSpaceMemberRoleSuccess.observe(this@SpaceSearchMemberSettingActivity) {
                if (it != null) handleUpdateSpaceMemberRoleResult(it)
            }
            removeSpaceMemberSuccess.observe(this@SpaceSearchMemberSettingActivity) {
                if (it != null) handleRemoveSpaceMemberResult(it)
            }
        }

        mTopBack.setOnClickListener { finish() }

        // The "more" view must be registered as a child click id, or setOnItemChildClickListener
        // never fires for it.
        mAdapter.addChildClickViewIds(R.id.item_space_member_more_layout)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as SpaceMemberSettingItem
            when (view.id) {
                R.id.item_space_member_more_layout -> { // 更多操作
                    val spaceMemberInfo = item.spaceMemberInfo!!
                    // The sheet is built step by step: one role item chosen below, then the delete
                    // item, then show.
                    val dialog = ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setCancelVisible(true)

                    // For a current admin (isAdmin 1), the option sends role 0 to demote them;
                    // non-admins get role 1 further down.
                    if (spaceMemberInfo.isAdmin == 1) {// 移除管理员
                        dialog.addSheetTextItem(
                            getString(R.string.space_remove_team_admin),
                            R.color.group_normal_TextColor,
                            object : ActionSheetDialog.OnDialogItemClickListener {
                                override fun onClick(v: View?, dialog: ActionSheetDialog) {
                                    mViewModel.updateSpaceMemberRole(
                                        this@SpaceSearchMemberSettingActivity,
                                        spaceMemberInfo,
                                        spaceInfo.id!!,
                                        spaceMemberInfo.employeeShortId ?: "",
                                        0
                                    )
                                }
                            }
                        )
                    } else {// 设为管理员
                        // The promote option is left out once the admin list loaded in initData
                        // has reached MAX_SPACE_ADMIN_COUNT.
                        if (admins.size < MAX_SPACE_ADMIN_COUNT) {
                            dialog.addSheetTextItem(
                                getString(R.string.space_set_as_team_admin),
                                R.color.group_normal_TextColor,
                                object : ActionSheetDialog.OnDialogItemClickListener {
                                    override fun onClick(v: View?, dialog: ActionSheetDialog) {
                                        mViewModel.updateSpaceMemberRole(
                                            this@SpaceSearchMemberSettingActivity,
                                            spaceMemberInfo,
                                            spaceInfo.id!!,
                                            spaceMemberInfo.employeeShortId ?: "",
                                            1
                                        )
                                    }
                                }
                            )
                        }
                    }

                    // 删除
                    dialog.addSheetTextItem(
                        getString(R.string.space_delete_member),
                        R.color.red,
                        object : ActionSheetDialog.OnDialogItemClickListener {
                            override fun onClick(v: View?, dialog: ActionSheetDialog) {
                                // Unlike the swipe menu, this delete item is added for every
                                // member row without checking spaceInfo.role.
                                mViewModel.removeSpaceMember(
                                    this@SpaceSearchMemberSettingActivity,
                                    spaceMemberInfo,
                                    position,
                                    spaceInfo.id!!,
                                    listOf(spaceMemberInfo.employeeShortId ?: "").toTypedArray()
                                )
                            }
                        }
                    )

                    // The sheet is only shown after all of its items have been added.
                    dialog.show()
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as SpaceMemberSettingItem
            // Only member rows (type 2) open a profile; other rows do nothing on tap.
            if (item.itemType == 2) {//展示用户信息页面
                val spaceMemberInfo = item.spaceMemberInfo!!
                // 通过路由获取账号服务
                val accountService =
                    ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation()
                // The log writes the service's class name, or "null" when the route lookup returns
                // nothing.
                val serviceName = if (accountService != null) accountService.javaClass.simpleName else "null"
                ZLogger.w(
                    "Router",
                    "[getRouterService]: /cn_com_talletia_app_account/accountService = " + serviceName + ", " + TraceUtil.of(6)
                )
                (accountService as AccountInterface).showPersonalInfo(
                    this,
                    spaceMemberInfo.employeeShortId)
            }
        }
    }

    /************************************ handle live data result *************************************/
    /**
     * 处理获取空间内管理员列表的结果
     */
    private fun handleSpaceAdminListResult(admins: List<SpaceMemberInfo>) {
        // Replaces the list that the admin-count limit reads.
        this.admins = admins
    }

    /**
     * 处理更新成员角色的结果
     */
    private fun handleUpdateSpaceMemberRoleResult(success: Boolean) {
        SpaceLogger.i(TAG, "handleUpdateSpaceMemberRoleResult->$success")
        // Redraws every row whatever the success flag is, rather than just the changed member.
        mAdapter.notifyDataSetChanged()
        // Announces the member change to any SpaceEvent observers on the bus.
        ZTELiveEventBus.post(SpaceEvent(EnumEventType.SPACE_MEMBER_UPDATE))
    }

    /**
     * 删除空间用户
     */
    private fun handleRemoveSpaceMemberResult(pair: Pair<SpaceMemberInfo, Int>) {
        val spaceMemberInfo = pair.first
        val position = pair.second
        // Removes the member from the backing list by equality, separately from the adapter data.
        allSearchMembers.remove(spaceMemberInfo)
        mAdapter.data.removeAt(position)
        mAdapter.notifyItemRemoved(position)
        // Rebinds every row after the removed one so their stored positions stay current. For
        // example, with 5 rows and removal at 1, itemCount becomes 4 and rows 1 to 3 are
        // refreshed.
        mAdapter.notifyItemRangeChanged(position, mAdapter.itemCount - position)
        ZTELiveEventBus.post(SpaceEvent(EnumEventType.SPACE_MEMBER_UPDATE))
    }
}
