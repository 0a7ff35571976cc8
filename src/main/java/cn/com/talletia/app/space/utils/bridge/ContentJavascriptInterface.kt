/*
 * Receives calls from JavaScript in a content WebView and forwards each one to the EndCallBack
 * given at construction. Most methods take a JSON string and parse it with a new Gson instance
 * into a bridge entity. The matching callback is invoked only when parsing yields a non-null
 * object. Tap-driven methods (jump, openSpace, showConfirm, displayImage, previewDocument,
 * templateCreate, reply) first ask ClickUtils.isFastClick and drop the call when it returns true,
 * while page events such as render complete, results, comment counts and toasts are not throttled.
 * WebView invokes these methods on its own bridge thread rather than the main thread, so the
 * callbacks run there too.
 */
package cn.com.talletia.app.space.utils.bridge

import android.webkit.JavascriptInterface

import cn.com.talletia.app.space.entity.dataentity.bridge.CommentBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentDialogBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentImageClickBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentLinkBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentSyncBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentTemplateBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentToastBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentUDMBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.EditorImageClickBridgeInfo
import cn.com.talletia.framework.data.utils.ClickUtils

import com.google.gson.Gson

/**
 * js端发通知给原生的js桥类
 */
class ContentJavascriptInterface(private val cb: EndCallBack) {


    /**
     * 页面渲染完成
     */
    @JavascriptInterface
    fun onRenderComplete(json:String){
        // The json argument is ignored; only the completion signal is passed on.
        cb.onRenderComplete()
    }

    /**
     * 接收js端返回的结果
     */
    @JavascriptInterface
    fun onResult(response: String) {
        // There is no fast-click check here, so every result the page sends reaches onResult,
        // provided Gson returns a non-null object.
        Gson().fromJson(response, ContentSyncBridgeInfo::class.java)?.let {
            cb.onResult(it)
        }
    }
    /**
     * 链接点击跳转
     */
    @JavascriptInterface
    fun jump(response: String) {
        // When isFastClick returns true the call returns before any parsing, so a rejected tap
        // costs no JSON work.
        if (ClickUtils.isFastClick()){
            return
        }
        Gson().fromJson(response, ContentLinkBridgeInfo::class.java)?.let {
            cb.jump(it)
        }
    }

    /**
     * 方法描述：打开空间
     */
    @JavascriptInterface
    fun openSpace(json: String?) {
        if (ClickUtils.isFastClick()) {
            return
        }
        // The optional json is never read, since openSpace takes no arguments.
        cb.openSpace()
    }
    /**
     * 对话框
     */
    @JavascriptInterface
    fun showConfirm(json: String){
        if (ClickUtils.isFastClick()) {
            return
        }
        //接受js端 的editorImage的data
        Gson().fromJson(json,EditorImageClickBridgeInfo::class.java)?.let {
            // The payload is parsed as EditorImageClickBridgeInfo, but only its data field, a
            // ContentDialogBridgeInfo, is forwarded. Nothing happens if either the outer object or
            // data is null.
            it.data?.let {
                cb.showConfirm(it)
            }
        }
    }
    /**
     * 点击图片预览
     */
    @JavascriptInterface
    fun displayImage(dataJson: String) {
        if (ClickUtils.isFastClick()) {
            return
        }
        Gson().fromJson(dataJson, ContentImageClickBridgeInfo::class.java)?.let {
            cb.displayImage(it)
        }
    }

    /**
     * 点击UDM文档预览
     */
    @JavascriptInterface
    fun previewDocument(dataJson: String) {
        if (ClickUtils.isFastClick()) {
            return
        }
        Gson().fromJson(dataJson, ContentUDMBridgeInfo::class.java)?.let {
            cb.previewDocument(it)
        }
    }
    /**
     * 模板创建
     */
    @JavascriptInterface
    fun templateCreate(dataJson: String){
        if (ClickUtils.isFastClick()) {
            return
        }
        Gson().fromJson(dataJson, ContentTemplateBridgeInfo::class.java)?.let {
            cb.templateCreate(it)
        }
    }

    /**
     * 设置评论数
     */
    @JavascriptInterface
    fun setCommentNum(dataJson: String){
        // There is no fast-click guard, so each count update the page sends is forwarded, even
        // several in quick succession.
        Gson().fromJson(dataJson, CommentBridgeInfo::class.java)?.let {
            cb.setCommentNum(it)
        }
    }

    /**
     * 评论时,js将被回复的评论数据传给native
     */
    @JavascriptInterface
    fun reply(dataJson: String){
        if (ClickUtils.isFastClick()) {
            return
        }
        Gson().fromJson(dataJson, CommentBridgeInfo::class.java)?.let {
            // This parses the same CommentBridgeInfo type as setCommentNum but goes to onReply,
            // and unlike setCommentNum it passes the fast-click check first.
            cb.onReply(it)
        }

    }
    /**
     * toast 展示
     */
    @JavascriptInterface
    fun toast(dataJson: String){
        // It is not throttled, so every toast payload that parses is passed to showToast.
        Gson().fromJson(dataJson, ContentToastBridgeInfo::class.java)?.let {
            cb.showToast(it)
        }
    }
    /**
     * Implemented by the host screen, with each bridge method above mapping to one of these. Data
     * arrives already parsed into an entity, except for onRenderComplete and openSpace, which take
     * no data.
     */
    interface EndCallBack {
        /**
         * 链接点击跳转
         */
        fun jump(info: ContentLinkBridgeInfo)

        /**
         * 确认弹框
         */
        fun showConfirm(info: ContentDialogBridgeInfo)

        /**
         * 图片预览
         */
        fun displayImage(info: ContentImageClickBridgeInfo)

        /**
         * udm文档预览
         */
        fun previewDocument(info: ContentUDMBridgeInfo)

        /**
         * 模板创建
         */
        fun templateCreate(info: ContentTemplateBridgeInfo)

        /**
         * 设置评论数,即h5发生了评论点赞操作后对该数据的返回
         */
        fun setCommentNum(info: CommentBridgeInfo)

        /**
         * js端返回的结果
         */
        fun onResult(info: ContentSyncBridgeInfo)

        /**
         * 评论时,js将被回复的评论数据传给native
         */
        fun onReply(info: CommentBridgeInfo)

        /**
         * toast 展示
         */
       fun showToast(info: ContentToastBridgeInfo)

        /**
         * 页面渲染完成
         */
        fun onRenderComplete()

        /**
         * 打开空间
         */
        fun openSpace()
    }
}
