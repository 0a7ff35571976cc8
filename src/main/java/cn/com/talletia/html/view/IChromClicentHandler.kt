/*
 * Callbacks a web page host implements: returning app info to the H5 page, an image picker with
 * single-choice and crop options, and a member chooser that answers through a CallBackFunction.
 */
package cn.com.talletia.html.view

import com.github.lzyzsd.jsbridge.CallBackFunction
import org.json.JSONArray
import org.json.JSONException

interface IChromClicentHandler {
    /**
     * 通过JS获取App信息，给H5作返回
     */
    fun getAppExtendInfo()

    fun openImageChooserActivity(onlySingle: Boolean, canCrop: Boolean, domonUrl: String)//展示选择图片对话框

    @Throws(JSONException::class)
    fun chooseMember(
        flag: Int,//标记
        cannotChooseMember: JSONArray,//设置的无法选择的成员，或根据业务不方便处理的
        selectForReturnType: Int,//选择后返回的类型
        canDelete: Boolean,
        callBackFunction: CallBackFunction//回调
    )//选择联系人
}
