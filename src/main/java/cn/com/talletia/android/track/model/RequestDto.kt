/*
 * Mutable record of trace and event fields, all nullable and unset by default.
 */
package cn.com.talletia.android.track.model

import com.google.gson.JsonObject

/**
 * 链路追踪的请求信息，序列化后作为请求头数据
 */
class RequestDto : Cloneable {
    var httpTraceId: String? = null
    var httpSpanId: String? = null
    var httpParentSpanId: String? = null
    var nextSpanId: String? = null
    var method: String? = null
    var httpFlags: String? = null
    var httpParentApplicationName: String? = null
    var httpParentApplicationType: String? = null
    var agentId: String? = null
    var agentStartTime: Long? = null
    var applicationName: String? = null
    var applicationServiceType: String? = null
    var businessID: String? = null
    var eventTag: String? = null
    var eventId: String? = null
    var eventPath: String? = null
    var empNo: String? = null
    var systemCode: String? = null
    var apmBizKey: JsonObject? = null
    var statusCode: Int? = null
    var msg: String? = null
    var retCode: String? = null

    /**
     * Made public because Object.clone is protected. The copy is shallow: apmBizKey points to the
     * same JsonObject in both copies, so changing it through one copy changes the other.
     */
    public override fun clone(): Any = super.clone()
}
