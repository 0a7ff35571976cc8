package cn.com.talletia.app.space.data.network

import cn.com.talletia.app.space.entity.netentity.SpaceAtMeListInfo
import cn.com.talletia.app.space.entity.netentity.SpaceDynamicInfo
import cn.com.talletia.app.space.entity.netentity.SpaceEditListInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceListInfo
import cn.com.talletia.app.space.entity.netentity.SpaceLogoInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberListInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.entity.netentity.SpaceServiceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceServiceListInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamAndMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamMemberUpdateInfo
import cn.com.talletia.app.space.entity.netentity.SpaceUploadImageInfo
import cn.com.talletia.app.space.entity.netentity.SpaceVisitListInfo
import cn.com.talletia.app.space.entity.netentity.request.GlobalSearchRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceCreateRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceMemberUpdateRoleRequest
import cn.com.talletia.app.space.entity.netentity.request.SpacePageRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceSearchRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceTeamCreateRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceTeamDeleteRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceTeamMemberMoveRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceTeamMemberUpdateRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceTeamMemberUpdateRoleRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceTeamUpdateRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceUpdateRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse
import cn.com.talletia.app.space.entity.netentity.response.GlobalSearchResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 空间相关接口
 *
 */
interface SpaceApi {

    /**
     * 关注空间
     */
    @POST("zte-km-icenter-space/spacemember/onTop")
    suspend fun followSpace(@Body request: SpaceRequest): AppReturnData

    /**
     * 当前用户在此空间下是否是管理员
     */
    @GET("zte-km-icenter-space/spacemember/loadSpaceAdmins")
    suspend fun getSpaceAdmins(
        @Query("spaceId") spaceId: String,
        @Query("employeeShortId") empNo: String?
    ): BaseListResponse<SpaceMemberInfo>

    /**
     * 用户进入空间日志列表
     */
    @GET("zte-km-icenter-space/spaceLog/loadLatestSpace/")
    suspend fun getLatestSpace(
        @Query("employeeShortId") empNo: String?,
        @Query("count") count: Int,
        @Query("isMobile") isMobile: Boolean
    ): BaseListResponse<SpaceInfo>

    /**
     * 按空间名检索
     */
    @POST("zte-km-icenter-space/space/searchMySpace")
    suspend fun searchMySpace(@Body request: SpaceSearchRequest): BaseListResponse<SpaceInfo>

    /**
     * 查询当前用户在此空间下的成员与团队
     */
    @GET("zte-km-icenter-space/team/search")
    suspend fun searchSpaceTeamAndMember(
        @Query("keyword") keyword: String?,
        @Query("spaceId") spaceId: String, // 空间id
        @Query("employeeShortId") empNo: String? // 用户id
    ): BaseResponse<SpaceTeamAndMemberInfo>

    /**
     * 空间书置顶排序
     */
    @POST("zte-km-icenter-space/space/sortTopSpace")
    suspend fun sortFollowSpace(@Body spaceIds: List<String>): AppReturnData

    /**
     * 查询空间的成员数量
     */
    @POST("zte-km-icenter-spamember/spacemember/getSpaceMemberCount")
    suspend fun getSpaceMemberCount(@Body spaceIds: List<String>): BaseListResponse<SpaceMemberCountInfo>

    /**
     * 加载空间信息
     */
    @GET("zte-km-icenter-space/space/loadSpaceById")
    suspend fun loadSpaceBySpaceId(
        @Query("employeeShortId") empNo: String?,
        @Query("spaceId") spaceId: String,
    ): BaseResponse<SpaceInfo>

    /**
     * 加载我关注的空间
     */
    @GET("zte-km-icenter-space/space/loadMyTopSpacesWithPage")
    suspend fun getFollowingSpace(@Query("employeeShortId") employeeShortId: String?): BaseResponse<SpaceListInfo>

    /**
     * 取消关注空间
     */
    @POST("zte-km-icenter-space/spacemember/cancelOnTop")
    suspend fun unfollowSpace(@Body request: SpaceRequest): AppReturnData

    /**
     * 当前用户在此空间下是否是成员
     */
    @GET("zte-km-icenter-space/spacemember/isSpaceMember")
    suspend fun isSpaceMember(
        @Query("spaceId") spaceId: String, // 空间id
        @Query("employeeShortId") empNo: String? // 用户id
    ): BaseResponse<Boolean>

