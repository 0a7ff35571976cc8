/*
 * Declares Retrofit endpoints that search contacts and groups, load one contact's card, and pin a
 * contact or a group. Each call returns an RxJava Single, which emits one parsed response or an
 * error after subscription. The paths have no leading slash, so they resolve under the base URL of
 * the Retrofit instance that creates this interface.
 */
package cn.com.talletia.ztesearch.api

import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.ContactWithDetailInfo
import cn.com.talletia.app.base.data.api.model.GroupInfo
import cn.com.talletia.framework.base.response.AppReturnData
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.ztesearch.old.entity.ElectionSetContactTopReq
import cn.com.talletia.ztesearch.old.entity.ElectionSetGroupTopReq
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit leaves out a query parameter whose value is null, so a null keyword sends the search
 * without a keyword field.
 */
interface DefaultSearchApi {


    /**
     * 查询联系人
     * */
    @GET("user/docs/search")
    fun searchContract(@Query("employeeShortId") employeeShortId : String, @Query("keyword") keyword : String?) : Single<BaseListResponse<ContactInfo>>

    /**
     * 查询联系人详情
     * */
    @GET("rest/user/queryUserCard")
    fun queryContactDetail(@Query("curEmployeeShortId") myId : String, @Query("employeeShortId") employeeShortId : String) : Single<BaseListResponse<ContactWithDetailInfo>>

    /**
     * 查询群组
     * @param employeeShortId 员工id
     * @param isIncludeSpaceGroup 是否搜索配置了空间模式的群组
     * @param isIncludeZMailGroup 是否搜索集成zmail的群组
     * @param keyword 查询关键字
     * */
    @GET("spacegroup/docs/search")
    fun searchGroup(@Query("employeeShortId") employeeShortId: String, @Query("isIncludeSpaceGroup") isIncludeSpaceGroup : Boolean, @Query("isIncludeZMailGroup") isIncludeZMailGroup : Boolean, @Query("keyword") keyword: String?) : Single<BaseListResponse<GroupInfo>>

    /**
     * The request is serialized into the body by the configured converter, and the reply is a
     * plain AppReturnData rather than a list.
     */
    @POST("spacegroup/setContactsTop")
    fun setGroupTop(@Body electionSetContactTopReq : ElectionSetGroupTopReq?) : Single<AppReturnData>

    @POST("user/setContactsTop")
    fun setContactTop(@Body electionSetContactTopReq : ElectionSetContactTopReq?): Single<AppReturnData>

}
