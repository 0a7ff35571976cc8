/*
 * Bridges requests from chat, contact and official-account screens to the PSManager SDK, and turns
 * the SDK's PSObserver callbacks back into cache updates and screen notifications. Most request
 * methods create or take a request id, call PSManager once and only print an SdkException, so
 * outcomes reach callers through the callbacks. Callbacks write the shared static collections in
 * PsModuleDatacache: the mute, star, top and translate sets, the roster and official-account maps,
 * and the uri lists. They then notify screens through PsModuleBroadcast, EventBus events or
 * observers from ObserverUtil. Several roster and account callbacks write the cache on ThreadUtil
 * background tasks but post their events at once, so event order relative to cache state differs
 * by method.
 */
package com.talletia.softda.sdk_psmodule;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.talletia.router.message.MessageSearchObserver;
import cn.com.talletia.router.message.MessageSettingObserver;
import cn.com.talletia.router.message.bean.DetailGroup;
import cn.com.talletia.router.message.bean.DetailPubAccount;
import cn.com.talletia.router.message.bean.GroupMemberInfo;
import cn.com.talletia.router.message.bean.SettingOperateType;
import cn.com.talletia.router.search.ContactsInfo;
import cn.com.talletia.router.search.ZTESearchService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.appservice.util.ObserverUtil;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.PortaritChangeEvent;
import com.talletia.softda.modules.message.event.UserInfoEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.message.bean.AutoTransSession;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.ps.bean.ContactNotifyResult;
import com.talletia.softda.sdk.ps.bean.IsMOA;
import com.talletia.softda.sdk.ps.bean.MuteSetResult;
import com.talletia.softda.sdk.ps.bean.MuteStarTopResult;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk.ps.bean.RosterCacheNotifyResult;
import com.talletia.softda.sdk.ps.bean.RosterQueryMattersNotifyPara;
import com.talletia.softda.sdk.ps.bean.RosterSearchBaseResult;
import com.talletia.softda.sdk.ps.bean.RosterSearchResult;
import com.talletia.softda.sdk.ps.bean.StarSetResult;
import com.talletia.softda.sdk.ps.bean.TopSetResult;
import com.talletia.softda.sdk.ps.observer.PSObserver;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.MoaGroupService;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_monitor.TraceUtil;
import com.talletia.softda.sdk_psmodule.event.AddPubAccountNotifyEvent;
import com.talletia.softda.sdk_psmodule.event.AddSingleContactNotifyEvent;
import com.talletia.softda.sdk_psmodule.event.ChatSettingEvent;
import com.talletia.softda.sdk_psmodule.event.DeletePubAccountNotifyEvent;
import com.talletia.softda.sdk_psmodule.event.ModifyMyInfoResultEvent;
import com.talletia.softda.sdk_psmodule.event.PubAccountDetailArrivedEvent;
import com.talletia.softda.sdk_psmodule.event.PubAccountListArrivedEvent;
import com.talletia.softda.sdk_psmodule.event.PubAccountMenuArrivedEvent;
import com.talletia.softda.sdk_psmodule.event.RemoveSingleContactNotifyEvent;
import com.talletia.softda.sdk_psmodule.event.SearchLocalPubAccResultEvent;
import com.talletia.softda.sdk_psmodule.event.SearchPubAccountResultEvent;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves both as the outgoing request interface and as the SDK observer. It keeps no instance
 * state: every field it reads or writes is static, either here or in PsModuleDatacache, so all
 * callers share the same view.
 */
public class PsModuleController implements PSObserver, PsRequestInterface {
    private static final String TAG = "PsModuleController";

    private static final int TYPE_0 = 0;
    /**
     * Marker that roster.moaLogoutDec must contain before onSingleContactInfoArrived stores it as
     * the login-change description.
     */
    private static final String STR_WELL = "##";
    /**
     * Attribute flags passed to setChatRoomAttribute. TOP 0x01, MUTE 0x02, STAR 0x04 and
     * AUTO_TRANSLATE 0x20 each sit on a different single bit, so the SDK can tell them apart in
     * one attribute value.
     */
    private static final int ROSTER_ATTRIBUTE_MUTE = 0x02;

    private static final int ROSTER_ATTRIBUTE_STAR = 0x04;
    /**
     * Chat-room type for a chat box. Only setChatBoxTop and cancelChatBoxTop use it; no mute or
     * star method sends this type.
     */
    private static final int ROSTER_TYPE_CHAT_BOX = 7;

    /**
     * Application context captured when the singleton is first created. onGetQRCodeResultNotify
     * reads it for its failure toast and for the QR date format string.
     */
    public static Context context;

    private static final int ROSTER_ATTRIBUTE_TOP = 0x01;

    private static final int ROSTER_ATTRIBUTE_AUTO_TRANSLATE = 0x20;

    /**
     * Chat-room types passed as the second argument of setChatRoomAttribute. The group and
     * official-account values also act as type filters for searchContent in searchGroup and
     * searchPubacc.
     */
    private static final int ROSTER_TYPE_SINGLE_CONTACT = 0;
    private static final int ROSTER_TYPE_GROUP = 1;
    private static final int ROSTER_TYPE_OFFICIAL_ACCOUNT = 2;


    /**
     * Marked volatile so the unlocked null test in getInstance sees a fully constructed instance
     * that another thread published.
     */
    private static volatile PsModuleController controller;

    /**
     * Creates the single controller lazily under a class lock. The second null check inside the
     * lock stops two threads that both saw null from each building an instance. The context is
     * captured in the same locked step.
     */
    public static PsModuleController getInstance() {
        if (controller == null) {
            synchronized (PsModuleController.class) {
                if (controller == null) {
                    controller = new PsModuleController();
                    context = MoaGlobalVarManager.getAppContext();
                }
            }
        }
        return controller;
    }

