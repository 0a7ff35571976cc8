/*
 * Holds one request chain's record for a single phase in nullable, mutable fields. clone makes a
 * shallow copy, so a copy shares the same requestDto object.
 */
package cn.com.talletia.android.track.model

/**
 * 一次请求链路在某一阶段（TrackHelper.Phase）的记录
 */
class TransferModel : Cloneable {
    var spanUniqueKey: String? = null
    var phase: String? = null
    var currentTime: Long? = null
    var alltimes: Long? = null
    var requestDto: RequestDto? = null

    public override fun clone(): Any = super.clone()
}
