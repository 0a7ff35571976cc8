/*
 * Opens the React Native component EMMReactNative with the intent's props bundle as its launch
 * options. It runs on the host obtained from the document service through ARouter.
 */
package cn.com.talletia.document

import android.os.Bundle

import cn.com.talletia.router.document.DOCUMENT_SERVICE
import cn.com.talletia.router.document.DocumentInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactNativeHost

/** A document page: the document component on the document service's React Native host, with the page's props. */
class DocumentActivity : ReactActivity() {

    override fun getMainComponentName(): String = MAIN_COMPONENT_NAME

    override fun createReactActivityDelegate(): ReactActivityDelegate = object : ReactActivityDelegate(this, mainComponentName) {
        override fun getLaunchOptions(): Bundle? = intent.getBundleExtra(PROPS)

        // Looked up on each call; DocumentService caches its host, so every document page shares
        // one instance.
        override fun getReactNativeHost(): ReactNativeHost =
            (ARouter.getInstance().build(DOCUMENT_SERVICE).navigation() as DocumentInterface).getReactNativeHost()
    }

    companion object {
        const val MAIN_COMPONENT_NAME = "EMMReactNative"
        const val PROPS = "props"
    }
}
