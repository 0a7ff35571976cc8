package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.repository.SpaceMemberSettingRepository
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberListInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamAndMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamMemberUpdateInfo

/**
 * @desc 空间成员管理
 */
class SpaceMemberSettingViewModel constructor(private val mSpaceMemberSettingRepository: SpaceMemberSettingRepository) :
    BaseViewModel() {
    // 空间团队层级
    var spaceTeamInfo: MutableLiveData<SpaceTeamInfo> = MutableLiveData()

    // 空间管理员集合
    var spaceAdminList: MutableLiveData<List<SpaceMemberInfo>> = MutableLiveData()

    // 空间成员集合
    var spaceMemberList: MutableLiveData<Pair<List<SpaceMemberInfo>, Int?>> = MutableLiveData()

    // 搜索团队和成员
    var teamAndMemberInfo: MutableLiveData<SpaceTeamAndMemberInfo> = MutableLiveData()

    // 设置空间成员角色
    var updateSpaceMemberRoleSuccess: MutableLiveData<Boolean> = MutableLiveData()

    // 移除空间成员
    var removeSpaceMemberSuccess: MutableLiveData<Pair<SpaceMemberInfo, Int>> = MutableLiveData()

    // 添加团队成员
    var addTeamMemberSuccess: MutableLiveData<Pair<Int, Int>> = MutableLiveData()

    // 创建团队
    var createTeamSuccess: MutableLiveData<SpaceTeamInfo> = MutableLiveData()

    // 修改团队名称
    var updateTeamSuccess: MutableLiveData<SpaceTeamInfo> = MutableLiveData()

    // 删除团队
    var deleteTeamSuccess: MutableLiveData<Boolean> = MutableLiveData()

    // 团队成员集合
    var teamMemberList: MutableLiveData<Pair<List<SpaceMemberInfo>, Int?>> = MutableLiveData()

    // 设置团队成员角色
    var updateTeamMemberRoleSuccess: MutableLiveData<Boolean> = MutableLiveData()

    // 移除团队成员
    var removeTeamMemberSuccess: MutableLiveData<Pair<SpaceMemberInfo, Int>> = MutableLiveData()

    // 可移动到的团队
    var loadCanMoveTeamsSuccess: MutableLiveData<List<SpaceTeamInfo>> = MutableLiveData()

    // 移动团队成员
    var moveTeamMemberSuccess: MutableLiveData<Pair<SpaceMemberInfo, Array<String>?>> =
        MutableLiveData()

    /**
     * 查询空间层级
     * @param [spaceId] 空间ID
     */
    fun loadTeamHierarchy(spaceId: String) {
        launch {
            mSpaceMemberSettingRepository.loadTeamHierarchy(spaceId)
                .onSuccess {
                    // Only the first element is used as the root, and levels are set before
                    // posting so observers see them filled in. An empty list makes get(0) throw.
                    bo?.get(0)?.let {
                        initTeamLevel(it, 0)
                    }
                    spaceTeamInfo.postValue(bo?.get(0))
                    // Admins are loaded only after the hierarchy has loaded successfully.
                    getSpaceAdmins(spaceId)
                }
        }
    }

    /**
     * Depth-first walk where level equals depth: the root is 0, its teams are 1, and their teams
     * are 2.
     */
    private fun initTeamLevel(spaceTeamInfo: SpaceTeamInfo, level: Int) {
        spaceTeamInfo.level = level
        spaceTeamInfo.teams?.forEach {
            initTeamLevel(it, level + 1)
        }
    }

    /**
     * 查询空间管理员
     * @param [spaceId] 空间ID
     */
    fun getSpaceAdmins(spaceId: String) {
        launchBackground {
            mSpaceMemberSettingRepository.getSpaceAdmins(spaceId)
                .onSuccess {
                    spaceAdminList.postValue(bo)
                }
        }
    }

    /**
     * 查询空间人员
     * @param [spaceId] 空间ID
     * @param [offset] 当前页
     * @param [limit] 每页成员数量
     */
    fun loadSpaceMember(spaceId: String, offset: Int, limit: Int) {
        launchBackground {
            mSpaceMemberSettingRepository.loadSpaceMember(spaceId, offset, limit)
                .onSuccess {
                    // The rows fall back to an empty list when absent, but total has no fallback:
                    // a null body or a null total throws instead of posting. Observers get (rows,
                    // total) for the requested page.
                    spaceMemberList.postValue((bo?.rows ?: listOf<SpaceMemberInfo>()) to bo?.total!!)
                }
        }
    }

    /**
     * 搜索团队和成员
     * @param [ctx] 上下文
     * @param [keyword] 关键词
     * @param [spaceId] 空间ID
     */
    fun searchSpaceTeamAndMember(ctx: Context, keyword: String?, spaceId: String) {
        launchBackground({ _, _ -> }, { }) {
            mSpaceMemberSettingRepository.searchSpaceTeamAndMember(keyword, spaceId).onSuccess {
                teamAndMemberInfo.postValue(bo)
            }
        }
    }

    /**
     * 设置空间成员角色
     * @param [ctx] 上下文
     * @param [info] 空间成员
     * @param [spaceId] 空间ID
     * @param [employeeShortId] 成员的短号
     * @param [role] 成员角色
     */
    fun updateSpaceMemberRole(ctx: Context, info: SpaceMemberInfo, spaceId: String, employeeShortId: String, role: Int) {
        launch({ _, _ -> }, { }) {
            mSpaceMemberSettingRepository.updateSpaceMemberRole(spaceId, employeeShortId, role).onSuccess {
                // Updates the caller's object in place so the shown item reflects the new role
                // without a reload. The admin list is refetched because a role change can add or
                // drop an admin.
                info.isAdmin = role
                updateSpaceMemberRoleSuccess.postValue(true)
                getSpaceAdmins(spaceId)
            }
        }
    }

    /**
     * 移除空间成员
     * @param [ctx] 上下文
     * @param [employeeShortId] 成员短号
     * @param [spaceId] 空间ID
     */
    fun removeSpaceMember(
        ctx: Context, info: SpaceMemberInfo, position: Int, spaceId: String, employeeShortId: Array<String>
    ) {
        launch({ _, _ -> }, { }) {
            mSpaceMemberSettingRepository.removeSpaceMember(spaceId, employeeShortId).onSuccess {
                removeSpaceMemberSuccess.postValue(info to position)
                // The admin list is refetched only when the removed member had isAdmin == 1.
                if (info.isAdmin == 1) {
                    getSpaceAdmins(spaceId)
                }
            }

        }
    }

    /**
     * 添加团队成员
     * @param [ctx] 上下文
     * @param [employeeShortId] 成员的短号
     * @param [publicGroups] 其他讨论组id
     * @param [spaceGroups] 空间团队
     * @param [spaceId] 空间id
     * @param [teamId] 团队id
     */
    fun addTeamMember(
        ctx: Context, employeeShortId: Array<String>?, publicGroups: Array<String>?, spaceGroups: Array<String>?,
        spaceId: String, teamId: String
    ) {
        launch({ _, _ -> }, { }) {
            mSpaceMemberSettingRepository.addTeamMember(
                employeeShortId, publicGroups, spaceGroups, spaceId, teamId
            ).onSuccess {
                // Posts (imported group count, added member count), with 0 for any missing list.
                // For example, 2 imported groups and 5 added members post 2 to 5.
                addTeamMemberSuccess.postValue(
                    (bo?.importZMGroupTeamInfos?.size
                        ?: 0) to (bo?.add?.size ?: 0)
                )
            }
        }
    }

    /**
     * 创建团队
     * @param [ctx] 上下文
     * @param [parentTeamInfo] 父团队
     * @param [name] 团队名称
     * @param [spaceId] 空间id
     * @param [teamType] 团队类型
     */
    fun createTeam(
        ctx: Context, parentTeamInfo: SpaceTeamInfo?, name: String, spaceId: String, teamType: Int
    ) {
        launch({ _, _ -> }, { }) {
            mSpaceMemberSettingRepository.createTeam(
                parentTeamInfo?.id, name, spaceId, teamType
            ).onSuccess {
                val spaceTeamInfo: SpaceTeamInfo? = bo
                parentTeamInfo?.apply {
                    // TODO 失败后回滚
                    val list = arrayListOf<SpaceTeamInfo>().apply {
                        // Builds a new list from the existing children plus the created team, then
                        // replaces the parent's teams with it. The old list object is never
                        // modified.
                        if (teams?.isNotEmpty() == true) this.addAll(teams!!)

                        spaceTeamInfo?.run {
                            // Keeps the level rule used by initTeamLevel: a child is one deeper
                            // than its parent. For example, a parent at level 1 gives the new team
                            // level 2.
                            this.level = parentTeamInfo.level + 1
                            this@apply.add(this)
                        }
                    }
                    // This assignment only runs when a parent was given. Without a parent, the new
                    // team is just posted.
                    this.teams = list
                }
                createTeamSuccess.postValue(bo)
            }
        }
    }

    /**
     * 修改团队名称
     * @param [ctx] 上下文
     * @param [info] 团队实体
     * @param [name] 团队名称
     * @param [spaceId] 空间id
     * @param [teamId] 团队id
     */
    fun updateTeam(
        ctx: Context, info: SpaceTeamInfo, name: String, spaceId: String, teamId: String
    ) {
        launch({ _, _ -> }, { }) {
            mSpaceMemberSettingRepository.updateTeam(
                name, spaceId, teamId
            ).onSuccess {
                // TODO 失败后回滚
                info.chName = name
                updateTeamSuccess.postValue(bo)
            }
        }
    }

    /**
     * 删除团队
     * @param [ctx] 上下文
     * @param [parentTeamInfo] 父团队
     * @param [teamInfo] 团队实体
     * @param [isRemoveMember] 是否删除成员
     */
    fun deleteTeam(ctx: Context, parentTeamInfo: SpaceTeamInfo?, teamInfo: SpaceTeamInfo, isRemoveMember: Boolean) {
        launch({ _, _ -> }, { }) {
            // teamInfo.id must be non-null, or this throws before the request is sent.
            mSpaceMemberSettingRepository.deleteTeam(teamInfo.id!!, isRemoveMember).onSuccess {
                parentTeamInfo?.apply {
                    // The parent's teams must already be a non-null mutable list here, because the
                    // cast throws otherwise; the child is removed from that same list, so screens
                    // holding the parent see the change.
                    val teams = this.teams as MutableList
                    // Removal matches by equals, so a team not found in the list leaves it
                    // unchanged.
                    teams.remove(teamInfo)
                    this.teams = teams
                }
                deleteTeamSuccess.postValue(true)
            }
        }
    }

    /**
     * 获取团队成员
     * @param [teamId] 团队id
     * @param [offset] 当前页
     * @param [limit] 每页成员数量
     */
    fun loadTeamMember(teamId: String, offset: Int, limit: Int) {
        launch {
            mSpaceMemberSettingRepository.loadTeamMember(teamId, offset, limit).onSuccess {
                teamMemberList.postValue(
                    (bo?.rows ?: listOf<SpaceMemberInfo>()) to bo?.total!!
                )
            }
        }
    }

    /**
     * 设置团队成员角色
     * @param [ctx] 上下文
     * @param [info] 团队成员
     * @param [spaceId] 空间ID
     * @param [teamId] 团队id
     * @param [employeeShortId] 成员的短号
     * @param [role] 成员角色
     */
    fun updateTeamMemberRole(
        ctx: Context, info: SpaceMemberInfo, spaceId: String, teamId: String, employeeShortId: String, role: Int
    ) {
        launch({ _, _ -> }, { }) {
            mSpaceMemberSettingRepository.updateTeamMemberRole(
                spaceId, teamId, employeeShortId, role
            ).onSuccess {
                // Same in-place role update as for space members. The space admin list is
                // refreshed here too.
                info.isAdmin = role
                updateTeamMemberRoleSuccess.postValue(true)
                getSpaceAdmins(spaceId)
            }

        }
    }

    /**
     * 移除团队成员
     * @param [ctx] 上下文
     * @param [info] 成员
     * @param [position] 当前成员位置
     * @param [employeeShortId] 成员短号
     * @param [spaceId] 空间ID
     * @param [teamId] 团队id
     */
    fun removeTeamMember(
        ctx: Context, info: SpaceMemberInfo, position: Int, employeeShortId: Array<String>?, spaceId: String, teamId: String
    ) {
        launch({ _, _ -> }, { }) {
            mSpaceMemberSettingRepository.removeTeamMember(employeeShortId, spaceId, teamId).onSuccess {
                removeTeamMemberSuccess.postValue(info to position)
            }
        }
    }

    /**
     * 可移动到的团队
     * @param [ctx] 上下文
     * @param [spaceId] 空间ID
     * @param [moveEmployeeShortId] 需要移动的成员短号
     */
    fun loadCanMoveTeams(ctx: Context, spaceId: String, moveEmployeeShortId: String?) {
        launchBackground({ _, _ -> }, { }) {
            mSpaceMemberSettingRepository.loadCanMoveTeams(spaceId, moveEmployeeShortId).onSuccess {
                loadCanMoveTeamsSuccess.postValue(bo)
            }
        }
    }

    /**
     * 移动团队成员
     * @param [ctx] 上下文
     * @param [info] 成员实体
     * @param [fromTeamId] 来源团队id
     * @param [toTeamIds] 指定团队id集合
     * @param [isMove] 是否移动
     */
    fun moveTeamMember(
        ctx: Context, info: SpaceMemberInfo, fromTeamId: String, toTeamIds: Array<String>, isMove: Boolean
    ) {
        launch({ _, _ -> }, { }) {
            mSpaceMemberSettingRepository.moveTeamMember(
                info.employeeShortId, fromTeamId, toTeamIds, isMove
            ).onSuccess {
                // The toast is shown through ctx before observers receive the result.
                Toast.makeText(ctx, ctx.getString(R.string.operate_success), Toast.LENGTH_SHORT).apply { show() }
                moveTeamMemberSuccess.postValue(info to toTeamIds)
            }
        }
    }

}
