/*
 * Outcome of a search request: data with a no-more flag, an empty result, or a failure message.
 * Each outcome carries its track id and whether it was a load-more call.
 */
package cn.com.talletia.app.ztesearch

sealed class ApiResult {
    class Success(var response: Any?, var trackId: String, var isLoadMore: Boolean, val hasNoMore: Boolean) : ApiResult()
    class Empty(var trackId: String, var isLoadMore: Boolean) : ApiResult()
    class Failure(var msg: String, var trackId: String, var isLoadMore: Boolean) : ApiResult()
}
