/*
 * Wraps an optional contact result and reports success; isFromLocal lives in the class body, so
 * data-class equality and copy ignore it.
 */
package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

data class ContactResponse(
    var contact : BaseTypeResponse<ContactInfo>? = null
) {
    /**
     * 表示这是由本地帅选而来的数据
     */
    var isFromLocal : Boolean = false

    /**
     * A missing contact counts as failure.
     */
    val isSuccess: Boolean get() {
        return contact?.isSuccess ?: false
    }

}
