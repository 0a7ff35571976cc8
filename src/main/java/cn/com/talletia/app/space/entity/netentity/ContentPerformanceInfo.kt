/*
 * Also records whether the cache was used and how many scripts came from the network.
 */
package cn.com.talletia.app.space.entity.netentity

/**
 * 页面加载各阶段的时刻（毫秒），0 表示未到达
 */
class ContentPerformanceInfo {
    var startPrepare = 0L
    var startNetwork = 0L
    var startRender = 0L
    var endRender = 0L
    var useCache = false
    var numOfJsFromNet = 0
}
