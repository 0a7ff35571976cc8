package cn.com.talletia.app.zteaccount.api

import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.router.account.AccountDisplayDetails
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 人员展示信息接口
 */
internal interface AccountDisplayApi {

    /**
     * 获取人员详情
     *      属性：
     *      accountId   账号
     *      terminalType 客户端类别
     */
    @GET("user/v2/getUserInfo")
    fun getAccountDetails(@Query("accountId") accountId: String,
                          @Query("terminalType") terminalType: String = "1")
        : Single<BaseResponse<AccountDisplayDetails>>

}
