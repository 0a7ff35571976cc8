/*
 * Groups the view callbacks that LocationRespository drives: loading before each request, then
 * either showSuccess with the Division payload or showError with a message and code.
 */
package com.talletia.officelocation.contract

import cn.com.talletia.framework.base.mvp.ContractView
import com.talletia.officelocation.http.base.BaseAppData
import com.talletia.officelocation.model.Division

interface CountryContract {
    interface CountryView : ContractView {
        fun showSuccess(list: BaseAppData<Division>?)
        fun showError(msg: String?, code: String?)
        fun loading()
    }
}
