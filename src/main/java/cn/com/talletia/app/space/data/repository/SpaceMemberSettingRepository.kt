/*
 * Wraps the SpaceApi calls behind space member and team settings: listing the team hierarchy,
 * admins and members, searching, changing roles, adding, removing and moving members, and
 * creating, renaming and deleting teams. Each method reads the current user's number from
 * AccountApiUtils at call time and sends it along, either as a named argument or inside a request
 * object built just before the call. The API result is returned as is. The class keeps no state
 * besides the injected SpaceApi, so the methods need no set order and a change of user applies
 * from the next call.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberListInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamAndMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamMemberUpdateInfo
import cn.com.talletia.app.space.entity.netentity.request.SpaceMemberUpdateRoleRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceTeamCreateRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceTeamDeleteRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceTeamMemberMoveRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceTeamMemberUpdateRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceTeamMemberUpdateRoleRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceTeamUpdateRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse
import java.util.Locale

/**
 * 空间组成员设置Repository，负责处理与网络层、数据层、业务层的交互
 *
 */
class SpaceMemberSettingRepository(private val mSpaceApi: SpaceApi) {


    /**
     * 获取空间组[spaceId]下的组列表
     */
    suspend fun loadTeamHierarchy(spaceId: String): BaseListResponse<SpaceTeamInfo>? {
        // The second argument is always sent as null here; only the space id and the current
        // user's number vary between calls.
        return mSpaceApi.loadTeamHierarchy(spaceId,
                null,
                empNo = AccountApiUtils.getCurrUserNo())
    }

    /**
     * 获取空间[spaceId]下的管理员列表
     * @param spaceId 空间id
     */
    suspend fun getSpaceAdmins(spaceId: String): BaseListResponse<SpaceMemberInfo>? {
        return mSpaceApi.getSpaceAdmins(spaceId,
                empNo = AccountApiUtils.getCurrUserNo())
    }

    /**
     * 获取空间[spaceId]成员列表 offset的意思是从第几条数据开始（从0开始）
     */
    suspend fun loadSpaceMember(spaceId: String, offset: Int, limit: Int): BaseResponse<SpaceMemberListInfo>? {
        // offset maps straight to startIndex and limit to pageSize, so offset 20 with limit 20
        // asks for the records at positions 20 to 39, counting from 0.
        return mSpaceApi.loadSpaceMember(spaceId,
                empNo = AccountApiUtils.getCurrUserNo(),
                startIndex = offset,
                pageSize = limit)
    }

    /**
     * 搜索空间组[spaceId]成员以及团队，返回团队格式固定，成员需要通过工号获取信息
     */
    suspend fun searchSpaceTeamAndMember(keyword: String?,
                                         spaceId: String): BaseResponse<SpaceTeamAndMemberInfo>? {
        // keyword is nullable and is forwarded as is, so a null or blank search is left to the
        // server.
        return mSpaceApi.searchSpaceTeamAndMember(keyword,
                spaceId,
                empNo = AccountApiUtils.getCurrUserNo())
    }

    /**
     * 修改空间组[spaceId]成员[employeeShortId]的角色
     */
    suspend fun updateSpaceMemberRole(spaceId: String,
                                      employeeShortId: String,
                                      role: Int): AppReturnData? {
        // The request is built by position, so the order space id, member id, role, current user
        // must match the SpaceMemberUpdateRoleRequest constructor.
        val updateSpaceMemberInfo = SpaceMemberUpdateRoleRequest(spaceId,
                employeeShortId,
                role,
                AccountApiUtils.getCurrUserNo())
        return mSpaceApi.updateSpaceMemberRole(updateSpaceMemberInfo)
    }

    /**
     * 将空间组成员[employeeShortId]移出空间组
     */
    suspend fun removeSpaceMember(spaceId: String, employeeShortId: Array<String>): AppReturnData? {
        // The member ids go in the second constructor slot and the first slot stays null, the
        // reverse of addTeamMember. The team id slot is also null here, unlike removeTeamMember,
        // which builds the same type with a team id and sends it to updateTeamMember instead.
        val updateMemberInfo = SpaceTeamMemberUpdateRequest(null,
                employeeShortId,
                spaceId,
                null,
                AccountApiUtils.getCurrUserNo())
        return mSpaceApi.updateSpaceMember(updateMemberInfo)
    }

    /**
     * 添加组[teamId]成员[employeeShortId]
     */
    suspend fun addTeamMember(employeeShortId: Array<String>?,
                              publicGroups: Array<String>?,
                              spaceGroups: Array<String>?,
                              spaceId: String,
                              teamId: String): BaseResponse<SpaceTeamMemberUpdateInfo>? {
        // New member ids fill the first slot while the second stays null; the removal methods
        // build the same type the other way round.
        val updateMemberInfo = SpaceTeamMemberUpdateRequest(employeeShortId,
                null,
                spaceId,
                teamId,
                AccountApiUtils.getCurrUserNo())

        // Group lists are put on the request only when given, and a null argument leaves whatever
        // the constructor set. For example, with spaceGroups null and publicGroups holding one id,
        // only zmGroupIds is set.
        spaceGroups?.let {
            updateMemberInfo.teamIds = it
        }

        publicGroups?.let {
            updateMemberInfo.zmGroupIds = it
        }

        return mSpaceApi.updateTeamMember(updateMemberInfo)
    }

