/*
 * Error handler for the group avatar query: it logs the message of a ServiceApiFailureError and
 * ignores any other throwable, so no merge follows a failed query.
 */
package com.talletia.softda.util.avatar

import cn.com.talletia.framework.data.exception.ServiceApiFailureError

import com.talletia.softda.util.UcsLog

import io.reactivex.functions.Consumer

object FillGroupPortraitErrorLogger : Consumer<Throwable> {
    override fun accept(error : Throwable){
        if (ServiceApiFailureError::class.java.isAssignableFrom(error.javaClass)) {
            UcsLog.d("PortraitKotlinUtil", "fillGroupPortrait error=" + (error as ServiceApiFailureError).message)
        }
    }
}
