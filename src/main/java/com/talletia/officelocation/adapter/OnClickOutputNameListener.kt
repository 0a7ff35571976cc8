/*
 * Single-method callback that passes out a nullable OfficeLocationInfo.
 */
package com.talletia.officelocation.adapter

import cn.com.talletia.router.officelocation.OfficeLocationInfo

interface OnClickOutputNameListener {
   fun outputCompletedName(userAddressInfo: OfficeLocationInfo?)
}
