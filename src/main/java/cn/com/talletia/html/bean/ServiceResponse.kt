/*
 * Serializable result holding a status code, a message and an optional payload bo; isSuccess is
 * true only when code equals ServiceDataConstant.CODE_SUCCESS. Every setter overwrites code and
 * msg, and all but setFailMsg read localized text through BaseApp.instance, so the app instance
 * must exist before they run.
 */
package cn.com.talletia.html.bean

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.html.R
import cn.com.talletia.html.utils.ServiceDataConstant
import java.io.Serializable

class ServiceResponse<T> : Serializable {
    var bo: T? = null
        /**
         * Outside code can set bo only through setSuccess or setFailMsg.
         */
        private set
    var code = 0
    var msg: String? = null

    val isSuccess: Boolean
        get() = ServiceDataConstant.CODE_SUCCESS == code

    /**
     * 各方法接收状态处理 --- start
     */
    fun setSuccessInfo(name: String) {
        code = ServiceDataConstant.CODE_SUCCESS
        this.msg = name + "--->" + BaseApp.instance.getString(R.string.microservice_status_success)
    }

    fun setParamEmptyInfo(name: String) {
        code = ServiceDataConstant.CODE_PARAM_EMPTY
        this.msg = name + "--->" + BaseApp.instance.getString(R.string.microservice_status_parma_empty)
    }

    fun setParamIllegal(name: String) {
        code = ServiceDataConstant.CODE_PARAM_ILLEGAL
        this.msg = name + "--->" + BaseApp.instance.getString(R.string.microservice_status_parma_illegal)
    }

    fun setCodeCrash(info: String) {
        code = ServiceDataConstant.CODE_CRASH
        // Unlike the name-based setters, the localized text comes first and the caller's info
        // follows the arrow.
        msg = BaseApp.instance.getString(R.string.microservice_status_crash) + "--->" + info
    }
    /**
     * 各方法接收状态处理 --- end
     */


    fun setSuccess(t: T?) {
        code = ServiceDataConstant.CODE_SUCCESS
        msg = BaseApp.instance.getString(R.string.microservice_status_success)
        // A null argument leaves any earlier bo in place instead of clearing it.
        if (t != null) bo = t
    }

    fun setFailMsg(t: T, code: Int, msg: String) {
        this.code = code
        this.msg = msg
        bo = t
    }
}
