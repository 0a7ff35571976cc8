package cn.com.talletia.scan.api.impl

import android.app.Activity
import cn.com.talletia.app.base.R
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.extension.errorToast
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.uac.UacInterface
import cn.com.talletia.router.urltransit.UrlTransitInterface
import cn.com.talletia.scan.ScanErrorListener
import cn.com.talletia.scan.ScanShortLinkHandler
import cn.com.talletia.scan.api.IScanResult
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import java.lang.ref.WeakReference

/**
 * Description :IScanResult的实现类
 */
object ScanResultImpl :IScanResult{
    /**
     * 处理扫描结果
     * @param activity Activity
     * @param result String
     */
    override fun handleResult(activity: Activity, result: String) {
        //短链接交由ScanShortLinkHandler处理；其他链接直接调用handleUrl()方法
        if (!ScanShortLinkHandler.getInstance().setErrorListener(object : ScanErrorListener{
                // Success needs no extra action here; only the two error callbacks show a toast.
                override fun onScanSuccess() {
                }
                override fun onShortLinkInvalid() {
                    errorToast(BaseApp.instance, R.string.scan_error_short_link_invalid)
                }
                override fun onScanError() {
                    errorToast(BaseApp.instance, R.string.app_open_fail)
                }
            }).process(result)){
            // When process returns false, the handler did not take the string, so it is routed as
            // an ordinary URL.
            handleUrl(activity,result)
        }
    }

    /**供handleResult()调用，处理二维码
     * @param activity Activity
     * @param url String
     */
    private fun handleUrl(activity: Activity,url:String){
        val urlTransitInterface =  getRouterService<UrlTransitInterface>("/cn_com_talletia_url_transit/urltransitService")
        if(urlTransitInterface.isHandleUrl(url)){
            urlTransitInterface.startUrlTransitActivity(url,activity)
        }else if(url.startsWith("moa://")) {
            val messageInterface =  getRouterService<IMessageInterface>("/cn_com_talletia_message/messageService")
            messageInterface.parseMoaQRCode(url)
        }else if(url.startsWith("TwoDIMAuth")){
            // The UAC service gets the activity only through a weak reference, so holding it does
            // not keep the activity alive.
            val activityRef = WeakReference(activity)
            val uacService= getRouterService<UacInterface>("/cn_com_talletia_uac/uacService")
            uacService.handleResult(activityRef, url, "0")
        } else{
            // Anything unmatched, such as an H5 or plain web page, goes to the HTML module's
            // scan-result screen.
            openOtherScenes(url)
        }
    }

    /** 扫码未处理：H5、普通web页
     *
     * @param url String
     */
    private fun openOtherScenes(url: String){
        val htmlService = getRouterService<IHtmlInterfce>("/cn_com_talletia_html2/htmlService")
        htmlService.startScanResultActivity(url)
    }

    // 通过ARouter获取服务，并记录获取结果
    private inline fun <reified T : IProvider> getRouterService(path: String): T {
        val service = ARouter.getInstance().build(path).navigation()
        // Logs the class name found, or null, with a call trace before the cast, so a failed
        // lookup is still recorded.
        ZLogger.w("Router", "[getRouterService]: $path = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
        // Because T is reified, this cast is checked at runtime; a null from navigation fails the
        // cast with an exception instead of being returned.
        return service as T
    }
}
