/*
 * Receives editor events from JavaScript in a WebView and relays them to the EndCallBack given at
 * construction. Payloads arrive in three forms: plain strings or booleans passed straight through,
 * JSON read with org.json, and JSON mapped by Gson into bridge entities. For org.json payloads, a
 * JSONException is printed and the callback skipped. Gson payloads are forwarded only when
 * non-null. Several methods ignore their argument and only signal the event, and unlike
 * ContentJavascriptInterface no call here is throttled by a fast-click check.
 */
package cn.com.talletia.app.space.utils.bridge

import android.webkit.JavascriptInterface

import cn.com.talletia.app.space.entity.dataentity.bridge.ContentAtBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentDialogBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.EditorImageClickBridgeInfo

import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

/**
 * js端发通知给原生的js桥类
 */
class EditorJavascriptInterface(private val cb: EndCallBack) {


    /**
     * 不做处理
     */
    @JavascriptInterface
    fun setContent(content:String){
    }
    /**
     * 不做处理
     */
    @JavascriptInterface
    fun trigger(editorStatus:String){
    }
    /**
     * javascript端保存草稿时的回调方法
     */
    @JavascriptInterface
    fun saveDraft(empty:String){
        // The argument is unused; only the save signal is forwarded.
        cb.saveDraft()
    }
    /**
     * 撤销重做状态变化时调用的回调方法
     */
    @JavascriptInterface
    fun setUndoRedoState(json:String){
        try {
            val jsonObject =  JSONObject(json)
            // Both keys must be present and readable as booleans, or getBoolean throws and the
            // callback is skipped. For example, {"canRedo":false,"canUndo":true} calls
            // setUndoRedoState(false, true), with redo first as in the interface.
            cb.setUndoRedoState(jsonObject.getBoolean("canRedo"),jsonObject.getBoolean("canUndo"))
        }catch (exception: JSONException){
            exception.printStackTrace()
        }
    }
    /**
     *标题和内容是否修改
     */
    @JavascriptInterface
    fun draftChange(empty:String){
        // The argument is unused; any change notice from the page triggers titleOrContentChange.
        cb.titleOrContentChange()
    }

    /**
     * 编辑框的焦点状态
     */
    @JavascriptInterface
    fun editAreaFocus(pos:String){
        cb.editAreaFocus(pos)
    }

    /**
     * 根元素选择结束
     */
    @JavascriptInterface
    fun popRootSelectMenu(select:Boolean){
        cb.popRootSelectMenu(select)
    }

    /**
     * 是否可发布
     */
    @JavascriptInterface
    @Deprecated("")
    fun enablePublish(enabled:String){
        // Only the exact strings "true" and "false" lead to a call; anything else, such as "TRUE"
        // or an empty string, is silently ignored.
        if(enabled == "true"){
            cb.enablePublish(true)
        }else if(enabled == "false"){
            cb.enablePublish(false)
        }
    }
    /**
     * 选择@的人员
     */
    @JavascriptInterface
    fun callPersonSelect(type:String){
        // The type argument is not passed on, so every request reaches the same callback.
        cb.callPersonSelect()
    }
    /**
     *@ 人的ID
     */
    @JavascriptInterface
    fun setAtIdInfo(json:String){
        // The JSON is parsed with Gson, and a null result skips setAtIdInfo.
        Gson().fromJson(json, ContentAtBridgeInfo::class.java)?.let {
            cb.setAtIdInfo(it)
        }
    }
    /**
     *显示头部弹窗
     */
    @JavascriptInterface
    fun showHeadPopup(type:String){
        cb.showHeadPopup(type)
    }
    /**
     * 确认弹框
     */
    @JavascriptInterface
    fun showConfirm(json: String){
        //接受js端 的editorImage的data
        Gson().fromJson(json,EditorImageClickBridgeInfo::class.java)?.let {
            // This uses the same unwrapping as the content bridge: only the nested data field
            // reaches showConfirm, and only when both levels are non-null, with no fast-click
            // check here.
            it.data?.let {
                cb.showConfirm(it)
            }
        }
    }

    /**
     * 获取标题和内容
     */
    @JavascriptInterface
    fun setTitleAndContent(json: String){
        try {
            val jsonObject =  JSONObject(json)
            // getString needs both keys; a missing one throws JSONException, so the title is never
            // delivered without the content.
            cb.setTitleAndContent(jsonObject.getString("title"),jsonObject.getString("content"))
        }catch (exception: JSONException){
            exception.printStackTrace()
        }
    }
    /**
     * 自动合并
     */
    @JavascriptInterface
    fun autoMerge(json: String){
        try {
            val jsonObject =  JSONObject(json)
            // The whole parsed object is passed on, leaving field access to the callback; only a
            // string that is not a valid JSON object is rejected here.
            cb.autoMerge(jsonObject)
        }catch (exception: JSONException){
            exception.printStackTrace()
        }
    }



    /**
     * Implemented by the editor host, whose methods are called on the WebView bridge thread, not
     * the main thread.
     */
    interface EndCallBack{
        /**
         * javascript端保存草稿时的回调方法
         */
        fun saveDraft()
        /**
         *标题/内容是否修改
         */
        fun titleOrContentChange()

        /**
         * 撤销重做方法状态变化时调用的回调方法
         */
        fun setUndoRedoState(canRedo:Boolean,canUndo:Boolean)
        /**
         * 编辑框的焦点状态
         */
        fun editAreaFocus(pos:String)

        /**
         * 根元素选择结束
         */
        fun popRootSelectMenu(select:Boolean)
        /**
         * 是否可发布
         */
        fun enablePublish(enable:Boolean)
        /**
         * 选择@的人员
         */
        fun callPersonSelect()
        /**
         *@ 人的ID
         */
        fun setAtIdInfo(atInfo: ContentAtBridgeInfo)

        /**
         *显示头部弹窗
         */
        fun showHeadPopup(type:String)

        /**
         * 确认弹框
         */
        fun showConfirm(data: ContentDialogBridgeInfo)

        /**
         * Receives the title and content as strings taken from the page's JSON, always both
         * together.
         */
        fun setTitleAndContent(titleGet:String,contentGet:String)
        /**
         * Receives the raw JSONObject from autoMerge with no fields checked beforehand.
         */
        fun autoMerge(jsonObject: JSONObject)



    }
}
