/*
 * Declares the actions a service detail screen asks its presenter for: starting a single chat,
 * forwarding web content with its title, URL and selection results, and adding or clearing duty
 * images.
 */
package cn.com.talletia.html.presenter

import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.html.bean.ForwardInfo
import cn.com.talletia.html.bean.SingleChatParam
import cn.com.talletia.router.html.H5WorkbenchParams

interface IServiceDetailPresenter {
    fun singleChat(singleChatParam: SingleChatParam)

    fun h5CommForward(mH5Param: H5WorkbenchParams?, forwardInfo: ForwardInfo?,titleWeb: String,webViewUrl: String,result:ArrayList<ElectionResultParcelable>)

    /**选择新增值班图片*/
    fun handleChooseImage(images: ArrayList<ImageItem>, localResUrl: String)

    /**清空旧值班图片
     * @param clear 是否清空*/
    fun clearCacheImage(clear: Boolean)
}
