/*
 * Runs a three-step sharing chain: create a chat group, bind the business record to it, then post
 * a share message into it. Each step starts only from the previous step's success handler, and a
 * failure at any step reports that step's EnumFailure value through ShareMsgCallback. Request
 * bodies are built from the "baseInfo", "group" and "shareMsg" sections of one caller-supplied
 * JSONObject. Every chained subscription goes into one CompositeDisposable, which onDestroy
 * clears. The class also opens chat screens and turns recent sessions into
 * ElectionLatestChattingInfo items, all through one lazily created shared instance.
 */
package cn.com.talletia.ztesearch.old.share

import android.content.Context
import android.util.Log

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.old.entity.CreateChatGroupResponse
import cn.com.talletia.ztesearch.old.entity.ElectionLatestChattingInfo

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 创建群聊并分享消息的管理类
 */
class ShareManager private constructor() {
    /**
     * Resolved through the router on first access only; the log line records the found class name,
     * or "null", before the cast to IMessageInterface.
     */
    private val messageService: IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " +
                (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
        service as IMessageInterface
    }
    /**
     * Public, so callers can use endpoints directly; the Retrofit instance uses Gson conversion
     * and RxJava2 call adapters over the shared OkHttp client, and the builder lambda is handed to
     * RetrofitCache with the base URL.
     */
    val shareApi: IShareApi by lazy {
        val baseUrl = "https://share-api.example:443/"
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
        RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(callAdapterFactory)
                    .client(httpClient)
                    .build()
        }.create(IShareApi::class.java)
    }
    /**
     * Holds every subscription started by the share chain or passed to addDisposable, so one
     * onDestroy call cancels them together.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * 查询相关会话群组
     * @param context [Context] 用于获取资源
     * @param jsonObject [JSONObject] 发起搜索时的参数信息
     * @return Single<BaseListResponse<BusinessChatGroupResponse>> 查询的群组列表
     */
    fun requestChatGroupExist(context: Context, jsonObject: JSONObject?): Single<BaseListResponse<BusinessChatGroupResponse>> {
        // A null argument gives an error Single with a localized message instead of throwing;
        // otherwise only the "baseInfo" section is sent, or an empty object if it is missing, and
        // the request runs only when the caller subscribes.
        return if (jsonObject == null) Single.error(IllegalArgumentException(context.getString(R.string.tips_params_error)))
        else shareApi.queryBusinessChatGroup(createJsonObjectRequest(getBaseInfoObject(jsonObject).toString()))
    }

    /**
     * 创建群组
     * @param jsonObject [JSONObject] 创建群组时所需的参数
     * @param chatGroupType [Int] 群组类型
     * @param shareMsgCallback [ShareMsgCallback] 分享结果回调
     */
    fun createGroupAndShareMessage(jsonObject: JSONObject, chatGroupType: Int, shareMsgCallback: ShareMsgCallback) {
        Log.d(TAG, "创建群聊并分享消息")
        // Only the "group" section goes into the create request; the full jsonObject is kept for
        // the bind and share steps.
        val createParams = getChatGroupInfoObject(jsonObject).toString()
        compositeDisposable.add(shareApi.createChatGroup(createJsonObjectRequest(createParams))
                .compose {
                    // Network work runs on the io scheduler and results arrive on the main thread,
                    // so callbacks may touch the UI.
                    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe({ response ->
                    if (response == null || !response.isSuccess || response.bo == null) {
                        // A null response, a false isSuccess or a missing bo all count as a failed
                        // creation.
                        shareMsgCallback.onFailure(EnumFailure.CreateChatGroupFailure)
                    } else {
                        // bo was checked non-null above; the same jsonObject is passed on so later
                        // steps can read baseInfo and shareMsg.
                        bindBusinessGroup(jsonObject, chatGroupType, response.bo!!, shareMsgCallback)
                    }
                }, {    //Throwable
                    shareMsgCallback.onFailure(EnumFailure.CreateChatGroupFailure)
                }))
    }

    /**
     * 业务/群组关系绑定
     * @param jsonObject [JSONObject] 查询参数
     * @param chatGroupType [Int] 群组类型
     * @param groupResponse [CreateChatGroupResponse] 根据创建群信息返回群信息model
     * @param shareMsgCallback [ShareMsgCallback] 分享结果回调
     */
    private fun bindBusinessGroup(jsonObject: JSONObject, chatGroupType: Int, groupResponse: CreateChatGroupResponse, shareMsgCallback: ShareMsgCallback) {
        Log.d(TAG, "业务&群聊关系绑定")
        // This is the nested object held inside jsonObject, not a copy, so the keys added below
        // also appear in the caller's baseInfo.
        val addBindParams = getBaseInfoObject(jsonObject)
        try {
            // Binding uses groupUri, while the share step targets groupId; putOpt skips a null
            // value, so a null groupUri leaves out chatGroupId.
            addBindParams.putOpt("chatGroupId", groupResponse.groupUri)
            addBindParams.putOpt("chatGroupType", chatGroupType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        compositeDisposable.add(shareApi.addBusinessChatGroup(createJsonObjectRequest(addBindParams.toString()))
                .compose {
                    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe({ response ->
                    if (response == null || !response.isSuccess) {
                        shareMsgCallback.onFailure(EnumFailure.BindBusinessFailure)
                    } else {
                        // true marks a group message, which createShareParams encodes as type 2.
                        shareMessage(jsonObject, groupResponse, true, shareMsgCallback)
                    }
                }, {
                    shareMsgCallback.onFailure(EnumFailure.BindBusinessFailure)
                }))
    }

    /**
     * 分享消息
     * @param jsonObject [JSONObject] 查询参数
     * @param groupResponse [CreateChatGroupResponse] 群信息model
     * @param isChatGroup [Boolean] 如果是群消息则为true;如果是单聊消息则为false
     * @param shareMsgCallback [ShareMsgCallback] 分享结果回调
     */
    private fun shareMessage(jsonObject: JSONObject, groupResponse: CreateChatGroupResponse, isChatGroup: Boolean, shareMsgCallback: ShareMsgCallback) {
        Log.d(TAG, "分享消息")
        var shareMsgParams = JSONObject()
        try {
            // If "shareMsg" is missing, getJSONObject throws and shareMsgParams stays an empty
            // object, which is still sent.
            shareMsgParams = createShareParams(groupResponse.groupId, jsonObject.getJSONObject("shareMsg"), isChatGroup)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        compositeDisposable.add(shareApi.shareMsg(createJsonObjectRequest(shareMsgParams.toString()))
                .compose {
                    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe({ response ->
                    if (response == null || !response.isSuccess) {
                        shareMsgCallback.onFailure(EnumFailure.ShareMessageFailure)
                    } else {
                        // Success is reported before navigation, and enterChatGroup gets a null
                        // context.
                        shareMsgCallback.onSuccess()
                        enterChatGroup(null, groupResponse.groupUri)
                    }
                }, {
                    shareMsgCallback.onFailure(EnumFailure.ShareMessageFailure)
                }))
    }

    /**
     * 进入消息页面
     */
    private fun enterChatSingle(context: Context?, chatUri: String?, chatName: String?) {
        // gotoChat receives chat type 0 for single chats and 1 for groups; null ids and names
        // become empty strings.
        messageService?.gotoChat(context, chatUri ?: "", chatName ?: "", 0, 0)
    }

    private fun enterChatGroup(context: Context?, chatUri: String?) {
        messageService?.gotoChat(context, chatUri ?: "", "", 1, 0)
    }

    /**
     * 提取查询群聊和绑定关系bo
     * @param jsonObject [JSONObject] 总请求参数
     * @return [JSONObject] 基础信息，缺失时为空对象
     */
    private fun getBaseInfoObject(jsonObject: JSONObject): JSONObject {
        // Returns the stored nested instance, so writes to it change jsonObject; a missing or
        // non-object "baseInfo" gives a fresh empty object.
        var baseInfo = JSONObject()
        try {
            baseInfo = jsonObject.getJSONObject("baseInfo")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return baseInfo
    }

    /**
     * 提取创建群聊bo
     * @param jsonObject [JSONObject] 总请求参数
     * @return [JSONObject] 创建群聊的参数
     */
    private fun getChatGroupInfoObject(jsonObject: JSONObject): JSONObject? {
        // Returns null, not an empty object, when "group" is missing or not an object.
        var chatGroupInfo: JSONObject? = null
        try {
            chatGroupInfo = jsonObject.getJSONObject("group")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return chatGroupInfo
    }

    /**
     * 组装请求参数
     * @param jsonString [String] JsonObject 转换String
     * @return [RequestBody] 网络请求参数body
     */
    fun createJsonObjectRequest(jsonString: String?): RequestBody {
        // A null jsonString throws NullPointerException here; the body is sent as
        // application/json.
        return RequestBody.create("application/json".toMediaTypeOrNull(), jsonString!!)
    }

    /**
     * 组装分享消息参数
     * @param chatGroupId [String] 群组Id
     * @param shareMsgJson [JSONObject] 用于分享群信息json
     * @param isChatGroup [Boolean] 是否为群聊
     * @return [JSONObject] 组装好的完整json数据结构
     */
    fun createShareParams(chatGroupId: String?, shareMsgJson: JSONObject?, isChatGroup: Boolean): JSONObject {
        // For example, chatGroupId "g1" with isChatGroup true gives forward 0, from_id as the
        // current user number, msg_body as given, target_id ["g1"] and type 2; putOpt drops a null
        // msg_body.
        val shareMsgParam = JSONObject()
        try {
            shareMsgParam.putOpt("forward", 0)
            shareMsgParam.putOpt("from_id", AccountApiUtils.getCurrUserNo())
            shareMsgParam.putOpt("msg_body", shareMsgJson)
            shareMsgParam.putOpt("target_id", JSONArray().put(chatGroupId))
            shareMsgParam.putOpt("type", if (isChatGroup) 2 else 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return shareMsgParam
    }
    /**
     * 进入聊天界面
     * @param context [Context] 上下文
     * @param chatType [Int] 聊天类型。 1-单聊；其他-群聊
     * @param chatId [String] 聊天id
     * @param chatName [String] 聊天名称
     */
    fun enterChatRoom(context: Context, chatType: Int, chatId: String, chatName: String) {
        // Only 1 opens a single chat; every other value, including 0, opens a group chat.
        if (chatType == 1) {
            enterChatSingle(context, chatId, chatName)
        } else {
            enterChatGroup(context, chatId)
        }
    }

    /**
     * 查询最近会话列表
     */
    fun queryLatestChatting(): Single<List<ElectionLatestChattingInfo>> {
        // The session list is read when subscribed, on the subscribing thread; an exception thrown
        // inside create is delivered to onError.
        return Single.create { emitter ->
            val chatList = messageService.getRecentChatSession()
            val targetList = arrayListOf<ElectionLatestChattingInfo>()
            chatList.forEach { chatInfo ->
                val chatId = chatInfo.employeeId
                val chatName = chatInfo.name
                val chatType = chatInfo.chatType
                val extJson = JSONObject()
                // Session chatType 0 becomes ext chatType 1 and any other value becomes 2,
                // matching the 1-or-other convention of enterChatRoom; for example, a session of
                // type 3 is stored as {"chatType":2}.
                if (chatType == 0) {
                    extJson.putOpt("chatType", 1)
                } else {
                    extJson.putOpt("chatType", 2)
                }
                targetList.add(ElectionLatestChattingInfo(chatId, chatName, null, "", extJson.toString()))
            }
            emitter.onSuccess(targetList)
        }
    }

    /**
     * 加入订阅列表
     * @param d [Disposable]
     */
    fun addDisposable(d: Disposable?) {
        // A null argument throws NullPointerException.
        compositeDisposable.add(d!!)
    }

    fun onDestroy() {
        // clear() disposes the current subscriptions but leaves the container usable, which
        // matters because the same instance lives on; pending callbacks in the chain are not
        // invoked afterwards.
        compositeDisposable.clear()
    }

    companion object {

        const val TAG = "ShareManager"

        /**
         * Created once under a lock on first access; getIns returns this same object.
         */
        val instance: ShareManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ShareManager()
        }

        @Synchronized
        fun getIns(): ShareManager = instance
    }
}
