/*
 * Extends the jsbridge BridgeWebView so that web pages can call native features by name and get
 * JSON answers back. The constructor adds a thin horizontal progress bar and installs an inner
 * WebChromeClient. That client drives the bar and handles camera permission, image file picking
 * and full-screen video. registerHandler(activity, listener) must be called next: it stores the
 * Activity used to start intents and registers every bridge handler, and each handler parses its
 * payload and passes it to an IRegisterHandler or starts an intent. Handlers whose answer comes
 * from later native UI store their JS callback in chooserFileFunction, which the result methods at
 * the end of the class reply to.
 */
package cn.com.talletia.html.view

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.com.talletia.account.Account
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.html.R
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.html.bean.AddActionShortcut
import cn.com.talletia.html.bean.AppExtendInfoResponse
import cn.com.talletia.html.bean.CallPhoneMessage
import cn.com.talletia.html.bean.ChooserPicParam
import cn.com.talletia.html.bean.CreateTaskParam
import cn.com.talletia.html.bean.GetH5OpenOtherPageParam
import cn.com.talletia.html.bean.GetTokenParam
import cn.com.talletia.html.bean.GetTokenReqParam
import cn.com.talletia.html.bean.GetWartermarkParam
import cn.com.talletia.html.bean.NativeBtConfigParam
import cn.com.talletia.html.bean.OpenContentParam
import cn.com.talletia.html.bean.ServiceClosePage
import cn.com.talletia.html.bean.ServiceGoBack
import cn.com.talletia.html.bean.ServiceNewPage
import cn.com.talletia.html.bean.ServiceResponse
import cn.com.talletia.html.bean.SingleChatParam
import cn.com.talletia.html.bean.SpaceDetailParam
import cn.com.talletia.html.bean.TopBarSet
import cn.com.talletia.html.bean.TopBarUpdate
import cn.com.talletia.html.bean.TopBarVisibleParam
import cn.com.talletia.html.bean.UserAvatarParam
import cn.com.talletia.html.bean.UserInfoResponse
import cn.com.talletia.html.services.HtmlServices.Companion.h5Log
import cn.com.talletia.html.utils.PermissionUtil
import cn.com.talletia.html.utils.ServiceAddUtils
import cn.com.talletia.html.utils.ServiceDataConstant
import cn.com.talletia.html.utils.ServiceUtils
import cn.com.talletia.html.utils.VideoImpl
import cn.com.talletia.zui.widgets.dialog.IPermissionDialog
import cn.com.talletia.zui.widgets.dialog.PermissionDialogUtil

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.reflect.TypeToken

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * webview class
 * <p>
 * 主要实现了H5中特有接口的处理
 */
@SuppressLint("SetJavaScriptEnabled")
class ProgressBridgeWebView : BridgeWebView, IWebviewHandler {
    /**
     * Log tag shared by h5Log and ZLogger calls across the class, including the inner chrome
     * client.
     */
    private val TAG = "microservice"
    /**
     * Created in the constructor and added as a child view; onProgressChanged toggles its
     * visibility and value.
     */
    private var progressbar: ProgressBar
    /**
     * Stays null until registerHandler runs, where it is set to this view itself, so
     * getWebviewHandler returns null before registration.
     */
    private var mWebviewHandler: IWebviewHandler? = null
    /**
     * Set only by registerHandler; every intent launch and several string lookups go through it,
     * so registration must happen before the page calls the phone, SMS or file chooser features.
     */
    private var mActivity: Activity? = null

    /**
     * Single pending-reply slot shared by chooserPic, h5ShareByNative and appExtendParam, and read
     * by resultImageChooserActivity, resultForwardSuccess and resultAppExtend. A newer request
     * replaces the older callback. It is not reset after a reply is sent.
     */
    private var chooserFileFunction: CallBackFunction? = null

    /**
     * Supplied from outside this class; chooserPic and appExtendParam return without any reply
     * while it is null, and the three result methods also ignore results while it is null.
     */
    var mIChromClicentHandler: IChromClicentHandler? = null

    var uploadMessage: ValueCallback<Uri>? = null

    /**
     * Receives the WebView's file chooser callback in onShowFileChooser; this class stores it but
     * never invokes it itself.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null


    /** 处理视频 */
    private var videoImpl: VideoImpl? = null

