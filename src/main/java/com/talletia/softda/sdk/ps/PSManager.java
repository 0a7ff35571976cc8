/*
 * Wraps the native personal-service layer (JniNative) behind one process-wide object, and carries
 * results back up to the application. Outgoing requests cover contacts, public accounts, QR codes,
 * searches, chat-room attributes and translation. Each request checks its arguments, throws
 * SdkException if a check fails, and then makes one native call. Incoming results arrive through
 * the public on...Notify methods, which switch on integer type codes and pass each result to a
 * private forwarder. Most forwarders hand the data to the single PSObserver set by setPSObserver,
 * and drop it with a log line while no observer is set. Group and group-member search results are
 * also posted on the default EventBus as SearchGroupEvent and SearchGroupMemberEvent.
 */
package com.talletia.softda.sdk.ps;

import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.group.event.SearchGroupEvent;
import com.talletia.softda.sdk.group.event.SearchGroupMemberEvent;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.message.bean.AutoTransSession;
import com.talletia.softda.sdk.ps.bean.ContactNotifyResult;
import com.talletia.softda.sdk.ps.bean.IsMOA;
import com.talletia.softda.sdk.ps.bean.MuteSetResult;
import com.talletia.softda.sdk.ps.bean.MuteStarTopResult;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.ps.bean.PubAccountNotifyResult;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk.ps.bean.RosterCacheNotifyResult;
import com.talletia.softda.sdk.ps.bean.RosterQueryMattersNotifyPara;
import com.talletia.softda.sdk.ps.bean.RosterSearchBaseResult;
import com.talletia.softda.sdk.ps.bean.RosterSearchResult;
import com.talletia.softda.sdk.ps.bean.SingleContactNotifyResult;
import com.talletia.softda.sdk.ps.bean.StarSetResult;
import com.talletia.softda.sdk.ps.bean.TopSetResult;
import com.talletia.softda.sdk.ps.observer.PSObserver;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.Constants;
import com.talletia.softda.util.GroupMemberItemInCrease;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Has no instance state other than the observer, so every caller that goes through getInstance
 * shares the same listener and the same dispatch.
 */
public class PSManager
{
    private static final String TAG = "PSManager";
    
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * object to threads that skip the synchronized block.
     */
    private static volatile PSManager instance;
    
    /**
     * The single listener that every forwarder below reports to. It is replaced on each
     * setPSObserver call and is not cleared anywhere in this class, so results that arrive before
     * it is set are logged and lost.
     */
    private PSObserver observer;
    
    private PSManager()
    {
        
    }
    
