/*
 * Contract for drawing a Bitmap from a given content string.
 */
package cn.com.talletia.watermark

import android.graphics.Bitmap

interface InitBitmapListener {
  fun initBitmap(content: String): Bitmap
}