    /**
     * 新建空间组
     */
    suspend fun createTeam(fid: String?,
                           name: String,
                           spaceId: String,
                           teamType: Int): BaseResponse<SpaceTeamInfo>? {
        // Locale.ROOT keeps the uppercased value the same on every device, since under a Turkish
        // locale a lowercase i would become a dotted capital I.
        val published = "icenter".toUpperCase(Locale.ROOT)
        val teamCreateMessage = SpaceTeamCreateRequest(AccountApiUtils.getCurrUserNo(),
                fid,
                name,
                published,
                spaceId,
                teamType)
        return mSpaceApi.createTeam(teamCreateMessage)
    }

    /**
     * 更新团队名称
     */
    suspend fun updateTeam(name: String, spaceId: String, teamId: String): BaseResponse<SpaceTeamInfo>? {
        val updateTeamMessage = SpaceTeamUpdateRequest(name,
                spaceId,
                teamId,
                AccountApiUtils.getCurrUserNo())

        return mSpaceApi.updateTeam(updateTeamMessage)
    }

    /**
     * 删除团队
     *
     * @param teamId 团队id
     * @param isRemoveMember 是否移送人员：true：转移到团队所在的其他组，如果团队所在的空间组中都不支持该人员，则不让删除
     *        false：转移到公用组
     *
     */
    suspend fun deleteTeam(teamId: String, isRemoveMember: Boolean): AppReturnData? {
        // teamId and isRemoveMember go into the request body and also, on the next line, as
        // separate arguments; the current user's number is read once for each.
        val deleteTeamMessage = SpaceTeamDeleteRequest(teamId,
                AccountApiUtils.getCurrUserNo(), isRemoveMember)

        return mSpaceApi.deleteTeam(AccountApiUtils.getCurrUserNo(),
                teamId, isRemoveMember, deleteTeamMessage)
    }

    /**
     * 加载团队[teamId]成员，不加载子团队成员
     */
    suspend fun loadTeamMember(teamId: String, offset: Int, limit: Int): BaseResponse<SpaceMemberListInfo>? {
        // Here the current user goes under the name employeeShortId, not empNo as in the
        // space-level calls, and offset, limit and teamId are positional, so their order must
        // match SpaceApi.
        return mSpaceApi.loadTeamMember(offset, limit, teamId, employeeShortId = AccountApiUtils.getCurrUserNo(),
                includeChildrenTeam = false)
    }

    /**
     * 修改团队成员信息
     */
    suspend fun updateTeamMemberRole(spaceId: String, teamId: String,
                                     employeeShortId: String, role: Int): AppReturnData? {
        // The caller's role travels as role. Named arguments keep the two string ids from
        // being swapped.
        val updateTeamMemberInfo = SpaceTeamMemberUpdateRoleRequest(
                spaceId = spaceId,
                teamId = teamId,
                updateBy = AccountApiUtils.getCurrUserNo(),
                employeeShortId = employeeShortId,
                role = role)
        return mSpaceApi.updateTeamMemberRole(updateTeamMemberInfo)
    }

    /**
     * 移除团队成员
     */
    suspend fun removeTeamMember(employeeShortId: Array<String>?,
                                 spaceId: String,
                                 teamId: String): BaseResponse<SpaceTeamMemberUpdateInfo>? {
        // Same request type and API call as addTeamMember, but the ids sit in the second slot, the
        // one removeSpaceMember also fills, and no group lists are set.
        val removeTeamMemberInfo = SpaceTeamMemberUpdateRequest(null,
                employeeShortId,
                spaceId,
                teamId,
                AccountApiUtils.getCurrUserNo())
        return mSpaceApi.updateTeamMember(removeTeamMemberInfo)
    }

    /**
     * 加载可移动到的团队列表
     *
     * @param spaceId 空间id
     * @param moveEmployeeShortId 要移动的成员的员工号
     *
     */
    suspend fun loadCanMoveTeams(spaceId: String,
                                 moveEmployeeShortId: String?): BaseListResponse<SpaceTeamInfo>? {
        // The current user travels as employeeShortId and the member to be moved as
        // moveEmployeeShortId; a null moveEmployeeShortId is forwarded unchanged.
        return mSpaceApi.loadCanMoveTeams(spaceId,
                employeeShortId = AccountApiUtils.getCurrUserNo(),
                moveEmployeeShortId = moveEmployeeShortId)
    }

    /**
     * 移动团队成员
     */
    suspend fun moveTeamMember(employeeShortId: String?, fromTeamId: String,
                               toTeamIds: Array<String>, isMove: Boolean): AppReturnData? {
        // One member id, the source team and every target id in toTeamIds go into a single
        // request, with isMove and the current user's number passed through unchanged.
        val teamMemberMoveRequest = SpaceTeamMemberMoveRequest(employeeShortId,
                fromTeamId,
                toTeamIds,
                isMove,
                AccountApiUtils.getCurrUserNo())
        return mSpaceApi.moveTeamMember(teamMemberMoveRequest)
    }
}
