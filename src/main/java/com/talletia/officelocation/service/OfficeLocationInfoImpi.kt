/*
 * Router-registered service that opens the office-location edit screen. It logs the navigation
 * with a call trace, builds an ARouter postcard for the edit route, attaches the location info as
 * a Serializable extra under EXTRA_OFFICE_LOCATION_INFO, and then navigates. init and onDestroy do
 * nothing.
 */
package com.talletia.officelocation.service

import android.content.Context

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.officelocation.OfficeLocationInfo
import cn.com.talletia.router.officelocation.OfficeLocationInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/cn_com_talletia_app_location_service/locationService")
class OfficeLocationInfoImpi : OfficeLocationInterface {

    override fun init(context: Context?) {

    }

    override fun startOfficeLocationEditActivity(locationInfo: OfficeLocationInfo?) {
        ZLogger.i("Router", "[startNavigation]: /cn_com_talletia_app_location_service/mainEnter, " + TraceUtil.of(6))
        val postcard = ARouter.getInstance().build("/cn_com_talletia_app_location_service/mainEnter")
        // A null locationInfo is attached unchanged, and the target screen must read it back using
        // this same key.
        postcard.withSerializable(EXTRA_OFFICE_LOCATION_INFO, locationInfo)
        postcard.navigation()
    }

    override fun onDestroy() {

    }

}

/**
 * Extra key shared by the sender and the receiving edit screen.
 */
const val EXTRA_OFFICE_LOCATION_INFO = "extra_location_info"
