package cn.com.talletia.app.settings.api

import cn.com.talletia.app.settings.request.GetUserDetailRequest
import cn.com.talletia.app.settings.response.UserDetailResponse
import cn.com.talletia.framework.base.response.BaseResponse

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Describe：My Api
 */
interface MeApi {
    /**
     * 获取用户信息
     * @param account 请求头 X-Emp-No 的账号
     */
    @POST("zte-icenter-open-saaslogin/tenant/userdetail")
    suspend fun getUserDetail(@Header("X-Emp-No") account:String,
                              @Body param: GetUserDetailRequest
    ): BaseResponse<UserDetailResponse>
}