    /**
     * Starts a trace keyed by the fresh request id, then asks the SDK to set the star bit on a
     * group. starSet is not touched here; onStarSetCallback adds the uri only when a 200 result
     * comes back.
     */
    @Override
    public void setGroupStar(String groupUri) {
        UcsLog.i(TAG, "setGroupStar  uri=" + groupUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            TraceUtil.build(reqId, 205).setGroupUri(groupUri)
                    .setModifyType(6).start();
            PSManager.getInstance().setChatRoomAttribute(groupUri, ROSTER_TYPE_GROUP, ROSTER_ATTRIBUTE_STAR, true, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same trace and request as setGroupStar with the flag false. onStarCancelCallback
     * removes the uri from starSet on success.
     */
    @Override
    public void cancelGroupStar(String groupUri) {
        UcsLog.i(TAG, "cancelGroupStar  uri=" + groupUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            TraceUtil.build(reqId, 205).setGroupUri(groupUri)
                    .setModifyType(6).start();
            PSManager.getInstance().setChatRoomAttribute(groupUri, ROSTER_TYPE_GROUP, ROSTER_ATTRIBUTE_STAR, false, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Group mute and its cancel trace with modify type 5, star uses 6 and top uses 4. Each
     * attribute change is therefore traced separately under its own request id.
     */
    @Override
    public void setGroupMute(String groupUri) {
        UcsLog.i(TAG, "setGroupMute  uri=" + groupUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            TraceUtil.build(reqId, 205).setGroupUri(groupUri)
                    .setModifyType(5).start();
            PSManager.getInstance().setChatRoomAttribute(groupUri, ROSTER_TYPE_GROUP, ROSTER_ATTRIBUTE_MUTE, true, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelGroupMute(String groupUri) {
        UcsLog.i(TAG, "cancelGroupMute  uri=" + groupUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            TraceUtil.build(reqId, 205).setGroupUri(groupUri)
                    .setModifyType(5).start();
            PSManager.getInstance().setChatRoomAttribute(groupUri, ROSTER_TYPE_GROUP, ROSTER_ATTRIBUTE_MUTE, false, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * One-to-one variant of mute. It starts no trace and makes only the SDK call with the
     * single-contact type. A thrown SdkException is printed and the caller is not told.
     */
    @Override
    public void setChatMute(String chatUri) {
        UcsLog.i(TAG, "setChatMute  uri=" + chatUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().setChatRoomAttribute(chatUri, ROSTER_TYPE_SINGLE_CONTACT, ROSTER_ATTRIBUTE_MUTE, true, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelChatMute(String chatUri) {
        UcsLog.i(TAG, "cancelChatMute  uri=" + chatUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().setChatRoomAttribute(chatUri, ROSTER_TYPE_SINGLE_CONTACT, ROSTER_ATTRIBUTE_MUTE, false, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Official-account variant of mute. It differs from setChatMute only in the type argument;
     * cancelPubMute sends the same request with false.
     */
    @Override
    public void setPubMute(String pubUri) {
        UcsLog.i(TAG, "setPubMute  uri=" + pubUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().setChatRoomAttribute(pubUri, ROSTER_TYPE_OFFICIAL_ACCOUNT, ROSTER_ATTRIBUTE_MUTE, true, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelPubMute(String pubUri) {
        UcsLog.i(TAG, "cancelPubMute  uri=" + pubUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().setChatRoomAttribute(pubUri, ROSTER_TYPE_OFFICIAL_ACCOUNT, ROSTER_ATTRIBUTE_MUTE, false, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the top bit for a single chat. The caches change later in onTopSetCallback, which may
     * also replace topMap with the server's full map.
     */
    @Override
    public void setChatTop(String chatUri) {
        UcsLog.i(TAG, "setChatTop  uri=" + chatUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().setChatRoomAttribute(chatUri, ROSTER_TYPE_SINGLE_CONTACT, ROSTER_ATTRIBUTE_TOP, true, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelChatTop(String chatUri) {
        UcsLog.i(TAG, "cancelChatTop  uri=" + chatUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().setChatRoomAttribute(chatUri, ROSTER_TYPE_SINGLE_CONTACT, ROSTER_ATTRIBUTE_TOP, false, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as setChatTop but with the official-account type; cancelPubTop sends the same request
     * with false.
     */
    @Override
    public void setPubTop(String pubUri) {

        UcsLog.i(TAG, "setPubTop  uri=" + pubUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().setChatRoomAttribute(pubUri, ROSTER_TYPE_OFFICIAL_ACCOUNT, ROSTER_ATTRIBUTE_TOP, true, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelPubTop(String pubUri) {
        UcsLog.i(TAG, "cancelPubTop  uri=" + pubUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().setChatRoomAttribute(pubUri, ROSTER_TYPE_OFFICIAL_ACCOUNT, ROSTER_ATTRIBUTE_TOP, false, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Traced with modify type 4 before the request, as is cancelGroupTop below.
     */
    @Override
    public void setGroupTop(String groupUri) {
        UcsLog.i(TAG, "setGroupTop  uri=" + groupUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            TraceUtil.build(reqId, 205).setGroupUri(groupUri)
                    .setModifyType(4).start();
            PSManager.getInstance().setChatRoomAttribute(groupUri, ROSTER_TYPE_GROUP, ROSTER_ATTRIBUTE_TOP, true, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelGroupTop(String groupUri) {
        UcsLog.i(TAG, "cancelGroupTop  uri=" + groupUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            TraceUtil.build(reqId, 205).setGroupUri(groupUri)
                    .setModifyType(4).start();
            PSManager.getInstance().setChatRoomAttribute(groupUri, ROSTER_TYPE_GROUP, ROSTER_ATTRIBUTE_TOP, false, reqId);
        } catch (SdkException e) {
            UcsLog.d(TAG, "cancelGroupTop error");
            e.printStackTrace();
        }
    }

    /**
     * Chat boxes only get the top bit in this class, sent with ROSTER_TYPE_CHAT_BOX.
     */
    @Override
    public void setChatBoxTop(String chatBoxUri) {
        UcsLog.i(TAG, "setChatBoxTop  uri=" + chatBoxUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().setChatRoomAttribute(chatBoxUri, ROSTER_TYPE_CHAT_BOX, ROSTER_ATTRIBUTE_TOP, true, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelChatBoxTop(String chatBoxUri) {
        UcsLog.i(TAG, "cancelChatBoxTop  uri=" + chatBoxUri);
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().setChatRoomAttribute(chatBoxUri, ROSTER_TYPE_CHAT_BOX, ROSTER_ATTRIBUTE_TOP, false, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    /**
     * Queries one single contact. The caller's reqId is passed through, with 0 and the
     * single-contact type as the remaining arguments.
     */
    @Override
    public void checkRoster(String rosterUri, String reqId) {
        UcsLog.i(TAG, "checkRoster  uri=" + rosterUri);
        try {
            PSManager.getInstance().checkRoster(rosterUri, reqId, 0, ROSTER_TYPE_SINGLE_CONTACT);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the same SDK query as checkRoster, but with the argument pair 6 and 2 in place of 0
     * and the single-contact type. It also logs under the checkRoster label, so log lines alone do
     * not tell the two apart.
     */
    @Override
    public void checkBusinessAccount(String rosterUri, String reqId) {
        UcsLog.i(TAG, "checkRoster  uri=" + rosterUri);
        try {
            PSManager.getInstance().checkRoster(rosterUri, reqId, 6, 2);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a QR code of the caller's chosen qrType. Nothing is returned to the caller, and an
     * SdkException is only printed.
     */
    @Override
    public void getQRCode(String rosterUri, int qrType) {
        UcsLog.i(TAG, "getQRCode  rosterUri=" + rosterUri);
        try {
            PSManager.getInstance().getQRCode(rosterUri, qrType);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    /**
     * Hands the raw scanned string to the SDK. parseGroupQRCode makes the same call, so generic
     * scans and group scans share one SDK path.
     */
    @Override
    public void scanQRCode(String qrCodeStr) {
        UcsLog.i(TAG, "scanQRCode  qrcodeStr=" + qrCodeStr);
        try {
            PSManager.getInstance().scanQRCode(qrCodeStr);
        } catch (SdkException e) {
            UcsLog.d(TAG, "scanQRCode");
            e.printStackTrace();
        }
    }

    /**
     * Uses the fixed QR type 1, where getQRCode lets the caller choose the type.
     */
    @Override
    public void getGroupQRCode(String groupUri) {
        UcsLog.i(TAG, "getGroupQRCode  uri=" + groupUri);
        try {
            PSManager.getInstance().getQRCode(groupUri, 1);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseGroupQRCode(String qrCodeStr) {
        UcsLog.i(TAG, "parseGroupQRCode  qrCodeStr=" + qrCodeStr);
        try {
            PSManager.getInstance().scanQRCode(qrCodeStr);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes the caller's reqId through. rosterUriList and rosterMap change only in
     * onAddSingleContactResult, and only when that result reports success.
     */
    @Override
    public void addOneSingleContact(String groupUri, String contactUri, String reqId) {
        UcsLog.i(TAG, "addOneSingleContact uri=" + contactUri);
        try {
            PSManager.getInstance().addOneSingleContact(groupUri, contactUri, reqId);
        } catch (SdkException e) {
            UcsLog.d(TAG, "addOneSingleContact error");
            e.printStackTrace();
        }
    }


    /**
     * Sends no request id. onRemoveSingleContactResult removes the uri from rosterUriList when the
     * result reports success.
     */
    @Override
    public void removeOneSingleContact(String groupUri, String contactUri) {
        UcsLog.i(TAG, "removeOneSingleContact uri=" + contactUri);
        try {
            PSManager.getInstance().removeOneSingleContact(groupUri, contactUri);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void checkPubAccount(String pubUri) {
        UcsLog.i(TAG, "checkPubAccount  uri=" + pubUri);
        try {
            PSManager.getInstance().checkPubAccount(pubUri);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes checkType through unchanged along with the caller's reqId.
     */
    @Override
    public void checkRosterList(String reqId, int checkType) {
        UcsLog.i(TAG, "checkRosterList  reqId=" + reqId);
        try {
            PSManager.getInstance().checkRosterList(reqId, checkType);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the SDK's pinyin for name, or an empty string when the SDK throws. Callers therefore
     * cannot tell a failure apart from an empty result.
     */
    @Override
    public String getPinyinName(String name) {
        String pingyin = "";

        try {
            pingyin = PSManager.getInstance().getPinyinByName(name);
        } catch (SdkException e) {
            UcsLog.d(TAG, "PSManager.getInstance().getPinyinByName error--name=" + name);
            e.printStackTrace();
        }

        return pingyin;
    }

    /**
     * A fresh request id is created and never returned. The caller learns the outcome only from
     * onAddOnePubAccountResult, which receives the PubAccount rather than this id.
     */
    @Override
    public void addOnePubAccount(String pubUri) {
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().addOnePubAccount(reqId, pubUri);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteOnePubAccount(String pubUri) {
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().deleteOnePubAccount(reqId, pubUri);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    /**
     * count and offset are passed straight to the SDK for paging, under a request id made here.
     */
    @Override
    public void searchePubAccount(int searchType, String keyword, int count, int offset) {
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().searchPubAccount(reqId, searchType, keyword, count, offset);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getPubAccountMenu(String pubUri) {
        String reqId = StringUtils.getUniqueStrId();
        try {
            PSManager.getInstance().getPubAccountMenu(reqId, pubUri);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Local search with the group type as the filter. searchValidGroup, searchBusinessAcc and
     * searchAll send 4, 5 and -1 in the same position, and searchPubacc sends the official-account
     * type. Each passes maxResultNum through unchanged.
     */
    @Override
    public void searchGroup(String reqId, String keyword, int maxResultNum) {
        UcsLog.i(TAG, "searchGroup  reqId=" + reqId + " maxResultNum:" + maxResultNum);
        try {
            PSManager.getInstance().searchContent(reqId, keyword, ROSTER_TYPE_GROUP, maxResultNum);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void searchValidGroup(String reqId, String keyword, int maxResultNum) {
        UcsLog.i(TAG, "searchValidGroup  reqId=" + reqId + " maxResultNum:" + maxResultNum);
        try {
            PSManager.getInstance().searchContent(reqId, keyword, 4, maxResultNum);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void searchPubacc(String reqId, String keyword, int maxResultNum) {
        UcsLog.i(TAG, "searchPubacc  reqId=" + reqId + " maxResultNum:" + maxResultNum);
        try {
            PSManager.getInstance().searchContent(reqId, keyword, ROSTER_TYPE_OFFICIAL_ACCOUNT, maxResultNum);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void searchBusinessAcc(String reqId, String keyword, int maxResultNum) {
        UcsLog.i(TAG, "searchBusinessAcc  reqId=" + reqId + " maxResultNum:" + maxResultNum);
        try {
            PSManager.getInstance().searchContent(reqId, keyword, 5, maxResultNum);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void searchAll(String reqId, String keyword, int maxResultNum) {
        UcsLog.i(TAG, "searchAll  reqId=" + reqId + " maxResultNum:" + maxResultNum);
        try {
            PSManager.getInstance().searchContent(reqId, keyword, -1, maxResultNum);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the keyword under the caller's reqId with no logging of its own.
     */
    @Override
    public void searchEmployeeFromITP(String reqId, String keyword) {
        try {
            PSManager.getInstance().searchEmployeeFromITP(reqId, keyword);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the uris as one string, exactly as the caller built it.
     */
    @Override
    public void checkIsMOA(String reqId, String uris) {
        try {
            PSManager.getInstance().checkIsUsedMOA(reqId, uris);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    /**
     * modifyMyInfo takes field selector 2 with the photo url here and 1 with the signature in
     * modifyMySignature. The cache is updated only later, in onModifyMyPhotoResult and
     * onModifyMySignResult.
     */
    @Override
    public void modifyMyPhoto(String reqId, String headpicurl) {
        try {
            UcsLog.d(TAG, "modifyMyPhoto " + reqId + "," + headpicurl);
            PSManager.getInstance().modifyMyInfo(reqId, 2, headpicurl);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void modifyMySignature(String reqId, String signature) {
        try {
            PSManager.getInstance().modifyMyInfo(reqId, 1, signature);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    /**
     * Treats the map as the complete mute list. muteSet is cleared first, so uris missing from the
     * map become unmuted. Only the keys are kept. A null or empty map leaves the set empty before
     * the settings broadcast.
     */
    @Override
    public void onChatRoomMuteListNotify(Map<String, String> uris) {
        UcsLog.i(TAG, "onChatRoomMuteListNotify  uris" + uris);
        PsModuleDatacache.muteSet.clear();
        if (uris != null && !uris.isEmpty()) {
            PsModuleDatacache.muteSet.addAll(uris.keySet());
        }

        PsModuleBroadcast.updateChatSetting();
    }


    /**
     * Only resultCode 200 adds the uri. Any other code shows the failure toast and leaves muteSet
     * unchanged. The broadcast runs in both cases, so settings screens re-read the cache whatever
     * the outcome.
     */
    @Override
    public void onMuteSetCallback(MuteSetResult pMuteSetResult) {
        UcsLog.i(TAG, "onMuteSetCallback " + pMuteSetResult);
        int resultCode = pMuteSetResult.resultCode;
        String chatUri = pMuteSetResult.chatUri;
        if (resultCode == 200) {
            PsModuleDatacache.muteSet.add(chatUri);
        } else {
            toast(R.string.str_msg_notify_setting_fail);
        }

        PsModuleBroadcast.updateChatSetting();
    }


    /**
     * Mirrors onMuteSetCallback: a 200 removes the uri, and any other code shows the
     * cancel-failure toast.
     */
    @Override
    public void onMuteCancelCallback(MuteSetResult pMuteSetResult) {
        UcsLog.i(TAG, "onMuteCancelCallback " + pMuteSetResult);
        int resultCode = pMuteSetResult.resultCode;
        String chatUri = pMuteSetResult.chatUri;
        if (resultCode == 200) {
            PsModuleDatacache.muteSet.remove(chatUri);
        } else {
            toast(R.string.str_msg_notify_cancle_fail);
        }

        PsModuleBroadcast.updateChatSetting();
    }


    /**
     * Replaces starSet completely with the map's keys, under the same rule as the mute list. The
     * values are ignored.
     */
    @Override
    public void onChatRoomStarListNotify(Map<String, String> uris) {
        UcsLog.i(TAG, "onChatRoomStarListNotify  " + uris);
        PsModuleDatacache.starSet.clear();
        if (uris != null && !uris.isEmpty()) {
            PsModuleDatacache.starSet.addAll(uris.keySet());
        }

        PsModuleBroadcast.updateChatSetting();
    }


    /**
     * Applies the same 200-only rule to starSet as the mute callbacks apply to muteSet.
     */
    @Override
    public void onStarSetCallback(StarSetResult pStarSetResult) {

        UcsLog.i(TAG, "onStarSetCallback  " + pStarSetResult);
        int resultCode = pStarSetResult.resultCode;
        String chatUri = pStarSetResult.chatUri;
        if (resultCode == 200) {
            PsModuleDatacache.starSet.add(chatUri);
        } else {
            toast(R.string.str_msg_star_setting_fail);
        }

        PsModuleBroadcast.updateChatSetting();
    }


    @Override
    public void onStarCancelCallback(StarSetResult pStarSetResult) {
        UcsLog.i(TAG, "onStarCancelCallback  " + pStarSetResult);
        int resultCode = pStarSetResult.resultCode;
        String chatUri = pStarSetResult.chatUri;
        if (resultCode == 200) {
            PsModuleDatacache.starSet.remove(chatUri);
        } else {
            toast(R.string.str_msg_star_cancle_fail);
        }

        PsModuleBroadcast.updateChatSetting();
    }


    /**
     * Keeps two forms of the top list: topSet holds only the uris, while topMap keeps each uri's
     * value as sent. Both are cleared and refilled together, so they agree after a full notify.
     */
    @Override
    public void onChatRoomTopListNotify(Map<String, String> uris) {
        UcsLog.i(TAG, "onChatRoomTopListNotify  " + uris);

        PsModuleDatacache.topSet.clear();
        PsModuleDatacache.topMap.clear();
        if (uris != null && !uris.isEmpty()) {
            PsModuleDatacache.topSet.addAll(uris.keySet());
            PsModuleDatacache.topMap.putAll(uris);
        }

        PsModuleBroadcast.updateChatSetting();
    }


    /**
     * On 200 with a non-empty chatUri, the uri is added to topSet. If the result also carries
     * chatUriMap, topMap is replaced wholesale by it rather than merged. An empty chatUri changes
     * nothing, but the broadcast still runs.
     */
    @Override
    public void onTopSetCallback(TopSetResult pTopSetResult) {
        UcsLog.i(TAG, "onTopSetCallback  " + pTopSetResult);
        int resultCode = pTopSetResult.resultCode;
        if (resultCode == 200) {
            if (!TextUtils.isEmpty(pTopSetResult.chatUri)) {
            PsModuleDatacache.topSet.add(pTopSetResult.chatUri);
                if (pTopSetResult.chatUriMap != null) {
                    PsModuleDatacache.topMap.clear();
                    PsModuleDatacache.topMap.putAll(pTopSetResult.chatUriMap);
                }
            }
        } else {
            toast(R.string.str_msg_top_setting_fail);
        }
        PsModuleBroadcast.updateChatSetting();
    }


    /**
     * Removes from topSet under the same checks. topMap is still replaced by chatUriMap, so it
     * reflects the server's remaining entries rather than a local removal.
     */
    @Override
    public void onTopCancelCallback(TopSetResult pTopSetResult) {

        UcsLog.i(TAG, "onTopCancelCallback  " + pTopSetResult);
        int resultCode = pTopSetResult.resultCode;
        if (resultCode == 200) {
            if (!TextUtils.isEmpty(pTopSetResult.chatUri)) {
            PsModuleDatacache.topSet.remove(pTopSetResult.chatUri);
                if (pTopSetResult.chatUriMap != null) {
                    PsModuleDatacache.topMap.clear();
                    PsModuleDatacache.topMap.putAll(pTopSetResult.chatUriMap);
                }
            }
        } else {
            toast(R.string.str_msg_top_cancle_fail);
        }
        PsModuleBroadcast.updateChatSetting();
    }

    /**
     * Requires success, resultCode 200, a non-empty chatUri and a chatUriMap. translateSettings is
     * then rebuilt from scratch: each map value is parsed as one AutoTransSession and tagged with
     * its key as chatUri. Values the parser rejects are dropped.
     */
    @Override
    public void onTranslateCancelCallback(TopSetResult pTopSetResult) {

        UcsLog.d(TAG, "onTranslateCancelCallback  " + pTopSetResult);
        int resultCode = pTopSetResult.resultCode;
        boolean success = pTopSetResult.success;
        if (success && resultCode == 200) {
            if (!TextUtils.isEmpty(pTopSetResult.chatUri)) {
                if (pTopSetResult.chatUriMap != null) {
                    PsModuleDatacache.translateSettings.clear();
                    Set<Map.Entry<String, String>> entries = pTopSetResult.chatUriMap.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        String key = entry.getKey();
                        String json = entry.getValue();
                        AutoTransSession autoTransSession = JniNative.jniParseAutoTransSession(json);
                        if (autoTransSession != null) {
                            autoTransSession.chatUri = key;
                            PsModuleDatacache.translateSettings.add(autoTransSession);
                        }
                    }
                }
            }
        }
        // Unlike the mute, star and top callbacks, this posts an EventBus ChatSettingEvent flagged
        // as an auto-translate change instead of calling PsModuleBroadcast. It is posted on
        // failure too, carrying the success flag and code.
        ChatSettingEvent chatSettingEvent = new ChatSettingEvent(success,resultCode);
        chatSettingEvent.isAutoTransSetting = true;
        EventBus.getDefault().post(chatSettingEvent);
    }

    /**
     * Identical to onTranslateCancelCallback. Both directions treat chatUriMap as the whole
     * current list, so the same rebuild serves set and cancel.
     */
    @Override
    public void onTranslateSetCallback(TopSetResult pTopSetResult) {
        UcsLog.i(TAG, "onTranslateSetCallback  " + pTopSetResult);
        int resultCode = pTopSetResult.resultCode;
        boolean success = pTopSetResult.success;
        if (success && resultCode == 200) {
            if (!TextUtils.isEmpty(pTopSetResult.chatUri)) {
                if (pTopSetResult.chatUriMap != null) {
                    PsModuleDatacache.translateSettings.clear();
                    Set<Map.Entry<String, String>> entries = pTopSetResult.chatUriMap.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        String key = entry.getKey();
                        String json = entry.getValue();
                        AutoTransSession autoTransSession = JniNative.jniParseAutoTransSession(json);
                        if (autoTransSession != null) {
                            autoTransSession.chatUri = key;
                            PsModuleDatacache.translateSettings.add(autoTransSession);
                        }
                    }
                }
            }
        }
        ChatSettingEvent chatSettingEvent = new ChatSettingEvent(success,resultCode);
        chatSettingEvent.isAutoTransSetting = true;
        EventBus.getDefault().post(chatSettingEvent);
    }

    /**
     * Does nothing when success is false. On success, systemAudioAutoToTextEnable is copied first
     * for every operate type. After that, types 3 and 4 are reported to the setting observer as
     * set and cancel respectively.
     */
    @Override
    public void onAudioToTextOperateNotify(MuteStarTopResult muteStarTopResult){
        UcsLog.d(TAG,"onAudioToTextOperateNotify reqId = "+muteStarTopResult.reqId
                +",setAutoTranslateType="+muteStarTopResult.setAutoTranslateType
                +",success="+muteStarTopResult.success
                +",resultCode="+muteStarTopResult.resultCode);
        //系统语音转文字全局开关
        if(muteStarTopResult.success) {
            PsModuleDatacache.systemAudioAutoToTextEnable = muteStarTopResult.autoConvertToTxt;
            switch (muteStarTopResult.setAutoTranslateType) {
                case 3:
                    // The test checks whether the fixed session string ends with chatUri, so a
                    // chatUri equal to that string passes. Operate types other than 3 and 4 leave
                    // the switch without notifying anyone.
                    if("SystemConvertToTxtSessionURI".endsWith(muteStarTopResult.chatUri)){
                        MessageSettingObserver settingObserver = ObserverUtil.getInstance().getSettingObserver();
                        if (settingObserver != null) {
                            settingObserver.onSystemAudioAutoConvertResultNotify(muteStarTopResult.success, SettingOperateType.OPERATE_TYPE_SET, muteStarTopResult.resultCode);
                        }
                    }
                    break;

                case 4:
                    if("SystemConvertToTxtSessionURI".endsWith(muteStarTopResult.chatUri)){
                        MessageSettingObserver settingObserver = ObserverUtil.getInstance().getSettingObserver();
                        if (settingObserver!= null) {
                            settingObserver.onSystemAudioAutoConvertResultNotify(muteStarTopResult.success, SettingOperateType.OPERATE_TYPE_CANCEL, muteStarTopResult.resultCode);
                        }
                    }
                    break;

            }

        }
    }

    /**
     * Unlike the mute, star and top lists, a null or empty map keeps the previous
     * translateSettings rather than clearing them. A non-empty map replaces them with each parsed
     * AutoTransSession and skips values the parser rejects. The settings broadcast runs either
     * way.
     */
    @Override
    public void onChatRoomAutoTranslateListNotify(Map<String, String> autoTranslateSetting){
        UcsLog.i(TAG, "onChatRoomAutoTranslateListNotify  " + autoTranslateSetting);
        if(autoTranslateSetting != null && !autoTranslateSetting.isEmpty()){
            PsModuleDatacache.translateSettings.clear() ;
            Set<Map.Entry<String, String>> entries = autoTranslateSetting.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                UcsLog.d(TAG,"onChatRoomAutoTranslateListNotify key:"+key +" value:"+value);
                AutoTransSession autoTransSession = JniNative.jniParseAutoTransSession(value);
                if(autoTransSession != null){
                    UcsLog.d(TAG,"onTranslateSetCallback mAutoTransSession:"+autoTransSession.toString()) ;
                    autoTransSession.chatUri = key;
                    PsModuleDatacache.translateSettings.add(autoTransSession) ;
                }


            }

        }
        PsModuleBroadcast.updateChatSetting();

    }

    @Override
    public void onGetQRCodeResultNotify(QRCodeResult pQRCodeResult) {

        // Turns a null or empty dataStr into an empty string, so the length call in the log line
        // below cannot throw.
        if (TextUtils.isEmpty(pQRCodeResult.dataStr)) {
            pQRCodeResult.dataStr = "";
        }

        UcsLog.i(TAG, "onGetQRCodeResultNotify  uri=" + pQRCodeResult.rosterUri + "  iType="
                + pQRCodeResult.notifyType + "  jsonKey=" + pQRCodeResult.jsonKey + "   filePath="
                + pQRCodeResult.filePath + "  validTime=" + pQRCodeResult.validTime + " pDataStr.size="
                + pQRCodeResult.dataStr.length() + " resultCode=" + pQRCodeResult.resultCode
                + " callId=" + pQRCodeResult.callID);
        int iType = pQRCodeResult.notifyType;
        String validTime = pQRCodeResult.validTime;

        String uri = pQRCodeResult.rosterUri;
        String filePath = pQRCodeResult.filePath;
        int iReturnCode = pQRCodeResult.resultCode;

        // One Message is filled once and sent by tag to both the group and the official-account QR
        // screens. Only what changes between the two sends.
        Message msg = Message.obtain();
        // Any code other than 200 or 202 is a failure. The screens get only uri and iReturnCode,
        // and a toast shows the code in brackets; a 404, for example, shows the failure text
        // followed by [404]. Nothing at all is sent when context is null.
        if (pQRCodeResult.resultCode != 200 && pQRCodeResult.resultCode != 202) {
            if (context != null) {
                Bundle data = new Bundle();
                data.putString("uri", uri);
                data.putInt("iReturnCode", iReturnCode);
                msg.setData(data);
                msg.what = ConstMsgType.MSG_GROUP_GET_QRCODE_RESULT;
                PsModuleBroadcast.sendByTag("GroupQRCodeActivity", msg);
                msg.what = ConstMsgType.MSG_PUBACC_GET_QRCODE_RESULT;
                PsModuleBroadcast.sendByTag("PubAccQRCodeActivity", msg);
                toast(context.getString(R.string.str_get_qr_code_fail) + "[" + pQRCodeResult.resultCode + "]");
            }
        } else {
            String date = "";
            // Used whenever the uri is empty, is not a cached group, or has an empty validTime.
            int remainDay = 30; // 默认30天

            if (!SystemUtil.isNullOrEmpty(uri)) {
                GroupInfo groupInfo = GroupModuleDataCache.getFromAll(uri);
                if (null != groupInfo) {
                    if (!TextUtils.isEmpty(validTime)) {
                        long validTimeGMT = Long.valueOf(DateFormatUtil.convertGMT(validTime));
                        String fmtDate = context.getResources().getString(R.string.fmt_date_qr);
                        date = DateFormatUtil.getRecordDateStr(fmtDate, validTimeGMT);
                        // Computes whole days left, truncated, after adding one minute. With
                        // validTime 2.5 days ahead, (216000000 + 60000) / 86400000 = 2. With 29
                        // days 23 h 59 min 30 s ahead, the extra minute lifts the result to 30.
                        remainDay = (int) ((validTimeGMT - System.currentTimeMillis() + 60 * 1000) / 86400000L);
                        UcsLog.i(TAG, "onGetQRCodeResultNotify c remainDay =" + remainDay);
                    }

                    // A returned file path is stored on the cached group. Before the update, a
                    // group that GroupModuleNameUtil does not see as named has its name blanked,
                    // so the cache keeps an empty name for it.
                    if (!TextUtils.isEmpty(filePath)) {
                        // 当没有群名的时候，置空
                        if (!GroupModuleNameUtil.isNamedGroup(groupInfo.groupUri)) {
                            groupInfo.groupName = "";
                        }
                        groupInfo.imgPathQRCode = filePath;
                        GroupModuleDataCache.update(groupInfo);
                    }
                }
            }

            // The success bundle holds uri and code plus the formatted expiry date, which stays
            // empty when validTime was empty, the file path and remainDay.
            Bundle data = new Bundle();
            data.putString("uri", uri);
            data.putInt("iReturnCode", iReturnCode);
            data.putString("validTime", date);
            data.putString("filePath", filePath);
            data.putInt("remainDay", remainDay);
            msg.setData(data);
            msg.what = ConstMsgType.MSG_GROUP_GET_QRCODE_RESULT;
            PsModuleBroadcast.sendByTag("GroupQRCodeActivity", msg);
            msg.what = ConstMsgType.MSG_PUBACC_GET_QRCODE_RESULT;
            PsModuleBroadcast.sendByTag("PubAccQRCodeActivity", msg);
        }
    }


    @Override
    public void onPersonalConfigNotify(int type, String version) {

    }

    @Override
    public void updateSdkName(String myName, String myEnName) {

    }

    @Override
    public void onSearchAddressBookFromITPResult(String reqId, int resultCode, String result) {

    }

    /**
     * Packs the query result into one bundle under MSG_GET_JSON_BY_KEY_RESULT.
     * MoaGroupService.parseQRCodeData reads it first, and the same message then goes by tag to the
     * image viewer together with the request id.
     */
    @Override
    public void onQueryQRCodeResultNotify(QRCodeResult pQRCodeResult) {
        if (TextUtils.isEmpty(pQRCodeResult.dataStr)) {
            pQRCodeResult.dataStr = "";
        }

        UcsLog.i(TAG, "onQueryQRCodeResultNotify  uri=" + pQRCodeResult.rosterUri + "  iType="
                + pQRCodeResult.notifyType + "  jsonKey=" + pQRCodeResult.jsonKey + " pDataStr.size="
                + pQRCodeResult.dataStr.length() + " resultCode=" + pQRCodeResult.resultCode);

        int iType = pQRCodeResult.notifyType;
        String pDataStr = pQRCodeResult.dataStr;
        String uri = pQRCodeResult.rosterUri;
        int iReturnCode = pQRCodeResult.resultCode;


        Message msg = Message.obtain();
        msg.what = ConstMsgType.MSG_GET_JSON_BY_KEY_RESULT;
        Bundle data = new Bundle();
        data.putString("uri", uri);
        data.putInt("iReturnCode", iReturnCode);
        data.putString("jsonKey", uri);
        data.putString("pDataStr", pDataStr);
        data.putString("reqId", pQRCodeResult.reqId);
        msg.setData(data);

        MoaGroupService.getInstance().parseQRCodeData(data);

        PsModuleBroadcast.sendByTag("NewImageViewActivity", msg);
    }

    /**
     * Ignores the notification when a user is logged in and the data belongs to another account;
     * when there is no login uri the data is accepted. Everything after that runs on a ThreadUtil
     * task, so this method returns before any cache changes.
     */
    @Override
    public void onRosterLoadCacheNotify(final RosterCacheNotifyResult pRosterCacheNotifyResult) {
        String myUri = LoginUtil.getLoginUserUri();
        UcsLog.d(TAG, "onRosterLoadCacheNotify myUri=" + myUri +
                ",userUri=" + pRosterCacheNotifyResult.userUri +
                ", rosterUriList.size()=" + pRosterCacheNotifyResult.rosterUriList.size() +
                ", rosterList.size()=" + pRosterCacheNotifyResult.rosterList.size() +
                ", pubAccountUriList.size()=" + pRosterCacheNotifyResult.pubAccountUriList.size() +
                ", pubAccountList.size()=" + pRosterCacheNotifyResult.pubAccountList.size());

        // 多帐号要判断通知数据的用户帐号
        if (!TextUtils.isEmpty(myUri) && !myUri.equals(pRosterCacheNotifyResult.userUri)) {
            return;
        }

        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                //群信息存本地
                GroupModuleDataCache.batchAdd(pRosterCacheNotifyResult.groupList);
                //通讯录uri存到本地
                PsModuleDatacache.rosterUriList.clear();
                // rosterUriList is always cleared and refilled, while rosterMap is only merged
                // into. Rosters missing from this load therefore stay cached.
                if (pRosterCacheNotifyResult.rosterUriList != null
                        && !pRosterCacheNotifyResult.rosterUriList.isEmpty()) {
                    PsModuleDatacache.rosterUriList.addAll(pRosterCacheNotifyResult.rosterUriList);
                }
                // 更新通讯录缓存信息
                if (pRosterCacheNotifyResult.rosterList != null
                        && !pRosterCacheNotifyResult.rosterList.isEmpty()) {
                    for (int i = 0; i < pRosterCacheNotifyResult.rosterList.size(); i++) {
                        Roster roster = pRosterCacheNotifyResult.rosterList.get(i);
                        if (roster != null) {
                            PsModuleDatacache.preparePinyinName(roster);
                            PsModuleDatacache.rosterMap.put(roster.uri, roster);
                            // For the current account's own roster, the call capability is pushed
                            // to the main service and the per-contact broadcast fires, so the
                            // user's own profile refreshes from the cache load.
                            if(roster.uri.equals(MainService.getCurrentAccount())) {
                                KotlinServiceUtils.getAppMainService().userCapabilityNotify(roster.isHasJoinCall());
                                UcsLog.i(TAG, "onRosterLoadCacheNotify updateSingleContactInfo roster isHasJoinCall:" + roster.isHasJoinCall());
                                PsModuleBroadcast.updateSingleContactInfo(roster);
                            }
                        }
                    }
                }

                // The contact-list broadcast fires once after all rosters are cached, before the
                // official-account part below runs.
                PsModuleBroadcast.updateContactList();

                    //公众号uri存本地
                    PsModuleDatacache.pubAccUriList.clear();
                    // Official accounts follow the same pattern: the uri list is replaced, the map
                    // is merged, and pinyin is prepared only for a non-empty name.
                    if (pRosterCacheNotifyResult.pubAccountUriList != null
                            && !pRosterCacheNotifyResult.pubAccountUriList.isEmpty()) {
                        PsModuleDatacache.pubAccUriList.addAll(pRosterCacheNotifyResult.pubAccountUriList);
                    }

                    if (pRosterCacheNotifyResult.pubAccountList != null && !pRosterCacheNotifyResult.pubAccountList.isEmpty()) {
                        for (int i = 0; i < pRosterCacheNotifyResult.pubAccountList.size(); i++) {
                            PubAccount pubAccount = pRosterCacheNotifyResult.pubAccountList.get(i);
                            PsModuleDatacache.publicAccountMap.put(pubAccount.uri, pubAccount);
                            if (!SystemUtil.isNullOrEmpty(pubAccount.name)) {
                                PsModuleDatacache.preparePubAccountPinyinName(pubAccount.uri, pubAccount.name);
                            }
                        }
                    }

            }
        });
    }


    @Override
    public void onSingleContactInfoArrived(final Roster roster) {
        UcsLog.d(TAG, "onSingleContactInfoArrived roster=" + roster);

        // Returns on null before any background work is scheduled; the rest runs on a ThreadUtil
        // task.
        if (roster == null) {
            return;
        }

        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (roster.uri.equals(MainService.getCurrentAccount())) {
                    // The logout description is saved only for the current account, and only when
                    // it contains the ## marker.
                    if (!TextUtils.isEmpty(roster.moaLogoutDec) && roster.moaLogoutDec.contains(STR_WELL)) {
                        PreferenceUtil.setLoginChangeDec(roster.moaLogoutDec);
                    }
                    KotlinServiceUtils.getAppMainService().userCapabilityNotify(roster.isHasJoinCall());
                }

                PsModuleDatacache.preparePinyinName(roster);
                PsModuleDatacache.rosterMap.put(roster.uri, roster);
                // The tagged broadcast goes out only for a contact in rosterUriList or for the
                // logged-in user. The per-roster broadcast below fires for every arrival.
                if (PsModuleDatacache.rosterUriList.contains(roster.uri)||
                        roster.uri.equals(LoginUtil.getLoginUserUri())) {
                    PsModuleBroadcast.updateSingleContactInfoByTag();
                }

                PsModuleBroadcast.updateSingleContactInfo(roster);
            }
        });

    }


    @Override
    public void onSingleLogoPathArrived(Roster roster) {
        // Only business rosters update the logo cache. The portrait event is posted on the same
        // thread right after that update, so subscribers read the new logo.
        if (roster == null || !roster.isBusiness) {
            return;
        }

        PsModuleDatacache.updateRosterLogo(roster);
        EventBus.getDefault().post(new PortaritChangeEvent("update portrait"));
    }


    @Override
    public void onContactListArrived(final String userUri, final ArrayList<String> uriList, final ArrayList<Roster> rosters) {
        String myUri = LoginUtil.getLoginUserUri();

        UcsLog.d(TAG, "onContactListArrived myUri=" + myUri +
                ",userUri=" + userUri +
                ", rosterUriList.size()=" + uriList.size() +
                ", rosterList.size()=" + rosters.size());

        // 多帐号要判断通知数据的用户帐号
        if (!TextUtils.isEmpty(myUri) && !myUri.equals(userUri)) {
            return;
        }

        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {

            // Rebuilds rosterUriList and drops duplicates with a contains check, so [a, b, a] is
            // stored as [a, b]. Each check scans the list, so cost grows with the square of its
            // length.
            PsModuleDatacache.rosterUriList.clear();
            if (uriList != null && uriList.size() > 0) {
                for (String string : uriList) {
                    if (!PsModuleDatacache.rosterUriList.contains(string)) {
                        PsModuleDatacache.rosterUriList.add(string);
                    }
                }
            }

            List<ContactsInfo> employeeList = null;

            // Each roster is cached and also turned into a ContactsInfo holding the id from the
            // uri's user-name part, the name and the English name. The list goes to the search
            // service only when at least one roster arrived.
            if (rosters != null && rosters.size() != 0) {
                employeeList = new ArrayList<>();

                for (int i = 0; i < rosters.size(); i++) {

                    Roster roster = rosters.get(i);

                    PsModuleDatacache.preparePinyinName(roster);

                    PsModuleDatacache.rosterMap.put(roster.uri, roster);

                    ContactsInfo contactsInfo = new ContactsInfo();
                    contactsInfo.setEmployeeID(SystemUtil.getUsernameFromUriNumber(roster.uri));
                    contactsInfo.setEmployeeName(roster.name);
                    contactsInfo.setEmployeeNameEn(roster.enName);
                    employeeList.add(contactsInfo);
                }

                // The search service is looked up by its ARouter path on every call rather than
                // kept in a field.
                ZTESearchService ztrSearchService = (ZTESearchService) ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation();
                ztrSearchService.insertOrUpdateContactInfo(employeeList);
            }

            PsModuleBroadcast.updateContactList();

            }
        });
    }


    @Override
    public void onAddSingleContactResult(final ContactNotifyResult pContactNotifyResult) {
        // Both 0 and 200 count as success, as in the other result handlers here. The uri is
        // appended only when isMyFriend returns false, so a repeated result does not duplicate it
        // in rosterUriList.
        if ((pContactNotifyResult.resultCode == 0
                || pContactNotifyResult.resultCode == 200)
                && pContactNotifyResult.roster != null) {
            if (!PsModuleDatacache.isMyFriend(pContactNotifyResult.roster.uri)) {
                PsModuleDatacache.rosterUriList.add(pContactNotifyResult.roster.uri);
            }

            PsModuleDatacache.rosterMap.put(pContactNotifyResult.roster.uri, pContactNotifyResult.roster);

            ContactsInfo contactsInfo = new ContactsInfo();
            contactsInfo.setEmployeeID(SystemUtil.getUsernameFromUriNumber(pContactNotifyResult.roster.uri));
            contactsInfo.setEmployeeName(pContactNotifyResult.roster.name);
            contactsInfo.setEmployeeNameEn(pContactNotifyResult.roster.enName);

            ZTESearchService ztrSearchService = (ZTESearchService) ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation();
            ztrSearchService.insertOrUpdateContactInfo(contactsInfo);
        }

        // The event is posted for every result, success or not, carrying the raw result for
        // subscribers to inspect.
        AddSingleContactNotifyEvent addSingleContactNotifyEvent = new AddSingleContactNotifyEvent(pContactNotifyResult);
        EventBus.getDefault().post(addSingleContactNotifyEvent);
    }


    @Override
    public void onRemoveSingleContactResult(ContactNotifyResult pContactNotifyResult) {
        // Uses the success flag rather than a result code, and removes only a non-empty uri that
        // is present. rosterMap keeps the removed contact's roster.
        if (pContactNotifyResult.success && !TextUtils.isEmpty(pContactNotifyResult.uri) && PsModuleDatacache.rosterUriList.contains(pContactNotifyResult.uri)) {
            PsModuleDatacache.rosterUriList.remove(pContactNotifyResult.uri);
        }
        RemoveSingleContactNotifyEvent subscriber = new RemoveSingleContactNotifyEvent(pContactNotifyResult);
        EventBus.getDefault().post(subscriber);
    }


    @Override
    public void onModifyMyPhotoResult(final int resultCode, final Roster roster) {
        UcsLog.d(TAG, "onModifyMyPhotoResult" + resultCode);
        // On 0 or 200, the returned roster replaces the cached one on a background task. The event
        // is posted without waiting for that task, so a subscriber reading rosterMap at once may
        // still see the old entry. Both branches post the same event.
        if (resultCode == 0 || resultCode == 200) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    PsModuleDatacache.rosterMap.put(roster.uri,roster);
                }
            });
            EventBus.getDefault().post(new ModifyMyInfoResultEvent(resultCode, roster));
        } else {

            EventBus.getDefault().post(new ModifyMyInfoResultEvent(resultCode, roster));
        }
    }


    @Override
    public void onModifyMySignResult(int resultCode, Roster roster) {
        UcsLog.d(TAG, "onModifyMySignResult" + resultCode+",roster="+roster);
        // A null roster ends the call with no event posted at all.
        if (roster == null) {
            return;
        }
        // On success, a cached roster keeps all its other fields and takes only the new sign; with
        // no cached entry, the returned roster is stored whole. The update runs on the caller's
        // thread, so the event below follows the cache.
        if (resultCode == 0 || resultCode == 200) {
            Roster temp = PsModuleDatacache.rosterMap.get(roster.uri);

            if (temp == null) {
                temp = roster;
            } else {
                temp.sign = roster.sign;
            }
            PsModuleDatacache.rosterMap.put(temp.uri, temp);
        }

        EventBus.getDefault().post(new ModifyMyInfoResultEvent(resultCode,roster));

    }

    @Override
    public void onAddOnePubAccountResult(boolean success, final int result, final PubAccount pubAccount) {
        UcsLog.d(TAG, "onAddOnePubAccountResult success=+" + success + ",result=" + result);
        // When the call itself failed, subscribers get code 400 and no account. Otherwise the
        // event carries the SDK's result at once, while the cache update for codes 0 and 200 runs
        // in the background. Pinyin is prepared only for a named account that has none yet.
        if (success) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {

            if (result == 0 || result == 200) {
                if (pubAccount != null) {
                    if (!PsModuleDatacache.pubAccUriList.contains(pubAccount.uri)) {
                        PsModuleDatacache.pubAccUriList.add(pubAccount.uri);
                    }

                    PsModuleDatacache.publicAccountMap.put(pubAccount.uri, pubAccount);
                    if (!SystemUtil.isNullOrEmpty(pubAccount.name)
                            && SystemUtil.isNullOrEmpty(pubAccount.pinyinName)) {
                        PsModuleDatacache.preparePubAccountPinyinName(pubAccount.uri, pubAccount.name);
                    }
                }
            }
                }
            });

            EventBus.getDefault().post(new AddPubAccountNotifyEvent(result, pubAccount));
        } else { // 调用接口失败
            EventBus.getDefault().post(new AddPubAccountNotifyEvent(400, null));
        }
    }


    @Override
    public void onDeleteOnePubAccountResult(boolean success, int result, final String pubAccId) {

        UcsLog.d(TAG, "onDeleteOnePubAccountResult success=+" + success + ",result=" + result);
        // A failed call posts code 400. A 0 or 200 result removes the uri from pubAccUriList in
        // the background, deletes any existing message session for it and posts the event;
        // publicAccountMap keeps its entry. With a success code and a null id, no event is posted.
        // Any other code is posted as it came.
        if (success) {
            if (result == 0 || result == 200) {
                if (pubAccId != null) {
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (PsModuleDatacache.pubAccUriList.contains(pubAccId)) {
                                PsModuleDatacache.pubAccUriList.remove(pubAccId);
                            }
                        }
                    });

                    if (MessageHelper.isExistSession(pubAccId)) {
                        MessageHelper.delSession(0, pubAccId, 2);
                    }
                    EventBus.getDefault().post(new DeletePubAccountNotifyEvent(result, pubAccId));
                }
            } else {
                EventBus.getDefault().post(new DeletePubAccountNotifyEvent(result, pubAccId));
            }
        } else { // 调用接口失败
            EventBus.getDefault().post(new DeletePubAccountNotifyEvent(400, pubAccId));
        }

    }


    @Override
    public void onSearchPubAccountResult(int beginPos, int count, ArrayList<PubAccount> pubAccountList) {
        // A null list posts nothing; an empty list is posted like any other page, with its
        // beginPos and count.
        if (pubAccountList != null) {
            UcsLog.d(TAG, "onSearchPubAccountResult pubAccountList=" + pubAccountList.toString());
            EventBus.getDefault().post(new SearchPubAccountResultEvent(beginPos, count, pubAccountList));
        }
    }


    @Override
    public void onPubAccountMenuResultArrived(int resultCode, final PubAccount pubAccount) {

        // Acts only when the result has a menu list. A cached account keeps its other fields and
        // takes the new menu after its old list is cleared; with no cached entry, the incoming
        // account is stored as is. The event is posted without waiting for the background update.
        if (pubAccount != null && pubAccount.menuItemList != null) {

            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    PubAccount temp = PsModuleDatacache.getPubAccount(pubAccount.uri);
                    if (temp != null) {
                        if (temp.menuItemList != null) {
                            temp.menuItemList.clear();
                        }
                        temp.menuItemList = pubAccount.menuItemList;
                        PsModuleDatacache.publicAccountMap.put(pubAccount.uri, temp);
                    } else {
                        PsModuleDatacache.publicAccountMap.put(pubAccount.uri, pubAccount);
                    }
                }
            });

            EventBus.getDefault().post(new PubAccountMenuArrivedEvent(pubAccount));
        }

    }


    @Override
    public void onPubAccountDetailResultArrived(int resultCode, PubAccount pubAccount) {
        UcsLog.d(TAG, "onPubAccountDetailResultArrived" + resultCode);
        // Runs on the caller's thread, so the cache holds the detail before the event is posted.
        // resultCode is only logged, and a null account posts nothing.
        if (pubAccount != null) {

            PsModuleDatacache.publicAccountMap.put(pubAccount.uri, pubAccount);
            if (!SystemUtil.isNullOrEmpty(pubAccount.name) && SystemUtil.isNullOrEmpty(pubAccount.pinyinName)) {
                PsModuleDatacache.preparePubAccountPinyinName(pubAccount.uri, pubAccount.name);
            }
            EventBus.getDefault().post(new PubAccountDetailArrivedEvent(pubAccount));
        }


    }


    @Override
    public void onPubAccountListArrived(int resultCode, final ArrayList<String> uriList, final ArrayList<PubAccount> pubAccountList) {
        UcsLog.d(TAG, "onPubAccountListArrived start uriList=" + uriList.size());

        final long starTime = System.currentTimeMillis();
        // The event is posted from inside the background task, after the cache is rebuilt, so
        // subscribers see the new list. The time from arrival to that post is logged.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                PsModuleDatacache.pubAccUriList.clear();
                if (uriList != null && !uriList.isEmpty()) {

                    PsModuleDatacache.pubAccUriList.addAll(uriList);
                }

                if (pubAccountList != null && !pubAccountList.isEmpty()) {
                    for (PubAccount pubAccount : pubAccountList) {
                        PsModuleDatacache.publicAccountMap.put(pubAccount.uri, pubAccount);
                        if (!SystemUtil.isNullOrEmpty(pubAccount.name) && SystemUtil.isNullOrEmpty(pubAccount.pinyinName)) {
                            PsModuleDatacache.preparePubAccountPinyinName(pubAccount.uri, pubAccount.name);
                        }
                    }
                }

                EventBus.getDefault().post(new PubAccountListArrivedEvent());

                UcsLog.d(TAG, "onPubAccountListArrived  end took " + (System.currentTimeMillis() - starTime) + "ms");
            }
        });
    }

    @Override
    public void onSearchGroup(RosterQueryMattersNotifyPara para) {
        // Builds the group search reply for the message-search observer. Name hits come first and
        // member hits follow, in one combined list.
        if (para == null) return;

        List<DetailGroup> searchResultList = new ArrayList<>();
        List<RosterSearchResult> results = new ArrayList<>();
        if (para.groupNameResultList != null) {
            results.addAll(para.groupNameResultList);
        }

        if (para.groupMemberResultList != null) {
            results.addAll(para.groupMemberResultList);
        }

        // maxResultExpectNum 0 means no limit, and a limit above the hit count is cut down to it.
        // With 5 name hits and 3 member hits, a limit of 5 keeps only the 5 name hits, while 0 or
        // 10 keeps all 8.
        int maxCount = para.maxResultExpectNum;
        if (para.maxResultExpectNum == 0 || para.maxResultExpectNum > results.size()) {
            maxCount = results.size();
        }


        for (int i = 0; i < maxCount; i++) {
            RosterSearchResult searchResult = results.get(i);
            if (null == searchResult) {
                continue;
            }

            DetailGroup detailGroup = new DetailGroup();
            detailGroup.setGroupUri(searchResult.uri);

            // A result without a group name is labelled with at most its first three valid member
            // names joined by 、, so [A, B, C, D] becomes A、B、C. With neither a name nor member
            // names, the group name stays unset.
            if (!TextUtils.isEmpty(searchResult.name)) {
                detailGroup.setGroupName(searchResult.name);
            } else if (null != searchResult.validDisplayMemberNames && !searchResult.validDisplayMemberNames.isEmpty()) {
                StringBuilder sb = new StringBuilder(searchResult.validDisplayMemberNames.get(0));
                for (int j = 1; j < searchResult.validDisplayMemberNames.size() && j < 3; j++) {
                    sb.append("、").append(searchResult.validDisplayMemberNames.get(j));
                }

                detailGroup.setGroupName(sb.toString());
            }


            // hitType 2 marks the group as found through a member and is stored as 1; every other
            // hit type stores 0.
            detailGroup.setIsHitGroupMember(searchResult.hitType == 2 ? 1 : 0);


            // Members are converted with the id reduced to its user-name part, and an empty member
            // name is replaced by a local lookup. An exception here drops the member list for this
            // group only; the group is still added.
            if (searchResult.memberList != null && !searchResult.memberList.isEmpty()) {
                try {
                    List<GroupMemberInfo> memberList = new ArrayList<>();
                    for (int j = 0; j < searchResult.memberList.size(); j++) {

                        RosterSearchBaseResult propInfo = searchResult.memberList.get(j);
                        String id = propInfo.memberURI;
                        String name = propInfo.memberName;
                        GroupMemberInfo memberInfo = new GroupMemberInfo();
                        memberInfo.memberId = SystemUtil.getUsernameFromUriNumber(id);
                        if (TextUtils.isEmpty(name)) {
                            // look up a local name when the member name is empty
                            name = SystemUtil.searchLocaleName("", id);
                            memberInfo.memberName = name;
                        } else {
                            memberInfo.memberName = name;
                        }
                        memberList.add(memberInfo);
                    }
                    detailGroup.groupMemberList = memberList;
                } catch (Exception e) {
                    e.printStackTrace();
                    UcsLog.e(TAG, "convert member info error:" + e.getMessage());
                }
            }

            searchResultList.add(detailGroup);

        }
        // The reply goes out only when a search observer is registered; otherwise the built list
        // is discarded.
        MessageSearchObserver observer = ObserverUtil.getInstance().getSearchMsgObserver();
        if (observer != null) {
            observer.onSearchGroupChat(para.reqId, searchResultList);
        }
    }

    @Override
    public void onSearchPubacc(RosterQueryMattersNotifyPara para) {
        // Serves two consumers. The cached PubAccount for each hit goes into a sorted list posted
        // as SearchLocalPubAccResultEvent, with the search key as its only keyword. A
        // DetailPubAccount per hit, in the SDK's order, goes to the search observer.
        if (para == null) return;

        List<DetailPubAccount> searchResultList = new ArrayList<>();

        ArrayList<PubAccount> filterPubAccounts = new ArrayList<>();
        List<RosterSearchResult> pubResults = para.pubaccResultList;
        if (pubResults != null) {
            for (RosterSearchResult searchResult : pubResults) {
                if (null == searchResult) {
                    continue;
                }

                filterPubAccounts.add(PsModuleDatacache.getPubAccount(searchResult.uri));

                DetailPubAccount detailGroup = new DetailPubAccount();
                detailGroup.setPubAccId(searchResult.uri);
                detailGroup.setPubAccName(searchResult.name);
                detailGroup.setPubAccNameEn(searchResult.nameEn);
                // The logo comes from the local cache, not from the search result.
                detailGroup.setPubAccLogoUrl(PsModuleDatacache.getPubAccountLogo(searchResult.uri));
                searchResultList.add(detailGroup);
            }
            // Sorting affects only the event's list; the observer's list keeps the result order.
            Collections.sort(filterPubAccounts);
        }


        final String keyword = para.searchKey;

        final ArrayList<String> keywords = new ArrayList<>();
        keywords.add(keyword);
        SearchLocalPubAccResultEvent resultEvent = new SearchLocalPubAccResultEvent(filterPubAccounts, keywords);
        EventBus.getDefault().post(resultEvent);
        MessageSearchObserver observer = ObserverUtil.getInstance().getSearchMsgObserver();
        if (observer != null) {
            observer.onSearchPubAccount(para.reqId, searchResultList);
        }
    }

    @Override
    public void onSearchBusinessAcc(RosterQueryMattersNotifyPara para) {
        if (para == null) {
            return;
        }

        List<RosterSearchResult> businessResutls = para.businessResultList;
        if (businessResutls != null) {
            for (RosterSearchResult searchResult : businessResutls) {
            }
        }

        ObserverUtil.getInstance().getSearchMsgObserver();
    }

    @Override
    public void onCheckURIIsMOAResult(final String reqId, int resultCode, ArrayList<IsMOA> isMOAArrayList) {
        // Only logs the result; nothing is cached or forwarded.
        UcsLog.d(TAG, "onCheckURIIsMOAResult result=" + resultCode + "isMOAArrayList=" + isMOAArrayList);

    }

    /**
     * description ：版本信息查询结果通知
     */
    @Override
    public void onQueryVersionResult(int retcode, String jsonVersionStr) {
        UcsLog.d(TAG, "onQueryVersionResult result:" + retcode);
        EventBus.getDefault().post(new UserInfoEvent(jsonVersionStr, retcode));
    }

    /**
     * Uses the longer setChatRoomAttribute overload, which also takes the target language and the
     * follow-system flag. chatType comes from the caller instead of a fixed type.
     */
    @Override
    public void setChatAutoTranslate(String uri,int chatType, boolean enable, String tagLanguage,boolean followSystemLanguage) {
        String reqId = StringUtils.getUniqueStrId();
        UcsLog.i(TAG, "setChatAutoTranslate  uri=" + uri + " chatType:"+chatType + " tagLan:"+tagLanguage + " reqId:"+reqId + " followSystem:"+followSystemLanguage);
        try {
            PSManager.getInstance().setChatRoomAttribute(uri, chatType, ROSTER_ATTRIBUTE_AUTO_TRANSLATE, enable, reqId,tagLanguage,followSystemLanguage);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends attribute value 64 with the caller's chat type and enable flag under a fresh request
     * id.
     */
    @Override
    public void setChatAudioToText(String uri,int chatType, boolean enable) {
        String reqId = StringUtils.getUniqueStrId();
        UcsLog.i(TAG, "setChatAudioToText  uri=" + uri + " chatType:"+chatType + " enable:"+enable);
        try {
            PSManager.getInstance().setChatRoomAttribute(uri, chatType, 64, enable, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the global switch as an attribute on the fixed session uri
     * SystemConvertToTxtSessionURI with chat type 0. onAudioToTextOperateNotify checks the same
     * string before it tells the setting observer.
     */
    @Override
    public void setSystemAudioAutoConvertTextStatus(boolean enable){
        String reqId = StringUtils.getUniqueStrId();
        UcsLog.i(TAG, "setSystemAudioAutoConvertTextStatus " +
                " SYSTEM_CONVERT_TO_TXT_SESSION_URI"  +
                " enable:"+enable);
        try {
            PSManager.getInstance().setChatRoomAttribute(
                    "SystemConvertToTxtSessionURI",
                    0,
                    64, enable, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached value from PsModuleDatacache without asking the SDK.
     */
    @Override
    public boolean getSystemAudioAutoConvertTextStatus(){
        return PsModuleDatacache.isAutoAudioToText();
    }

    /**
     * Posts to the main looper, so SDK callbacks on any thread can show a toast. The zero delay
     * still queues the toast behind pending main-thread work rather than showing it inline.
     */
    private void toast(final String msg) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(msg);
            }
        }, 0);
    }

    /**
     * Same main-thread post as the String variant, taking a string resource id instead of text.
     */
    private void toast(final int msgId) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(msgId);
            }
        }, 0);
    }

}
