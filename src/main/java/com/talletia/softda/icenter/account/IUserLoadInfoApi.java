/*
 * Retrofit contract for the batch user lookup: it POSTs the ID list as the request body and emits
 * the Gson-parsed reply.
 */
package com.talletia.softda.icenter.account;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IUserLoadInfoApi {
    /**
     * 按用户ID批量查询用户信息
     */
    @POST(AccountConstant.LOAD_QUERYUSERSBYIDS)
    Observable<GetUserInfosResponse> getUsersByIds(@Body List<String> userList);
}
