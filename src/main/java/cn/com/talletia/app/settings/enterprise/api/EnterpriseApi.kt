/*
 * A Retrofit service returning RxJava Singles that lists the tenants a user can use and switches
 * that user's current tenant. Both calls identify the user through the X-Emp-No header.
 */
package cn.com.talletia.app.settings.enterprise.api

import cn.com.talletia.app.settings.enterprise.entity.SetTenantRequest
import cn.com.talletia.app.settings.enterprise.entity.SetTenantResult
import cn.com.talletia.app.settings.enterprise.entity.TenantEntity
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.base.response.BaseResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface EnterpriseApi {
    @GET("zte-icenter-open-saaslogin/tenant/gettenantlist")
    fun getTenantList(@Header("X-Emp-No") userNo: String): Single<BaseListResponse<TenantEntity>>

    /**
     * Sends the SetTenantRequest as the request body. The result holds the user's profile under
     * the chosen tenant.
     */
    @POST("zte-icenter-open-saaslogin/tenant/setcurrenttenant")
    fun setCurrentTenant(@Header("X-Emp-No") userNo: String, @Body request: SetTenantRequest): Single<BaseResponse<SetTenantResult>>
}