    /**
     * 按空间分页权限检索空间
     */
    @GET("zte-km-icenter-space/space/filterSpacePermission")
    suspend fun filterSpacePermission(
        @Query("keyword") keyword: String,
        @Query("isMobile") isMobile: Boolean
    ): BaseResponse<SpaceListInfo>

    /**
     * 查询空间服务信息
     */
    @GET("zte-km-icenter-space/space/servs/getMobileServListInfo")
    suspend fun getSpaceServiceInfo(
        @Query("spaceId") spaceId: String?,
        @Query("terminalType") terminalType: Int
    ): BaseResponse<SpaceServiceListInfo>

    /**
     * 创建空间
     */
    @POST("zte-km-icenter-space/space/createSpace")
    suspend fun createSpace(@Body request: SpaceCreateRequest): BaseResponse<SpaceInfo>

    /**
     * 上传图片
     */
    @Multipart
    @POST("zte-km-icenter-space/space/uploadImage")
    suspend fun uploadImage(@Part file: MultipartBody.Part): BaseResponse<SpaceUploadImageInfo>

    /**
     * 更新空间
     */
    @POST("zte-km-icenter-space/space/updateSpace")
    suspend fun updateSpaceInfo(@Body request: SpaceUpdateRequest): AppReturnData

    /**
     * 解散空间
     */
    @POST("zte-km-icenter-space/space/deleteSpace")
    suspend fun dissolveSpace(@Body request: SpaceUpdateRequest): AppReturnData

    /**
     * 退出空间
     */
    @POST("zte-km-icenter-space/spacemember/exitSpace")
    suspend fun exitSpace(@Body request: SpaceUpdateRequest): AppReturnData

    /**
     * 更新空间访问数据
     */
    @GET("zte-km-icenter-space/spaceLog/updateSpaceLog/")
    suspend fun updateSpaceLog(
        @Query("spaceId") spaceId: String,
        @Query("employeeShortId") empNo: String?
    ): AppReturnData

