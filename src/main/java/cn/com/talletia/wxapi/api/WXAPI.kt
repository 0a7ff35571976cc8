/*
 * Declares two suspend calls to WeChat's servers. The first fetches an access token from the app
 * credentials, and the second fetches a ticket with that token. Each call runs in a coroutine and
 * returns the response body converted to its model type.
 */
package cn.com.talletia.wxapi.api

import cn.com.talletia.wxapi.constants.WXConstants
import cn.com.talletia.wxapi.model.WXTicket
import cn.com.talletia.wxapi.model.WXToken

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * WeChat's server calls, relative to WXConstants.BASE_URL.
 */
interface WXAPI {
    @GET(WXConstants.WX_TOKEN)
    suspend fun getToken(@Query("grant_type") grantType: String, @Query("appid") appId: String,
                         @Query("secret") appSecret: String): WXToken

    /**
     * Takes the access token that getToken returns, so getToken must be called first.
     */
    @GET(WXConstants.WX_TICKET)
    suspend fun getTicket(@Query("access_token") accessToken: String, @Query("type") type: String): WXTicket
}
