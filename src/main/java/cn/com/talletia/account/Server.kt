package cn.com.talletia.account

import android.content.Context

/**
 * The account service as the callers outside this module reach it: each call goes through
 * AccountApiUtils to the service that the router finds.
 */
object Server {
    fun getSSOToken(applicationContext: Context) = AccountApiUtils.getSSOToken(applicationContext)

    fun getTenantId() = AccountApiUtils.getTenantId()
}

fun getCurrUserNo(readCacheIfEmpty: Boolean = false) = AccountApiUtils.getCurrUserNo(readCacheIfEmpty)

fun getCurrAccount(readCacheIfEmpty: Boolean = false) = AccountApiUtils.getCurrAccount(readCacheIfEmpty)
