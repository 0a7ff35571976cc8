/*
 * Declares three Retrofit POST endpoints that fetch, for the current user, the project list, a
 * project's members and its suppliers. Each takes a request object serialized as the body. Every
 * call returns an RxJava Single of a paged list response, so nothing is sent until subscription,
 * and then one response or one error is emitted.
 */
package cn.com.talletia.ztesearch.entrance.api

import cn.com.talletia.framework.base.response.BasePagedListResponse
import cn.com.talletia.router.projects.data.EntranceProjectInfo
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectCompany
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectMember
import cn.com.talletia.ztesearch.entrance.request.EntranceGetCompanyRequest
import cn.com.talletia.ztesearch.entrance.request.EntranceGetMemberRequest
import cn.com.talletia.ztesearch.entrance.request.EntranceGetProjectRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The relative paths resolve against the base URL of the Retrofit instance that builds this
 * interface.
 */
interface EntranceApi {


    /**
     * 获取当前用户的项目分组和项目信息列表
     *
     * @param request 获取项目列表请求参数
     */
    @POST("getProjectList")
    fun getProjectList(@Body request: EntranceGetProjectRequest): Single<BasePagedListResponse<EntranceProjectInfo>>


    /**
     * 获取项目联系人列表
     *
     * @param request 获取项目联系人列表请求参数
     */
    @POST("getMemberList")
    fun getMemberList(@Body request: EntranceGetMemberRequest): Single<BasePagedListResponse<EntranceProjectMember>>

    /**
     * 获取供应商列表
     *
     * @param request 获取供应商列表请求参数
     */
    @POST("getCompanyList")
    fun getCompanyList(@Body request: EntranceGetCompanyRequest): Single<BasePagedListResponse<EntranceProjectCompany>>

}
