/*
 * Scanner view that, after the base class handles a read, forwards each decoded barcode's text to
 * an optional callback.
 */
package cn.com.talletia.scan.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import com.google.zxing.Result
import org.reactnative.camera.ZTEScanView

class ZteCustomScanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ZTEScanView(
  context.createConfigurationContext(Configuration()), attrs) {

  var mCallback: ScanViewCallback? = null

  override fun onBarCodeRead(barCode: Result?, width: Int, height: Int) {
    super.onBarCodeRead(barCode, width, height)
    // The callback gets null when the scan result itself is null.
    mCallback?.onBarCodeRead(barCode?.text)
  }

  interface ScanViewCallback {
    fun onBarCodeRead(barCode: String?)
  }
}
