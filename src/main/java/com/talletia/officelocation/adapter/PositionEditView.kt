/*
 * MVP view callbacks for the outcome of a position update: success carries the resulting
 * OfficeLocationInfo, and failure carries nothing.
 */
package com.talletia.officelocation.adapter

import cn.com.talletia.framework.base.mvp.ContractView
import cn.com.talletia.router.officelocation.OfficeLocationInfo

interface PositionEditView: ContractView {
    fun updatePositionSuccess(userAddressInfo: OfficeLocationInfo)

    fun updatePositionFail()
}
