/*
 * Router service of the H5 module. It has three ways to open the workbench page: typed params, a
 * service id with share JSON, or share JSON with extra parameters. It can also open a scan result
 * page for a URL.
 */
package cn.com.talletia.router.html

import cn.com.talletia.framework.base.IBaseServiceInterface

import org.json.JSONObject

/**
 * H5 模块的路由服务: 打开 H5 工作台页面与扫码结果页面.
 */
interface IHtmlInterfce : IBaseServiceInterface {

    fun startHtmlActivity(h5Params: H5WorkbenchParams)

    fun startHtmlActivity(serviceId: String, shareJson: JSONObject)

    fun startHtmlActivity(shareJson: JSONObject, paramMap: MutableMap<String, String>)

    fun startScanResultActivity(url: String)
}
