/*
 * Hosts a web-based rich text editor inside a WebView and drives it by sending JavaScript calls to
 * the loaded page. The init block picks which editor HTML to load, either the bundled asset or a
 * newer downloaded copy under filesDir. loadEditorUrl then loads that page with business, user and
 * language query parameters. Every command goes through exec: it is queued in pendingCommands
 * until EditorWebViewClient sees onPageFinished and sets isReady, and after that it runs at once.
 * The queued commands are replayed in the order they were added.
 */
package cn.com.talletia.app.space.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEditorAction
import cn.com.talletia.app.space.entity.enum_.EnumEditorType
import cn.com.talletia.app.space.utils.FileUtil
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.ztesearch.old.utils.StringUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.text.MessageFormat
import kotlin.jvm.JvmOverloads

@SuppressLint("SetJavaScriptEnabled")
class RichEditor @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {
    private val TAG = "RichEditor"

    /**
     * Starts as the bundled asset page. The init block may swap it for a downloaded copy, and
     * loadEditorUrl uses it as the base of the URL it loads.
     */
    private var SETUP_HTML = "file:///android_asset/editor/index.html"

    /**
     * Compared numerically, as a Long, with the version number stored in MMKV.
     */
    private val ASSET_EDITOR_VERSION = "202101291000";

    private lateinit var url_all: String // 所有的url
    /**
     * Set once by the first onPageFinished and never cleared, so a later page load does not queue
     * commands again.
     */
    private var isReady = false;
    /**
     * Holds the commands sent before the page finished loading, in call order. It is emptied after
     * they are replayed.
     */
    private var pendingCommands = mutableListOf<String>()


    init {

        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowUniversalAccessFromFileURLs = false
        }
        // This is a static switch, so in debuggable builds it turns on debugging for every WebView
        // in the process, not just this one.
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Without this client, onPageFinished would never flip isReady, and every command would
        // stay queued.
        webViewClient = EditorWebViewClient()

        // 初始化cookie
        initCookie()

