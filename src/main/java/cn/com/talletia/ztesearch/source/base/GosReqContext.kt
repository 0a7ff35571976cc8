/*
 * Supplies shared request helpers: the current user number from AccountApiUtils, which throws
 * LogicError when no user is logged in, and the REQ_TIME_OUT constant of 15.
 */
package cn.com.talletia.ztesearch.source.base

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.framework.data.exception.LogicError

interface GosReqContext {

    /**
     * 获取当前用户
     */
    fun getCurrentUserId(): String {
        return AccountApiUtils.getCurrUserNo() ?: throw LogicError("user not logged in")
    }

    companion object {
        const val REQ_TIME_OUT = 15L

    }
}
