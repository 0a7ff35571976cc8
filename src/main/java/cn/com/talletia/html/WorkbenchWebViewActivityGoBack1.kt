/*
 * A jsbridge callback that receives response data and does nothing with it.
 */
package cn.com.talletia.html

import com.github.lzyzsd.jsbridge.CallBackFunction

internal object WorkbenchWebViewActivityGoBack1: CallBackFunction {
  override fun onCallBack(data: String?) {
  }
}