    /**
     * The context is cast to Activity for VideoImpl, so creating this view with any other kind of
     * Context throws ClassCastException.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        progressbar = ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal)
        // AbsoluteLayout params place the bar at x 0, y 0 across the full width. The height is
        // DisplayUtil.dip2px(context, 3.0f) truncated with toInt().
        progressbar.layoutParams = AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 3.0f).toInt(), 0, 0)
        this.addView(progressbar)
        videoImpl = VideoImpl(context as Activity, this)
        // Installed after videoImpl is built, so the custom view callbacks below always find it
        // set.
        this.webChromeClient =  MyWebChromeClient()
    }

    /**
     * Returns the handler that registerHandler assigns, which is this view; returns null if
     * registration has not happened.
     */
    fun getWebviewHandler(): IWebviewHandler? {
        return mWebviewHandler
    }

    /**
     * Inner class so its callbacks can reach the outer view's progress bar, Activity, upload
     * callback and video helper.
     */
    private inner class MyWebChromeClient : WebChromeClient() {


        /**
         * If the app lacks CAMERA, it asks the system with request code 1010 and denies the page's
         * request at once, so the page has to ask again after the user answers. If CAMERA is
         * already held, it grants every resource the page requested, not only the camera. A null
         * request is skipped through the safe calls.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onPermissionRequest(request: PermissionRequest?) {
            val state = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
            if (state != PackageManager.PERMISSION_GRANTED) {
                h5Log.i(TAG, "H5容器申请相机权限")
                ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.CAMERA), 1010)
                request?.deny()
            } else {
                h5Log.i(TAG, "H5容器grant相机权限")
                request?.grant(request.resources);
            }
        }

        @SuppressLint("MissingPermission", "NewApi")
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 100) {
                progressbar.visibility = View.GONE
            } else {
                if (progressbar.visibility == View.GONE) {
                    progressbar.visibility = View.VISIBLE
                }
                progressbar.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Returning true tells WebView that the app owns valueCallback and must complete it later.
         * The picker only offers images from external media, whatever fileChooserParams asks for.
         * The result is expected under request code 4112. With no Activity registered, nothing is
         * launched, yet true is still returned.
         */
        override fun onShowFileChooser(webView: WebView, valueCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            uploadMessageAboveL = valueCallback

            val i = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            if (mActivity != null) {
                mActivity!!.startActivityForResult(Intent.createChooser(i, "File Chooser"), 4112)
            }
            return true
        }

        /**
         * Calls super first and then lets VideoImpl take over the full-screen view that the page
         * supplies for video.
         */
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            if (videoImpl != null) {
                videoImpl!!.onShowCustomView(view, callback)
            }
        }

