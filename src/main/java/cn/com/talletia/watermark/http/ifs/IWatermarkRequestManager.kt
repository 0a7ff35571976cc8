package cn.com.talletia.watermark.http.ifs

import android.content.Context

/**
 * The outcome is not returned; it arrives later through the given IWatermarkCallback as either a
 * finished image or an error.
 */
interface IWatermarkRequestManager {

    /**
     * get water mark image.
     * @param context android application context.
     * @param userNo user uid no.
     * @param name user name.
     * @param oldVersion previous image version.
     * @param type water mark style.
     * @param callback http response callback.
     */
    fun getWatermarkImage(context: Context, userNo: String, name: String, oldVersion: String, type: Int, callback: IWatermarkCallback)
}
