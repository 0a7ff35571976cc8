/*
 * Converts image-picker and activity results into the objects and JSON strings the html layer
 * returns. ImageItem values become ChooserPicResponse objects, one at a time or as a list;
 * CompressFileParam becomes ImageItem by copying fields; an election Intent becomes a status JSON
 * string. Null input yields null, an empty list or a cancel code.
 */
package cn.com.talletia.html.utils

import android.content.Intent

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.commonutils.imagepicker.bean.CompressFileParam
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.html.bean.ChooserPicResponse

import org.json.JSONObject

object ServiceUtils {
    /**
     * 将ImageItem转换为ChooserPicResponse。
     */
    fun imageItem2ChooserPicResponse(
        image: ImageItem?
    ): ChooserPicResponse? {
        var result: ChooserPicResponse? = null
        if (image != null) {
            result = ChooserPicResponse()
            result!!.path = image!!.path
            result!!.mimeType = image!!.mimeType
            result!!.name = image!!.name
            result!!.size = image!!.size
            // Height and width pass through DisplayUtil.dip2px with the BaseApp instance and are
            // truncated by toInt; path, mimeType, name and size are copied unchanged.
            result!!.height = DisplayUtil.dip2px(BaseApp.getInstance(), image!!.height).toInt()
            result!!.width = DisplayUtil.dip2px(BaseApp.getInstance(), image!!.width).toInt()
        }

        return result
    }

    /**
     * 将ImageItem列表转换为ChooserPicResponse列表。
     */
    fun imageItems2ChooserPicResponses(
        images: List<ImageItem>?
    ): List<ChooserPicResponse> {
        val result = ArrayList<ChooserPicResponse>()
        // Null or empty input returns an empty list, and null conversions are skipped.
        if (images != null && !images.isEmpty()) {

            val len = images!!.size
            for (i in 0 until len) {
                val response = imageItem2ChooserPicResponse(images!!.get(i))
                if (response != null) {
                    result.add(response)
                }
            }
        }

        return result
    }

    //-------------------------------------------------------------------------
    // CompressFileParam 转换为 ImageItem
    //-------------------------------------------------------------------------
    fun CompressFileParam2ImageItem(param: CompressFileParam?): ImageItem? {
        if (param == null) {
            return null
        }
        val item = ImageItem()
        item.path = param.path
        item.height = param.height
        item.width = param.width
        item.mimeType = param.mimeType
        item.size = param.size
        item.name = param.name
        return item
    }

    fun getElectionJSResult(data: Intent?): String {
        val json =  JSONObject()
        // A null data gives {"code":10007}, matching CODE_OPTION_CANCLE; otherwise the code is
        // 10000.
        json.putOpt("code",
            if (data == null) 10007 else 10000)
        if (data != null) {
            // putOpt ignores a null value, so a missing ELECTION_RESULTS_JSON extra leaves out the
            // bo key.
            json.putOpt("bo", data!!.getStringExtra("ELECTION_RESULTS_JSON"))
        }
        return json.toString()
    }
}
