/*
 * Sends the service (encyclopedia) search and derives the tracking ids for its results.
 * startSearchService first resolves the main-module service through ARouter to read a version id.
 * It then packs paging, SDK level and highlight fields into QueryParams, wraps them with the
 * keyword, track id and transaction id in a SearchRequest, and returns the inherited mApiService
 * call as a lazy Single. getTrackList turns the returned items into id strings for tracking.
 */
package cn.com.talletia.app.ztesearch.source.repository

import android.os.Build

import cn.com.talletia.app.AppMainInterface
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.http.request.ServiceSearchRequest
import cn.com.talletia.app.ztesearch.source.http.response.ServiceResponse
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Single

class ServiceSearchRepository : BaseSearchRepository() {
    /**
     * 百科服务检索
     *
     * @param start 起始位置
     * 开头偏移量，用于指定返回查询结果的起始位置，即从第几条开始返回。
     */
    fun startSearchService(
        keywords: String,
        start: Int,
        pageSize: Int,
        trackIds: String?,
        transId: String
    ): Single<ServiceResponse> {
        // 通过路由获取主模块服务，读取版本号
        val service = ARouter.getInstance().build("/appMain/appMainService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /appMain/appMainService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        // The cast requires the route to resolve to an AppMainInterface. If navigation returns
        // null or another type, the cast throws before any request is built.
        val versionId = (service as AppMainInterface).getVersionId()
        // start is an item offset, not a page number: with pageSize 20, the third page is start =
        // 40. highlight_fields lists the Chinese and English name and overview fields to
        // highlight.
        val parmas = QueryParams<Filters>(count = pageSize, liteMode = 0, sdkVersion = Build.VERSION.SDK_INT, rnVersion = "1.02", versionId = versionId, start = start, highlight_fields = "ch_name,en_name,ch_overview,en_overview")
        val baseReq = ServiceSearchRequest(queryParams = parmas, trackId = trackIds)
        return mApiService.searchService(
            SearchRequest(
                baseReq,
                keyword = keywords,
                timeLimit = null,
                trackId = trackIds,
                transId = transId
            )
        )
    }

    /**
     * 获取埋点的TracksList
     */
    fun getTrackList(list: List<ServiceInfo>?): List<String> {
        val trackList = mutableListOf<String>()
        list?.forEach {
            // A null id becomes an empty string, so the output keeps one entry per input item in
            // the same order. A null list yields an empty list.
            trackList.add(it.id ?: "")
        }
        return trackList
    }
}
