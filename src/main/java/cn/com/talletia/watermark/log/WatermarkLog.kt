/*
 * Routes watermark log messages under one fixed tag, either to a registered IWatermarkLog or, when
 * none is set, to android.util.Log.
 */
package cn.com.talletia.watermark.log

import android.util.Log

private const val TAG = "Watermark"

object WatermarkLog {

    private var iWatermarkLog: IWatermarkLog? = null

    fun e(msg: String?){
        iWatermarkLog?.eLog(TAG, msg)?: Log.e(TAG, msg)
    }

    fun w(msg: String?){
        iWatermarkLog?.wLog(TAG, msg)?: Log.w(TAG, msg)
    }

    fun d(msg: String?) {
        iWatermarkLog?.dLog(TAG, msg)?: Log.d(TAG, msg)
    }

    fun i(msg: String?){
        iWatermarkLog?.iLog(TAG, msg)?: Log.i(TAG, msg)
    }

    /**
     * Replaces any earlier sink; there is no way here to clear it back to android.util.Log.
     */
    fun registerLog(iLog: IWatermarkLog){
        iWatermarkLog = iLog
    }

}
