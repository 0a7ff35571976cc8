/*
 * Declares Retrofit endpoints for the contact and group selector: searches of the user and
 * space-group document indexes keyed by the caller's short employee id, and POSTs that pin
 * contacts or groups to the top. Each call returns an RxJava Single that emits the decoded
 * response once, and the request is only sent when the Single is subscribed.
 */
package cn.com.talletia.ztesearch.old.api;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.app.base.data.api.model.GroupInfo;
import cn.com.talletia.framework.base.response.AppReturnData;
import cn.com.talletia.framework.base.response.BaseListResponse;
import cn.com.talletia.ztesearch.old.entity.ElectionSetContactTopReq;
import cn.com.talletia.ztesearch.old.entity.ElectionSetGroupTopReq;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IElectionApi {

    /** 最近联系人 */
    @GET("user/docs/search")
    Single<BaseListResponse<ContactInfo>> queryAddressBook(
            @Query("employeeShortId") String employeeShortId);

    /** 选择器 地址簿 */
    @GET("user/docs/search")
    Single<BaseListResponse<ContactInfo>> queryAddressBook(
            @Query("employeeShortId") String employeeShortId,
            @Query("keyword") String keyword,
            @Query("enableLabel") boolean enableLabel);


    /**
     * Same path and include flags as queryGroup but without a keyword, so the server receives only
     * the id and the two booleans.
     */
    @GET("spacegroup/docs/search")
    Single<BaseListResponse<GroupInfo>> queryContinualGroup(
            @Query("employeeShortId") String employeeShortId,
            @Query("isIncludeSpaceGroup") boolean isIncludeSpace,
            @Query("isIncludeZMailGroup") boolean isIncludeZMail);

    /** 选择器 群组 */
    @GET("spacegroup/docs/search")
    Single<BaseListResponse<GroupInfo>> queryGroup(@Query("employeeShortId") String employeeShortId,
                                                   @Query("isIncludeSpaceGroup") boolean isIncludeSpace,
                                                   @Query("isIncludeZMailGroup") boolean isIncludeZMail,
                                                   @Query("keyword") String keyword);

    /** 置顶联系人 */
    @POST("user/setContactsTop")
    Single<AppReturnData> setContactTop(@Body ElectionSetContactTopReq electionSetContactTopReq);

    /**
     * Sends an ElectionSetGroupTopReq, which carries the current user's short id and the group ids
     * to pin, as the request body.
     */
    @POST("spacegroup/setContactsTop")
    Single<AppReturnData> setGroupTop(@Body ElectionSetGroupTopReq electionSetGroupTopReq);

}