        //获取网络编辑器版本号
        val netEditorVersion = MmkvUtils.getString("editor_version", "0", "space.mmkv")
        SpaceLogger.d(TAG,"netEditorVersion[$netEditorVersion] assetEditorVersion[$ASSET_EDITOR_VERSION]")
        //只有本地编辑器版本号大于asset编辑器版本号时，才使用本地编辑器
        val netEditorPath = MessageFormat.format("{0}/dist{1}/index.html", context.filesDir.absolutePath, netEditorVersion)
        SpaceLogger.d(TAG,"netEditorPath=$netEditorPath")
        // For example, a stored version 202102011200 is larger than 202101291000, so if
        // filesDir/dist202102011200/index.html exists, that file is loaded. With the default "0",
        // the bundled asset stays in use.
        if (FileUtil.isFileExist(netEditorPath) && netEditorVersion.toLong() > ASSET_EDITOR_VERSION.toLong()){
            SETUP_HTML = "file://$netEditorPath"
        }
        // 编辑器埋点
        TrackAgentManager.getInstance()?.apply {
            val eventName = context.getString(R.string.track_editor_resource_location)
            var json = JsonObject()
            // Reports which editor source was chosen. If TrackAgentManager.getInstance() returns
            // null, nothing is reported.
            json.addProperty("loadEditorPath",SETUP_HTML)
            addWithCustomDataTrackAgent(
                "EVENT_EDITOR_RESOURCE_LOCATION",
                eventName,
                "/iCenter/Editor/",
                json
            )
        }
    }

    /**
     * rootName is added to the query only when the action is NEW and rootName is not empty.
     * Otherwise the other URL form is used, and the parameter indices shift down by one.
     * employeeName is nameEn or nameZn, depending on Languages.isEnglish().
     */
    fun loadEditorUrl(typeEditorType: EnumEditorType, actionEditorAction: EnumEditorAction, rootName: String?) {
        url_all = if (actionEditorAction == EnumEditorAction.NEW && !rootName.isNullOrEmpty()) {
            MessageFormat.format("{0}?businessType={1}&actionType={2}&rootName={3}&employeeId={4}&employeeName={5}&language={6}&envCode=ty_tenancy_test",
                SETUP_HTML, typeEditorType.value, actionEditorAction.value, StringUtils.getURL(rootName),
                AccountApiUtils.getCurrUserNo(),
                if (Languages.isEnglish()) {
                    StringUtils.getURL(AccountApiUtils.getCurrAccount()?.nameEn)
                } else {
                    StringUtils.getURL(AccountApiUtils.getCurrAccount()?.nameZn)
                }
                ,Languages.getLocaleLanguage().getLanguage()
            )
        } else {
            MessageFormat.format("{0}?businessType={1}&actionType={2}&employeeId={3}&employeeName={4}&language={5}&envCode=ty_tenancy_test",
                SETUP_HTML, typeEditorType.value, actionEditorAction.value,
                AccountApiUtils.getCurrUserNo(),
                if (Languages.isEnglish()) {
                    StringUtils.getURL(AccountApiUtils.getCurrAccount()?.nameEn)
                } else {
                    StringUtils.getURL(AccountApiUtils.getCurrAccount()?.nameZn)
                }
                ,Languages.getLocaleLanguage().getLanguage()
            )
        }

        SpaceLogger.d(TAG, "url_all=$url_all")
        // Loading this page is what later fires onPageFinished, which releases any commands queued
        // so far.
        loadUrl(url_all)
    }

    /**
     * Called from init before any page has loaded, so these four calls always go into the queue.
     * They run in this order right after the first onPageFinished, before any later command.
     */
    private fun initCookie() {
        exec("javascript: icSetCookie('HybridApp', 'icenter-android-iceditor');")
        exec("javascript: icSetCookie('PORTALLanguage', '${Languages.getLocaleLanguage().getLanguage()}');")
        exec("javascript: icSetCookie('PORTALSSOUser', '${AccountApiUtils.getCurrUserNo()}');")
        exec("javascript: icSetCookie('PORTALSSOCookie', '${AccountApiUtils.getSSOToken(context)}');")
    }

    fun undo() {
        exec("javascript: execCommand('undo');")
    }

    fun redo() {
        exec("javascript: execCommand('redo');")
    }

    fun setP() {
        // p
        exec("javascript: execCommand('Paragraph', 'p');")
    }

    fun setH1() {
        // H1
        exec("javascript: execCommand('Paragraph', 'h1');")
    }

    fun setH2() {
        // H2
        exec("javascript: execCommand('Paragraph', 'h2');")
    }

    fun setH3() {
        // H3
        exec("javascript: execCommand('Paragraph', 'h3');")
    }

    fun setH4() {
        // H4
        exec("javascript: execCommand('Paragraph', 'h4');")
    }

    fun setH5() {
        // H5
        exec("javascript: execCommand('Paragraph', 'h5');")
    }

    fun setH6() {
        // H6
        exec("javascript: execCommand('Paragraph', 'h6');")
    }

    fun showHeadPopup() {
        // 显示段落修改的弹出框
        exec("javascript: showHeadPopup();")
    }

    fun insertTask() {
        exec("javascript: execCommand('task');")
    }

    fun setRootName(parentName: String?, spaceName: String?, certified: Boolean) {
        // certified is written without quotes, so the page receives a JavaScript boolean.
        exec("javascript: setRootName('${StringUtils.getURL(parentName)}', '${StringUtils.getURL(spaceName)}', $certified);")
    }

    fun setVisibleInfo(viewerInfo: String) {
        // jsString quotes and escapes the value, so quotes inside viewerInfo cannot end the
        // JavaScript string early.
        exec("javascript: setVisibleInfo(${jsString(viewerInfo)});")
    }

    fun setBold() {
        exec("javascript: execCommand('bold');")
    }

    fun setItalic() {
        exec("javascript: execCommand('italic');")
    }

    fun insertEmoji(name: String) {
        val path = "/static/ueditor1_4_3_3/dialogs/emotion/images/$name"
        exec("javascript: insertEmoji(${jsString(path)});")
    }

    /**
     * Unlike the other commands, this one is not queued. While the page is not ready, it re-posts
     * itself every 500 ms until isReady is true.
     */
    fun insertImageUrl(url: String, localSrc: String) {
        val path = "${DataConstant.FAST_DFS_BASE_URL}$url"
        if (isReady) {
            exec("javascript: insertImageUrl(${jsString(path)}, ${jsString(localSrc)});")
        } else {
            postDelayed({
                insertImageUrl(url, localSrc)
            }, 500)
        }
    }

    fun insertMediaUrl(type: String, url: String, localSrc: String) {
        val path = "${DataConstant.SPACE_BASE_URL}$url"
        exec("javascript: insertMediaUrl(${jsString(type)}, ${jsString(path)}, ${jsString(localSrc)});")
    }

    fun setTitle(title: String?) {
        exec("javascript: setTitle('${StringUtils.getURL(title)}');")
    }

    fun setContent(content: String?) {
        exec("javascript: setContent('${StringUtils.getURL(content)}');")
    }

    fun getContent() {
        exec("javascript: getContent();")
    }

    fun getTitleAndContent() {
        exec("javascript: getTitleAndContent();")
    }

    fun insertAtInfo(type: String, no: String?, name: String?, routerName: String?) {
        // Builds a JavaScript object literal. Because jsString calls toString on its argument, a
        // null no, name or routerName arrives as the string "null".
        val objs = "{type:${jsString(type)},no:${jsString(no)},name:${jsString(name)},routerName:${jsString(routerName)}}"
        exec("javascript: insertAtInfo($objs);")
    }

    fun deleteCharBeforeInsert() {
        exec("javascript: deleteCharBeforeInsert();")
    }

    fun getAtIdList() {
        exec("javascript: getAtIdList();")
    }

    fun getAtIdInfo() {
        exec("javascript: getAtIdInfo();")
    }

    fun titleFocus() {
        requestFocus()
        exec("javascript: titleFocus();")
    }

    fun titleBlur() {
        exec("javascript: titleBlur();")
    }

    fun contentFocus() {
        requestFocus()
        exec("javascript: contentFocus();")
    }

    fun rangeCollapse() {
        exec("javascript: rangeCollapse();")
    }

    fun reset() {
        exec("javascript: reset();")
    }

    /**
     * Each argument is passed through StringUtils.decodeSingleQuotes and then placed inside single
     * quotes in the call.
     */
    fun prepareMerge(base: String, current: String, last: String) {
        exec(
            "javascript: prepareMerge('${StringUtils.decodeSingleQuotes(base)}', '${
                StringUtils.decodeSingleQuotes(current)
            }', '${StringUtils.decodeSingleQuotes(last)}');"
        )
    }

    /**
     * Asks the page to run its destroy() before the WebView itself is torn down.
     */
    override fun destroy() {
        exec("javascript: destroy();")
        super.destroy()
    }


    // Quotes a value as a JavaScript string literal
    private fun jsString(value: String?): String = JsonPrimitive(value.toString()).toString()

    /**
     * This is the single entry point for page commands. It either runs the command now or appends
     * it to pendingCommands for onPageFinished to replay.
     */
    private fun exec(trigger: String) {
        if (isReady) {
            load(trigger)
        } else {
            pendingCommands.add(trigger)
        }
    }

    // Hides the SSO token when a command is written to the log
    private fun maskForLog(trigger: String): String =
        if (trigger.contains("PORTALSSOCookie")) "javascript: icSetCookie('PORTALSSOCookie', '***');" else trigger

    private fun load(trigger: String) {
        // The command is logged through maskForLog, so the SSO token set by initCookie does not
        // appear in the log.
        SpaceLogger.i(TAG,"evaluateJavascript[" + maskForLog(trigger) + "]")
        // The callback only logs the value the page's script returns. No caller receives it.
        evaluateJavascript(trigger, object : ValueCallback<String> {
            override fun onReceiveValue(value: String) {
                SpaceLogger.d(TAG,"=> value[$value]")
            }
        })
    }


    /**
     * Inner class, so it can set isReady and read pendingCommands on the enclosing editor.
     */
    private inner class EditorWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            SpaceLogger.i(TAG,"onPageFinished")
            isReady = true
            if (pendingCommands.isNotEmpty()) {
                SpaceLogger.i(TAG,"pendingCommands:" + pendingCommands.map { maskForLog(it) }.toString())
                for (trigger in pendingCommands) {
                    // Commands are replayed in insertion order, so the cookie setup from
                    // initCookie runs before anything a caller queued later.
                    load(trigger)

                }
                // The list is cleared only after the loop finishes. Nothing is added during the
                // loop, because isReady is already true and exec calls load directly.
                pendingCommands.clear()
            }
        }
    }
}
