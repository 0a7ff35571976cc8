/*
 * Implements the message-module interface that the router hands to other modules, turning each
 * call into a call on the chat SDK managers, helper singletons or an activity launch. Many entry
 * points first check MoaGlobalVarManager.isInited() and return nothing, false or an empty list
 * until the message layer has been initialised, which messageLogin can trigger. Observers are not
 * kept here but passed to the ObserverUtil singleton. The only state is the context from init and
 * the session and contact fragments remembered by the get*MainFragment calls, which
 * getMessageIsReady and selectContactFragment read afterwards. Several methods turn bare ids into
 * SIP URIs with a domain before use.
 */
package com.talletia.softda.appservice.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView

import androidx.fragment.app.Fragment

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.router.message.FavoriteMsgObserver
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.MessageObserver
import cn.com.talletia.router.message.MessageSearchObserver
import cn.com.talletia.router.message.MessageSettingObserver
import cn.com.talletia.router.message.bean.ChatInfo
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam
import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadParam
import cn.com.talletia.router.message.bean.MessageLoginType
import cn.com.talletia.router.message.bean.MsgItem
import cn.com.talletia.router.message.bean.SessionPositionType
import cn.com.talletia.router.message.bean.UcspMeetingType

import com.alibaba.android.arouter.facade.annotation.Route
import com.talletia.softda.MainService
import com.talletia.softda.ai.chat.AiChatActivity
import com.talletia.softda.appservice.util.KotlinServiceUtils
import com.talletia.softda.appservice.util.ObserverUtil
import com.talletia.softda.emotion.util.FaceParser
import com.talletia.softda.moa.CombineMsgDetailActivity
import com.talletia.softda.moa.NewImageViewActivity
import com.talletia.softda.moa.PreviewImagesActivity
import com.talletia.softda.moa.SelectImagesActivity
import com.talletia.softda.moa.SysSettingMsgActivity
import com.talletia.softda.moa.TranslateSettingLanguageActivity
import com.talletia.softda.moa.main.WeContactFragment
import com.talletia.softda.moa.main.event.DoubleClickEvent
import com.talletia.softda.moa.main.event.SingleClickEvent
import com.talletia.softda.modules.message.MessageHelper
import com.talletia.softda.modules.message.bean.ChatActivityIntent
import com.talletia.softda.modules.message.chat.ChatActivity
import com.talletia.softda.modules.message.service.MoaMsgService
import com.talletia.softda.modules.message.session.SessionFragment
import com.talletia.softda.sdk.exception.SdkException
import com.talletia.softda.sdk.group.GroupManager
import com.talletia.softda.sdk.jni.JniNative
import com.talletia.softda.sdk.message.MsgManager
import com.talletia.softda.sdk.ps.PSManager
import com.talletia.softda.sdk.resource.ResourceManager
import com.talletia.softda.sdk.resource.bean.DownLoadFileParam
import com.talletia.softda.sdk_groupmodule.MoaGroupService
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache
import com.talletia.softda.sdk_login.LoginService
import com.talletia.softda.sdk_login.LoginUtil
import com.talletia.softda.sdk_psmodule.PsModuleController
import com.talletia.softda.sdk_psmodule.PsModuleDatacache
import com.talletia.softda.sdk_ucsp.util.UcspManager
import com.talletia.softda.sdk_ucsp.view.UcspJoinMeetingActivity
import com.talletia.softda.sdk_ucsp.view.UcspMeetingActivity
import com.talletia.softda.util.AppInitService
import com.talletia.softda.util.Constants
import com.talletia.softda.util.MoaGlobalVarManager
import com.talletia.softda.util.PreferenceUtil
import com.talletia.softda.util.PropertiesUtil
import com.talletia.softda.util.ShowChatBgImageUtil
import com.talletia.softda.util.SystemUtil
import com.talletia.softda.util.UcsLog
import com.talletia.softda.util.avatar.PortraitUtil

import java.io.Serializable

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity

import org.greenrobot.eventbus.EventBus

/**
 * ARouter resolves this class by this path, so callers obtain the service through the router;
 * changing the path breaks every lookup that uses the old one.
 */
@Route(path = "/cn_com_talletia_message/messageService")
class MessageService : IMessageInterface {

