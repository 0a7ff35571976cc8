/*
 * Declares the Retrofit calls of the search service; each returns an RxJava Single that emits one
 * parsed response or an error. The five search methods post a SearchRequest to the same path and
 * differ only in the response class the body is parsed into. The server can therefore tell them
 * apart only by the request contents, so the caller must pick the method whose response type
 * matches what the request asks for.
 */
package cn.com.talletia.app.ztesearch

import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.http.request.ElectionSetContactTopReq
import cn.com.talletia.app.ztesearch.source.http.response.ContactResponse
import cn.com.talletia.app.ztesearch.source.http.response.ContentResponse
import cn.com.talletia.app.ztesearch.source.http.response.DocumentResponse
import cn.com.talletia.app.ztesearch.source.http.response.ServiceResponse
import cn.com.talletia.app.ztesearch.source.http.response.SpaceResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface DefaultSearchApi {

    @POST("zte-km-icenter-search/search")
    fun searchDocument(@Body searchRequest: SearchRequest): Single<DocumentResponse>

    @POST("zte-km-icenter-search/search")
    fun searchContact(@Body searchRequest: SearchRequest): Single<ContactResponse>

    @POST("zte-km-icenter-search/search")
    fun searchSpaces(@Body searchRequest: SearchRequest): Single<SpaceResponse>

    @POST("zte-km-icenter-search/search")
    fun searchService(@Body searchRequest: SearchRequest): Single<ServiceResponse>

    @POST("zte-km-icenter-search/search")
    fun searchContent(@Body searchRequest: SearchRequest): Single<ContentResponse>

    /**
     * 设置置顶
     */
    @POST("zte-km-icenter-addresearch/user/setContactsTop")
    fun setContactTop(@Body request : ElectionSetContactTopReq): Single<BaseTypeResponse<String>>

}
