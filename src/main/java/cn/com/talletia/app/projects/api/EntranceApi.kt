/*
 * Retrofit declaration returning the selector entrance list as a Single, with the path resolved
 * under the base URL ProjectService supplies.
 */
package cn.com.talletia.app.projects.api

import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.router.projects.data.EntranceInfo
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.http.GET

interface EntranceApi {

    @GET("getSelectorEntranceList")
    fun getSelectorEntranceList(): Single<BaseResponse<ArrayList<EntranceInfo>>>
}
