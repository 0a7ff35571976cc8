/*
 * Router service of the office location module, opening its edit screen.
 */
package cn.com.talletia.router.officelocation

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * 办公地点模块的路由服务: 打开办公地点编辑页面.
 */
interface OfficeLocationInterface : IBaseServiceInterface {

    /**
     * The nullable type allows the screen to open with no existing location.
     */
    fun startOfficeLocationEditActivity(locationInfo: OfficeLocationInfo?)
}
