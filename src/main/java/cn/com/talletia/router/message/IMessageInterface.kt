/*
 * Declares the message service that other modules reach through IBaseServiceInterface. It covers
 * turning text with emoji into spannable strings, settings screens and flags, login and logout,
 * opening chats, searches, group and business-account lookups, sending messages, picking images,
 * favorites and joining conferences. Many calls return nothing and take a request or search id
 * instead. Listeners are registered through the set...Observer methods. MessageObserver's
 * onSearchMemberInfo also receives a searchId, the same kind of key that searchGroupMembers takes.
 */
package cn.com.talletia.router.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.widget.ImageView

import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.router.message.bean.ChatInfo
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam
import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadParam
import cn.com.talletia.router.message.bean.MessageLoginType
import cn.com.talletia.router.message.bean.MsgItem
import cn.com.talletia.router.message.bean.SessionPositionType
import cn.com.talletia.router.message.bean.UcspMeetingType

import com.talletia.softda.sdk.exception.SdkException

import me.yokeyword.fragmentation.ISupportFragment

interface IMessageInterface : IBaseServiceInterface{

    /**
     * Returns a non-null SpannableStringBuilder even though context, content and searchKeyList may
     * all be null, so callers need no null check on the result.
     */
    fun parseEmotion(context: Context?, content: String?, searchKeyList:Array<String>?): SpannableStringBuilder

    fun parseEmotionUrlClick(
        context: Context?,
        content: String?,
        searchKeyList: Array<String>?
    ): SpannableStringBuilder

    fun gotoMessageSetting(context: Context)

    fun gotoTranslateLanguageSetting(context: Context)

    fun updateUIConfig()

    fun messageLogin(loginMsgType: MessageLoginType)

    fun messageLogout()

    fun getMessageIsReady(): Boolean

    fun isNeedShowAudioConvertToTextPromiseDialog(): Boolean

    fun setNeedShowAudioConvertToTextPromiseDialog()

    fun isFirstEnterTranslateSetting(): Boolean

    fun setFirstEnterTranslateSetting(isFirstEnter: Boolean)

    fun getTranslateEnable(): Boolean

    fun getAudioConvertTextEnable(): Boolean

    fun getCurrentTranslateLanguage(): String

    /**
     * Every observer setter in this interface takes a nullable type, so null can be passed to any
     * of them.
     */
    fun setSettingObserver(settingObserver: MessageSettingObserver?)

    fun getRecentChatSession(): MutableList<ChatInfo>

    fun chatTo(context:Context, nameStr: String, serverUri: String)

    fun setMessageSearchObserver(observer: MessageSearchObserver?)

    /**
     * Only a Boolean comes back, so the matching messages themselves are not delivered through
     * this return value.
     */
    fun searchDetailMsg(sessionUri: String, singleChatUri: String, searchKey: String): Boolean

    fun searchConvergedMsg(searchId: String, searchKey: String, pageMsgNum: Int): Boolean

    fun getAllGroupChat(): MutableList<ChatInfo>

    fun searchGroup(reqId: String, key: String?, searchNumber: Int)

    @Throws(SdkException::class)
    fun getGroupMembers(reqId: String, groupId: String)

    fun setMessageObserver(messageObserver: MessageObserver?)

    @Throws(SdkException::class)
    fun searchGroupMembers(searchId: String, searchKey: String, groupId: String)

    fun compressImage(path: String): String

    fun sendMsg(tag: String, msgData: MsgItem)

    fun fillBusinessAccount(ctx: Context, businessAccountUri: String, iv: ImageView)

    fun fillGroupPortrait(ctx: Context, groupUri: String, iv: ImageView)

    fun searchBusinessAccount(reqId:String, key: String, pageNumber: Int)

    fun openSelectImageActivity(
        reactContext: Activity,
        requestCode: Int,
        selectImageMaxNumber: Int
    )

    fun openPreviewImagesActivity(
        reactContext: Activity,
        selectedImgUri: Array<String>,
        currentImage: String,
        selectImageMaxNumber: Int
    )

    fun parseMoaQRCode(qrCode: String)

    fun searchValidGroup(searchId: String, key: String?, pageNum: Int)

    /**
     * positionType is a plain Int here, whereas positionSession takes the SessionPositionType
     * type.
     */
    fun getContactMainFragment(positionType: Int): ISupportFragment

    fun getMessageMainFragment(positionType: Int): ISupportFragment

    fun selectContactFragment()


    fun positionSession(position: SessionPositionType)

    fun searchPubAccounts(reqId: String, key: String, pageNum: Int)

    fun gotoChat(context: Context?, chatId: String, showName: String, chatType: Int, sendState: Int)

    fun setFavoriteMsgObserver(observer: FavoriteMsgObserver?)

    fun downLoadFavoriteMsgAttach(param: FavoriteAttachDownLoadParam)

    fun enterFavoriteMsg(param: EnterFavoriteMsgParam)

    fun dealShareContent( intent: Intent)

    fun getSystemAudioAutoConvertStatus(): Boolean

    fun setSystemAudioAutoConvertStatus(isOpen: Boolean)

    /**加入入会能力**/
    fun hasJoinCallCapability(): Boolean
    fun joinCallInitUI(type:UcspMeetingType, context: Context?)
    fun joinConference(url: String?)
    fun showJoinConferenceUI(context: Context, conferenceUrl: String)

    fun isNetWorkAvailable():Boolean
}
