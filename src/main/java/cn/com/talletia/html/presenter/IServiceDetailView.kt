/*
 * Extends the base view with callbacks for loading, network errors, and the outcome of chat,
 * forwarding and image selection.
 */
package cn.com.talletia.html.presenter

import cn.com.talletia.commonutils.imagepicker.bean.ImageItem

interface IServiceDetailView : BasePresenter.View {
    fun netError()

    fun hideLoading()

    fun showLoading()

    fun singleChatFailure()

    fun commForwardFail()

    fun commForwardSuccess()

    /**选择新值班图片成功*/
    fun chooseImageSuccess(images: ArrayList<ImageItem>)

    /**选择新值班图片失败*/
    fun chooseImageError()
}
