package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.entity.netentity.response.AppReturnData

/**
 * Runs [block] with the response when it succeeded, and hands the response on to launch; a
 * missing response counts as failed.
 */
inline fun <T : AppReturnData> T?.success(block: (T?) -> Unit): AppReturnData {
    if (this?.isSuccess() == true) block(this)
    return this ?: AppReturnData()
}
