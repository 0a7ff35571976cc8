/*
 * MVP presenter contract that receives a possibly null OfficeLocationInfo to update the edited
 * position.
 */
package com.talletia.officelocation.adapter

import cn.com.talletia.framework.base.mvp.ContractPresenter
import cn.com.talletia.router.officelocation.OfficeLocationInfo

interface IPositionEditPresenter : ContractPresenter {
    fun updatePosition(userAddressInfo: OfficeLocationInfo?)
}