    /**
     * 加载空间成员
     */
    @GET("zte-km-icenter-space/spacemember/loadMemberInfosWithPageBySpaceId")
    suspend fun loadSpaceMember(
        @Query("spaceId") spaceId: String,
        @Query("employeeShortId") empNo: String?,
        @Query("startIndex") startIndex: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResponse<SpaceMemberListInfo>

    /**
     * 加载团队和成员
     */
    @GET("zte-km-icenter-space/team/loadTeamHierarchy")
    suspend fun loadTeamHierarchy(
        @Query("spaceId") spaceId: String?,
        @Query("teamId") teamId: String?,
        @Query("employeeShortId") empNo: String?
    ): BaseListResponse<SpaceTeamInfo>

    /**
     * 编辑列表
     */
    @POST("zte-rd-icenter-advanced/edited/page")
    suspend fun getEditInfo(@Body request: SpacePageRequest): BaseResponse<SpaceEditListInfo>

    /**
     * 添加成员\修改成员角色\修改成员口令
     */
    @POST("zte-km-icenter-space/spacemember/updateMembers")
    suspend fun updateSpaceMember(@Body request: SpaceTeamMemberUpdateRequest): AppReturnData

    /**
     * 更新成员身份
     */
    @POST("zte-km-icenter-space/spacemember/updateRole")
    suspend fun updateSpaceMemberRole(@Body request: SpaceMemberUpdateRoleRequest): AppReturnData

    /**
     * 加载空间页面数量
     */
    @POST("zte-km-icenter-space/space/getSpacePageCount")
    suspend fun getSpacePageCount(@Body spaceIds: List<String>): BaseListResponse<SpacePageCountInfo>

    /**
     * 空间访问日志列表
     */
    @POST("zte-rd-icenter-advanced/visit/page")
    suspend fun getVisitInfo(@Body request: SpacePageRequest): BaseResponse<SpaceVisitListInfo>

    /**
     * 查询空间默认图标
     */
    @GET("zte-km-icenter-space/space/loadDefaultLogos")
    suspend fun getSpaceLogoInfo(): BaseListResponse<SpaceLogoInfo>

    /**
     * 消息列表
     */
    @GET("zte-rd-icenter-message/atMsg/list")
    suspend fun getAtMeInfo(
        @Query("key") keyword: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): BaseResponse<SpaceAtMeListInfo>

    /**
     * 读取提醒消息
     */
    @POST("zte-rd-icenter-message/atMsg/{id}")
    suspend fun readAtMeInfo(@Path("id") id: String): AppReturnData

    /**
     * 动态列表
     */
    @GET("zte-rd-icenter-advanced/dynamicState/onTopSpace")
    suspend fun getDynamicInfo(
        @Query("key") keyword: String?,
        @Query("startIndex") offset: Int,
        @Query("pageSize") limit: Int
    ): BaseListResponse<SpaceDynamicInfo>

    /**
     * 查询空间类型服务信息（非空间服务）
     */
    @GET("zte-km-icenter-spacecategory/spaceCategoryServ/loadServInfosByScCode")
    suspend fun getSpaceCategoryServiceInfo(
        @Query("scCode") scCode: String,
        @Query("terminalType") terminalType: Int
    ): BaseListResponse<SpaceServiceInfo>

    /**
     * 主页面搜索
     */
    @POST("zte-km-icenter-search/search")
    suspend fun searchContentList(@Body param: GlobalSearchRequest?): GlobalSearchResponse

    /**
     * 移动团队成员
     */
    @POST("zte-km-icenter-spamember/teammember/moveMember")
    suspend fun moveTeamMember(@Body request: SpaceTeamMemberMoveRequest): AppReturnData

    /**
     * 加载可移动的团队列表
     */
    @GET("zte-km-icenter-spamember/team/loadMyMoveTeamInfos")
    suspend fun loadCanMoveTeams(
        @Query("spaceId") spaceId: String?,
        @Query("employeeShortId") employeeShortId: String?,
        @Query("moveEmployeeShortId") moveEmployeeShortId: String?
    ): BaseListResponse<SpaceTeamInfo>

    /**
     * 查询我参与的空间
     */
    @GET("zte-km-icenter-space/space/searchMySpaceWithPage")
    suspend fun searchMySpaceWithPage(
        @Query("employeeShortId") employeeShortId: String?,
        @Query("role")
        role: Int,
        @Query("start")
        start: Int,
        @Query("count")
        count: Int,
    ): BaseResponse<SpaceListInfo>

    /**
     * 加载当前用户的推荐空间
     */
    @GET("zte-rd-icenter-advanced/statistics/recommendSpaces")
    suspend fun getRecommendSpace(
        @Query("employeeShortId") employeeShortId: String?
    ): BaseResponse<SpaceListInfo>

    /**
     * 创建团队
     */
    @POST("zte-km-icenter-space/team/create")
    suspend fun createTeam(@Body request: SpaceTeamCreateRequest): BaseResponse<SpaceTeamInfo>

    /**
     * 修改团队信息
     */
    @POST("zte-km-icenter-space/team/update")
    suspend fun updateTeam(@Body request: SpaceTeamUpdateRequest): BaseResponse<SpaceTeamInfo>

    /**
     * 删除团队
     */
    @POST("zte-km-icenter-space/team/delete")
    suspend fun deleteTeam(
        @Query("employeeShortId") employeeShortId: String?,
        @Query("teamId") teamId: String?,
        @Query("isRemoveMember") isRemoveMember: Boolean,
        @Body request: SpaceTeamDeleteRequest
    ): AppReturnData

    /**
     * 加载团队成员
     */
    @GET("zte-km-icenter-space/team/loadMembersWithPageByTeamId")
    suspend fun loadTeamMember(
        @Query("startIndex") startIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("teamId") teamId: String?,
        @Query("employeeShortId") employeeShortId: String?,
        @Query("isIncludeChilrenTeam") includeChildrenTeam: Boolean
    ): BaseResponse<SpaceMemberListInfo>

    /**
     * 添加团队成员
     */
    @POST("zte-km-icenter-space/team/member/update")
    suspend fun updateTeamMember(@Body request: SpaceTeamMemberUpdateRequest):
            BaseResponse<SpaceTeamMemberUpdateInfo>

    /**
     * 修改团队成员角色
     */
    @POST("zte-km-icenter-space/team/member/updateRole")
    suspend fun updateTeamMemberRole(@Body request: SpaceTeamMemberUpdateRoleRequest): AppReturnData

}
