/*
 * Decides whether a scanned string is a short link or a ztescan long link, and routes it. A string
 * with scheme https, authority shortlink.example and a path starting with /key- goes to
 * ScanManager for conversion on an io thread. The URL that comes back is handled on the main
 * thread and fed into process again, so the converted link passes the same checks. Long links are
 * sent to the RN or H5 handler according to their numeric t query parameter, and the listener is
 * told of success, an empty conversion or an error.
 */
package cn.com.talletia.scan

import android.net.Uri

import cn.com.talletia.framework.data.logger.ZLogger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Objects

/**
 * Only one instance exists: it is held in the companion and returned by getInstance, so a listener
 * set on it is shared by every caller.
 */
class ScanShortLinkHandler private constructor(): BaseScanHandler(){
    private var errorListener: ScanErrorListener? = null

    companion object {
        private val TAG: String = ScanShortLinkHandler::class.java.simpleName
        // 短链接协议类型校验
        private const val PROTOCOL_CHECK: String = "https"

        // 短链接域名校验
        private const val AUTHORITY_CHECK: String = "shortlink.example"

        // 短链接PATH校验
        private const val PATH_CHECK: String = "/key-"


        // 扫码协议关键字
        private const val SCAN_PROTOCOL = "ztescan"

        // 长扫码链接KM原生域标识
        private const val ZTE_KM_RN = 1
        // 长扫码链接KM H5域标识
        private const val ZTE_KM_H5 = 2

        // 长连接关键字
        private const val FLAG_KEY_ZTE_TO = "t"

        private val instance = ScanShortLinkHandler()

        fun getInstance() = instance
    }


    /**
     * Replaces any earlier listener and returns this so the call can be chained with process.
     * Passing null turns callbacks off.
     */
    fun setErrorListener(errorListener: ScanErrorListener?): ScanShortLinkHandler {
        this.errorListener = errorListener
        return this
    }

    /**
     * 短链接解析校验
     */
    private fun handle(shortLink: String): Boolean {

        val localUri = Uri.parse(shortLink)
        // All three checks must hold, and && stops at the first failure, so pathCheck only runs
        // for an https link with the expected authority.
        return PROTOCOL_CHECK == localUri.scheme && AUTHORITY_CHECK == localUri.authority && pathCheck(localUri)
    }

    /**
     * 中兴扫码长连接解析校验
     */
    private fun isZteScanLongLink(longLink: String): Boolean {
        val longUri = Uri.parse(longLink)
        return SCAN_PROTOCOL == longUri.scheme
    }

    /**
     * 短链接路径校验
     * * 短连接合法性校验
     */
    private fun pathCheck(uri: Uri): Boolean {
        // requireNonNull throws if the parsed URI has no path.
        return Objects.requireNonNull(uri.path).startsWith(PATH_CHECK)
    }


    fun process(link: String?): Boolean {
        if (link == null) {
            throw NullPointerException()
        }
        // A short link returns true at once, before conversion finishes; its real outcome reaches
        // the caller later through the listener.
        if (handle(link)) {
            tranceShortLinkRemote(link)
            return true
        } else if (isZteScanLongLink(link)) {
            val longUri: Uri = Uri.parse(link)
            return try {
                val value = longUri.getQueryParameter(FLAG_KEY_ZTE_TO)
                // A missing t gives null, which parseInt rejects with NumberFormatException, so it
                // returns false like any non-numeric value. For example, t=1 goes to the RN
                // handler, t=2 goes to H5, and t=3 returns false.
                val zteFlag = Integer.parseInt(value)
                if (zteFlag == ZTE_KM_RN) {
                    val result = ScanRnHandler.instance.process(longUri)
                    if (result) errorListener?.onScanSuccess()
                    result
                } else if (zteFlag == ZTE_KM_H5) {
                    val result = ScanH5Handler.instance.process(longUri)
                    if (result) errorListener?.onScanSuccess()
                    result
                } else {
                    false
                }
            } catch (e: NumberFormatException) {
                false
            }
        }
        return false
    }

    /**
     * 调用远程服务将短链接转为长链接
     */
    private fun tranceShortLinkRemote(shortLink: String) {
        val disposable = ScanManager.get().transformShortLink(shortLink)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ longLinkResult ->
                val url = longLinkResult.url
                if (url.isNotEmpty()) {
                    // Re-entering process means a converted URL that is itself a short link starts
                    // another conversion.
                    if (!process(url)) {
                        errorListener?.onScanError()
                    }
                } else {
                    ZLogger.i(TAG, "Invalid short link.")
                    errorListener?.onShortLinkInvalid()
                }
            }, { throwable ->
                ZLogger.e(TAG, "Short link to long link :", throwable)

                errorListener?.onScanError()
            })
        addDispose(disposable)
    }
}
