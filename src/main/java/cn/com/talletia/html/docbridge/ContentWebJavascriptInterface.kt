/*
 * Exposes methods to page JavaScript that forward full-screen enter and exit requests to the
 * supplied callback.
 */
package cn.com.talletia.html.docbridge

import android.webkit.JavascriptInterface

class ContentWebJavascriptInterface(private val cb: EndCallBack) {

    /**
     * Without an argument, the direction passed on is "horizontal".
     */
    @JavascriptInterface
    fun fullScreen() = cb.enterPlayMode("horizontal")

    @JavascriptInterface
    fun fullScreen(direction: String) = cb.enterPlayMode(direction)

    @JavascriptInterface
    fun exitFullScreen() = cb.exitPlayMode()

    interface EndCallBack {
        fun enterPlayMode(direction: String)
        fun exitPlayMode()
    }
}
