/*
 * Single-method callback that reports whether the list should reload.
 */
package cn.com.talletia.android.sign.interfaces

/**
 * 签署详情页返回时告知列表是否需要刷新
 */
interface SignHistoryDetailCallBack {
    fun onSuccess(isFreshing: Boolean)
}
