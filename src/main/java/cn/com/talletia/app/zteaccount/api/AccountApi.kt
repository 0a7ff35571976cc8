/*
 * Declares Retrofit endpoints for contacts, advertisements, account conversion, projects, user
 * cards and medals. Each method returns a Single, so with an RxJava2 call adapter a request runs
 * only when its Single is subscribed. Paths have no leading slash, so Retrofit appends them to the
 * base URL's path; DecorationPresenter builds this interface on the decoration base URL and calls
 * only the medal and user-status methods. Null @Query arguments are left out of the URL, while
 * @Path values are non-null Strings substituted into the path. Callers of queryUserById that omit
 * needContact send false.
 */
package cn.com.talletia.app.zteaccount.api

import cn.com.talletia.app.zteaccount.decoration.DecorationInfo
import cn.com.talletia.app.zteaccount.http.base.UserMedalInfo
import cn.com.talletia.app.zteaccount.leader.LeaderInfo
import cn.com.talletia.app.zteaccount.request.ConvertRequest
import cn.com.talletia.app.zteaccount.request.GetMyPorjectsRequest
import cn.com.talletia.app.zteaccount.request.HomeAdverRequest
import cn.com.talletia.app.zteaccount.request.ShowUserInfoRequest
import cn.com.talletia.framework.base.response.AppReturnData
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.base.response.BasePagedListResponse
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.router.account.UserStatus
import cn.com.talletia.router.account.data.AccountBoItem
import cn.com.talletia.router.account.data.AccountConvertResult
import cn.com.talletia.router.account.data.AccountDetails
import cn.com.talletia.router.account.data.HomeAdvertiseInfo
import cn.com.talletia.router.account.data.MyProjectsInfoItem
import cn.com.talletia.router.account.data.UserInfoResult
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 账号模块的公共接口
 */
internal interface AccountApi {
    /**
     * 获取新通讯录信息
     */
    @GET("zte-crm-ichannel-certification/external/app/queryNewMycolleagues")
    fun queryNewMycolleagues(@Query("accountId") accountId: String): Single<BaseListResponse<AccountBoItem>>

    /**
     * 查询人员信息
     */
    @GET("zte-crm-ichannel-certification/external/app/queryZtePersons")
    fun queryZtePersons(@Query("accountId") accountId: String): Single<BaseListResponse<AccountBoItem>>

    /**
     * 供应商通讯录新接口查询同事信息
     */
    @GET("zte-scm-iscp-bff-service/external/app/queryNewMycolleagues/{accountId}")
    fun queryNewMycolleaguesForSupplier(@Path("accountId") accountId: String): Single<BaseListResponse<AccountBoItem>>

    /**
     * 供应商通信录查询人员信息
     */
    @GET("zte-scm-iscp-bff-service/external/app/queryZtePersons/{accountId}")
    fun queryZtePersonsForSupplier(@Path("accountId") accountId: String): Single<BaseListResponse<AccountBoItem>>

    /**
     * 是否展示 供应商通信录
     */
    @GET("zte-scm-iscp-bff-service/external/app/isShowCommBook")
    fun shouldShowAddressBookEntrance(): Single<BaseResponse<Boolean>>

    /**
     * 获取活动的向导列表接口
     */
    @POST("zte-icenter-frame-management/advertisement/getlist")
    fun getHomeAdvertiseList(@Body param: HomeAdverRequest?): Single<BaseListResponse<HomeAdvertiseInfo>>

    /**
     * 移动工号转换邮箱
     */
    @POST("user/convertAccount")
    fun convertAccount(@Body param: ConvertRequest): Single<BaseResponse<AccountConvertResult>>

    /**
     * Posts a ShowUserInfoRequest as the request body and yields one BaseResponse wrapping a
     * UserInfoResult. The body is encoded by whatever converter the Retrofit instance carries,
     * which is Gson when it is built as in DecorationPresenter. The path begins with its own
     * service prefix rather than a slash, so the final URL is the base URL's path followed by that
     * prefix. This is why the base must end in a slash, which Retrofit checks when the instance is
     * built.
     */
    @POST("zte-crm-iepms-appgateway/selector/showUserInfo")
    fun showUserInfo(@Body param: ShowUserInfoRequest): Single<BaseResponse<UserInfoResult>>

    /**
     * 项目管理-我的项目查询
     */
    @POST("zte-crm-iepms-bcenter/app/users/projects/queries")
    fun getMyProjects(@Body param: GetMyPorjectsRequest): Single<BasePagedListResponse<MyProjectsInfoItem>>

    /**
     * 通讯录-查询人员详情
     */
    @GET("zte-icenter-frame-user/user/queryUserById")
    fun queryUserById(@Query("curId") curId: String,
                      @Query("id") id: String,
                      @Query("needContact") needContact: Boolean = false): Single<BaseResponse<AccountDetails>>

    /**
     * 通讯录II期-通讯录自定义字段元数据接口
     */
    @POST("zte-km-icenter-address/rest/user/queryUserCardList2")
    fun queryUserCardList(@Query("curEmployeeShortId") curEmployeeShortId: String,
                          @Body ids: List<String>): Single<BaseListResponse<AccountDetails>>

    /**
     * 获取勋章列表
     * @param terminalType String 终端类型
     * @param empId String 用户Id
     */
    @GET("medal/getMedalList")
    fun queryDecorationList(
        @Query("terminalType") terminalType: String?,
        @Query("userId") empId: String?,
        @Query("sdkVersion") sdkVersion: String?,
        @Query("env") env: String?): Single<BaseListResponse<DecorationInfo>>

    /**
     * 获取界面状态
     * @param userId 账号
     */
    @GET("userStatus/getUserStatus")
    fun getUserStatus(@Query("userId") userId: String?): Single<BaseResponse<UserStatus>>

    /**
     *获取勋章阅读状态
     *  @param empId 账号
     */
    @GET("medal/hasNotRead")
    fun getDecorationRead(@Query("empId") empId: String?): Single<BaseResponse<Boolean>>

    /**
     * 设置勋章状态为已阅读
     */
    @POST("medal/readDone")
    fun setDecorationRead(@Query("id") id: String?, @Query("empId") empId: String?): Single<AppReturnData>

    /**
     * 判断是否有新的勋章
     */
    @GET("medal/getUserMedallist")
    fun getUserMedallist( @Query("terminalType") terminalType:String?,@Query("empId")empId: String?): Single<BaseResponse<UserMedalInfo>>

    /**
     * 根据部门号获取领导对象
     */
    @GET("user/getDirectLeaderBriefInfo")
    fun getLeaderInfo( @Query("deptNo") deptNo:String?): Single<BaseListResponse<LeaderInfo>>
}
