/*
 * A WebChromeClient with no overrides, giving the detail WebView the default behaviour.
 */
package cn.com.talletia.android.sign.view

import android.webkit.WebChromeClient

class SignHistoryDetailWebChromeClient : WebChromeClient()