    /**
     * Lazy double-checked singleton. The first null test avoids taking the lock once the instance
     * exists. The second test, inside the class lock, stops two threads that both saw null from
     * creating two managers.
     */
    public static PSManager getInstance()
    {
        if (instance == null)
        {
            synchronized (PSManager.class)
            {
                if (instance == null)
                {
                    instance = new PSManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 设置个人服务模块监听
     * 
     * @param observer
     */
    public void setPSObserver(PSObserver observer)
    {
        SdkLog.i(TAG, "setPSObserver observer[" + observer + "]");
        // Overwrites any earlier observer rather than adding to it. Passing null makes every
        // forwarder that checks the observer drop its result.
        this.observer = observer;
    }
    
    /**
     * 客户端主动设置/取消会话属性
     * 
     * @param chatRoomURI 需要设置的会话
     * @param rosterType 会话类型
     * @param chatAttribute 会话属性
     * @param isAttributeEnable 属性操作状态 false：取消操作, true：设置操作
     * @param reqId 请求ID, 响应通过onChatRoomAttributeNotify返回
     * @throws SdkException SdkException
     */
    public void setChatRoomAttribute(String chatRoomURI, int rosterType, int chatAttribute,
                                     boolean isAttributeEnable, String reqId)
                                         throws SdkException
    {
        SdkLog.i(TAG,
                "setChatRoomAttribute chatRoomURI[" + chatRoomURI + "] rosterType[" + rosterType
                        + "] attribute[" + chatAttribute + "] enable[" + isAttributeEnable
                        + "] reqId[" + reqId + "]");
        // Both checks run before the native call, so an empty chat URI or reqId makes nothing
        // reach the native layer. The caller keeps reqId to match the asynchronous attribute
        // notification to this request.
        if (StringUtils.isEmpty(chatRoomURI))
        {
            throw new SdkException("chatRoomURI is empty");
        }
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        
        // Plain attribute changes send an empty target language and false for follow-system. These
        // are the same native arguments that the translation overload below fills in.
        JniNative.jniSetChatRoomAttribute(chatRoomURI,
                rosterType,
                chatAttribute,
                isAttributeEnable,
                reqId,
                "",
                false);
    }
    
    /**
     * 客户端主动设置/取消会话的翻译属性
     * 
     * @param chatRoomURI 需要设置翻译的会话Uri
     * @param rosterType 会话类型
     * @param chatAttribute 会话属性
     * @param isAttributeEnable 取消或者设置翻译
     * @param reqId 此次操作的唯一ID
     * @param language 目标翻译语言
     * @param followSystem 是否跟随系统
     * @throws SdkException
     */
    public void setChatRoomAttribute(String chatRoomURI, int rosterType, int chatAttribute,
                                     boolean isAttributeEnable, String reqId, String language,
                                     boolean followSystem)
                                         throws SdkException
    {
        SdkLog.i(TAG,
                "setChatRoomAttribute chatRoomURI[" + chatRoomURI + "] rosterType[" + rosterType
                        + "] attribute[" + chatAttribute + "] enable[" + isAttributeEnable
                        + "] reqId[" + reqId + "] targetLang[" + language + "] followSystem["
                        + followSystem + "]");
        if (StringUtils.isEmpty(chatRoomURI))
        {
            throw new SdkException("chatRoomURI is empty");
        }
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        // Same validation as the shorter overload, but language and followSystem are passed
        // through unchanged. Neither one is checked, so an empty language still reaches the native
        // layer.
        JniNative.jniSetChatRoomAttribute(chatRoomURI,
                rosterType,
                chatAttribute,
                isAttributeEnable,
                reqId,
                language,
                followSystem);
    }
    
    /**
     * 设置系统语言用于翻译服务
     */
    public void setTranslateSystemLanguage(String aSystemLanguage)
    {
        // The request id is generated here and never returned, so callers cannot match a later
        // reply to this call.
        String reqId = StringUtils.getUniqueStrId();
        UcsLog.d(TAG,
                "setTranslateSystemLanguage" + " reqId:" + reqId + " aSystemLanguage:"
                        + aSystemLanguage);
        JniNative.jniSetTranslateSystemLanguage(aSystemLanguage, reqId);
    }
    
    /**
     * 获取是否支持翻译
     */
    public void getTranslateMsgEnable()
    {
        UcsLog.d(TAG, "getTranslateMsgEnable");
        try
        {
            // The capability query and any follow-up calls run on the ThreadUtil worker rather
            // than on the caller's thread. The method therefore returns before
            // Constants.TRANSLATE_MSG_ENABLE has been updated.
            ThreadUtil.execute(() -> {
                // When PropertiesUtil reports chat as forbidden, the native layer is not queried
                // at all and enable stays false. No language work follows in that case.
                boolean isMeetingSDK = PropertiesUtil.isForbiddenChat();
                boolean enable = false;
                if (!isMeetingSDK)
                {
                    enable = JniNative.jniGetTranslateMsgEnable();
                }
                UcsLog.d(TAG, "getTranslateMsgEnable" + "  enable:" + enable);
                // The global flag is written on every run, so a later run that returns false turns
                // translation back off for all readers of Constants.
                Constants.TRANSLATE_MSG_ENABLE = enable;
                // 使能开启则查询支持的语言能力
                if (enable)
                {
                    // The language list is loaded into PsModuleDatacache first, and only then is
                    // the system language sent. Both run synchronously inside the same background
                    // task.
                    getSupportTranslateLang();
                    setTranslateSystemLanguage(PsModuleDatacache.getFollowSystemLanguage());
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e(TAG, "getTranslateMsgEnable Exception e :" + e.getMessage());
        }
    }
    
    /**
     * 优先从缓存中获取目标语言，没有的话使用语言环境的语言编码
     */
    public String getTagetTranslationLanguage()
    {
        // The default comes from the UI locale check: English normally, Simplified Chinese when
        // PreferenceUtil reports a Chinese setting. A cached session can override it.
        String aTargetLanguage = "English";
        if (PreferenceUtil.checkIsCnLanguage())
        {
            aTargetLanguage = "Simplified Chinese";
        }
        
        // A session cached under the fixed key "SystemTranslateSessionURI" takes priority. Its
        // target string replaces the locale default even if that string is empty.
        AutoTransSession session = PsModuleDatacache.getAutoTransSession("SystemTranslateSessionURI");
        if (null != session)
        {
            aTargetLanguage = session.target;
        }
        UcsLog.d(TAG, "getTagetTranslationLanguage" + " session = " + session
                + " language:" + aTargetLanguage);
        // The chosen name is not returned directly but mapped through the supported-language
        // table. For example, "English" becomes whatever value getSupportTranslateLang loaded for
        // that key.
        return PsModuleDatacache.getSupportTranslateValue(aTargetLanguage);
    }
    
    /**
     * 获取翻译支持的语言
     */
    public void getSupportTranslateLang()
    {
        try
        {
            UcsLog.d(TAG, "getSupportTranslateLang");
            // 初始化缓存在本地语言
            PsModuleDatacache.initSupportTranslateLangKeyAndValue(
                    PreferenceUtil.getString("SUPPORT_TRANSLATE_LANGUAGE", ""));
            String languages = JniNative.jniGetSupportTranslateLang();
            UcsLog.d(TAG, "getSupportTranslateLang"  + " languages:" + languages);
            // 覆盖更新
            PreferenceUtil.commitString("SUPPORT_TRANSLATE_LANGUAGE",
                    languages);
            PsModuleDatacache.initSupportTranslateLangKeyAndValue(languages);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.d(TAG,  "getSupportTranslateLang Exception e:" + e.getMessage());
        }
    }

    /**
     * 获取二维码
     * 
     * @param account 账号
     * @param term 账号类型
     * @throws SdkException SdkException
     */
    public void getQRCode(String account, int term)
        throws SdkException
    {
        // A fresh id is generated per call and only logged, so replies can be tied to this request
        // only through the log.
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG,
                "getQRCode reqId[" + reqId + "] rosterUri[" + account + "] rosterType[" + term
                        + "]");
        if (StringUtils.isEmpty(account))
        {
            throw new SdkException("rosterUri is empty");
        }
        // Only the account and term are filled in. The remaining native arguments are sent as
        // three empty strings and 0.
        JniNative.jniGetQRCode(reqId, account, term, "", "", "", 0);
    }
    
    /**
     * 解析二维码
     * 
     * @param qrCode 二维码
     * @throws SdkException SdkException
     */
    public void scanQRCode(String qrCode)
        throws SdkException
    {
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "scanQRCode reqId[" + reqId + "] qrcodeStr[" + qrCode + "]");
        if (StringUtils.isEmpty(qrCode))
        {
            throw new SdkException("qrcodeStr is empty");
        }
        JniNative.jniScanQRCode(reqId, qrCode);
    }
    
    /**
     * 校验联系人
     * 
     * @param uri 校验的账号
     * @param name 校验的名字
     * @param rosterType 校验属性
     * @param from 来源
     * @throws SdkException SdkException
     */
    public void checkRoster(String uri, String name, int rosterType, int from)
        throws SdkException
    {
        // The reqId is made before validation, so even a rejected call consumes one id and logs
        // it.
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG,
                "checkRoster reqId[" + reqId + "] uri[" + uri + "] name["
                        + StringUtils.shieldWithStar(name) + "] rosterType[" + rosterType + "]");
        if (StringUtils.isEmpty(uri))
        {
            throw new SdkException("uri is empty");
        }
        // The name may be empty but not null, unlike uri, which must be non-empty.
        if (name == null)
        {
            throw new SdkException("name is null");
        }
        // The call argument order is reqId, rosterType, uri, 1, name, from; the constant 1 is
        // fixed for every check made through this method.
        JniNative.jniCheckRoster(reqId, rosterType, uri, 1, name, from);
    }

    /**
     * Convenience form that searches without a user URI; it delegates with an empty string, so all
     * checks of the full form still apply.
     */
    public void searchContent(String reqId, String searchKey, int searchRange, int maxResultNum) throws SdkException
    {
        searchContent(reqId, searchKey, searchRange, maxResultNum, "");
    }
    
    /**
     * 搜索联系人
     * 
     * @param reqId 搜索的ID
     * @param searchKey 搜索的关键字
     * @param searchRange 搜索类型
     * @param maxResultNum 结果个数 0表示不指定结果个数
     * @throws SdkException SdkException
     */
    public void searchContent(String reqId, String searchKey, int searchRange, int maxResultNum, String searchUserUri)
            throws SdkException
    {
        SdkLog.i(TAG, "searchContent reqId[" + reqId + "] searchKey[" + StringUtils.shieldWithStar(searchKey)
                + "] searchRange[" + searchRange + "] maxResultNum[" + maxResultNum + "] rosterUri[" + searchUserUri + "]");
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (StringUtils.isEmpty(searchKey))
        {
            throw new SdkException("searchKey is empty");
        }
        // The limit counts encoded bytes, not characters. With the UTF-8 default charset on
        // Android, 86 Chinese characters (258 bytes) are rejected while 85 (255 bytes) pass.
        if (searchKey.getBytes().length > 256)
        {
            throw new SdkException("searchKey length over 256 bytes");
        }
        // Zero is accepted and, per the parameter note, means no cap on results. Only negative
        // values are rejected.
        if (maxResultNum < 0)
        {
            throw new SdkException("maxResultNum should greater or more 0");
        }
        
        JniNative.jniQuickSearchContent(reqId, searchKey, searchRange, maxResultNum, searchUserUri);
    }
    
    /**
     * 校验公众号
     * 
     * @param uri 公众号账号
     * @throws SdkException SdkException
     */
    public void checkPubAccount(String uri)
        throws SdkException
    {
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "checkPubAccount reqId[" + reqId + "] uri[" + uri + "] ");
        if (StringUtils.isEmpty(uri))
        {
            throw new SdkException("uri is empty");
        }
        // Reuses the roster check with fixed arguments: roster type 2, the same constant 1, an
        // empty name and source 0. The only caller input is uri.
        JniNative.jniCheckRoster(reqId, 2, uri, 1, "", 0);
    }

    /**
     * 查询名单
     * @param reqId 查询的ID
     * @param blackListOrWhiteList 名单类型
     * @throws SdkException SdkException
     */
    public void checkRosterList(String reqId,int blackListOrWhiteList)
        throws SdkException
    {
        SdkLog.i(TAG, "checkRosterList reqId[" + reqId + "]type[" + blackListOrWhiteList + "]");
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("uri is empty");
        }
        // Only the reqId is validated; the list type value goes to the native layer unchecked.
        JniNative.jniCheckRosterList(reqId, blackListOrWhiteList);
    }
    
    /**
     * 添加联系人
     * 
     * @param reqId 请求ID
     * @param rosterUri 账号
     * @param rosterName 名称
     * @throws SdkException SdkException
     */
    public void addOneSingleContact(String reqId, String rosterUri, String rosterName)
        throws SdkException
    {
        SdkLog.i(TAG,
                "addOneSingleContact reqId[" + reqId + "] rosterUri[" + rosterUri + "] name["
                        + StringUtils.shieldWithStar(rosterName) + "]");
        // All three strings must be non-empty. The display name is logged only through
        // shieldWithStar, so the full name never appears in logs.
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (StringUtils.isEmpty(rosterUri))
        {
            throw new SdkException("rosterUri is empty");
        }
        if (StringUtils.isEmpty(rosterName))
        {
            throw new SdkException("rosterName is empty");
        }
        
        // Returns as soon as the native call does. The outcome comes back later through
        // onSingleContactNotify type 3 or 9.
        JniNative.jniAddOneSingleContact(reqId, rosterUri, rosterName);
    }
    
    /**
     * 移除联系人
     * 
     * @param reqId 请求ID
     * @param rosterUri 账号
     * @throws SdkException SdkException
     */
    public void removeOneSingleContact(String reqId, String rosterUri)
        throws SdkException
    {
        SdkLog.i(TAG, "removeOneSingleContact reqId[" + reqId + "] rosterUri[" + rosterUri + "]");
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (StringUtils.isEmpty(rosterUri))
        {
            throw new SdkException("rosterUri is empty");
        }
        
        // The outcome comes back later through onSingleContactNotify type 4 or 10, where the
        // success flag is copied onto the result.
        JniNative.jniRemoveOneSingleContact(reqId, rosterUri);
    }
    
    /**
     * 获取头像路径
     * 
     * @param rosterUri 对象uri
     * @param rosterType 对象类型
     * @param photoIndex 头像索引号
     * @return 头像路径
     * @throws SdkException SdkException
     */
    public String getLogoPath(String rosterUri, int rosterType, String photoIndex)
        throws SdkException
    {
        SdkLog.i(TAG,
                "getLogoPath rosterUri[" + rosterUri + "] rosterType[" + rosterType
                        + "] photoIndex[" + photoIndex + "]");
        // A URI is always required; the index is required for every type except the one exempted
        // below.
        if (StringUtils.isEmpty(rosterUri))
        {
            throw new SdkException("rosterUri is empty");
        }
        // 类型1允许不带头像索引号
        if (StringUtils.isEmpty(photoIndex) && rosterType != 1)
        {
            throw new SdkException("photoIndex is empty");
        }
        // The path comes straight from the native layer and is returned unchanged, without any
        // check that the file exists.
        String path = JniNative.jniLogoPathOfRoster(rosterUri, rosterType, photoIndex);
        SdkLog.i(TAG, "getLogoPath path[" + path + "]");
        return path;
    }
    
    /**
     * 设置语言环境
     * 
     * @param lanEnv 语言类型
     */
    public void setLanEnv(int lanEnv)
    {
        SdkLog.i(TAG, "setLanEnv lanType[" + lanEnv + "]");
        // Passes the int through unchanged; no range is checked here.
        JniNative.jniSetLanguage(lanEnv);
    }
    
    /**
     * 获取姓名的拼音
     * 
     * @param name 用户姓名
     * @return 返回拼音
     * @throws SdkException SdkException
     */
    public String getPinyinByName(String name)
        throws SdkException
    {
        if (StringUtils.isEmpty(name))
        {
            throw new SdkException("name is empty");
        }
        // The limit is exclusive and in bytes. With UTF-8, 19 Chinese characters (57 bytes)
        // convert, while 20 (60 bytes) throw.
        if (name.getBytes().length >= 60)
        {
            throw new SdkException("name length is over limit 60 bytes");
        }
        
        return JniNative.jniNameToPinyin(name);
    }

    /**
     * Same empty and under-60-byte rules as getPinyinByName. Only the native conversion differs.
     */
    public String getPinyinByNameWithBlank(String name)
        throws SdkException
    {
        if (StringUtils.isEmpty(name))
        {
            throw new SdkException("name is empty");
        }
        if (name.getBytes().length >= 60)
        {
            throw new SdkException("name length is over limit 60 bytes");
        }

        return JniNative.jniNameToPinyinWithBlank(name);
    }
    
    /**
     * 添加公众号
     * 
     * @param reqId 请求ID
     * @param uri 公众号账号
     * @throws SdkException SdkException
     */
    public void addOnePubAccount(String reqId, String uri)
        throws SdkException
    {
        // The URI is logged masked. Both ids must be non-empty before the native call.
        SdkLog.i(TAG, "addOnePubAccount uri[" + StringUtils.shieldWithStar(uri) + "]");
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (StringUtils.isEmpty(uri))
        {
            throw new SdkException("uri is empty");
        }
        JniNative.jniAddOnePubAccount(reqId, uri);
    }
    
    /**
     * 删除公众号
     * 
     * @param reqId 请求ID
     * @param uri 公众号账号
     * @throws SdkException SdkException
     */
    public void deleteOnePubAccount(String reqId, String uri)
        throws SdkException
    {
        SdkLog.i(TAG, "deleteOnePubAccount uri[" + StringUtils.shieldWithStar(uri) + "]");
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (StringUtils.isEmpty(uri))
        {
            throw new SdkException("uri is empty");
        }
        JniNative.jniDeleteOnePubAccount(reqId, uri);
    }
    
    /**
     * 搜索公众号
     * 
     * @param searchKey 搜索key
     * @param maxResultNum 搜索数量
     * @return 底层返回的结果
     * @throws SdkException SdkException
     */
    public boolean searchPubAccount(String reqId, int searchType, String searchKey, int searchRange,
        int maxResultNum)
        throws SdkException
    {
        // Only reqId is validated here. The search key, range and count go to native unchecked,
        // and the boolean the native call returns is handed back to the caller.
        SdkLog.i(TAG, "searchPubAccount searchType[" + searchType + "]");
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        return JniNative.jniSearchPubAccount(reqId, searchType, searchKey, searchRange, maxResultNum);
    }
    
    /**
     * 获取公众号菜单
     * 
     * @param reqId 请求ID
     * @param uri 公众号账号
     * @throws SdkException SdkException
     */
    public void getPubAccountMenu(String reqId, String uri)
        throws SdkException
    {
        // The menu itself is not returned. It arrives through onPubAccountNotify type 3.
        SdkLog.i(TAG, "getPubAccountMenu uri[" + StringUtils.shieldWithStar(uri) + "]");
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (StringUtils.isEmpty(uri))
        {
            throw new SdkException("uri is empty");
        }
        JniNative.jniGetPubAccountMenu(reqId, uri);
    }
    
    /**
     * 校验URI是否开通了MOA
     * 
     * @param reqId 请求ID
     * @param uri 账号
     * @throws SdkException SdkException
     */
    public void checkIsUsedMOA(String reqId, String uri)
        throws SdkException
    {
        // The answer arrives later as onSingleContactNotify type 7, carrying a list of IsMOA
        // entries keyed by the same reqId.
        SdkLog.i(TAG, "checkIsUsedMOA uri[" + StringUtils.shieldWithStar(uri) + "]");
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (StringUtils.isEmpty(uri))
        {
            throw new SdkException("uri is empty");
        }
        JniNative.jniCheckURIIsMOA(reqId, uri);
    }
    
    /**
     * 搜索ITP联系人
     * 
     * @param reqId 请求ID
     * @param uri 账号
     * @throws SdkException SdkException
     */
    public void searchEmployeeFromITP(String reqId, String uri)
        throws SdkException
    {
        // The result arrives as onSingleContactNotify type 8, with the response body passed as a
        // raw string.
        SdkLog.i(TAG, "searchEmployeeFromITP uri[" + StringUtils.shieldWithStar(uri) + "]");
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (StringUtils.isEmpty(uri))
        {
            throw new SdkException("uri is empty");
        }
        JniNative.jniSearchAddressBookFromITP(reqId, uri);
    }
    
    /**
     * 修改自己的信息
     * 
     * @param reqId 请求ID
     * @param infoType infoType
     * @param content 内容
     * @throws SdkException SdkException
     */
    public void modifyMyInfo(String reqId, int infoType, String content)
        throws SdkException
    {
        // The content is logged in full. Only reqId and content are checked, not infoType.
        SdkLog.i(TAG, "modifyMyInfo reqId[" + reqId + "] content[" + content + "]");
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (StringUtils.isEmpty(content))
        {
            throw new SdkException("content is empty");
        }
        // Results surface later as onSingleContactNotify type 5 or 6, depending on which info was
        // changed.
        JniNative.jniModifyMyInfo(reqId, infoType, content);
    }
    
    /**
     * 保存公众号消息资源
     * 
     * @param accountURI 账号
     * @param resource 资源
     * @param path 路径
     * @return 是否保存成功
     */
    public boolean saveResourceOfPubAccMsg(String accountURI, String resource, String path)
    {
        SdkLog.i(TAG, "saveResourceOfPubAccMsg chatUri[" + accountURI + "] localPath[" + path + "]");
        // No argument checks: whatever the native save reports is returned as-is.
        return JniNative.jniSaveResourceOfPubAccMsg(accountURI, resource, path);
    }
    
    /**
     * 获取公众号消息资源路径
     * 
     * @param accountURI 账号
     * @param resource 资源
     * @return 资源路径
     */
    public String getPathOfPubAccMsg(String accountURI, String resource)
    {
        SdkLog.i(TAG, "getPathOfPubAccMsg chatUri[" + accountURI + "] serverPath[" + resource + "]");
        // Also unchecked; a null or empty URI goes straight to native.
        return JniNative.jniGetResoucePathOfPubAccMsg(accountURI, resource);
    }
    
    /**
     * 获取AES key
     * 
     * @return AES key
     */
    public String getAesKey()
    {
        // Returns whatever key string the native layer holds, with no caching in this class.
        return JniNative.jniGetAESKey();
    }
    
    /**
     * 获取语音转文字能力是否开通
     * 
     * @return true:开通 false:不开通
     */
    public boolean getConvertToTxtEnable()
    {
        // Queried from native on each call rather than cached, so it reflects the current native
        // state.
        return JniNative.jniGetConvertToTxtEnable();
    }
    
    /**
     * 获取语音转文字支持的时长
     * 
     * @return 时长
     */
    public int getAudioConvertMaxDuration()
    {
        // The unit of the value is set by the native layer; it is returned without conversion.
        return JniNative.jniGetAvConvDuration();
    }
    
    /**
     * 会话属性结果消息
     * 
     * @param notify 消息结构体
     */
    public void onChatRoomAttributeNotify(MuteStarTopResult notify)
    {
        // The entry point for every chat-room attribute result. A null result is logged and
        // ignored, so no observer call happens for it.
        SdkLog.i(TAG, "onChatRoomAttributeNotify result[" + notify + "]");
        if (notify == null)
        {
            SdkLog.e(TAG, "onChatRoomAttributeNotify result is null return");
            return;
        }
        // notifyType picks the attribute family. Each family handler then switches on its own
        // sub-type field of the same MuteStarTopResult.
        switch (notify.notifyType)
        {
            case 0:
                onChatRoomMuteAttributeNotify(notify);
                break;
            
            case 1:
                onChatRoomStarAttributeNotify(notify);
                break;
            
            case 2:
                onChatRoomTopAttributeNotify(notify);
                break;
            
            case 3:
                onPersonalConfigNotify(notify.personalConfigType, notify.sBody);
                break;
            
            // Type 4 goes to the auto-translate dispatcher. When its sub-type is 0, the same
            // notification is also sent on as an audio-to-text notification, so the observer
            // receives it through both callbacks.
            case 4:
                onChatRoomAutoTranlasteNotify(notify);
                if (notify.setAutoTranslateType == 0) {
                    onChatRoomAudioToTextNotify(notify);
                }
                break;
            
            case 5:
                onChatRoomAudioToTextNotify(notify);
                break;
            
            default:
                SdkLog.e(TAG, "notify type unknown");
                break;
        }
    }
    
    /**
     * 音频转文字上报
     * 
     * @param notify 通知
     */
    private void onChatRoomAudioToTextNotify(MuteStarTopResult notify)
    {
        // Forwards the whole MuteStarTopResult unchanged. This handler is reached from type 5, and
        // from type 4 when its sub-type is 0.
        SdkLog.i(TAG, "onChatRoomAudioToTextNotify result[" + notify + "]");
        if (notify == null)
        {
            SdkLog.e(TAG, "onChatRoomAudioToTextNotify result is null return");
            return;
        }
        if (observer != null)
        {
            observer.onAudioToTextOperateNotify(notify);
        }
    }
    
    /**
     * 自动翻译上报
     * 
     * @param notify 通知
     */
    private void onChatRoomAutoTranlasteNotify(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onChatRoomAutoTranlasteNotify result[" + notify + "]");
        if (notify == null)
        {
            SdkLog.e(TAG, "onChatRoomAutoTranlasteNotify result is null return");
            return;
        }
        // setAutoTranslateType selects between the list, set and cancel cases. Any other value is
        // only logged.
        switch (notify.setAutoTranslateType)
        {
            
            case 0:
                onChatRoomAutoTranslateListNotify(notify);
                break;
            
            case 1:
                onTranslateSetCallback(notify);
                break;
            
            case 2:
                onTranslateCancelCallback(notify);
                break;
            
            default:
                SdkLog.e(TAG, "notify type unknown");
                break;
        }
    }
    
    /**
     * 二维码消息通知
     * 
     * @param notifyResult 回调结果
     */
    public void onQRCodeNotify(QRCodeResult notifyResult)
    {
        SdkLog.i(TAG, "onQRCodeNotify result[" + notifyResult + "]");
        if (notifyResult == null)
        {
            SdkLog.e(TAG, "onQRCodeNotify result is null return");
            return;
        }
        // Type 0 covers generated QR codes and type 1 covers scanned or queried codes. Any other
        // type is logged and dropped.
        switch (notifyResult.notifyType)
        {
            case 0:
                // Meeting QR codes go to UcspManager instead of the observer, so PSObserver never
                // sees those results.
                if (notifyResult.isMeetingQRCode == 1)
                {
                    UcspManager.getInstance().getMeetingQrCodeNotify(notifyResult);
                }
                else
                {
                    onGetQRCodeResultNotify(notifyResult);
                }
                break;
            
            case 1:
                onQueryQRCodeResultNotify(notifyResult);
                break;
            
            default:
                SdkLog.e(TAG, "onQRCodeNotify notify type unknown");
                break;
        }
    }
    
    /**
     * 联系人缓存加载通知
     * 
     * @param notifyResult 结果
     */
    public void onRosterLoadCacheNotify(RosterCacheNotifyResult notifyResult)
    {
        // Unlike most forwarders, the null-result and null-observer checks are done inline here,
        // and each one logs its own error.
        SdkLog.i(TAG, "onRosterLoadCacheNotify");
        
        if (notifyResult == null)
        {
            SdkLog.e(TAG, "onRosterLoadCacheNotify result is null return");
            return;
        }
        
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        
        SdkLog.i(TAG, "observer onRosterLoadCacheNotify");
        observer.onRosterLoadCacheNotify(notifyResult);
    }
    
    /**
     * 单联系人事件回调
     * 
     * @param notifyResult 结果
     */
    public void onSingleContactNotify(SingleContactNotifyResult notifyResult)
    {
        SdkLog.i(TAG, "onSingleContactNotify result[" + notifyResult + "]");
        if (notifyResult == null)
        {
            SdkLog.e(TAG, "onSingleContactNotify result is null return");
            return;
        }
        // Each case unpacks the fields that its observer callback needs. The cases are not in
        // numeric order (10 comes before 9), which has no effect on a switch.
        switch (notifyResult.notifyType)
        {
            case 0:
                onSingleContactInfoArrived(notifyResult);
                break;
            
            case 1:
                onSingleLogoPathArrived(notifyResult.roster);
                break;
            
            case 2:
                onContactListArrived(notifyResult.userUri,
                        notifyResult.rosterUriList,
                        notifyResult.rosterList);
                break;
            
            case 3:
                // Type 3 and type 9 both end in onAddSingleContactResult, with true and false as
                // the first constructor argument respectively. Neither copies
                // notifyResult.success.
                onAddSingleContactResult(new ContactNotifyResult(true,
                        notifyResult.rosterUri,
                        notifyResult.rosterName,
                        notifyResult.roster,
                        notifyResult.resultCode));
                break;
            
            case 4:
                ContactNotifyResult result = new ContactNotifyResult(true,
                        notifyResult.rosterUri,
                        notifyResult.rosterName,
                        notifyResult.roster,
                        notifyResult.resultCode);
                // For removals, the success flag is copied onto the result after construction.
                // Types 4 and 10 differ only in the first constructor argument.
                result.setSuccess(notifyResult.success);
                onRemoveSingleContactResult(result);
                break;
            
            case 5:
                onModifyMyPhotoResult(notifyResult.resultCode, notifyResult.roster);
                break;
            
            case 6:
                onModifyMySignResult(notifyResult.resultCode, notifyResult.roster);
                break;
            
            case 7:
                onCheckURIIsMOAResult(notifyResult.reqId,
                        notifyResult.resultCode,
                        notifyResult.isMOAList);
                break;
            
            case 8:
                onSearchAddressBookFromITPResult(notifyResult.reqId,
                        notifyResult.resultCode,
                        notifyResult.httpresultBody);
                break;
            
            case 10:
                ContactNotifyResult resultReqID = new ContactNotifyResult(false,
                        notifyResult.rosterUri,
                        notifyResult.rosterName,
                        notifyResult.roster,
                        notifyResult.resultCode);
                resultReqID.setSuccess(notifyResult.success);
                onRemoveSingleContactResult(resultReqID);
                break;
            
            case 9:
                onAddSingleContactResult(new ContactNotifyResult(false,
                        notifyResult.rosterUri,
                        notifyResult.rosterName,
                        notifyResult.roster,
                        notifyResult.resultCode));
                break;
            
            case 14:
                // Type 14 passes the result code and the raw HTTP body without parsing them.
                onQueryVersionResult(notifyResult.resultCode, notifyResult.httpresultBody);
                break;
            
            default:
                SdkLog.e(TAG, "onSingleContactNotify notify type unknown");
                break;
        }
    }
    
    /**
     * 公众号事件回调
     * 
     * @param notifyResult 结果
     */
    public void onPubAccountNotify(PubAccountNotifyResult notifyResult)
    {
        SdkLog.i(TAG, "PubAccountNotifyResult result[" + notifyResult + "]");
        if (notifyResult == null)
        {
            SdkLog.e(TAG, "PubAccountNotifyResult result is null return");
            return;
        }
        // Each case forwards a subset of the result fields to a matching observer method.
        switch (notifyResult.notifyType)
        {
            case 0:
                onAddOnePubAccountResult(notifyResult.success,
                        notifyResult.resultCode,
                        notifyResult.pubAccount);
                break;
            
            case 1:
                onDeleteOnePubAccountResult(notifyResult.success,
                        notifyResult.resultCode,
                        notifyResult.rosterUri);
                break;
            
            case 2:
                onSearchPubAccountResult(notifyResult.resultCode,
                        notifyResult.searchType,
                        notifyResult.pubAccSearchResultList);
                break;
            
            case 3:
                onPubAccountMenuResultArrived(notifyResult.resultCode, notifyResult.pubAccount);
                break;
            
            case 4:
                onPubAccountDetailResultArrived(notifyResult.resultCode, notifyResult.pubAccount);
                break;
            
            case 5:
                onPubAccountListArrived(notifyResult.resultCode,
                        notifyResult.pubAccountUriList,
                        notifyResult.pubAccountList);
                break;
            
            // Type 6 is accepted but produces no callback and no log.
            case 6:
                break;
            
            default:
                SdkLog.e(TAG, "onSingleContactNotify notify type unknown");
                break;
        }
    }
    
    /**
     * 联系人/群搜索结果
     * 
     * @param rosterQueryMattersNotifyPara rosterQueryMattersNotifyPara
     */
    public void onRosterQueryMattersNotify(RosterQueryMattersNotifyPara rosterQueryMattersNotifyPara)
    {
        SdkLog.i(TAG, "onRosterQueryMattersNotify rosterQueryMattersNotifyPara["
                + rosterQueryMattersNotifyPara + "]");
        if (rosterQueryMattersNotifyPara == null)
        {
            SdkLog.e(TAG, "onRosterQueryMattersNotify rosterQueryMattersNotifyPara is null return");
            return;
        }
        // searchRange says which kind of search this result belongs to. Range 0 is accepted with
        // no action, and ranges not listed, such as 4, only log an error.
        switch (rosterQueryMattersNotifyPara.searchRange)
        {
            case 0:
                break;
            
            case 1:
                // 搜索群聊
                onSearchGroup(rosterQueryMattersNotifyPara);
                onSearchGroupResult(rosterQueryMattersNotifyPara);
                break;
            
            case 2:
                // 搜索公众号
                onSearchPubacc(rosterQueryMattersNotifyPara);
                break;
            
            case 3:
                // 搜索群成员
                List<FriendItem> searchResultFriendItemList = new ArrayList<>();
                if (rosterQueryMattersNotifyPara.groupMemberSearchResult != null
                        && rosterQueryMattersNotifyPara.groupMemberSearchResult.memberList != null
                        && rosterQueryMattersNotifyPara.groupMemberSearchResult.memberList.size() > 0)
                {
                    searchResultFriendItemList = changeRosterSearchBaseResult2FriendItemData(
                            rosterQueryMattersNotifyPara.groupMemberSearchResult.uri,
                            rosterQueryMattersNotifyPara.groupMemberSearchResult.memberList);
                }
                EventBus.getDefault().post(new SearchGroupMemberEvent(searchResultFriendItemList));
                break;
            
            case 5:
                // 搜索业务账号
                onSearchBusinessAcc(rosterQueryMattersNotifyPara);
                break;
            
            default:
                SdkLog.e(TAG, "onSingleContactNotify notify type unknown");
                break;
        }
    }
    
    /**
     * Turns raw member search rows into FriendItem entries for the group identified by uri,
     * filling in missing names from local lookups. The result is sorted with
     * GroupMemberItemInCrease, and the owner is moved to the front.
     */
    private List<FriendItem> changeRosterSearchBaseResult2FriendItemData(String uri,
            ArrayList<RosterSearchBaseResult> memberList)
    {
        // Sized to the input, though rows without a URI and the owner row are not added, so the
        // list can end up shorter.
        List<FriendItem> memberItems = new ArrayList<>(memberList.size());
        FriendItem creater = null;
        for (RosterSearchBaseResult result : memberList)
        {
            synchronized (memberList)
            {
                // Rows without a member URI are skipped completely, because later steps derive the
                // id and name fallbacks from that URI.
                if (TextUtils.isEmpty(result.memberURI))
                {
                    continue;
                }
                FriendItem item = new FriendItem();
                item.uri = result.memberURI;
                // Fallback chain for the Chinese name: server name, then GroupModuleNameUtil. If
                // that is empty or purely numeric, a locale lookup scoped to this group follows,
                // and as a last resort the username part of the URI.
                if (TextUtils.isEmpty(result.memberName))
                {
                    String name = GroupModuleNameUtil.getChName(result.memberURI);
                    if (TextUtils.isEmpty(name) || SystemUtil.isNumeric(name))
                    {
                        name = SystemUtil.searchLocaleName(uri, result.memberURI);
                    }
                    if (TextUtils.isEmpty(name))
                    {
                        name = SystemUtil.getUsernameFromUriNumber(item.uri);
                    }
                    item.name = name;
                }
                else
                {
                    item.name = result.memberName;
                }
                // When there is no English name, the group module's English name is used, and
                // failing that the Chinese name chosen above, so enName is filled whenever name
                // is.
                if (TextUtils.isEmpty(result.memberNameEn))
                {
                    String enName = GroupModuleNameUtil.getEnName(result.memberURI);
                    if (TextUtils.isEmpty(enName))
                    {
                        enName = item.name;
                    }
                    item.enName = enName;
                }
                else
                {
                    item.enName = result.memberNameEn;
                }
                // The id is appended straight after the name with no separator. A name of Li with
                // an id of 12345 gives Li12345. The locale check decides whether the Chinese or
                // the English name goes first.
                String id = SystemUtil.getUsernameFromUriNumber(item.uri);
                if (MainService.isShowCNNameByLocaleAndVersionType())
                {
                    item.setNameAndId(item.name + id);
                }
                else
                {
                    item.setNameAndId(item.enName + id);
                }

                // 群主单独放到列表首位
                if (result.isGroupOwner == true)
                {
                    creater = item;
                    continue;
                }
                memberItems.add(item);
            }
        }
        // The sort runs first and the owner is inserted at index 0 afterwards. With members C, A
        // and owner B, the result is B, A, C.
        Collections.sort(memberItems, GroupMemberItemInCrease.getInstance());

        if (creater != null)
        {
            memberItems.add(0, creater);
        }
        return memberItems;
    }

    /**
     * Builds GroupInfo entries from a group search and posts them as a SearchGroupEvent, together
     * with the matched keys. It is public, and callers other than onRosterQueryMattersNotify can
     * use it; a null parameter posts nothing.
     */
    public void onSearchGroupResult(RosterQueryMattersNotifyPara rosterQueryMattersNotifyPara)
    {
        if (rosterQueryMattersNotifyPara == null)
        {
            return;
        }
        UcsLog.d(TAG, "onSearchGroupResult rosterQueryMattersNotifyPara.hitKeys:"
                + rosterQueryMattersNotifyPara.hitKeys);
        List<GroupInfo> groupLists = new ArrayList<>();
        // Group-name matches are added before member matches, so when a limit applies the name
        // matches fill it first.
        List<RosterSearchResult> groupListTmp = new ArrayList<>();
        if (rosterQueryMattersNotifyPara.groupNameResultList != null)
        {
            groupListTmp.addAll(rosterQueryMattersNotifyPara.groupNameResultList);
        }
        if (rosterQueryMattersNotifyPara.groupMemberResultList != null)
        {
            groupListTmp.addAll(rosterQueryMattersNotifyPara.groupMemberResultList);
        }
        int maxResult = rosterQueryMattersNotifyPara.maxResultExpectNum;
        // Zero means no limit. Otherwise the smaller of the limit and the list size is used: a
        // limit of 3 with 5 results converts 3, and a limit of 10 with 5 results converts all 5.
        int count = rosterQueryMattersNotifyPara.maxResultExpectNum == 0 ? groupListTmp.size()
                : (rosterQueryMattersNotifyPara.maxResultExpectNum > groupListTmp.size()
                        ? groupListTmp.size()
                        : maxResult);
        for (int i = 0; i < count; i++)
        {
            // Null entries are skipped but still count toward the limit, so fewer groups than
            // count can be posted.
            RosterSearchResult rosterSearchResult = groupListTmp.get(i);
            if (rosterSearchResult != null)
            {
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.groupUri = rosterSearchResult.uri;

                if (!TextUtils.isEmpty(rosterSearchResult.name))
                {
                    // 群名称显示为真实群名称
                    groupInfo.groupName = rosterSearchResult.name;
                }
                else if (rosterSearchResult.validDisplayMemberNames != null
                        && !rosterSearchResult.validDisplayMemberNames.isEmpty())
                {
                    // 群名称显示为成员名
                    StringBuilder nameBuf = new StringBuilder(
                            rosterSearchResult.validDisplayMemberNames.get(0));
                    for (int j = 1; j < rosterSearchResult.validDisplayMemberNames.size()
                            && j < 3; j++)
                    {
                        nameBuf.append("、");
                        nameBuf.append(rosterSearchResult.validDisplayMemberNames.get(j));
                    }
                    groupInfo.groupName = nameBuf.toString();
                }
                // memberList stays unset on the GroupInfo when the search row carries no members
                // or an empty list.
                if (rosterSearchResult.memberList != null)
                {
                    if (!rosterSearchResult.memberList.isEmpty())
                    {
                        try
                        {
                            ArrayList<GroupMemberInfo> grpMemberList = new ArrayList<>();
                            for (int j = 0; j < rosterSearchResult.memberList.size(); j++)
                            {
                                RosterSearchBaseResult rosterSearchBaseResult = rosterSearchResult.memberList
                                        .get(j);
                                String uri = rosterSearchBaseResult.memberURI;
                                String name = rosterSearchBaseResult.memberName;

                                GroupMemberInfo grpMember = new GroupMemberInfo();
                                grpMember.memberId = SystemUtil.getUsernameFromUriNumber(uri);
                                if (TextUtils.isEmpty(name))
                                {
                                    // The lookup passes an empty group URI, unlike the member
                                    // conversion above, which scopes it to the group.
                                    name = SystemUtil.searchLocaleName("", uri);
                                    grpMember.name = name;
                                }
                                else
                                {
                                    grpMember.name = name;
                                }
                                // The English name falls back to the name just chosen, so both
                                // fields end up with the same value when the server sends no
                                // English name.
                                if (!TextUtils.isEmpty(rosterSearchBaseResult.memberNameEn))
                                {
                                    grpMember.enName = rosterSearchBaseResult.memberNameEn;
                                }
                                else
                                {
                                    grpMember.enName = grpMember.name;
                                }
                                grpMemberList.add(grpMember);
                            }
                            groupInfo.memberList = grpMemberList;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            UcsLog.e(TAG,
                                    "convert member info error:" + e.getMessage());
                        }
                    }
                }
                groupLists.add(groupInfo);
            }
        }
        SearchGroupEvent searchGroupEven = new SearchGroupEvent(groupLists);
        // Both hit-key fields are copied as they are, so subscribers can see which keys matched
        // group names and which matched members.
        searchGroupEven.hitKeys = rosterQueryMattersNotifyPara.hitKeys;
        searchGroupEven.hitKeysMember = rosterQueryMattersNotifyPara.hitKeysMember;

        EventBus.getDefault().post(searchGroupEven);
    }
    
    /**
     * muteResultType 1 is a set reply, 2 a cancel reply, and 0 a list push. The star and top
     * dispatchers below follow the same pattern with their own type fields.
     */
    private void onChatRoomMuteAttributeNotify(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onChatRoomMuteAttributeNotify result[" + notify + "]");
        if (notify == null)
        {
            SdkLog.e(TAG, "onChatRoomMuteAttributeNotify result is null return");
            return;
        }
        switch (notify.muteResultType)
        {
            case 1:
                onMuteSetCallback(notify);
                break;
            
            case 2:
                onMuteCancelCallback(notify);
                break;
            
            case 0:
                onChatRoomMuteListNotify(notify);
                break;
            
            default:
                SdkLog.e(TAG, "notify type unknown");
                break;
        }
    }
    
    private void onChatRoomStarAttributeNotify(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onChatRoomStarAttributeNotify result[" + notify + "]");
        if (notify == null)
        {
            SdkLog.e(TAG, "onChatRoomStarAttributeNotify result is null return");
            return;
        }
        switch (notify.concernGroupResultType)
        {
            case 1:
                
                onStarSetCallback(notify);
                break;
            
            case 2:
                
                onStarCancelCallback(notify);
                break;
            
            case 0:
                
                onChatRoomStarListNotify(notify);
                break;
            
            default:
                SdkLog.e(TAG, "notify type unknown");
                break;
        }
    }
    
    private void onChatRoomTopAttributeNotify(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onChatRoomTopAttributeNotify result[" + notify + "]");
        if (notify == null)
        {
            SdkLog.e(TAG, "onChatRoomTopAttributeNotify result is null return");
            return;
        }
        switch (notify.setTopResultType)
        {
            case 1:
                onTopSetCallback(notify);
                break;
            
            case 2:
                onTopCancelCallback(notify);
                break;
            
            case 0:
                
                onChatRoomTopListNotify(notify);
                break;
            
            default:
                SdkLog.e(TAG, "notify type unknown");
                break;
        }
    }
    
    private void onChatRoomMuteListNotify(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onChatRoomMuteListNotify result[" + notify + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        SdkLog.i(TAG, "onChatRoomMuteListNotify");
        // The list is forwarded only on success; a failed list notification produces no observer
        // call.
        if (notify != null && notify.success)
        {
            observer.onChatRoomMuteListNotify(notify.chatUriMap);
        }
    }
    
    private void onMuteSetCallback(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onMuteSetCallback result[" + notify + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // The native result is copied into a MuteSetResult, with the sub-type kept as callbackType
        // so the observer can tell set from cancel.
        MuteSetResult ret = new MuteSetResult();
        ret.callbackType = notify.muteResultType;
        ret.chatUri = notify.chatUri;
        ret.resultCode = notify.resultCode;
        ret.success = notify.success;
        SdkLog.i(TAG, "onMuteSetCallback ret[" + ret + "]");
        observer.onMuteSetCallback(ret);
    }
    
    private void onMuteCancelCallback(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onMuteCancelCallback result[" + notify + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // Builds the same fields as onMuteSetCallback but reports through the cancel callback.
        MuteSetResult ret = new MuteSetResult();
        ret.callbackType = notify.muteResultType;
        ret.chatUri = notify.chatUri;
        ret.resultCode = notify.resultCode;
        ret.success = notify.success;
        SdkLog.i(TAG, "onMuteCancelCallback ret[" + ret + "]");
        observer.onMuteCancelCallback(ret);
    }
    
    private void onChatRoomStarListNotify(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onChatRoomStarListNotify result[" + notify + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        SdkLog.i(TAG, "onChatRoomStarListNotify");
        // The star list map is forwarded without checking success, unlike the mute, top and
        // translate list handlers.
        observer.onChatRoomStarListNotify(notify.chatUriMap);
    }
    
    private void onStarSetCallback(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onStarSetCallback result[" + notify + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // Star replies use the concernGroupResultType sub-type as callbackType.
        StarSetResult ret = new StarSetResult();
        ret.callbackType = notify.concernGroupResultType;
        ret.chatUri = notify.chatUri;
        ret.resultCode = notify.resultCode;
        ret.success = notify.success;
        SdkLog.i(TAG, "onStarSetCallback ret[" + ret + "]");
        observer.onStarSetCallback(ret);
    }
    
    private void onStarCancelCallback(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onStarCancelCallback result[" + notify + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        StarSetResult ret = new StarSetResult();
        ret.callbackType = notify.concernGroupResultType;
        ret.chatUri = notify.chatUri;
        ret.resultCode = notify.resultCode;
        ret.success = notify.success;
        SdkLog.i(TAG, "onStarCancelCallback ret[" + ret + "]");
        observer.onStarCancelCallback(ret);
    }
    
    private void onTranslateCancelCallback(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onTranslateCancelCallback result[" + notify + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // Translation replies reuse TopSetResult, and unlike the mute and star replies they also
        // carry the chat URI map.
        TopSetResult ret = new TopSetResult();
        ret.callbackType = notify.setAutoTranslateType;
        ret.chatUri = notify.chatUri;
        ret.resultCode = notify.resultCode;
        ret.success = notify.success;
        ret.chatUriMap = notify.chatUriMap;
        SdkLog.i(TAG, "onTranslateCancelCallback ret[" + ret + "]");
        observer.onTranslateCancelCallback(ret);
    }
    
    private void onTranslateSetCallback(MuteStarTopResult notify)
    {
        // Unlike the other reply handlers, this one does not log the incoming notification before
        // the observer check; only the built result is logged.
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        TopSetResult ret = new TopSetResult();
        ret.callbackType = notify.setAutoTranslateType;
        ret.chatUri = notify.chatUri;
        ret.resultCode = notify.resultCode;
        ret.success = notify.success;
        ret.chatUriMap = notify.chatUriMap;
        SdkLog.i(TAG, "onTranslateSetCallback ret[" + ret + "]");
        observer.onTranslateSetCallback(ret);
    }
    
    private void onChatRoomAutoTranslateListNotify(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onChatRoomAutoTranslateListNotify result[" + notify + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        SdkLog.i(TAG,
                "onChatRoomAutoTranslateListNotify chatUriArray[" + notify.chatUriMap + "]");
        // Only a successful translate list is forwarded; on failure the observer hears nothing.
        if (notify.success)
        {
            observer.onChatRoomAutoTranslateListNotify(notify.chatUriMap);
        }
    }
    
    private void onChatRoomTopListNotify(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onChatRoomTopListNotify result[" + notify + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        SdkLog.i(TAG, "onChatRoomTopListNotify chatUriArray[" + notify.chatUriMap + "]");
        if (notify.success)
        {
            observer.onChatRoomTopListNotify(notify.chatUriMap);
        }
    }
    
    private void onTopSetCallback(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onTopSetCallback result[" + notify + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // Set replies copy chatUriMap as well, so the observer receives the list that came with
        // the reply.
        TopSetResult ret = new TopSetResult();
        ret.callbackType = notify.setTopResultType;
        ret.chatUri = notify.chatUri;
        ret.resultCode = notify.resultCode;
        ret.success = notify.success;
        ret.chatUriMap = notify.chatUriMap;
        SdkLog.i(TAG, "onTopSetCallback ret[" + ret + "]");
        observer.onTopSetCallback(ret);
    }
    
    private void onTopCancelCallback(MuteStarTopResult notify)
    {
        SdkLog.i(TAG, "onTopCancelCallback result[" + notify + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // The cancel reply sets no chatUriMap, leaving that field at whatever TopSetResult starts
        // with.
        TopSetResult ret = new TopSetResult();
        ret.callbackType = notify.setTopResultType;
        ret.chatUri = notify.chatUri;
        ret.resultCode = notify.resultCode;
        ret.success = notify.success;
        SdkLog.i(TAG, "onTopCancelCallback ret[" + ret + "]");
        observer.onTopCancelCallback(ret);
    }
    
    private void onPersonalConfigNotify(int configType, String content)
    {
        SdkLog.i(TAG,
                "onPersonalConfigNotify configType[" + configType + "] body[" + content + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // The config type and body are forwarded as they are; the body string is not parsed here.
        observer.onPersonalConfigNotify(configType, content);
    }
    
    private void onGetQRCodeResultNotify(QRCodeResult qrCodeResult)
    {
        SdkLog.i(TAG, "onGetQRCodeResultNotify result[" + qrCodeResult + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // Reached only for type 0 codes that are not meeting codes; meeting codes never get here.
        observer.onGetQRCodeResultNotify(qrCodeResult);
    }
    
    private void onQueryQRCodeResultNotify(QRCodeResult qrCodeResult)
    {
        SdkLog.i(TAG, "onQueryQRCodeResultNotify result[" + qrCodeResult + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        observer.onQueryQRCodeResultNotify(qrCodeResult);
    }
    
    private void onSingleContactInfoArrived(SingleContactNotifyResult notifyResult)
    {
        SdkLog.i(TAG, "onSingleContactInfoArrived result[" + notifyResult.roster + "]");
        // The call server list change is signalled whether or not an observer is set, because it
        // is checked before the null check below.
        if (notifyResult.hadCallServerListChanged)
        {
            // The call-server notice goes to UcspManager, separately from the roster delivered to
            // the observer below.
            UcspManager.getInstance().callServerListChanged();
        }
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        
        observer.onSingleContactInfoArrived(notifyResult.roster);
    }
    
    private void onSingleLogoPathArrived(Roster notifyResult)
    {
        SdkLog.i(TAG, "onSingleLogoPathArrived result[" + notifyResult + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        observer.onSingleLogoPathArrived(notifyResult);
    }
    
    private void onContactListArrived(String userUri, ArrayList<String> rosterUriList,
            ArrayList<Roster> rosterList)
    {
        SdkLog.i(TAG, "onContactListArrived rosterList[" + rosterList + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // The user URI, URI list and roster list are passed through in the same order and
        // unchanged.
        observer.onContactListArrived(userUri, rosterUriList, rosterList);
    }
    
    private void onAddSingleContactResult(ContactNotifyResult notifyResult)
    {
        SdkLog.i(TAG, "onAddSingleContactResult result[" + notifyResult + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // Receives both the type 3 and type 9 results; the observer tells them apart through the
        // first ContactNotifyResult value.
        observer.onAddSingleContactResult(notifyResult);
    }
    
    private void onRemoveSingleContactResult(ContactNotifyResult notifyResult)
    {
        SdkLog.i(TAG, "onRemoveSingleContactResult result[" + notifyResult + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        observer.onRemoveSingleContactResult(notifyResult);
    }
    
    private void onModifyMyPhotoResult(int resultCode, Roster roster)
    {
        SdkLog.i(TAG, "onModifyMyPhotoResult result[" + resultCode + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // The same Roster that came with the notification is handed on, together with the result
        // code.
        observer.onModifyMyPhotoResult(resultCode, roster);
    }
    
    private void onModifyMySignResult(int resultCode, Roster roster)
    {
        SdkLog.i(TAG, "onModifyMySignResult result[" + resultCode + "]");
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        observer.onModifyMySignResult(resultCode, roster);
    }
    
    private void onAddOnePubAccountResult(boolean success, int resultCode, PubAccount notifyResult)
    {
        // The public-account forwarders from here on do not log their input; they only log when no
        // observer is set.
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        observer.onAddOnePubAccountResult(success, resultCode, notifyResult);
    }
    
    private void onDeleteOnePubAccountResult(boolean success, int resultCode, String uri)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        observer.onDeleteOnePubAccountResult(success, resultCode, uri);
    }
    
    private void onSearchPubAccountResult(int resultCode, int searchType,
            ArrayList<PubAccount> notifyResult)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // searchType is passed back so the observer can match the result to the searchPubAccount
        // call that started it.
        observer.onSearchPubAccountResult(resultCode, searchType, notifyResult);
    }
    
    private void onPubAccountMenuResultArrived(int resultCode, PubAccount pubAccount)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        observer.onPubAccountMenuResultArrived(resultCode, pubAccount);
    }
    
    private void onPubAccountDetailResultArrived(int resultCode, PubAccount pubAccount)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        observer.onPubAccountDetailResultArrived(resultCode, pubAccount);
    }
    
    private void onPubAccountListArrived(int resultCode, ArrayList<String> pubAccountUriList,
            ArrayList<PubAccount> pubAccountList)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        observer.onPubAccountListArrived(resultCode, pubAccountUriList, pubAccountList);
    }
    
    private void onCheckURIIsMOAResult(String reqId, int resultcode, ArrayList<IsMOA> moaList)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // reqId is handed back so the observer can match this list to the checkIsUsedMOA call that
        // sent it.
        observer.onCheckURIIsMOAResult(reqId, resultcode, moaList);
    }
    
    private void onSearchAddressBookFromITPResult(String reqId, int resultCode, String body)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        observer.onSearchAddressBookFromITPResult(reqId, resultCode, body);
    }
    
    private void onQueryVersionResult(int resultCode, String body)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "onQueryVersionResult ps observer is null return");
            return;
        }
        // Carries the raw HTTP body from type 14; its error log names the method, unlike the
        // shared message used elsewhere.
        observer.onQueryVersionResult(resultCode, body);
    }
    
    private void onSearchGroup(RosterQueryMattersNotifyPara rosterQueryMattersNotifyPara)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // Receives the unconverted search parameter, while onSearchGroupResult posts the converted
        // GroupInfo list for the same result.
        observer.onSearchGroup(rosterQueryMattersNotifyPara);
    }
    
    private void onSearchPubacc(RosterQueryMattersNotifyPara rosterQueryMattersNotifyPara)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        observer.onSearchPubacc(rosterQueryMattersNotifyPara);
    }
    
    private void onSearchBusinessAcc(RosterQueryMattersNotifyPara rosterQueryMattersNotifyPara)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "ps observer is null return");
            return;
        }
        // Business-account results get no conversion in this class; the parameter object is passed
        // through unchanged.
        observer.onSearchBusinessAcc(rosterQueryMattersNotifyPara);
    }
}
