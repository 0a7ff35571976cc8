package cn.com.talletia.html.bean

import android.webkit.JavascriptInterface

/**
 * @description The interface class for interaction
 */
class H5InfoJSInterface constructor(ih5InfoJS:IH5InfoJS){

    private val Tag = "microservice"
    private var mInfoJS : IH5InfoJS? = null

    init {
        mInfoJS = ih5InfoJS
    }

    /**
     * Called from the H5 page with its title; passed on to the listener.
     */
    @JavascriptInterface
    fun getH5Title(title: String){
        // Runs on the WebView's JavaBridge thread, not the UI thread.
        mInfoJS?.getH5Title(title)
    }

}
