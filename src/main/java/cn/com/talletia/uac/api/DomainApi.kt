/*
 * A Retrofit call that posts to the domain-list endpoint, sending an empty Object when no body is
 * given.
 */
package cn.com.talletia.uac.api

import cn.com.talletia.uac.constants.UACConstants.GET_DOMAINS
import cn.com.talletia.uac.model.DomainResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface DomainApi {
    //获取域名
    @POST(GET_DOMAINS)
    suspend fun getDomains(@Body reqInfo: Any=Object()): DomainResponse
}