    companion object {
        const val TAG = "MessageService"

        /**
         * parseMoaQRCode uses the length of this prefix, six characters, as the offset where the
         * group code starts.
         */
        const val MOA_URL_QR_CODE_STAR = "moa://"
    }

    private var mContext: Context? = null
    /**
     * Holds the fragment from the last getMessageMainFragment call; getMessageIsReady stays false
     * until that call has happened and the fragment is added.
     */
    private var sessionFragment: SessionFragment? = null
    /**
     * Set by getContactMainFragment; while null, selectContactFragment does nothing.
     */
    private var contactFragment: WeContactFragment? = null

    override fun init(context: Context) {
        mContext = context
        println("do nothing")
    }

    override fun onDestroy() {
    }

    /**
     * Builds a SIP URI from the id: "sip:" is prefixed when absent and DOMAIN appended unless
     * either domain is already present, so "1001" becomes "sip:1001" followed by DOMAIN. The
     * checks use contains, so the text found anywhere in the id counts. Unlike gotoChat, no init
     * check is made here.
     */
    override fun chatTo(context: Context, empId: String, name: String) {
        var uri = empId
        if(!uri.contains("sip:")){
            uri = "sip:"+uri
        }
        if(!uri.contains(SystemUtil.DOMAIN) && !uri.contains(SystemUtil.GROUP_DOMAIN)){
            uri += SystemUtil.DOMAIN
        }

        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("DialogueURI", uri)
        intent.putExtra("ChatType", 0)
        intent.putExtra("displayName", name)
        // The caller may pass a non-activity context, and starting an activity from one needs a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * The setters keep no reference here; ObserverUtil holds the observers for the code that
     * reports events.
     */
    override fun setMessageObserver(observer: MessageObserver?) {
        ObserverUtil.getInstance().setMsgObserver(observer)
    }

    override fun setMessageSearchObserver(observer: MessageSearchObserver?) {
        ObserverUtil.getInstance().setSearchMsgObserver(observer)
    }

    override fun setFavoriteMsgObserver(observer: FavoriteMsgObserver?) {
        ObserverUtil.getInstance().setFavoriteMsgObserver(observer)
    }

    override fun setSettingObserver(observer: MessageSettingObserver?) {
        ObserverUtil.getInstance().setSettingObserver(observer)
    }

    /**
     * Each call asks SessionFragment.getInstance for a fragment and remembers it; the !! relies on
     * getInstance returning non-null.
     */
    override fun getMessageMainFragment(index: Int): ISupportFragment {
        sessionFragment = SessionFragment.getInstance(index)
        return sessionFragment!!
    }

    override fun getContactMainFragment(index: Int): ISupportFragment {
        contactFragment = WeContactFragment.getInstance(index)
        return contactFragment!!
    }

    override fun selectContactFragment() {
        contactFragment?.apply {
            selectWeContact()
        }
    }

    /**
     * Nothing happens when the UI config cannot be parsed or shows neither the contact nor the
     * message session. Otherwise the first login runs the full initMoa, and once initialised only
     * login runs; for example, a config with just the message session, not yet inited, goes to
     * initMoa(true, loginType).
     */
    override fun messageLogin(loginType: MessageLoginType) {
        Log.i(TAG, "messageLogin loginType=$loginType")
        AppInitService.parseUiConfig()?.let {
            val shouldInitMoa = it.isShowContactSession || it.isShowMsgSession
            if (!MoaGlobalVarManager.isInited() && shouldInitMoa) {
                AppInitService.initMoa(true, loginType)
            } else if (shouldInitMoa) {
                AppInitService.login(loginType)
            }
        }
    }

    /**
     * Signs out before clearing the caches, and only when the message layer was initialised.
     */
    override fun messageLogout() {
        if (!MoaGlobalVarManager.isInited()) return
        LoginService.getInstance().logout()
        // the groups, names, token and sessions cached for the account signed out, and his chats' mute, star and top
        GroupModuleDataCache.clear()
        LoginUtil.removeCache()
        MessageHelper.changeSessionListAndNotify("", null, true)
        PsModuleDatacache.muteSet.clear()
        PsModuleDatacache.starSet.clear()
        PsModuleDatacache.topSet.clear()
    }

    /**
     * A null context falls back to the application context. chatType picks the target: 0
     * one-to-one chat, 1 group chat, 2 public account, 5 the assistant; any other value is only
     * logged.
     */
    override fun gotoChat(
        context: Context?,
        chatUri: String,
        chatName: String,
        chatType: Int,
        msgRowId: Int
    ) {
        if (!MoaGlobalVarManager.isInited()) return
        UcsLog.i(TAG, "gotoChat chatUri:$chatUri chatType:$chatType")
        val mContext = context ?: MoaGlobalVarManager.getAppContext()
        when (chatType) {
            0 -> {//单聊
                // Only one-to-one URIs are normalised into a SIP account; group URIs below go to
                // the chat activity as given.
                val chatUriFinal = SystemUtil.constructSipAccountIfNeed(chatUri)
                val intent = ChatActivityIntent(
                    chatUriFinal,
                    chatType,
                    false,
                    chatName, false, msgRowId, null
                )
                MessageHelper.startChatActivity(mContext, intent)
            }
            1 -> {//群聊
                val intent = ChatActivityIntent(
                    chatUri,
                    chatType,
                    false,
                    chatName, false, msgRowId, null
                )
                MessageHelper.startChatActivity(mContext, intent)
            }
            2 -> {//公众号
                MessageHelper.startPubAccMsgActivity(mContext, chatUri, false)
            }
            5 -> {//智能助手-仅跳转，无参数传递
                val intent = Intent(mContext, AiChatActivity::class.java)
                // mContext may be the application context, which needs a new task to start an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mContext.startActivity(intent)
            }
            else -> {
                UcsLog.e(TAG, "ChatType is not supported")
            }
        }
    }

    /**
     * Returns without sending before init, or when reqId or the receiver is empty. The receiver is
     * normalised as in chatTo, so "2002" becomes "sip:2002" plus DOMAIN, while a URI containing
     * GROUP_DOMAIN only gains the "sip:" prefix if missing.
     */
    override fun sendMsg(reqId: String, msgItem: MsgItem) {
        if (!MoaGlobalVarManager.isInited()) return
        UcsLog.d(TAG, "sendMsg reqId:$reqId msg:$msgItem")
        if (TextUtils.isEmpty(reqId)) return

        var receiver = msgItem.receiver
        if (TextUtils.isEmpty(receiver)) return

        if (!receiver.contains("sip:")) {
            receiver = "sip:$receiver"
        }
        if (!receiver.contains(SystemUtil.GROUP_DOMAIN) &&
            !receiver.contains(SystemUtil.DOMAIN)
        ) {
            receiver += SystemUtil.DOMAIN
        }
        MessageHelper.sendMsg(
            reqId,
            receiver,
            msgItem.msgType,
            msgItem.chatRoomType,
            msgItem.msgContent
        )
    }

    /**
     * True only means MsgManager accepted the query without an SdkException, not that matches were
     * found. False comes from no init, a negative maxMsgNum, an empty id or key, or the exception;
     * maxMsgNum 0 passes the check.
     */
    override fun searchConvergedMsg(id: String, key: String, maxMsgNum: Int): Boolean {
        if (!MoaGlobalVarManager.isInited()) return false
        UcsLog.d(TAG, "searchConvergedMsg id:$id key:$key maxMsgNum:$maxMsgNum")
        if (maxMsgNum < 0) return false
        if (TextUtils.isEmpty(id)) return false
        if (TextUtils.isEmpty(key)) return false
        try {
            MsgManager.getInstance().queryMessage(id, 0, key, maxMsgNum)
            return true
        } catch (e: SdkException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Like searchConvergedMsg, but scoped to one chat through queryMessageAtChatRoom; chatUri is
     * not checked for emptiness and there is no result limit here.
     */
    override fun searchDetailMsg(id: String, chatUri: String, key: String): Boolean {
        if (!MoaGlobalVarManager.isInited()) return false
        UcsLog.d(TAG, "searchDetailMsg id:$id key:$key chatUri:$chatUri")
        if (TextUtils.isEmpty(id)) return false
        if (TextUtils.isEmpty(key)) return false
        try {
            MsgManager.getInstance().queryMessageAtChatRoom(id, 0, key, 0, chatUri)
            return true
        } catch (e: SdkException) {
            e.printStackTrace()
            return false
        }
    }

    override fun hasJoinCallCapability(): Boolean {
        if (!MoaGlobalVarManager.isInited()) return false
        return MainService.hasJoinCallCapability()
    }

    /**
     * type is only logged. With no context the meeting screen starts from the application context
     * and so needs FLAG_ACTIVITY_NEW_TASK; a given context is used without extra flags.
     */
    override fun joinCallInitUI(type: UcspMeetingType, context: Context?) {
        if (!MoaGlobalVarManager.isInited()) return
        UcsLog.d(TAG, "joinCallInitUI type:$type")
        if (context == null) {
            val intent = Intent(MoaGlobalVarManager.getAppContext(), UcspMeetingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MoaGlobalVarManager.getAppContext().startActivity(intent)
        } else {
            val intent = Intent(context, UcspMeetingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun fillGroupPortrait(context: Context, groupUri: String, imageView: ImageView) {
        if (!MoaGlobalVarManager.isInited()) return
        PortraitUtil.fillIcenterPortrait(context, groupUri, imageView)
    }

    override fun fillBusinessAccount(context: Context, url: String, imageView: ImageView) {
        if (!MoaGlobalVarManager.isInited()) return
        PortraitUtil.fillBusinessAccountLogo(context, url, imageView, false)
    }

    /**
     * The search methods pass reqId, key and limit straight to PsModuleController and do nothing
     * before init.
     */
    override fun searchPubAccounts(reqId: String, searchKey: String, maxResultNum: Int) {
        if (!MoaGlobalVarManager.isInited()) return
        UcsLog.d(TAG, "searchPubAccounts reqId:$reqId searchKey:$searchKey")
        PsModuleController.getInstance().searchPubacc(reqId, searchKey, maxResultNum)
    }

    override fun searchGroup(reqId: String, searchKey: String?, maxResultNum: Int) {
        if (!MoaGlobalVarManager.isInited()) return
        UcsLog.d(TAG, "searchGroup reqId:$reqId")
        PsModuleController.getInstance().searchGroup(reqId, searchKey, maxResultNum)
    }

    override fun searchValidGroup(reqId: String, searchKey: String?, maxResultNum: Int) {
        if (!MoaGlobalVarManager.isInited()) return
        UcsLog.d(TAG, "searchGroup reqId:$reqId")
        PsModuleController.getInstance().searchValidGroup(reqId, searchKey, maxResultNum)
    }

    /**
     * Before init a fresh empty list is returned; afterwards the list comes from MoaGroupService
     * as is.
     */
    override fun getAllGroupChat(): MutableList<ChatInfo> {
        if (!MoaGlobalVarManager.isInited()) return mutableListOf()
        return MoaGroupService.getInstance().groups
    }

    override fun getRecentChatSession(): MutableList<ChatInfo> {
        if (!MoaGlobalVarManager.isInited()) return mutableListOf()
        return MoaMsgService.getInstance().recentChat
    }

    override fun gotoMessageSetting(context: Context) {
        if (!MoaGlobalVarManager.isInited()) return
        val intent = Intent(context, SysSettingMsgActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Null-safe comparison: false both when no session fragment was created and when it is not yet
     * added to its activity.
     */
    override fun getMessageIsReady(): Boolean {
        return sessionFragment?.isAdded == true
    }

    /**
     * The isFromRN flag is copied from the calling activity's own intent, defaulting to false. For
     * a SupportActivity the picker is started from its top fragment, so the result with the given
     * code reaches that fragment rather than the activity.
     */
    override fun openSelectImageActivity(
        reactContext: Activity,
        code: Int,
        selectImageMaxNumber: Int
    ) {
        val intent = Intent(reactContext, SelectImagesActivity::class.java)
        intent.putExtra("isFromRN", reactContext.getIntent().getBooleanExtra("isFromRN", false))
        intent.putExtra("selectImageMaxNumber", selectImageMaxNumber)

        if (reactContext is SupportActivity) {
            (reactContext.topFragment as Fragment).startActivityForResult(intent, code)
        } else {
            reactContext.startActivityForResult(intent, code)
        }
    }

    override fun compressImage(filePath: String): String {
        return MessageHelper.compressImageFromRN(filePath)
    }

    /**
     * Opens the previewer with previewImageType 1 and isFromRNPreview set, together with the
     * selected URIs, the path and the starting index.
     */
    override fun openPreviewImagesActivity(
        reactContext: Activity,
        selectedImgUri: Array<String>,
        imagePathUri: String,
        index: Int
    ) {
        val intent = Intent(reactContext, PreviewImagesActivity::class.java)
        intent.putExtra("selectedImgUri", selectedImgUri)
        intent.putExtra("imagePathUri", imagePathUri)
        intent.putExtra("previewImageType", 1)
        intent.putExtra("isFromRNPreview", true)
        intent.putExtra("index", index)
        reactContext.startActivity(intent)
    }

    fun saveRotateBitmapToSd(filePath: String?) {
        ShowChatBgImageUtil.saveRotateBitmapToSd(filePath)
    }

    override fun parseMoaQRCode(url: String) {
        UcsLog.d(TAG, "parseMoaQRCode url[$url]")
        val realUrl = url.trim { it <= ' ' }
        val code = realUrl.substring(MOA_URL_QR_CODE_STAR.length)
        PsModuleController.getInstance().parseGroupQRCode(code)
    }

    override fun dealShareContent(intent: Intent) {
        MoaMsgService.getInstance().dealShareContent(intent)
    }

    /**
     * Both events carry 0; any other position type posts nothing.
     */
    override fun positionSession(positionType: SessionPositionType) {
        if (positionType == SessionPositionType.POSITION_SINGLE_TAP) {
            EventBus.getDefault().post(SingleClickEvent(0))
        } else if (positionType == SessionPositionType.POSITION_DOUBLE_TAP) {
            EventBus.getDefault().post(DoubleClickEvent(0))
        }
    }

    /**
     * Copies the caller's fields into the SDK download parameters one to one, with url mapped to
     * downloadUrl; reqId travels as a separate argument.
     */
    override fun downLoadFavoriteMsgAttach(param: FavoriteAttachDownLoadParam) {
        UcsLog.i(TAG, "downLoadFavoriteMsgAttach FavoriteAttachDownLoadParam=${param.toString()}")
        val downLoadParam = DownLoadFileParam()
        downLoadParam.msgId = param.msgId
        downLoadParam.fileName = param.fileName
        downLoadParam.favoriteId = param.favoriteId
        downLoadParam.savePath = param.savePath
        downLoadParam.userId = param.userId
        downLoadParam.urlType = param.urlType
        downLoadParam.downloadUrl = param.url
        ResourceManager.getInstance().downLoadFavoriteMsgFile(param.reqId, downLoadParam)
    }

    /**
     * openType 1 or 2 opens the image viewer and 3 the combined-message detail; for any other
     * value intent stays null and nothing starts. The whole param is passed as a Serializable
     * extra, and the start uses the application context, hence the new-task flag.
     */
    override fun enterFavoriteMsg(param: EnterFavoriteMsgParam) {
        UcsLog.i(TAG, "enterFavoriteMsg EnterFavoriteMsgParam=${param.toString()}")
        var intent: Intent? = null
        val context = MoaGlobalVarManager.getAppContext()
        param.also {
            when(it.openType) {
                1, 2 -> {
                    intent = Intent(context, NewImageViewActivity::class.java)
                }

                3 -> {
                    intent = Intent(context, CombineMsgDetailActivity::class.java)
                }
            }
        }
        intent?.also {
            it.putExtra("isFromFavorite", true)
            it.putExtra("enterFavoriteParam", param as Serializable)
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(it)
        }
    }

    override fun parseEmotion(
        context: Context?,
        content: String?,
        searchKeyList: Array<String>?
    ): SpannableStringBuilder {
        // Same parser entry as parseEmotionUrlClick below, but through faceParse rather than
        // faceAndUrlClickParse.
        return FaceParser.getInstance().faceParse(content, context, searchKeyList)
    }

    override fun parseEmotionUrlClick(
        context: Context?,
        content: String?,
        searchKeyList: Array<String>?
    ): SpannableStringBuilder {
        return FaceParser.getInstance().faceAndUrlClickParse(content, context, searchKeyList)
    }

    /**
     * Returns false without asking native code when chat is forbidden. Every call also writes the
     * result into the global Constants.TRANSLATE_MSG_ENABLE, and when translation is on it asks
     * PSManager for the supported languages.
     */
    override fun getTranslateEnable(): Boolean {
        val enable = if(!PropertiesUtil.isForbiddenChat()) JniNative.jniGetTranslateMsgEnable() else false
        Constants.TRANSLATE_MSG_ENABLE = enable

        if (enable) {
            PSManager.getInstance().getSupportTranslateLang()
        }
        UcsLog.d(TAG, "getTranslateEnable enable:$enable")
        return enable
    }

    override fun gotoTranslateLanguageSetting(context: Context) {
        context.startActivity(Intent(context, TranslateSettingLanguageActivity::class.java))
    }

    override fun getCurrentTranslateLanguage(): String {
        UcsLog.d(TAG, "getCurrentTranslateLanguage")
        return PSManager.getInstance().tagetTranslationLanguage
    }

    /**
     * The key is per account, e.g. account "u1" gives "FIRST_ENTER_TRANSLATE_SETTING_u1", and a
     * key never stored reads as true.
     */
    override fun isFirstEnterTranslateSetting(): Boolean {
        val tag = "FIRST_ENTER_TRANSLATE_SETTING_${MainService.getCurrentAccount()}"
        return PreferenceUtil.getBoolean(tag, true)
    }

    override fun setFirstEnterTranslateSetting(isFirst: Boolean) {
    }

    override fun getAudioConvertTextEnable(): Boolean {
        return PSManager.getInstance().convertToTxtEnable
    }

    override fun getSystemAudioAutoConvertStatus(): Boolean {
        return PsModuleController.getInstance().systemAudioAutoConvertTextStatus
    }

    /**
     * Reads the stored tag, which setNeedShowAudioConvertToTextPromiseDialog sets to false.
     */
    override fun isNeedShowAudioConvertToTextPromiseDialog(): Boolean {
        return PreferenceUtil.getAudioToTextPromiseTag()
    }

    override fun setSystemAudioAutoConvertStatus(enable: Boolean) {
        PsModuleController.getInstance().setSystemAudioAutoConvertTextStatus(enable)
    }

    override fun setNeedShowAudioConvertToTextPromiseDialog() {
        PreferenceUtil.setAudioToTextPromiseTag(false)
    }

    /**
     * Only a status of 0 from checkMoaStatus counts as available.
     */
    override fun isNetWorkAvailable(): Boolean {
        return MainService.checkMoaStatus() == 0
    }

    /**
     * The confNum is passed to joinConf unchanged along with the fixed arguments 2, 7 and an empty
     * string; there is no init check.
     */
    override fun joinConference(confNum: String?) {
        UcsLog.i(TAG, "joinConference confNum:$confNum")
        UcspManager.getInstance().joinConf(2, confNum, 7, "")
    }

    override fun searchBusinessAccount(reqId: String, searchKey: String, maxResultNum: Int) {
        if (!MoaGlobalVarManager.isInited()) return
        UcsLog.d(TAG, "searchBusinessAccount reqId:$reqId searchKey:$searchKey")
        PsModuleController.getInstance().searchBusinessAcc(reqId, searchKey, maxResultNum)
    }

    override fun showJoinConferenceUI(context: Context, confNum: String) {
        UcsLog.d(TAG, "showJoinConferenceUI confNum:$confNum")
        val intent = Intent(context, UcspJoinMeetingActivity::class.java)
        intent.putExtra("meetingNumber", confNum)
        context.startActivity(intent)
    }

    /**
     * Any SdkException from GroupManager propagates to the caller; there is no init check.
     */
    @Throws(SdkException::class)
    override fun getGroupMembers(reqId: String, groupUri: String) {
        GroupManager.getInstance().getGroupInfoSdkLocal(reqId, groupUri)
    }

    /**
     * Reparses the UI config only when none is loaded; the log shows the stored "isLanucher" flag
     * at that moment.
     */
    override fun updateUIConfig() {
        if (KotlinServiceUtils.getUiConfig() == null) {
            UcsLog.d(
                TAG,
                "uiConfig is null,reload uiConfig for SessionFragment:${MmkvUtils.getBoolean("isLanucher", false)}"
            )
            AppInitService.parseUiConfig()
        }
    }

    /**
     * The SdkException declared here propagates from PSManager.searchContent, which receives the
     * fixed arguments 3 and 0 along with the group URI.
     */
    @Throws(SdkException::class)
    override fun searchGroupMembers(reqId: String, searchKey: String, groupUri: String) {
        PSManager.getInstance().searchContent(reqId, searchKey, 3, 0, groupUri)
    }
}
