/*
 * Retrofit interface that posts an OfficeLocationInfo as the request body to
 * user/saveOfficeLocation and emits the server's BaseResponse wrapping a Boolean as a single
 * RxJava result.
 */
package com.talletia.officelocation.api;

import cn.com.talletia.framework.base.response.BaseResponse;
import cn.com.talletia.router.officelocation.OfficeLocationInfo;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IUerLoadInfoApi {


    @POST("user/saveOfficeLocation")
    Single<BaseResponse<Boolean>> updatePosition(@Body OfficeLocationInfo officeLocationInfo);


}
