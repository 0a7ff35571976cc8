package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.entity.netentity.response.AppReturnData

/**
 * Runs [block] on the response when it succeeded, and hands the response on to launch; a missing
 * response counts as failed.
 */
inline fun <T : AppReturnData> T?.onSuccess(block: T.() -> Unit): AppReturnData {
    if (this?.isSuccess() == true) block(this)
    return this ?: AppReturnData()
}

/** [onSuccess] with the response as the argument. */
inline fun <T : AppReturnData> T?.whenSuccess(block: (T) -> Unit): AppReturnData = onSuccess(block)

/** [onSuccess] with the response as a nullable argument. */
inline fun <T : AppReturnData> T?.success(block: (T?) -> Unit): AppReturnData = onSuccess(block)

/** Runs [block] when the response failed, and hands the response on. */
inline fun AppReturnData.whenError(block: (AppReturnData) -> Unit): AppReturnData {
    if (!isSuccess()) block(this)
    return this
}
