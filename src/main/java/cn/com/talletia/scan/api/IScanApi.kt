/*
 * Retrofit endpoint that resolves a short link: a GET to the path in GET_LONG_LINK with the short
 * link as the shortUrl query parameter, returning an RxJava Single.
 */
package cn.com.talletia.scan.api

import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.scan.entity.ShortLinkTransformResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

const val GET_LONG_LINK = "transferUrl/transfer/get"

interface IScanApi {
    /**
     * 短链接转化为原始链接
     * @param shortLink String 短链接
     * @return Single<BaseResponse<ShortLinkTransformResult>>
     */
    @GET(GET_LONG_LINK)
    fun transformShortLink(@Query("shortUrl") shortLink: String?): Single<BaseResponse<ShortLinkTransformResult>>
}
