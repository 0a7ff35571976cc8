/*
 * Holds a fixed watermark flag, a val that is always false.
 */
package cn.com.talletia.app.ztesearch

object WaterMarkDiff{

    val showWaterMarker = false
}
