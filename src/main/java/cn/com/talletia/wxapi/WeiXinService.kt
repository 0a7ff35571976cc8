/*
 * Wraps the WeChat open SDK and WeChat's HTTP API to share web pages into WeChat and to open the
 * WeChat invoice picker. A single IWXAPI instance is kept in this object, so initWechatSDK (or
 * getWxApi) must run before getInvoice or shareUrlToWX, which use it with a non-null assertion.
 * getInvoice first fetches an access token, then uses that token to fetch a card ticket, and signs
 * the picker request with the ticket. Both the token and the ticket are cached in MMKV files along
 * with their fetch time and lifetime, and are only fetched again from the server once that
 * lifetime has passed.
 */
package cn.com.talletia.wxapi

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import cn.com.talletia.android.util.BitmapUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.R
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.wxapi.api.WXAPI
import cn.com.talletia.wxapi.util.WXUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object WeiXinService {
    const val TAG = "WeiXinService"
    const val WX_APP_ID = "YOUR_WX_APP_ID"
    const val WX_SEC_ID = "YOUR_WX_APP_SECRET"
    const val WX_TOKEN_FILE = "wx_token"
    const val WX_TOKEN_KEY = "token"
    const val WX_TOKEN_REFRESH_KEY = "refreshTime"
    const val WX_TOKEN_EXPIRES_IN = "expiresIn"
    const val WX_TICKET_FILE = "wx_ticket"
    const val WX_TICKET_KEY = "ticket"
    const val WX_TICKET_REFRESH_KEY = "refreshTime"
    const val WX_TICKET_EXPIRES_IN = "expiresIn"
    const val WX_SHARE_SESSION = "0" // 分享到微信好友
    const val WX_SHARE_FRIENDS = "1" // 分享到朋友圈
    const val WX_SHARE_FAVORITE = "2" // 分享到微信收藏
    const val WX_THUMB_WIDTH = 150
    /**
     * 32 * 1024 = 32768 bytes is the size limit passed when the shared thumbnail is compressed.
     */
    const val WX_THUMB_MAXSIZE = 32 * 1024

    /**
     * Shared by every method below, and only set by initWechatSDK or getWxApi.
     */
    private var wxApi:IWXAPI? = null
    /**
     * Creates the API handle and also registers the app id, which getWxApi does not do. Any handle
     * created earlier is replaced.
     */
    fun initWechatSDK(activity:Activity){
        wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID,true)
        wxApi!!.registerApp(WX_APP_ID)
    }
    /**
     * Lazily creates the handle on first use and returns that same instance on later calls. It
     * does not register the app id.
     */
    fun getWxApi(activity:Activity):IWXAPI{
        if(wxApi == null){
            wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID,true)
        }
        return wxApi!!
    }

    var mCallBack:(receipt_list: String)->Unit = {}
    /**
     * Failures are rethrown with a prefix ("getToken():", "getTicket():" or "sendReq:") that names
     * the failed step. If wxApi was never set, the resulting NullPointerException surfaces as a
     * "sendReq:" exception.
     */
    suspend fun getInvoice(callBack:(receipt_list:String) -> Unit){
        mCallBack = callBack
        var token:String
        var ticket:String
        try{
            token = getToken()
        }catch (e: Exception){
            Log.d(TAG, "getToken():"+e)
            throw Exception("getToken():"+e)
        }
        try{
            ticket = getTicket(token, "wx_card")
        }catch (e: Exception){
            Log.d(TAG, "getTicket():"+e)
            throw Exception("getTicket():"+e)
        }
        try {
            // The timestamp is in seconds, so 1700000000123 ms becomes "1700000000".
            val timestamp = (System.currentTimeMillis() / 1000).toString()
            val nonceStr = WXUtil.getRandomString(10)
            // The signed string joins the ticket, app id, timestamp, nonce and card type in
            // dictionary order. The request below carries the same timestamp, nonce and "INVOICE",
            // so signed and sent values agree.
            val signTemp = listOf(ticket, WX_APP_ID, timestamp, nonceStr, "INVOICE").sorted().joinToString("")
            val sign = WXUtil.getSignature(signTemp)
            val req = ChooseCardFromWXCardPackage.Req().apply {
                appId = WX_APP_ID
                cardSign = sign
                this.nonceStr = nonceStr
                signType = "SHA1"
                this.timeStamp = timestamp
                cardType = "INVOICE"
            }
            // Only sends the request to WeChat. No card result is read here.
            wxApi!!.sendReq(req)

        }catch (e:Exception){
            throw Exception("sendReq:"+e)
        }
    }

    /**
     * The Retrofit client is built on the first token or ticket fetch, not when this object loads.
     */
    private val wxAppApi:WXAPI by lazy { createApi<WXAPI>("https://api.weixin.qq.com/") }

    /**
     * An empty cached string counts as no token. In that case the lifetime check is skipped and a
     * new token is fetched.
     */
    suspend fun getToken():String{
        val token = MmkvUtils.getString(WX_TOKEN_KEY, "", WX_TOKEN_FILE)
        if(token.isNotEmpty()){
            val refreshTime = MmkvUtils.getLong(WX_TOKEN_REFRESH_KEY,0, WX_TOKEN_FILE)
            val expiresIn = MmkvUtils.getLong(WX_TOKEN_EXPIRES_IN,0, WX_TOKEN_FILE)
            // Elapsed milliseconds are compared with the lifetime, which is stored in seconds. For
            // example, expiresIn 7200 allows 7,200,000 ms, which is two hours after the refresh
            // time.
            if(System.currentTimeMillis() - refreshTime < expiresIn*1000){
                // token还在有效期内
                Log.d(TAG, "token is active")
                return token
            }
        }
        wxAppApi.let {
            // Uses the app id and secret with the client_credential grant. A nonzero errcode is
            // thrown using the server's errmsg.
            val result = it.getToken(grantType = "client_credential", appId = WX_APP_ID, appSecret = WX_SEC_ID)
            if (result.errcode != 0) {
                Log.d(TAG, "get token from server failed:" + result.errmsg)
                throw Exception(result.errmsg)
            } else {
                Log.d(TAG, "get token from server success")
                // The token, its lifetime and the current time are saved together, and the check
                // above reads them back as a set.
                MmkvUtils.put(WX_TOKEN_KEY, result.access_token, WX_TOKEN_FILE)
                MmkvUtils.put(WX_TOKEN_EXPIRES_IN, result.expires_in, WX_TOKEN_FILE)
                MmkvUtils.put(WX_TOKEN_REFRESH_KEY, System.currentTimeMillis(), WX_TOKEN_FILE)
                return result.access_token
            }
        }

    }

    /**
     * Follows the same cache-then-fetch pattern as getToken, but uses its own MMKV file. The token
     * must come from getToken.
     */
    suspend fun getTicket(accessToken:String, type:String):String{
        val ticket = MmkvUtils.getString(WX_TICKET_KEY, "", WX_TICKET_FILE)
        if(ticket.isNotEmpty()){
            // These literal keys match WX_TICKET_REFRESH_KEY and WX_TICKET_EXPIRES_IN, which are
            // the keys used when the ticket is saved below.
            val refreshTime = MmkvUtils.getLong("refreshTime",0, WX_TICKET_FILE)
            val expiresIn = MmkvUtils.getLong("expiresIn",0, WX_TICKET_FILE)
            if(System.currentTimeMillis() - refreshTime < expiresIn*1000){
                // ticket还在有效期内
                Log.d(TAG, "ticket is active")
                return ticket
            }
        }
        wxAppApi.let {
            val result = it.getTicket(accessToken = accessToken, type = type)
            if (result.errcode != 0) {
                Log.d(TAG, "get ticket from server failed:" + result.errmsg)
                throw Exception(result.errmsg)
            } else {
                Log.d(TAG, "get ticket from server success")
                MmkvUtils.put(WX_TICKET_KEY, result.ticket, WX_TICKET_FILE)
                MmkvUtils.put(WX_TICKET_EXPIRES_IN, result.expires_in, WX_TICKET_FILE)
                MmkvUtils.put(WX_TICKET_REFRESH_KEY, System.currentTimeMillis(), WX_TICKET_FILE)
                return result.ticket
            }
        }
    }

    /**
     * Returns -1 when WeChat is not installed and 1 once the request is sent. Any other failure,
     * including a missing wxApi, is rethrown as a "sendReq:" exception.
     */
    suspend fun shareUrlToWX(context: Context, param:HashMap<String, Any>, defThumbId:Int):Int{
        try {
            if(!wxApi!!.isWXAppInstalled()){
                return -1
            }
            // Missing values fall back to an empty URL, the default title and summary strings, and
            // a share to a chat session.
            val url = param.get("url")?.toString() ?: ""
            val title = param.get("title")?.toString() ?: context.getString(R.string.weixin_share_title)
            val description = param.get("description")?.toString() ?: context.getString(R.string.weixin_share_summary)
            val shareType = param.get("shareType")?.toString() ?: WX_SHARE_SESSION

            val webpage = WXWebpageObject()
            webpage.webpageUrl = url
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = description

            // 根据缩略图url获取图片
            var thumbBmp:Bitmap? = null
            if(param.containsKey("thumb")){
                val thumb = param.get("thumb").toString()
                var futureTarget: FutureTarget<Bitmap>? = null
                try{
                    // Requests a 150x150 bitmap, and get() blocks until Glide has loaded it. This
                    // is why the method is called from a coroutine.
                    futureTarget = Glide.with(context).asBitmap().load(thumb).submit(WX_THUMB_WIDTH, WX_THUMB_WIDTH)
                    thumbBmp = futureTarget.get()
                    msg.thumbData = BitmapUtils.compressByQuality(thumbBmp,WX_THUMB_MAXSIZE, Bitmap.CompressFormat.PNG)
                    // The bitmap stays non-null after its request is cleared, which tells the
                    // fallback below that a thumbnail was already set.
                    Glide.with(context).clear(futureTarget)
                }catch (e:Exception){
                    ZLogger.d(TAG, "get thumb from url failed: ${thumb}")
                    Log.d(TAG, "get thumb from url failed: ${thumb}")
                    // A bitmap is only non-null here if the failure happened after loading. The
                    // bitmap is cleared and set to null so that the default thumbnail is used
                    // instead.
                    if (null != thumbBmp) {
                        Glide.with(context).clear(futureTarget)
                        thumbBmp = null
                    }
                }
            }
            // This block runs when there is no "thumb" key or when loading the thumbnail failed.
            // It encodes the bundled defThumbId image as PNG and recycles it once the bytes are
            // copied.
            if(null == thumbBmp){
                thumbBmp = BitmapFactory.decodeResource(context.resources, defThumbId)
                msg.thumbData = BitmapUtils.bitmap2Bytes(thumbBmp, Bitmap.CompressFormat.PNG)
                thumbBmp.recycle()
                thumbBmp = null
            }

            val req = SendMessageToWX.Req()
            // A random 10-character transaction id tags this request.
            req.transaction = WXUtil.getRandomString(10)
            req.message = msg
            // "1" maps to the timeline, "2" maps to favorites, and "0" or any other value maps to
            // a chat session.
            req.scene = when(shareType){
                WX_SHARE_SESSION -> SendMessageToWX.Req.WXSceneSession
                WX_SHARE_FRIENDS -> SendMessageToWX.Req.WXSceneTimeline
                WX_SHARE_FAVORITE -> SendMessageToWX.Req.WXSceneFavorite
                else -> SendMessageToWX.Req.WXSceneSession
            }
            wxApi!!.sendReq(req)
        } catch (e: java.lang.Exception) {
            throw Exception("sendReq:" + e)
        }
        return 1
    }

    /**
     * The reified T lets the interface class be passed to Retrofit.create without a Class
     * argument.
     */
    private inline fun <reified T> createApi(baseUrl:String): T {
        val gsonConverterFactory = GsonConverterFactory.create()
        val rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

        return Retrofit.Builder().run {
            baseUrl(baseUrl)
            addConverterFactory(gsonConverterFactory)
            addCallAdapterFactory(rxJava2CallAdapterFactory)
            // Each API gets its own client built from the shared OkHttp client's configuration,
            // using Gson for bodies and RxJava2 for call adaptation.
            client(DefaultOkHttpClient.httpClient.value.newBuilder().build())
            build()
        }.run {
            create(T::class.java)
        }
    }
}