        /**
         * Hiding is left entirely to VideoImpl; super is not called here.
         */
        override fun onHideCustomView() {
            if (videoImpl != null) {
                videoImpl!!.onHideCustomView()
            }
        }
    }

    /**
     * Each handler below is keyed by a name the page calls. Most follow one pattern: an empty
     * payload gives setParamEmptyInfo, a parse or listener exception gives setParamIllegal with
     * the exception message, and otherwise the decoded bean goes to the listener. Handlers differ
     * in when they reply. Some always answer, some answer only on failure, and some leave the
     * reply to other native code. A null listener means payloads are still parsed but nothing is
     * forwarded, and replies routed through callBackLog are not sent.
     */
    fun registerHandler(activity: Activity?, listener: IRegisterHandler?) {
        mActivity = activity
        mWebviewHandler = this

        /**
         * js to java
         */
        this.registerHandler("topBarInit") { data, function ->
            listener?.printJSDebugInfo("->topBarInit $data")
            // This handler always replies through callBackLog. On success the reply is a fresh
            // ServiceResponse with no status set, and a JSON null result is silently ignored.
            h5Log.d(TAG, "topBarInit:$data")
            val response = ServiceResponse<Any>()
            if (!TextUtils.isEmpty(data)) {
                try {
                    val topBarSet = JsonUtil.fromJson(data, TopBarSet::class.java)
                    if (topBarSet != null) {
                        listener?.topBarInit(topBarSet)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    response.setParamIllegal("topBarInit-->Exception--" + e.message)
                }

            } else {
                response.setParamEmptyInfo("topBarInit")
            }
            listener?.callBackLog(function, response)
        }

        // Same flow as topBarInit: exactly one reply in every branch, with no success status set
        // when the update is applied.
        this.registerHandler("topBarUpdate") { data, function ->
            listener?.printJSDebugInfo("->topBarUpdate $data")
            val response = ServiceResponse<Any>()
            h5Log.d(TAG, "topBarUpdate:$data")
            if (!TextUtils.isEmpty(data)) {
                try {
                    var tempTopBarUpdate = JsonUtil.fromJson(data, TopBarUpdate::class.java)
                    if(tempTopBarUpdate != null)  listener?.topBarUpdate(tempTopBarUpdate)
                }catch (e:Exception){
                    e.printStackTrace()
                    response.setParamIllegal("topBarUpdate-->Exception--" + e.message)
                }
            } else {
                response.setParamEmptyInfo("topBarUpdate")
            }
            listener?.callBackLog(function, response)
        }



        // An empty payload still closes the page, by passing null to the listener. The page gets a
        // reply only when parsing or closing throws.
        this.registerHandler("closePage") { data, function ->
            listener?.printJSDebugInfo("->closePage $data")
            val response = ServiceResponse<Any>()
            try {
                if (!TextUtils.isEmpty(data)) {
                    val servicePageMini: ServiceClosePage? = JsonUtil.fromJson(data, ServiceClosePage::class.java)
                    if (servicePageMini != null) {
                        listener?.closePage(servicePageMini)
                    }
                } else  listener?.closePage(null)
            } catch (e: Exception) {
                e.printStackTrace()
                response.setParamIllegal("closePage-->Exception--" + e.message)
                listener?.callBackLog(function, response)
            }
        }

        // A successful navigation sends no reply. Only an empty payload or an exception answers
        // the page.
        this.registerHandler("showInNewPage") { data, function ->
            listener?.printJSDebugInfo("->showInNewPage $data")
            val response = ServiceResponse<Any>()
            h5Log.d(TAG, "showInNewPage:$data")
            if (!TextUtils.isEmpty(data)) {
                try {
                    val servicePage = JsonUtil.fromJson(data, ServiceNewPage::class.java)
                    if(servicePage != null)  listener?.showInNewPage(servicePage)
                } catch (e: Exception) {
                    e.printStackTrace()
                    response.setParamIllegal("showInNewPage-->Exception--" + e.message)
                    listener?.callBackLog(function, response)
                }
            } else {
                response.setParamEmptyInfo("showInNewPage")
                listener?.callBackLog(function, response)
            }
        }


        // The payload is ignored. The listener refreshes first, and then a success reply is always
        // sent, so the page hears back only after refresh() returns.
        this.registerHandler("refresh") { data, function ->
            listener?.printJSDebugInfo("->refresh $data")
            h5Log.d(TAG, "refresh:$data")
            listener?.refresh()
            val response = ServiceResponse<Any>()
            response.setSuccessInfo("refresh")
            listener?.callBackLog(function, response)
        }

        // Mirrors closePage: an empty payload means goBack(null). A reply goes out only when an
        // exception occurs.
        this.registerHandler("goBack") { data, function ->
            listener?.printJSDebugInfo("->goBack $data")
            h5Log.d(TAG, "goBack:$data")
            val response = ServiceResponse<Any>()
            try {
                if (!TextUtils.isEmpty(data)) {
                    val serviceGoBack = JsonUtil.fromJson(data, ServiceGoBack::class.java)
                    if(serviceGoBack != null)  listener?.goBack(serviceGoBack)
                } else  listener?.goBack(null)
            } catch (e: Exception) {
                e.printStackTrace()
                h5Log.d(TAG, "goBack-->Exception:${e.message}")
                response.setParamIllegal("goBack-->Exception--" + e.message)
                listener?.callBackLog(function, response)
            }
        }

        // The reply is sent only on an empty payload or an exception. A bean that parses to null
        // is dropped without any answer.
        this.registerHandler("openSpaceDetail") { data, function ->
            listener?.printJSDebugInfo("->openSpaceDetail $data")
            val response = ServiceResponse<Any>()
            h5Log.d(TAG, "openSpaceDetail:$data")
            try {
                if (!TextUtils.isEmpty(data)) {
                    val serviceGoBack = JsonUtil.fromJson(data, SpaceDetailParam::class.java)
                    if(serviceGoBack != null)  listener?.openSpaceDetail(serviceGoBack)
                }else{
                    response.setParamEmptyInfo("openSpaceDetail")
                    listener?.callBackLog(function, response)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                h5Log.d(TAG, "openSpaceDetail-->Exception:${e.message}")
                response.setParamIllegal("openSpaceDetail-->Exception--" + e.message)
                listener?.callBackLog(function, response)
            }
        }

        // Same reply rules as openSpaceDetail: success is silent, and an empty payload or
        // exception is reported.
        this.registerHandler("openNativeContent") { data, function ->
            listener?.printJSDebugInfo("->openNativeContent $data")
            val response = ServiceResponse<Any>()
            h5Log.d(TAG, "openNativeContent:$data")
            try {
                if (!TextUtils.isEmpty(data)) {
                    val mOpenContentParam = JsonUtil.fromJson(data, OpenContentParam::class.java)
                    if(mOpenContentParam != null)  listener?.openNativeContent(mOpenContentParam)
                }else{
                    response.setParamEmptyInfo("openNativeContent")
                    listener?.callBackLog(function, response)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                h5Log.d(TAG, "openNativeContent-->Exception:${e.message}")
                response.setParamIllegal("openNativeContent-->Exception--" + e.message)
                listener?.callBackLog(function, response)
            }
        }

        // Same reply rules as openSpaceDetail: success is silent, and an empty payload or
        // exception is reported.
        this.registerHandler("refreshUserAvatar") { data, function ->
            listener?.printJSDebugInfo("->refreshUserAvatar $data")
            val response = ServiceResponse<Any>()
            h5Log.d(TAG, "refreshUserAvatar:$data")
            try {
                if (!TextUtils.isEmpty(data)) {
                    val mOpenContentParam = JsonUtil.fromJson(data, UserAvatarParam::class.java)
                    if(mOpenContentParam != null)  listener?.refreshUserAvatar(mOpenContentParam)
                }else{
                    response.setParamEmptyInfo("refreshUserAvatar")
                    listener?.callBackLog(function, response)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                h5Log.d(TAG, "refreshUserAvatar-->Exception:${e.message}")
                response.setParamIllegal("refreshUserAvatar-->Exception--" + e.message)
                listener?.callBackLog(function, response)
            }
        }

        // Reads number from the CallPhoneMessage bean. Success sends no reply, and the phone
        // action itself, including the permission dialog, happens in callPhone.
        this.registerHandler("callPhone") { data, function ->
            listener?.printJSDebugInfo("->callPhone $data")
            val response = ServiceResponse<Any>()
            h5Log.d(TAG, "callPhone::$data")
            if (!TextUtils.isEmpty(data)) {
                try {
                    val servicePage = JsonUtil.fromJson(data, CallPhoneMessage::class.java)
                    if (servicePage != null) {
                        var number: String?
                        number = servicePage.number
                        // All spaces are removed, for example "12 34 56" becomes "123456". A null
                        // or empty number becomes "", which callPhone then ignores.
                        if (!TextUtils.isEmpty(number)) {
                            number = number?.replace(" ", "").toString()
                        } else number = "";

                        callPhone(number)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    response.setParamIllegal("callPhone-->Exception--" + e.message)
                    listener?.callBackLog(function, response)
                }

            } else {
                response.setParamEmptyInfo("callPhone")
                listener?.callBackLog(function, response)
            }
        }

        // Reuses the CallPhoneMessage bean and opens the messaging app on an smsto: URI.
        // ACTION_SENDTO only prepares a message, so no permission check is made. Nothing happens
        // without a registered Activity, and success sends no reply.
        this.registerHandler("sendMessage") { data, function ->
            listener?.printJSDebugInfo("->sendMessage $data")
            val response = ServiceResponse<Any>()

            h5Log.d(TAG, "sendMessage::$data")
            if (!TextUtils.isEmpty(data)) {
                try {
                    val servicePage = JsonUtil.fromJson(data, CallPhoneMessage::class.java)
                    if (servicePage != null) {
                        val number = servicePage.number?.replace(" ", "")

                        val intent = Intent()
                        intent.action = Intent.ACTION_SENDTO
                        intent.data = Uri.parse("smsto:$number")
                        if (mActivity != null) {
                            mActivity!!.startActivity(intent)
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    response.setParamIllegal("sendMessage-->Exception--" + e.message)
                    listener?.callBackLog(function, response)
                }

            } else {
                response.setParamEmptyInfo("sendMessage")
                listener?.callBackLog(function, response)
            }
        }



        // Unlike the other handlers, this one does not call printJSDebugInfo.
        this.registerHandler("initActionShortcut") { data, function ->
            val response = ServiceResponse<Any>()
            h5Log.d(TAG, "initActionShortcut::$data")
            if (!TextUtils.isEmpty(data)) {
                try {
                    // An anonymous TypeToken subclass keeps the List element type at runtime, so
                    // Gson builds AddActionShortcut objects rather than untyped maps.
                    val type = object : TypeToken<List<AddActionShortcut>>() {
                    }.type
                    val addActionShortcutList = JsonUtil.fromJson<List<AddActionShortcut>>(data, type)
                    // The success status is set even when this conversion returns null and the
                    // listener is skipped. The reply after the if/else is sent in every branch.
                    val topBarBts = ServiceAddUtils.addActionShortcut2TopBarBts(addActionShortcutList)
                    if(topBarBts != null) {
                        listener?.initActionShortcut(topBarBts)
                    }
                    response.setSuccessInfo("initActionShortcut")
                } catch (e: Exception) {
                    e.printStackTrace()
                    response.setParamIllegal("initActionShortcut-->Exception--" + e.message)
                }

            } else {
                response.setParamEmptyInfo("initActionShortcut")
            }
            listener?.callBackLog(function, response)
        }


        // The user id and user name must both be non-empty. Otherwise a fixed error message is
        // sent, and the labelled return leaves only this lambda. A valid request is passed on
        // without any reply.
        this.registerHandler("singleChat") { data, function ->
            listener?.printJSDebugInfo("->singleChat $data")
            h5Log.d(TAG, "singleChat::$data")
            val response = ServiceResponse<Any>()
            if (!TextUtils.isEmpty(data)) {
                try {
                    val singleChat = JsonUtil.fromJson(data, SingleChatParam::class.java)
                    if (singleChat == null || TextUtils.isEmpty(singleChat.userId) || TextUtils.isEmpty(singleChat.userName)) {
                        response.setParamIllegal("singleChat-->Exception--工号和姓名不能为空")
                        listener?.callBackLog(function, response)
                        return@registerHandler
                    }

                    listener?.singleChat(singleChat)
                } catch (e: Exception) {
                    e.printStackTrace()
                    response.setParamIllegal("singleChat-->Exception--" + e.message)
                    listener?.callBackLog(function, response)
                }

            } else {
                response.setParamEmptyInfo("singleChat")
                listener?.callBackLog(function, response)
            }
        }



        // A visibility change that succeeds sends no reply. Only an empty payload or an exception
        // answers.
        this.registerHandler("topBarVisible") { data, function ->
            listener?.printJSDebugInfo("->topBarVisible $data")
            val response = ServiceResponse<Any>()
            h5Log.d(TAG, "topBarVisible::$data")
            if (!TextUtils.isEmpty(data)) {
                try {
                    val topBarVisibleParam = JsonUtil.fromJson(data, TopBarVisibleParam::class.java)
                    if(topBarVisibleParam != null) listener?.topBarVisible(topBarVisibleParam)
                } catch (e: Exception) {
                    e.printStackTrace()
                    response.setParamIllegal("topBarVisible-->Exception--" + e.message)
                    listener?.callBackLog(function, response)
                }

            } else {
                response.setParamEmptyInfo("topBarVisible")
                listener?.callBackLog(function, response)
            }
        }

        // The success status is set before the listener runs, so an exception thrown by createTask
        // turns the reply into an error. The early return in the catch keeps the reply to exactly
        // one. A payload that parses to null leaves the status unset but still replies.
        this.registerHandler("createTask") { data, function ->
            h5Log.d(TAG, "createTask::$data")
            listener?.printJSDebugInfo("->createTask $data")
            val response = ServiceResponse<Any>()
            try {
                if (!TextUtils.isEmpty(data)) {
                    val topBarVisibleParam = JsonUtil.fromJson(data, CreateTaskParam::class.java)
                    if (topBarVisibleParam != null) {
                        response.setSuccessInfo("createTask")
                        listener?.createTask(topBarVisibleParam)
                    }
                } else {
                    response.setParamEmptyInfo("createTask")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                response.setParamIllegal("createTask-->Exception--" + e.message)
                listener?.callBackLog(function, response)
                return@registerHandler
            }
            listener?.callBackLog(function, response)
        }

        // Replies go straight to function rather than through the listener, so this works without
        // a listener. A non-empty payload that parses to null fails the !! check, and the catch
        // turns that NullPointerException into a crash-coded reply. An empty payload skips
        // validation and returns the token.
        this.registerHandler("getToken") { data, function ->
            h5Log.d(TAG, "getToken::$data")
            listener?.printJSDebugInfo("->getToken $data")
            var response = ServiceResponse<Any>()
            try {
                if (!TextUtils.isEmpty(data) && JsonUtil.fromJson(data, GetTokenReqParam::class.java)!!.isInValid()) {
                    h5Log.e(TAG, "getToken-->当前Token已失效")
                    response.setParamIllegal("getToken")
                    function.onCallBack(JsonUtil.toJson(response))
                    return@registerHandler
                }
                // getToken never returns null, so a page whose session lookup fails receives an
                // empty token marked as success.
                val getTokenParam = GetTokenParam()
                getTokenParam.token = getToken()

                response.setSuccess(getTokenParam)
                val json = JsonUtil.toJson(response)
                h5Log.d(TAG, "getToken::callback")
                function.onCallBack(json)
            } catch (e: Exception) {
                e.printStackTrace()
                e.message?.let {
                    response.setCodeCrash(it)
                }
                function.onCallBack(JsonUtil.toJson(response))
            }
        }

        // Without a chooser handler the call is dropped and the page gets no answer. The actual
        // picture result comes back later through resultImageChooserActivity.
        this.registerHandler("chooserPic") { data, function ->
            if(mIChromClicentHandler == null){
                h5Log.d(TAG, "mIChromClicentHandler == null")
                return@registerHandler
            }
            val response = ServiceResponse<Any>()
            h5Log.d(TAG, "chooserImage::$data")
            if (!TextUtils.isEmpty(data)) {
                try {
                    // The callback is stored before parsing, so resultImageChooserActivity answers
                    // this request even if the payload later turns out to be null and no chooser
                    // is opened.
                    chooserFileFunction = function

                    val param = JsonUtil.fromJson(data, ChooserPicParam::class.java)
                    if (param != null) {
                        // Multiple selection passes false, false. Single selection passes true
                        // together with the crop flag, and the domain URL is forwarded in both
                        // cases.
                        if (param.canMultiple()) {
                            mIChromClicentHandler?.openImageChooserActivity(false, false, param.domainUrl);
                        } else {
                            mIChromClicentHandler?.openImageChooserActivity(true, param.canCrop(), param.domainUrl);
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    response.setParamIllegal("chooserImage-->Exception--" + e.message)
                    listener?.callBackLog(function, response)
                }

            } else {
                response.setParamEmptyInfo("chooserImage")
                listener?.callBackLog(function, response)
            }

        }

        // The payload is ignored, and replies go directly to function. The account is looked up
        // twice: once through getUserInfo for the names and user number, and again for accountId.
        this.registerHandler("getUserInfo") { data, function ->
            h5Log.d(TAG, "getUserInfo::$data")
            listener?.printJSDebugInfo("->getUserInfo $data")
            val response = ServiceResponse<Any>()
            try {
                val userInfo = getUserInfo()
                if (userInfo != null) {
                    val userInfoResponse = UserInfoResponse()
                    userInfoResponse.userNo = userInfo.getUserNo()
                    userInfoResponse.nameEn = userInfo.nameEn
                    // The response field nameCh is filled from the account's nameZn.
                    userInfoResponse.nameCh = userInfo.nameZn

                    val account = AccountApiUtils.getCurrAccount()
                    userInfoResponse.accountId = account?.userId

                    response.setSuccess(userInfoResponse)
                    val json = JsonUtil.toJson(response)
                    h5Log.d(TAG, "getUserInfo::$json")
                    function.onCallBack(json)
                }else{
                    // Without a current account, the reply carries a crash code with a localized
                    // message instead of user fields.
                    response.setCodeCrash(BaseApp.instance.getString(R.string.microservice_status_userinfo_empty))
                    function.onCallBack(JsonUtil.toJson(response))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.message?.let {
                    response.setCodeCrash(it)
                }
                function.onCallBack(JsonUtil.toJson(response))
            }
        }


        // Follows the createTask pattern: success is set before the listener call, there is a
        // single reply in every path, and debug printing is omitted.
        this.registerHandler("wartermarkManager") { data, function ->
            h5Log.d(TAG, "wartermarkManager::$data")
            val response = ServiceResponse<Any>()
            try {
                if (!TextUtils.isEmpty(data)) {
                    val topBarVisibleParam  = JsonUtil.fromJson(data,GetWartermarkParam::class.java)
                    if(topBarVisibleParam != null) {
                        response.setSuccessInfo("wartermarkManager")
                        listener?.wartermarkShow(topBarVisibleParam)
                    }
                }else{
                    response.setParamEmptyInfo("wartermarkManager")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                response.setParamIllegal("wartermarkManager-->Exception--" + e.message)
                listener?.callBackLog(function, response)
                return@registerHandler
            }
            listener?.callBackLog(function, response)
        }

        // Expects a JSON array and reads only the first element's visible, hook and id strings, so
        // [{"visible":"1","hook":"h","id":"a"},{...}] uses just the first object. An empty array,
        // a missing key or a non-array payload throws JSONException, which becomes the
        // illegal-parameter reply.
        this.registerHandler("nativeBtConfig") { data, function ->
            val response = ServiceResponse<Any>()
            try {
                if (!TextUtils.isEmpty(data)) {
                    val mJSONObject = JSONArray(data)
                    val visible = mJSONObject.getJSONObject(0).getString("visible")
                    val hook = mJSONObject.getJSONObject(0).getString("hook")
                    val id = mJSONObject.getJSONObject(0).getString("id")

                    val mNativeBtConfigParam = NativeBtConfigParam(visible,hook,id)
                    response.setSuccessInfo("nativeBtConfig")
                    listener?.nativeBtConfig(mNativeBtConfigParam)
                }else{
                    response.setParamEmptyInfo("nativeBtConfig")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                response.setParamIllegal("nativeBtConfig-->Exception--" + e.message)
                listener?.callBackLog(function, response)
                return@registerHandler
            }
            listener?.callBackLog(function, response)
        }

        // Parsed with org.json instead of JsonUtil. Missing keys default to flag 0,
        // selectForReturnType 0, canDelete false and a null cannotChooseMember. Only JSONException
        // is caught. The raw callback is handed to the chooser handler, which owns the reply, so
        // nothing answers while that handler is null.
        this.registerHandler("showMemberBridge") { data, function ->
            try {
                h5Log.d("showMemberBridge",data)
                val job = JSONObject(data)
                val flag = job.optInt("flag", 0)
                val cannotChooseMember = job.optJSONArray("cannotChooseMember")
                val selectForReturnType = job.optInt("selectForReturnType", 0)
                val canDelete = job.optBoolean("canDelete")
                mIChromClicentHandler?.chooseMember(flag, cannotChooseMember, selectForReturnType, canDelete, function)
            } catch (e: JSONException) {
                e.printStackTrace()
                val response = ServiceResponse<Any>()
                response.setParamIllegal("showMemberBridge-->Exception--" + e.message)
                listener?.callBackLog(function, response)
            }
        }


        // The callback is stored for resultForwardSuccess and is also answered right away with
        // success. The same function can therefore be called twice: once now, and once when
        // forwarding finishes.
        this.registerHandler("h5ShareByNative") { data, function ->
            listener?.printJSDebugInfo("->h5ShareByNative $data")
            chooserFileFunction = function
            listener?.h5ShareByNative()
            val response = ServiceResponse<Any>()
            response.setSuccessInfo("h5ShareByNative")
            listener?.callBackLog(function, response)
        }

        // Same single-reply pattern as createTask and wartermarkManager, with the success status
        // set before the listener call.
        this.registerHandler("h5OpenOtherPage") { data, function ->
            h5Log.d(TAG, "wartermarkManager::$data")
            val response = ServiceResponse<Any>()
            try {
                if (!TextUtils.isEmpty(data)) {
                    val param  = JsonUtil.fromJson(data, GetH5OpenOtherPageParam::class.java)
                    if(param != null) {
                        response.setSuccessInfo("h5OpenOtherPage")
                        listener?.h5OpenOtherPage(param)
                    }
                }else{
                    response.setParamEmptyInfo("h5OpenOtherPage")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                response.setParamIllegal("h5OpenOtherPage-->Exception--" + e.message)
                listener?.callBackLog(function, response)
                return@registerHandler
            }
            listener?.callBackLog(function, response)
        }

        // The payload is ignored. The stored callback is answered later by resultAppExtend, after
        // the handler fetches the extra app information.
        this.registerHandler("appExtendParam") { data, function ->
            if(mIChromClicentHandler == null){
                h5Log.d(TAG, "mIChromClicentHandler == null")
                return@registerHandler
            }
            val response = ServiceResponse<Any>()
            h5Log.d(TAG, "appExtendParam::$data")
            try {
                chooserFileFunction = function
                mIChromClicentHandler?.getAppExtendInfo()
            } catch (e: Exception) {
                e.printStackTrace()
                response.setParamIllegal("appExtendParam-->Exception--" + e.message)
                listener?.callBackLog(function, response)
            }

        }

        // Logs the account out and closes the page through the listener. The page never receives a
        // reply.
        this.registerHandler("h5GotoLoginPage") { data, function ->
            AccountApiUtils.getServer().logout()
            listener?.closePage(null);
        }
    }

    /**
     * An empty number does nothing. Without call permission, the settings dialog is shown and no
     * call is placed. Spaces are stripped again here, so direct callers get the same cleanup.
     * ACTION_CALL dials immediately instead of opening the dialer, which is why the permission
     * check comes first.
     */
    private fun callPhone(number: String) {
        if (!TextUtils.isEmpty(number)) {
            val applicationContext = mActivity!!.applicationContext
            if (!PermissionUtil.hasCallPermission(applicationContext)) {
                h5Log.d("permission", "没有获取打电话的权限")
                showNoPermission(mActivity!!.getString(R.string.permission_call_phone))
                return
            }

            val number1 = number.replace(" ", "")
            val intent = Intent()
            intent.action = Intent.ACTION_CALL
            intent.data = Uri.parse("tel:$number1")
            if (mActivity != null) {
                mActivity!!.startActivity(intent)
            }
        }
    }

    @SuppressLint("AndroidInfraSingletonDetect")
    protected fun showNoPermission(msg: String) {
        if (mActivity != null) {
            PermissionDialogUtil.showPermissionInfo(mActivity!!,msg,object : IPermissionDialog{
                override fun sureOnClick() {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", BaseApp.instance.packageName, null)
                    if (mActivity != null) {
                        mActivity!!.startActivity(intent)
                    }
                }

                override fun cancelOnClick() {
                }

            })

        }
    }


    /**
     * 获取token
     */
    fun getToken(): String {
        // A missing SSO token is turned into "", so callers never get null. Only whether the token
        // is empty is logged, never its value.
        var token = AccountApiUtils.getSSOToken(context)
        if (token == null) {
            token = ""
        }
        h5Log.i(TAG, "getToken::isEmpty=${token.isEmpty()}")
        return token
    }

    /**
     * 获取当前账户
     */
    fun getUserInfo(): Account? {
        // Reads the current account on each call with no caching, so it reflects logins and
        // logouts made in the meantime.
        val currAccount = AccountApiUtils.getCurrAccount()
        return currAccount
    }

    /**
     * Answers the callback stored by chooserPic. A null or empty list is reported as a user cancel
     * using CODE_OPTION_CANCLE and a localized message. Otherwise the images are converted through
     * ServiceUtils. Any exception during conversion or serialization still sends a crash-coded
     * reply.
     */
    override fun resultImageChooserActivity(images: ArrayList<ImageItem>?) {
        if(mIChromClicentHandler == null || chooserFileFunction == null){
            ZLogger.d(TAG, "mIChromClicentHandler == null")
            return
        }

        val response = ServiceResponse<Any?>()
        try {
            if (images == null || images.isEmpty()) {
                response.setFailMsg(null, ServiceDataConstant.CODE_OPTION_CANCLE, mActivity!!.getString(R.string.microservice_status_cancle))
            } else {
                response.setSuccess(ServiceUtils.imageItems2ChooserPicResponses(images))
            }
            val json = JsonUtil.toJson(response)
            ZLogger.d(TAG, "json:$json")
            chooserFileFunction?.onCallBack(json)
        } catch (e: Exception) {
            e.printStackTrace()
            e.message?.let { response.setCodeCrash(it) }
            chooserFileFunction?.onCallBack(JsonUtil.toJson(response))
        }
    }

    /**
     * Unlike the other result methods, this sends a plain localized string rather than a JSON
     * ServiceResponse.
     */
    override fun resultForwardSuccess() {
        if(mIChromClicentHandler == null || chooserFileFunction == null){
            ZLogger.d(TAG, "mIChromClicentHandler == null")
            return
        }else{
            chooserFileFunction?.onCallBack(context.getString(R.string.h5_comm_forward_success))
        }
    }

    /**
     * Wraps the response, which may be null, as success for the callback that appExtendParam
     * stored. Nothing is sent if either the handler or the callback is missing.
     */
    override fun resultAppExtend(response: AppExtendInfoResponse?) {
        if(mIChromClicentHandler == null|| chooserFileFunction == null){
            ZLogger.d(TAG, "resultAppExtend : mIChromClicentHandler == null")
            return
        }else{
            val json = ServiceResponse<Any>()
            json.setSuccess(response)
            chooserFileFunction?.onCallBack(JsonUtil.toJson(json))
        }
    }
}
