/*
 * Retrofit declarations for project lookups. Each paged call sends its key or IDs plus startIndex
 * and pageSize as query parameters and returns a Single of BasePagedListResponse, which
 * ProjectService unwraps. startIndex defaults to 0 and pageSize to this package's
 * DEFAULT_PAGE_SIZE of 30. Kotlin fills these defaults in before the call reaches Retrofit, so
 * every query parameter is always sent.
 */
package cn.com.talletia.app.projects.api

import cn.com.talletia.app.projects.HttpConstant
import cn.com.talletia.framework.base.response.BasePagedListResponse
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.router.projects.data.ProjectCompany
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.router.projects.data.ProjectMember
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * @desc  : ProjectApi 用户项目相关接口
 */
interface ProjectApi {

    /**
     * Unlike the calls below, this one is not paged and returns the whole list in a BaseResponse.
     * uid goes out as the accountId query parameter, and ProjectService passes an empty string
     * when there is no user number.
     */
    @GET(HttpConstant.LOAD_PROJECT)
    fun loadProjectInfos(@Query("accountId") uid: String): Single<BaseResponse<ArrayList<ProjectInfo>>>

    /**
     * 查询用户项目搜索
     */
    @GET(HttpConstant.SEARCH_PROJECT)
    fun searchProject(
        @Query("key") key: String = "",
        @Query("startIndex") startIndex: Int = 0,
        @Query("pageSize") pageSize: Int = DEFAULT_PAGE_SIZE
    ): Single<BasePagedListResponse<ProjectInfo>>

    /**
     * 通过项目查询项目成员
     *
     * @param projectId 当前项目id
     */
    @GET(HttpConstant.SEARCH_PROJECT_MEMBER)
    fun searchProjectMember(
        @Query("projectId") projectId: String,
        @Query("key") key: String,
        @Query("startIndex") startIndex: Int = 0,
        @Query("pageSize") pageSize: Int = DEFAULT_PAGE_SIZE
    ): Single<BasePagedListResponse<ProjectMember>>

    /**
     * 获取项目相关方企业列表
     */
    @GET(HttpConstant.GET_PROJECT_COMPANY_LIST)
    fun getProjectCompanyList(
        @Query("projectId") projectId: String,
        @Query("startIndex") startIndex: Int = 0,
        @Query("pageSize") pageSize: Int = DEFAULT_PAGE_SIZE
    ): Single<BasePagedListResponse<ProjectCompany>>

    /**
     * 获取项目成员列表
     */
    @GET(HttpConstant.GET_PROJECT_COMPANY_MEMBERS)
    fun getProjectCompanyMembers(
        @Query("projectId") projectId: String,
        @Query("companyId") companyId: String,
        @Query("startIndex") startIndex: Int = 0,
        @Query("pageSize") pageSize: Int = DEFAULT_PAGE_SIZE
    ): Single<BasePagedListResponse<ProjectMember>>
}
