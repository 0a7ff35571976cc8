/*
 * Unwraps the paged project list for getMyProjects and turns each bad response into an exception,
 * which map delivers as the Single's error.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.framework.base.response.BasePagedListResponse
import cn.com.talletia.framework.data.exception.InvalidServerResponseException
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.router.account.data.MyProjectsInfoItem
import cn.com.talletia.router.projects.data.BasePagedBo

import io.reactivex.functions.Function

internal object SyncMyProjectsMapper :
    Function<BasePagedListResponse<MyProjectsInfoItem>, BasePagedBo<MyProjectsInfoItem>> {
    override fun apply(t: BasePagedListResponse<MyProjectsInfoItem>): BasePagedBo<MyProjectsInfoItem> {
        // There are three cases. Success with a bo returns it; success without a bo throws
        // InvalidServerResponseException; any failure throws ServiceApiFailureError with the
        // server message prefixed by "response msg:".
        if (t.isSuccess && t.bo != null) {
            return  t.bo!!
        } else if (t.isSuccess && t.bo == null) {
            throw InvalidServerResponseException("bo is null.")
        } else {
            throw  ServiceApiFailureError.create(t.svcCode, "response msg:" + t.message)
        }
    }
}
