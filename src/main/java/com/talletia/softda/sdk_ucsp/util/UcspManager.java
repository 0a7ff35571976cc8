/*
 * Keeps the process-wide state of the current audio or video call or conference and turns it into
 * SDK commands and UI events. Requests such as creating, joining, accepting, muting or ending a
 * call are built here and handed to UcspCallManager, mostly on background executors. SDK callbacks
 * (onCallEventNotify, onCallLoadCacheNotify, onCallConfInfoMattersNotify and others) replace the
 * held CallModel or the per-group conference cache and are re-published as EventBus events, some
 * of them sticky. Member lists for the UI are rebuilt on demand from the latest CallModel rather
 * than stored. Login needs the SDK to be initialised first, so login parks itself through
 * isWaitLogin until initUcspSdk finishes and replays it, and clearConfFlags resets the per-call
 * flags between calls.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ConfMsgContent;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.SelectGroupMemberActivity;
import com.talletia.softda.moa.qrcode.bean.MeetingQr;
import com.talletia.softda.moa.qrcode.bean.MeetingQrInfo;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk.ucsp.UcspCallManager;
import com.talletia.softda.sdk.ucsp.bean.CallConfInfoMattersNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallLoadCacheNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk.ucsp.bean.CallONEMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.ucsp.bean.ConfCallMemberBriefInfo;
import com.talletia.softda.sdk.ucsp.bean.CreateCallAPITrans;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_ucsp.bean.AppointMeetingBean;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.bean.ConfConfig;
import com.talletia.softda.sdk_ucsp.bean.ConfConfigList;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItem;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItemOne;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItemSix;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItemTwo;
import com.talletia.softda.sdk_ucsp.bean.ConfLoginInfo;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberCategory;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberInfoNew;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberItem;
import com.talletia.softda.sdk_ucsp.bean.GroupMemberCategory;
import com.talletia.softda.sdk_ucsp.event.CallConfInfoMattersEvent;
import com.talletia.softda.sdk_ucsp.event.CallConfManageNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.CallLoadCacheEvent;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfOpenCameraEvent;
import com.talletia.softda.sdk_ucsp.event.ConfScreenShareEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.GetConfQrCodeEvent;
import com.talletia.softda.sdk_ucsp.event.UcspSDkInitEvent;
import com.talletia.softda.sdk_ucsp.intf.ISecondaryVideo;
import com.talletia.softda.sdk_ucsp.service.ScreenSharedService;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.Utils;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Constructed once through getInstance; the constructor registers the instance with the default
 * EventBus, so onAddMemberEvent receives each ChoseResultEvent posted after first use.
 */
public class UcspManager {
    private static final String TAG = "UcspManager";
    /**
     * Marked volatile so the unsynchronised first null check in getInstance cannot see a partly
     * constructed object (double-checked locking).
     */
    private static volatile UcspManager instance;
    /**
     * Last Surface handed to VideoPlayer by setRemoteSurface; clearSurface drops the reference
     * when the screen is left.
     */
    private Surface remoteSurface;
    /**
     * True from callBegin or a QR-code join until clearConfFlags; together with activityMode and
     * hasOpenConfBaseActivity it decides whether a ringing call still lacks its screen.
     */
    private boolean isMeeting;
    /**
     * Set on the first connected notification (event 6); later event 6 notifications find it
     * already true and only handle media change and return-from-away.
     */
    private boolean isConnected;
    /**
     * Set by event 16 and cleared by the next event 6 while connected, which then posts a 130002
     * state event marked as coming back.
     */
    private boolean isAway;
    /**
     * Local copy of the microphone state; clearConfFlags resets it to true and openOrCloseMic
     * writes it only when updateLocal is true.
     */
    private boolean isMicOn;
    private boolean isSpeakerON;
    private boolean isSecondaryVideoOpen;
    private boolean isScreenShareOpen;
    /**
     * Only stored and returned by setEditStatus and getEditStatus here; package-private, so
     * classes in the same package can also touch it directly.
     */
    int editStatus;
    private boolean isNeedCheckPwd;
    /**
     * Conference id set from a scanned QR code and read by applyToBeChairman; clearConfFlags sets
     * it back to null.
     */
    private String confId;
    /**
     * Media type chosen before the SDK has created a call model; createGroupCall and
     * createInstentMeeting read it back when they build the request.
     */
    private int tempMediaType;
    /**
     * Read by startActivityFromQrCode, where 0 is replaced by 5 before it becomes joinMeetingType;
     * clearConfFlags does not reset it.
     */
    private int tempJoinMeetingType;
    private int joinMeetingType;
    private boolean isJoinMeeting;
    /**
     * Latest call model from the SDK, replaced wholesale on every onCallEventNotify; most getters
     * return "", 0 or false while it is null, and events 9 and 20 set it to null.
     */
    private CallModel callModel;
    /**
     * Cache of conference summaries keyed by chat-room uri, fed by onCallLoadCacheNotify and
     * onCallConfInfoMattersNotify; a ConcurrentHashMap lets SDK callback threads write while UI
     * code reads without extra locking.
     */
    private ConcurrentHashMap<String, ConfCallBriefInfo> confCallMap = new ConcurrentHashMap<>();
    private ISecondaryVideo screenSharedService;
    /**
     * isWaitLogin and waitLoginInfo are read and written only inside the synchronized(this) blocks
     * of login and initUcspSdk, so a login that arrives before initialisation ends is stored and
     * replayed when it ends.
     */
    private boolean isWaitLogin;
    private ConfLoginInfo waitLoginInfo;
    private String loginReqId;
    /**
     * Screen mode for UcspConferenceActivity, set by startConfBaseActivity before the activity
     * starts and compared with ACTIVITY_MODE_CONF_RING by the ring checks.
     */
    private int activityMode;
    private boolean isConfRingAcceptMeeting;
    /**
     * Set through the public setters; while either this or confActivityFinishing is true,
     * startConfBaseActivity returns without starting anything.
     */
    private boolean hasOpenConfBaseActivity;
    private boolean confActivityFinishing;
    /**
     * Moves from 0 (default) to 1 (started) to 2 (ended) in initUcspSdk; no method of this class
     * moves it back, so initUcspSdk starts the SDK at most once unless an outside caller resets it
     * through setInitUcspSdkStatus.
     */
    private int initUcspSdkStatus;
    /**
     * Volatile because clearSurface reads it on the conference local executor while
     * setLocalSurface writes it from the caller's thread.
     */
    private volatile SurfaceHolder localSurfaceHolder;
    /**
     * Written only inside the tasks openOrCloseCamera queues on the conference local executor, so
     * open, close, restart and switch requests take effect in the order that executor runs them.
     */
    private boolean isCameraOpen;
    /**
     * When true, OPEN, RESTART and SWITCH requests in openOrCloseCamera do nothing; CLOSE still
     * runs.
     */
    private boolean isUserClosedCamera;
    /**
     * Last orientation accepted by setCameraGrabberPriviewRotation; values other than 0, 90, 180
     * and 270 leave it unchanged.
     */
    private int currentOrientation;
    private boolean isOrientationChanging;
    private boolean isHadMute;//是否开启了全体静音
    private boolean isChangeToAudioToMe;//是否调用语音切换给自己执行的
    private boolean isChangeToVideoToMe;//是否调用视频切换给自己执行的

    private boolean isClickVideoToAudio;//是否点击视频切换语音
    private boolean isClickAudioToVideo;//是否点击语音切换视频

    /**
     * Suffix that formatUri first strips from an account and then appends again for the VT100A
     * formats, so an account that already carries it is not doubled.
     */
    public static final String ACCOUNT_FLAG = "vt100A";

    /**
     * Formats for formatUri; for an account that GroupModuleNameUtil.getAccount returns as bob and
     * a domain D they give bob (0), sip:bobvt100A@D (1), bobvt100A (2), bobvt100A@D (3) and
     * sip:bob@D (4).
     */
    public static final int FORMAT_URI_TYPE_DEFAULT = 0;
    public static final int FORMAT_URI_TYPE_SIP_VT100A_DOMAIN = 1;
    public static final int FORMAT_URI_TYPE_VT100A = 2;
    public static final int FORMAT_URI_TYPE_VT100A_DOMAIN = 3;
    public static final int FORMAT_URI_TYPE_SIP_DOMAIN = 4;

    /**
     * Modes for openOrCloseCamera; that method describes what each does and when
     * isUserClosedCamera blocks it.
     */
    public static final int OPENCAMERAMODE_CLOSE = 0;
    public static final int OPENCAMERAMODE_OPEN = 1;
    public static final int OPENCAMERAMODE_RESTART = 2;
    public static final int OPENCAMERAMODE_SWITCH = 3;

    /**
     * Modes for openOrCloseLoudSpeaker; only SPEAKER_ON leaves isSpeakerON true, and mode 3 picks
     * Bluetooth SCO only when AudioUtils reports SCO on.
     */
    public static final int PLAY_AUDIO_MODE_SPEAKER_ON = 1;
    public static final int PLAY_AUDIO_MODE_SPEAKER_OFF = 2;
    public static final int PLAY_AUDIO_MODE_BLUETOOTH_OR_SPEAKER_OFF = 3;
    public static final int PLAY_AUDIO_MODE_BLUETOOTH = 4;

    /**
     * States of initUcspSdkStatus, stepped by initUcspSdk and checked by login.
     */
    public static final int INIT_UCSP_SDK_STATUS_DEFAULT = 0;
    public static final int INIT_UCSP_SDK_STATUS_START = 1;
    public static final int INIT_UCSP_SDK_STATUS_END = 2;

    private static final boolean MS90 = true;
    /**
     * Operator of the latest prolongation, filled by notifyDelayTime before it posts 14001 so
     * subscribers can read it; clearProlongInfo empties it.
     */
    private String prolongConfOpeartor;
    private CmdSenderName prolongConfOpeartorName;
    /**
     * Handle of the 5-second member-status poll; null or disposed means no poll is running and
     * loopMembersTask may start a new one.
     */
    private Disposable loopToRefreshMember;
    private ConcurrentHashMap<String,ConfMember> confMemberMap = new ConcurrentHashMap<>();
    /**
     * Static flag set by createInstentMeeting and cleared by clearConfFlags; the static accessor
     * hides it while the call model says the call goes to the cloud meeting server.
     */
    private static boolean isCreatedInstaMeeting;
    /**
     * Built lazily by getDefaultConfig from app configuration properties; volatile so other
     * threads see the assigned object.
     */
    private volatile ConfConfig defaultConfig;
    /**
     * 与会者新加入的成员账号集合
     */
    private ArrayList<String> newConnectedMembers = new ArrayList<>();
    /**
     * 与会者退出的成员账号集合
     */
    private ArrayList<String> newDisConnectedMembers  = new ArrayList<>();

    /**
     * End-reason codes mapped to string resources; SparseIntArray.get returns 0 for a missing key,
     * which getEndReasonString treats as no entry. The anonymous subclass fills the table in an
     * instance initialiser when the class loads.
     */
    private static SparseIntArray endReasonSparseArray = new SparseIntArray() {
        {
            put(10001, R.string.conf_end_reason_ui_cancel);
            put(10002, R.string.conf_end_reason_ui_cancel_self);
            put(10003, R.string.conf_end_reason_ui_hungup_call);
            put(10005, R.string.conf_end_reason_ui_end);
            put(10006, R.string.conf_end_reason_ui_end_self);
            put(10008, R.string.conf_end_reason_ui_leave_self);
            put(10009, R.string.conf_end_reason_continue_cancel);
            put(10010, R.string.conf_end_reason_continue_cancel_self);
            put(10011, R.string.conf_end_reason_user_reject);
            put(10012, R.string.conf_end_reason_user_reject_self);
            put(10004, R.string.conf_end_reason_ui_hungup_call_self);
        }
    };

    /**
     * Extended end reasons used for endReason 10013 and 10014 after the conference table; several
     * codes share one message.
     */
    private static SparseIntArray extendEndReasonSparseArray = new SparseIntArray() {
        {
            put(20001, R.string.conf_end_reason_time_out);
            put(20003, R.string.conf_end_reason_busy);
            put(20011, R.string.conf_end_reason_aqos_unreachable);
            put(30001, R.string.conf_end_reason_had_accept_in_other_client);
            put(30002, R.string.conf_end_reason_had_reject_in_other_client);
            put(30003, R.string.conf_end_reason_had_end_in_other_client);
            put(30004, R.string.conf_end_reason_peer_app_version_un_support_av_call);
            put(50001, R.string.conf_end_reason_connected_server_check_media_total_loss);
            put(30011, R.string.conf_end_reason_owner_hung_up_member_end_from_msg);
            put(20019, R.string.conf_end_reason_rtp_audio_media_unreachable);
            put(20020, R.string.conf_end_reason_rtp_audio_media_unreachable_self);
            put(20002, R.string.conf_end_reason_time_out_self);
            put(20004, R.string.conf_end_reason_busy_self);
            put(20012, R.string.conf_end_reason_aqos_unreachable_self);
            put(32, R.string.conf_end_reason_aqos_unreachable_self);
            put(79, R.string.conf_end_reason_meeting_not_exist);
            put(24, R.string.conf_end_reason_meeting_not_exist);
            put(80, R.string.conf_end_reason_meeting_not_started);
            put(20005, R.string.conf_end_reason_ui_hungup_call);
            put(30006, R.string.conf_end_reason_auto_end_call);
            put(30009, R.string.conf_end_reason_connected_server_check_media_total_loss);
            put(30010, R.string.conf_end_reason_connected_server_check_media_total_loss);
            put(20006, R.string.conf_end_reason_ui_hungup_call_self);
            put(30007, R.string.conf_end_reason_ui_hungup_call_self);
            put(30008, R.string.conf_end_reason_ui_hungup_call_self);
            put(30015, R.string.conf_end_reason_total_timeout_invite_timeout);
            put(30020, R.string.conf_end_reason_login_failed_sbc_parse_failed);
            put(30021, R.string.conf_end_reason_login_failed_sbc_parse_failed);
            put(30022, R.string.conf_end_reason_login_failed_sbc_parse_failed);
            put(30023, R.string.conf_end_reason_login_failed_sbc_parse_failed);
            put(30024, R.string.conf_end_reason_login_failed_register_server);
            put(30025, R.string.conf_end_reason_total_timeout_invite_timeout);
            put(30026, R.string.conf_end_reason_login_failed_register_result);
            put(30027, R.string.conf_end_reason_total_timeout_invite_timeout);
            put(30050, R.string.conf_end_reason_exceed_the_largest_venue);
            put(30053, R.string.conf_end_reason_invalid_meeting_number);
        }
    };

    /**
     * Conference-only overrides for extended end reasons, looked up before
     * extendEndReasonSparseArray when isConference is true; 432 is listed only here.
     */
    private static SparseIntArray extendEndReasonConfSparseArray = new SparseIntArray() {
        {
            put(10004, R.string.ucsp_quited_the_meeting);
            put(20005, R.string.conf_end_reson_ui_remove_by_host);
            put(30006, R.string.conf_end_reason_ui_end_self);
            put(30009, R.string.conf_end_reason_connected_server_media_total_loss_from_msg);
            put(30010, R.string.conf_end_reason_connected_server_media_total_loss_from_msg);
            put(20006, R.string.conf_end_reson_ui_remove_by_host);
            put(30007, R.string.conf_end_reason_ui_end_self);
            put(30008, R.string.conf_end_reson_ui_remove_by_host);
            put(432, R.string.conf_end_reason_ui_pwd_error);
        }
    };

    /**
     * Display-status codes mapped to status texts by the default branch of dealDisplayStatus;
     * statuses 5, 22, 53, 72, 103 and 203 have their own branches there and are not in this table.
     */
    private static SparseIntArray displayStatusSparseArray = new SparseIntArray() {
        {
            put(1, R.string.conf_display_status_p2p_dialing);
            put(100, R.string.conf_display_status_p2p_dialing);
            put(2, R.string.conf_display_status_p2p_wait_login);
            put(101, R.string.conf_display_status_p2p_wait_login);
            put(3, R.string.conf_display_status_p2p_wait_peer_operate);
            put(4, R.string.conf_display_status_p2p_peer_ring);
            put(21, R.string.conf_display_status_p2p_connecting);
            put(23, R.string.conf_display_status_p2p_invited_to_audio_call);
            put(24, R.string.conf_display_status_p2p_invited_to_video_call);
            put(50, R.string.conf_display_status_conf_dialing);
            put(51, R.string.conf_display_status_conf_wait_login);
            put(52, R.string.conf_display_status_conf_creating);
            put(71, R.string.conf_display_status_conf_joining);
            put(102, R.string.conf_display_status_conf_joining);
            put(73, R.string.conf_display_status_conf_invited_to_audio_conf);
            put(74, R.string.conf_display_status_conf_invited_to_video_conf);
            put(104, R.string.ucsp_on_hold);
            put(200, R.string.conf_display_status_conf_dialing);
            put(201, R.string.conf_display_status_conf_wait_login);
            put(202, R.string.conf_display_status_conf_joining);
        }
    };

    /**
     * Private so getInstance is the only way in; the EventBus registration lasts as long as the
     * singleton, since nothing in this class unregisters it.
     */
    private UcspManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * Double-checked locking: the outer check avoids taking the class lock once the instance
     * exists, and the inner check stops two racing threads from both constructing.
     */
    public static UcspManager getInstance() {
        if (instance == null) {
            synchronized (UcspManager.class) {
                if (instance == null) {
                    instance = new UcspManager();
                }
            }
        }
        return instance;
    }

    public int getActivityMode() {
        return activityMode;
    }

    public void setActivityMode(int mode) {
        activityMode = mode;
    }

    public boolean isConfRingAcceptMeeting() {
        return isConfRingAcceptMeeting;
    }

    public void setConfRingAcceptMeeting(boolean confRingAcceptMeeting) {
        isConfRingAcceptMeeting = confRingAcceptMeeting;
    }

    /**
     * Instant meeting means a conference with no chat-room uri whose callMode is not 1.
     * isAppintMentMeeting is the same test with callMode 1 and isGroupMeeting needs a chat-room
     * uri, so a conference call with a model matches exactly one of the three.
     */
    public boolean isInstantMeeting() {
        if (callModel == null) {
            return false;
        }
        return isConference() && TextUtils.isEmpty(getCurrentGroupUri()) && callModel.callMode != 1;
    }

    /**
     * Returns false whenever getIsNeedToCloudMeetingServer is true, which includes having no call
     * model at all; only otherwise does the flag set by createInstentMeeting count.
     */
    public static boolean isCreatedInstaMeeting() {
        if(getInstance().getIsNeedToCloudMeetingServer()){
            return false;
        }else{
            return isCreatedInstaMeeting;
        }
    }

    public boolean isAppintMentMeeting() {
        if (callModel == null) {
            return false;
        }
        return isConference() && TextUtils.isEmpty(getCurrentGroupUri()) && callModel.callMode == 1;
    }

    public boolean isGroupMeeting() {
        return isConference() && !TextUtils.isEmpty(getCurrentGroupUri());
    }

    public boolean isNeedCheckPwd() {
        return isNeedCheckPwd;
    }

    public void setNeedCheckPwd(boolean needCheckPwd) {
        isNeedCheckPwd = needCheckPwd;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public int getTempMediaType() {
        return this.tempMediaType;
    }

    public void setTempMediaType(int mediaType) {
        this.tempMediaType = mediaType;
    }

    public int getTempJoinMeetingType() {
        return this.tempJoinMeetingType;
    }

    public void setTempJoinMeetingType(int joinMeetingType) {
        this.tempJoinMeetingType = joinMeetingType;
    }

    public int getJoinMeetingType() {
        return this.joinMeetingType;
    }

    public void setJoinMeetingType(int joinMeetingType) {
        this.joinMeetingType = joinMeetingType;
    }

    public boolean isJoinMeeting() {
        return this.isJoinMeeting;
    }

    public void setJoinMeeting(boolean joinMeeting) {
        isJoinMeeting = joinMeeting;
    }

    public CallModel getCallModel() {
        return callModel;
    }

    public void setCallModel(CallModel callModel) {
        this.callModel = callModel;
    }

    /**
     * Upserts a summary by chat-room uri, or removes that uri when the summary has no connected
     * members, so the cache holds only conferences with someone connected; summaries without a
     * chat-room uri are ignored.
     */
    private void putConfCallBriefInfo(ConfCallBriefInfo confCallBriefInfo) {
        if (confCallBriefInfo == null) {
            return;

        }

        if (TextUtils.isEmpty(confCallBriefInfo.chatRoomUri)) {
            return;
        }
        if (confCallBriefInfo.connectedMemberMap == null || confCallBriefInfo.connectedMemberMap.isEmpty()) {
            confCallMap.remove(confCallBriefInfo.chatRoomUri);
        } else {
            confCallMap.put(confCallBriefInfo.chatRoomUri, confCallBriefInfo);
        }
    }

    /**
     * Empty uris are skipped, which also keeps a null key away from ConcurrentHashMap.remove,
     * which rejects null keys.
     */
    private void removeConfCallBriefInfo(String chatRoomUri) {
        if (TextUtils.isEmpty(chatRoomUri)) {
            return;
        }
        confCallMap.remove(chatRoomUri);
    }

    public boolean isClickVideoToAudio() {
        return isClickVideoToAudio;
    }

    public void setClickVideoToAudio(boolean clickVideoToAudio) {
        isClickVideoToAudio = clickVideoToAudio;
    }

    public boolean isClickAudioToVideo() {
        return isClickAudioToVideo;
    }

    public void setClickAudioToVideo(boolean clickAudioToVideo) {
        isClickAudioToVideo = clickAudioToVideo;
    }

    public ISecondaryVideo getScreenSharedService() {
        return screenSharedService;
    }

    public void setScreenSharedService(ISecondaryVideo screenSharedService) {
        this.screenSharedService = screenSharedService;
    }

    /**
     * Empties the whole conference summary cache; clearConfFlags does not call this, so the cache
     * survives from one call to the next.
     */
    public void clearConfCallMap() {
        ConfLog.d(TAG, "clearConfCallMap");
        confCallMap.clear();
    }

    /**
     * Returns null when the uri has no cached summary; callers must pass a non-null uri, since
     * ConcurrentHashMap rejects null keys.
     */
    public ConfCallBriefInfo getConfCallBriefInfo(String groupUri) {
        return confCallMap.get(groupUri);
    }

    /**
     * Builds ConfMember objects carrying only the user uri, one per key of the cached summary's
     * connectedMemberMap; the map's values are ignored and the order follows HashMap iteration,
     * not join order. Returns an empty list when nothing is cached.
     */
    public List<ConfMember> getConfCallConnectedMember(String groupUri) {

        List<ConfMember> confMembers = new ArrayList<>();

        ConfCallBriefInfo confCallBriefInfo = confCallMap.get(groupUri);
        if (confCallBriefInfo == null) {
            return confMembers;
        }

        HashMap<String, String> memberMap = confCallBriefInfo.connectedMemberMap;
        if (memberMap == null) {
            return confMembers;
        }

        Set<String> keys = memberMap.keySet();
        for (String key : keys) {
            ConfMember cm = new ConfMember();
            cm.setUserUri(key);
            confMembers.add(cm);
        }

        return confMembers;
    }

    /**
     * Call id used by nearly every command below; with no call model they receive "".
     */
    public String getCurrentCallId() {
        if (callModel == null) {
            return "";
        } else {
            return callModel.callID;
        }
    }

    /**
     * Prefers the server-side call id and falls back to the local callID when the server id is
     * empty; "" with no call model.
     */
    public String getConfDetailCallId() {
        if (callModel == null) {
            return "";
        }

        if (TextUtils.isEmpty(callModel.serverCallId)) {
            return callModel.callID;
        }

        return callModel.serverCallId;
    }

    public int getCurrentMediaType() {
        if (callModel == null) {
            return 0;
        } else {
            return callModel.mediaType;
        }
    }

    public int getCurrentCallType() {
        if (callModel == null) {
            return 0;
        } else {
            return callModel.callType;
        }
    }

    public String getCurrentInviteUri() {
        if (callModel == null) {
            return "";
        } else {
            return callModel.inviterUri;
        }
    }

    public String getCurrentCallee() {
        if (callModel == null) {
            return "";
        } else {
            return callModel.callee;
        }
    }

    public String getCurrentCreaterUri() {
        if (callModel == null) {
            return "";
        } else {
            return callModel.createrUri;
        }
    }

    public String getCurrentConfUri() {
        if (callModel == null) {
            return "";
        } else {
            return callModel.confUri;
        }
    }
    /**
     * Cuts the conference uri at its first '*': "123456*7" becomes "123456". A '*' at index 0 or
     * no '*' leaves the uri unchanged, and an empty uri is returned as it is.
     */
    public String getCurrentConfNum(){
        String confUri = getCurrentConfUri();
        if(!TextUtils.isEmpty(confUri)){
            int index = confUri.indexOf("*");
            if(index > 0){
                confUri = confUri.substring(0, index);
            }
        }
        return confUri;
    }

    /**
     * Strips everything up to the first ':' and everything from the first '@': "sip:8001@d"
     * becomes "8001@d" and then "8001". Each cut needs its separator past index 0.
     */
    public String getInstantMeetingNum(){
        String instantMeetingNum = getCurrentConfUri();
        if(!TextUtils.isEmpty(instantMeetingNum)){
            int index = instantMeetingNum.indexOf(":");
            if(index > 0){
                instantMeetingNum = instantMeetingNum.substring(index+1);
            }
            index = instantMeetingNum.indexOf("@");
            if(index > 0){
                instantMeetingNum = instantMeetingNum.substring(0, index);
            }
        }
        return instantMeetingNum;
    }

    /**
     * Chat-room uri of the current call, or ""; its emptiness is what separates group meetings
     * from instant and appointment meetings.
     */
    public String getCurrentGroupUri() {
        String currentGroupUri;
        if (callModel == null) {
            currentGroupUri= "";
        } else {
            currentGroupUri = callModel.chatRoomUri;
        }
        ConfLog.d(TAG, "getCurrentGroupUri currentGroupUri:" + currentGroupUri);
        return currentGroupUri;
    }

    public String getCurrentOwnerUri() {
        String currentOwnerUri;
        if (callModel == null) {
            currentOwnerUri = "";
        } else {
            currentOwnerUri = callModel.ownerUri;
        }
        ConfLog.d(TAG, "getCurrentOwnerUri currentOwnerUri:" + currentOwnerUri);
        return currentOwnerUri;
    }

    public int getCurrentSelfVolume() {
        if (callModel == null) {
            return 0;
        } else {
            return callModel.selfVolume;
        }
    }

    public int getInvitedCount() {
        if (callModel == null) {
            return 0;
        } else {
            return callModel.memberCountWhenInvite;
        }
    }

    /**
     * Converts the call's GMT start time into the SystemClock.elapsedRealtime time base, so a
     * timer started from the returned value shows the time already spent. Example: started 60000
     * ms ago with elapsedRealtime at 500000 gives 440000. A start that is not in the past keeps
     * the current elapsedRealtime, and a result at or below 0 (a start before the elapsedRealtime
     * base) is also replaced by the current elapsedRealtime.
     */
    public long getCurrentStartTime() {
        String startTime;
        if (callModel == null) {
            startTime = "";
        } else {
            startTime = callModel.startTime;
        }
        long timeTemp = Msg.gmtConvertLong(startTime);
        long tempTime = System.currentTimeMillis() - timeTemp;
        long startTime1 = SystemClock.elapsedRealtime();
        if (tempTime > 0) {
            long tempTime2 = System.currentTimeMillis() - timeTemp;
            startTime1 = SystemClock.elapsedRealtime() - tempTime2;
        }
        ConfLog.d(TAG, "getCurrentOwnerUri gmtStartTime:" + startTime + " startTime:" + startTime1 + " timeTemp:" + timeTemp);
        if (startTime1 <= 0) {
            startTime1 = SystemClock.elapsedRealtime();
        }
        return startTime1;
    }

    /**
     * Returns 0 when the uri is empty or not in the conference cache, 1 when it is the current
     * group call and the call model's callStep is 4, and 2 for any other cached conference,
     * including when the current call has no chat room.
     */
    public int getConfOnLineState(String confUri) {
        if (TextUtils.isEmpty(confUri)) {
            return 0;
        }

        if (getConfCallBriefInfo(confUri) == null) {
            return 0;
        }

        String currentGroupUri = getCurrentGroupUri();
        if (TextUtils.isEmpty(currentGroupUri)) {
            return 2;
        }

        if (currentGroupUri.equals(confUri)) {
            if (callModel != null && callModel.callStep == 4) {
                return 1;
            }
        }

        return 2;
    }

    /**
     * Host check used by the mic and chairman handlers below; false without a call model.
     */
    public boolean isSponsor() {
        if (callModel == null) {
            return false;
        }

        return callModel.isCallOwner;
    }

    public boolean isHadSecondaryVideo() {
        if (callModel == null) {
            return false;
        }
        return callModel.isHasSecondaryVideo;
    }

    public boolean isSecondaryVideoOpen() {
        return isSecondaryVideoOpen;
    }

    public void setSecondaryVideoOpen(boolean secondaryVideoOpen) {
        isSecondaryVideoOpen = secondaryVideoOpen;
    }

    public boolean isScreenShareOpen() {
        return isScreenShareOpen;
    }

    public void setScreenShareOpen(boolean secondaryVideoOpen) {
        isScreenShareOpen = secondaryVideoOpen;
    }

    public String getLoginReqId() {
        return loginReqId;
    }

    public void setLoginReqId(String loginReqId) {
        this.loginReqId = loginReqId;
    }

    public void setEditStatus(int status) {
        editStatus = status;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    public void setIsMeeting(boolean meeting) {
        ConfLog.d(TAG, "setIsMeeting:" + meeting);
        isMeeting = meeting;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setIsConnected(boolean connected) {
        ConfLog.d(TAG, "setIsConnected:" + connected);
        isConnected = connected;
    }

    public int getInitUcspSdkStatus() {
        return initUcspSdkStatus;
    }

    public void setInitUcspSdkStatus(int status) {
        this.initUcspSdkStatus = status;
    }

    public boolean isIsMicOn() {
        return isMicOn;
    }

    public void setIsMicOn(boolean micOn) {
        ConfLog.d(TAG, "setIsMicOn=" + micOn);
        isMicOn = micOn;
    }

    public boolean isIsSpeakerON() {
        return isSpeakerON;
    }

    public void setIsSpeakerON(boolean speakerON) {
        ConfLog.d(TAG, "setIsSpeakerON=" + speakerON);
        isSpeakerON = speakerON;
    }

    public boolean isHadMute() {
        return isHadMute;
    }

    private void setHadMute(boolean hadMute) {
        isHadMute = hadMute;
    }

    public boolean isChangeToAudioToMe() {
        return isChangeToAudioToMe;
    }

    public void setChangeToAudioToMe(boolean changeToAudioToMe) {
        this.isChangeToAudioToMe = changeToAudioToMe;
    }

    public boolean isChangeToVideoToMe() {
        return isChangeToVideoToMe;
    }

    public void setChangeToVideoToMe(boolean changeToVideoToMe) {
        this.isChangeToVideoToMe = changeToVideoToMe;
    }

    /**
     * Point-to-point means call type 1 or 4; with no call model the type is 0, so neither isP2P
     * nor isConference holds.
     */
    public boolean isP2P() {
        int callType = getCurrentCallType();
        return callType == 1 || callType == 4;
    }

    public boolean isIsAway() {
        return isAway;
    }

    public void setIsAway(boolean away) {
        isAway = away;
    }

    /**
     * Conference call types are 2, 3, 5, 6 and 7; the create methods here use 2 for group calls, 3
     * for instant meetings, 5 for terminals, 6 for joining by uri and 7 for joining a group
     * conference.
     */
    public boolean isConference() {
        int callType = getCurrentCallType();
        return callType == 2
                || callType == 6
                || callType == 3
                || callType == 5
                || callType == 7;
    }

    public int getCurrentOrientation() {
        return this.currentOrientation;
    }

    /**
     * Starts SDK initialisation once: a status other than DEFAULT returns at once. The status
     * moves to START on the caller's thread, initSDK runs on the conference local executor, and
     * END is set under the same lock login uses, so a login that arrived meanwhile is either
     * parked in waitLoginInfo and replayed here or sees END and proceeds. UcspSDkInitEvent is
     * posted after the lock is released.
     */
    public void initUcspSdk() {
        ConfLog.i(TAG, "initUcspSdk initUcspSdkStatus:" + initUcspSdkStatus + " isWaitLogin:" + isWaitLogin);
        if (initUcspSdkStatus != INIT_UCSP_SDK_STATUS_DEFAULT) {
            return;
        }
        setInitUcspSdkStatus(INIT_UCSP_SDK_STATUS_START);
        ThreadUtil.executeConfLocalSingle(() -> {
            UcspProxy.getInstance().initSDK();
            synchronized (this) {
                setInitUcspSdkStatus(INIT_UCSP_SDK_STATUS_END);

                if (isWaitLogin) {
                    isWaitLogin = false;
                    // login only queues its work onto the conference remote executor, so the lock
                    // is held only briefly while the parked request is replayed.
                    login(waitLoginInfo);
                }
            }
            EventBus.getDefault().post(new UcspSDkInitEvent());
            ConfLog.i(TAG, "initUcspSdk end.");
        });
    }

    /**
     * Turns each non-null ConfConfig into a CallServerInfo and hands the list to the SDK under the
     * given type. The stored key_conf_sip_setting (default 1) picks the port: 0 takes the UDP
     * port, anything else the TCP port, and the same value goes out as useTcp. Conference and xcap
     * use the config address with ports 8088 and 8089, and the domain comes from getUserDomain. A
     * null list sends nothing; an SdkException is only printed.
     */
    public void setCallServerInfo(int type, List<ConfConfig> list){
        if(list == null){
            return;
        }

        int sipMode = PreferenceUtil.getInt("key_conf_sip_setting", 1);
        ArrayList<CallServerInfo> tempList = new ArrayList<>();
        for(ConfConfig confConfig : list){
            if (confConfig == null) {
                continue;
            }

            int port;
            if (sipMode == 0) {
                port = confConfig.getUdpPort();
            } else {
                port = confConfig.getTcpPort();
            }
            String address = confConfig.getAddress();
            String sipAddress = confConfig.getAddress();

            CallServerInfo callServerInfo = new CallServerInfo();
            callServerInfo.confAddress = address;
            callServerInfo.confPort = 8088;
            callServerInfo.domain = getUserDomain();
            callServerInfo.nameCn = "";
            callServerInfo.nameEn = "";
            callServerInfo.serverId = '\1';
            callServerInfo.sipAddress = sipAddress;
            callServerInfo.sipPort = port;
            callServerInfo.useTcp = sipMode;
            callServerInfo.xcapAddress = address;
            callServerInfo.xcapPort = 8089;
            tempList.add(callServerInfo);
        }

        try {
            UcspCallManager.getInstance().setCallServerInfo(tempList,type);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the single locally stored config under both server types 0 and 1; getLocalConfig
     * always returns a new object, so the list always has one entry.
     */
    public void setAllCallServerInfo() {
        List<ConfConfig> list = Arrays.asList(UcspManager.getInstance().getLocalConfig());
        setCallServerInfo(0, list);
        setCallServerInfo(1, list);
    }

   /**
    * Runs on the conference remote executor. If the SDK is not initialised yet, the request is
    * parked and initUcspSdk is triggered, and initUcspSdk logs the parked info in later; otherwise
    * the request id is stored and UcspProxy logs in. A later parked login replaces an earlier one,
    * and a null info is ignored.
    */
   public void login(ConfLoginInfo loginInfo) {
        if (loginInfo == null) {
            return;
        }
        ThreadUtil.executeConfRemoteSingle(() -> {
                    ConfLog.d(TAG, "login loginInfo:" + loginInfo);
                    synchronized (this) {
                        // Checked under the same monitor initUcspSdk holds when it sets END and
                        // reads isWaitLogin, so parking here and the replay there cannot miss each
                        // other.
                        if (getInitUcspSdkStatus() != INIT_UCSP_SDK_STATUS_END) {
                            isWaitLogin = true;
                            waitLoginInfo = loginInfo;
                            initUcspSdk();
                            return;
                        }
                    }

                    setLoginReqId(loginInfo.getLoginReqId());
                    UcspProxy.getInstance().login(loginInfo.getLoginUri(), true,loginInfo.isServerMediaEncry(), loginInfo.getCallServerInfo());
                }
        );
    }

    /**
     * Calls a terminal as call type 5 with one member of memberType 3; flags are reset and the
     * media type remembered before the SDK call is queued on a background thread, and the outcome
     * comes back through onCallEventNotify.
     */
    public void joinConfTerminal(int mediaType, String remoteUri) {
        clearConfFlags();
        setTempMediaType(mediaType);

        ConfLog.d(TAG, "joinConfTerminal mediaType[" + mediaType + "]remoteUri[" + remoteUri + "]");

        String reqId = StringUtils.getUniqueStrId();
        CreateCallAPITrans createCallAPITrans = new CreateCallAPITrans();
        createCallAPITrans.theCallType = 5;
        createCallAPITrans.theMediaType = mediaType;
        createCallAPITrans.directCallMembers = 1;
        createCallAPITrans.myName = LoginUtil.getLoginUserName();
        createCallAPITrans.myNameEn = LoginUtil.getLoginUserNameEn();

        ArrayList<CallONEMemberInfo> memberList = new ArrayList<>();
        CallONEMemberInfo callONEMemberInfo = new CallONEMemberInfo();
        callONEMemberInfo.memberUri = remoteUri;
        callONEMemberInfo.memberType = 3;
        memberList.add(callONEMemberInfo);

        createCallAPITrans.memberList = memberList;
        createCallAPITrans.memberListCount = memberList.size();

        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().createCall(reqId, createCallAPITrans);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 加入会议
     *
     * @param mediaType       媒体类型
     * @param confUri
     * @param joinMeetingType
     * @param confName
     */
    public void joinConf(int mediaType, String confUri, int joinMeetingType, String confName) {
        // Joins by conference uri as call type 6. Whitespace is removed first, so "123 456" is
        // sent as "123456", and an empty uri does nothing. clearConfFlags must run before the join
        // flags are set, since it resets joinMeetingType and isJoinMeeting too.
        ConfLog.d(TAG, "joinConf mediaType[" + mediaType + "]confUri[" + confUri + "]joinMeetingType[" + joinMeetingType + "]confName[" + confName + "]");
        if(TextUtils.isEmpty(confUri)){
            return ;
        }
        confUri = confUri.replaceAll("\\s*","");
        clearConfFlags();
        setTempMediaType(mediaType);// 先添加媒体类型
        setJoinMeetingType(joinMeetingType);
        setJoinMeeting(true);

        String reqId = StringUtils.getUniqueStrId();
        CreateCallAPITrans createCallAPITrans = new CreateCallAPITrans();
        createCallAPITrans.confUri = confUri;
        createCallAPITrans.theCallType = 6;
        createCallAPITrans.theMediaType = mediaType;
        createCallAPITrans.directCallMembers = 1;
        createCallAPITrans.myName = LoginUtil.getLoginUserName();
        createCallAPITrans.myNameEn = LoginUtil.getLoginUserNameEn();
        createCallAPITrans.joinConfType = joinMeetingType;
        createCallAPITrans.confName = confName;

        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().createCall(reqId, createCallAPITrans);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 加入群会议
     *
     * @param groupUri
     */
    public void joinGroupConf(String groupUri) {
        // Joins the group's running conference as call type 7; unlike the other creators it puts
        // no media type in the request and leaves tempMediaType as it was.
        ConfLog.d(TAG, "joinGroupConf groupUri[" + groupUri + "]");
        clearConfFlags();

        String reqId = StringUtils.getUniqueStrId();
        CreateCallAPITrans createCallAPITrans = new CreateCallAPITrans();
        createCallAPITrans.chatRoomUri = groupUri;
        createCallAPITrans.theCallType = 7;
        createCallAPITrans.directCallMembers = 1;
        createCallAPITrans.myName = LoginUtil.getLoginUserName();
        createCallAPITrans.myNameEn = LoginUtil.getLoginUserNameEn();

        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().createCall(reqId, createCallAPITrans);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 单人呼叫
     *
     * @param mediaType
     * @param remoteUri
     */
    public void createSingleCall(int mediaType, String remoteUri) {
        // Single call as type 1; the remote account is rewritten by formatUri into
        // sip:<account>@<domain> before sending, and becomes null if it was empty.
        clearConfFlags();

        remoteUri = formatUri(remoteUri, FORMAT_URI_TYPE_SIP_DOMAIN);
        setTempMediaType(mediaType);

        ConfLog.d(TAG, "createSingleCall mediaType[" + mediaType + "]confCallNum[" + remoteUri + "]");
        String reqId = StringUtils.getUniqueStrId();
        CreateCallAPITrans createCallAPITrans = new CreateCallAPITrans();
        createCallAPITrans.remoteUri = remoteUri;
        createCallAPITrans.theCallType = 1;
        createCallAPITrans.theMediaType = mediaType;
        createCallAPITrans.directCallMembers = 1;
        createCallAPITrans.myName = LoginUtil.getLoginUserName();
        createCallAPITrans.myNameEn = LoginUtil.getLoginUserNameEn();

        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().createCall(reqId, createCallAPITrans);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 群会议
     *
     * @param groupId
     */
    public void createGroupCall(String groupId, ArrayList<String> members) {
        // Needs a non-empty selection; the current account is dropped from it, so selecting only
        // oneself still sends a type 2 call with zero members. The media type comes from
        // tempMediaType, which chooseGroupCallMember set before the picker opened.
        if (members == null || members.isEmpty()) {
            return;
        }

        String reqId = StringUtils.getUniqueStrId();
        CreateCallAPITrans createCallAPITrans = new CreateCallAPITrans();

        ArrayList<CallONEMemberInfo> memberList = new ArrayList<>();

        for (String account : members) {
            if (account.equals(MainService.getCurrentAccount())) {
                continue;
            }

            CallONEMemberInfo callONEMemberInfo = new CallONEMemberInfo();
            callONEMemberInfo.memberUri = account;
            memberList.add(callONEMemberInfo);
        }

        createCallAPITrans.memberList = memberList;
        createCallAPITrans.memberListCount = memberList.size();
        createCallAPITrans.remoteUri = "";
        createCallAPITrans.theCallType = 2;
        createCallAPITrans.theMediaType = getTempMediaType();
        createCallAPITrans.chatRoomUri = groupId;
        createCallAPITrans.directCallMembers = 1;
        createCallAPITrans.myName = LoginUtil.getLoginUserName();
        createCallAPITrans.myNameEn = LoginUtil.getLoginUserNameEn();

        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().createCall(reqId, createCallAPITrans);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });

        // Logs the media type of the existing call model; the new call's model only arrives later
        // through onCallEventNotify.
        ConfLog.d(TAG, "createGroupCall confType[" + getCurrentMediaType() + "]groupUri[" + groupId + "] uriList:" + members);
    }

    /**
     * 即时会议
     *
     * @param confName
     */
    public void createInstentMeeting(String confName) {
        // Instant meeting as call type 3 with media type 2 and no members or chat room; the static
        // flag is set before the request and stays set until clearConfFlags, which this method
        // does not call.
        UcsLog.d(TAG, "createInstentMeeting confName:" + confName);

        isCreatedInstaMeeting = true;
        setTempMediaType(2);

        String reqId = StringUtils.getUniqueStrId();
        CreateCallAPITrans createCallAPITrans = new CreateCallAPITrans();

        ArrayList<CallONEMemberInfo> memberList = new ArrayList<>();
        createCallAPITrans.memberList = memberList;
        createCallAPITrans.memberListCount = memberList.size();
        createCallAPITrans.remoteUri = "";
        createCallAPITrans.theCallType = 3;
        createCallAPITrans.theMediaType = getTempMediaType();
        createCallAPITrans.chatRoomUri = "";
        createCallAPITrans.directCallMembers = 1;
        createCallAPITrans.myName = LoginUtil.getLoginUserName();
        createCallAPITrans.myNameEn = LoginUtil.getLoginUserNameEn();
        createCallAPITrans.confName = confName;

        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().createCall(reqId, createCallAPITrans);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });

        ConfLog.d(TAG, "createInstentMeeting confType[" + getCurrentMediaType() + "]");
    }

    /**
     * Called for event 2: marks the meeting as running, tells the SDK to continue the call and
     * opens the conference screen in main mode for direction 1 or ring mode for direction 2; other
     * directions open nothing. An SdkException from continueCall does not stop the screen from
     * opening.
     */
    public void callBegin() {
        CallModel callModel = getCallModel();
        ConfLog.d(TAG, "callBegin callModel:" + callModel);
        if (callModel == null) {
            return;
        }
        setIsMeeting(true);
        try {
            UcspCallManager.getInstance().continueCall(callModel.callID, false);
        } catch (SdkException e) {
            e.printStackTrace();
        }

        // 启动会议页面
        if (callModel.callDirection == 1) {
            startConfBaseActivity(UcspConstant.ACTIVITY_MODE_CONF_MAIN);
        } else if (callModel.callDirection == 2) {
            startConfBaseActivity(UcspConstant.ACTIVITY_MODE_CONF_RING);
        }
    }

    /**
     * First half of creating a group call: resets flags, remembers the media type and opens the
     * member picker tagged create_conf. The picker's ChoseResultEvent comes back to
     * onAddMemberEvent, which calls createGroupCall with the chosen uris.
     */
    public void chooseGroupCallMember(Activity context, int mediaType, String groupURI) {
        ConfLog.d(TAG, "chooseGroupCallMember mediaType[" + mediaType + "]groupUri[" + groupURI + "]");
        clearConfFlags();
        setTempMediaType(mediaType);// 先添加媒体类型

        Intent intent = new Intent(context, SelectGroupMemberActivity.class);
        intent.putExtra("ConfSelect", "create_conf");// 先获取用户选中群成员
        intent.putExtra("groupUri", groupURI);
        context.startActivity(intent);
    }

    /**
     * Handles only type 106 results with a data tag: create_conf starts a group call with the
     * selection, and add_member_in_conf invites each chosen uri into the current call on the
     * posting thread, then posts ConfClickEvent 110023 even when nothing was chosen. Other tags
     * are ignored.
     */
    @Subscribe
    public void onAddMemberEvent(ChoseResultEvent event) {
        ConfLog.d(TAG, "onAddMemberEvent " + event);
        if (event == null || event.getType() != 106 || TextUtils.isEmpty(event.getData())) {
            return;
        }

        if (event.getData().equals("create_conf")) {// 创建会议
            ArrayList<String> uriList = event.getUriList();
            createGroupCall(event.getSessionUri(), uriList);
        } else if (event.getData().equals("add_member_in_conf")) {// 邀请成员至会议
            ArrayList<String> uriList = event.getUriList();
            if (uriList != null && !uriList.isEmpty()) {
                for (String uri : uriList) {
                    ConfLog.d(TAG, "onAddMemberEvent addMember() uri[" + uri + "]");
                    try {
                        UcspCallManager.getInstance().addMember(getCurrentCallId(), uri);
                    } catch (SdkException e) {
                        e.printStackTrace();
                    }
                }
            }
            EventBus.getDefault().post(new ConfClickEvent(110023));
        }
    }

    /**
     * Opens the picker tagged add_member_in_conf with request code 2, passing the current group
     * and the uris from getEnabledConfMemberUserUriList, which leaves out members in status 4 or
     * 5.
     */
    public void addMember(Activity context) {
        Intent intent = new Intent(context, SelectGroupMemberActivity.class);
        intent.putExtra("ConfSelect", "add_member_in_conf");// 已经创建会议选人
        intent.putExtra("groupUri", UcspManager.getInstance().getCurrentGroupUri());
        intent.putStringArrayListExtra("conference_member_list", UcspManager.getInstance().getEnabledConfMemberUserUriList());// 只传会议中的成员
        context.startActivityForResult(intent, 2);
    }

    /**
     * Runs the SDK accept on the caller's thread with the chosen media type; errors are only
     * printed.
     */
    public void acceptCall(int mediaType) {
        ConfLog.d(TAG, "acceptCall() " + getCurrentConfUri() + " mediaType:" + mediaType);
        try {
            UcspCallManager.getInstance().acceptCall(getCurrentCallId(), mediaType);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects on the caller's thread, then resets the per-call flags whether or not the SDK call
     * threw.
     */
    public void rejectCall() {
        ConfLog.d(TAG, "rejectCall() " + getCurrentConfUri());
        try {
            UcspCallManager.getInstance().rejectCall(getCurrentCallId());
        } catch (SdkException e) {
            e.printStackTrace();
        }
        clearConfFlags();
    }

    /**
     * 将视频呼转语音
     */
    public void changeVideoToAudio() {
        // Marks the switch as requested locally before asking the SDK, so event 7 can tell its own
        // result from one started by the other side; a thrown SdkException clears the mark again.
        ConfLog.d(TAG, "changeVideoToAudio() " + getCurrentConfUri());
        try {
            setChangeToAudioToMe(true);
            setChangeToVideoToMe(false);
            UcspCallManager.getInstance().video2Audio(getCurrentCallId());
        } catch (SdkException e) {
            setChangeToAudioToMe(false);
            e.printStackTrace();
        }
    }

    /**
     * 将语音呼转视频
     */
    public void changeAudioToVideo() {
        // Mirror of changeVideoToAudio for the video direction; event 7 clears isChangeToVideoToMe
        // once the media type is 2.
        ConfLog.d(TAG, "changeAudioToVideo() " + getCurrentConfUri());
        try {
            setChangeToVideoToMe(true);
            setChangeToAudioToMe(false);
            UcspCallManager.getInstance().jniAudio2Video(getCurrentCallId());
        } catch (SdkException e) {
            setChangeToVideoToMe(false);
            e.printStackTrace();
        }
    }

    /**
     * 挂断接口
     *
     * @param isExitMeeting
     * @param isInstantExecute
     */
    public void handOff(boolean isExitMeeting, boolean isInstantExecute) {
        // Ends the current call; the SDK's second argument is the inverse of isExitMeeting. With
        // isInstantExecute the SDK call is queued on a background thread while clearConfFlags runs
        // right away on the caller's thread, so the flags are already reset when endCall runs;
        // otherwise both run in order on the caller's thread. The call id is read inside the task,
        // from whatever model is current then.
        ConfLog.d(TAG, "handOff(), confUri " + getCurrentConfUri());
        if (isInstantExecute) {
            ThreadUtil.execute(() -> {
                try {
                    UcspCallManager.getInstance().endCall(getCurrentCallId(), !isExitMeeting);
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            });
        } else {
            try {
                UcspCallManager.getInstance().endCall(getCurrentCallId(), !isExitMeeting);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
        clearConfFlags();
    }

    /**
     * Asks the SDK to resume the current call on a background thread; the call id is read when the
     * task runs.
     */
    public void backToCall() {
        ConfLog.d(TAG, "backToCall callId:" + getCurrentCallId());
        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().backToCall(getCurrentCallId());
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shorthand that reports the interruption as a phone interruption.
     */
    public void mediaSessionInterrupt(boolean isBegin) {
        mediaSessionInterrupt(isBegin, true);
    }

    /**
     * Reports an interruption begin or end with the current call id and media type; both are read
     * when the background task runs, not when this is called.
     */
    public void mediaSessionInterrupt(boolean isBegin, boolean isPhone) {
        ConfLog.d(TAG, "mediaSessionInterrupt callId:" + getCurrentCallId() + " interruptBeginOrEnd:" + isBegin + "isPhoneInterrupt:" + isPhone);
        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().onMediaSessionInterruptNotify(getCurrentCallId(), getCurrentMediaType(), isBegin, isPhone);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Forwards a client status to the SDK for the current call on a background thread.
     */
    public void onClientStatusNotify(int status) {
        ConfLog.d(TAG, "onClientStatusNotify callId:" + getCurrentCallId() + " status:" + status);
        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().onClientStatusNotify(getCurrentCallId(), status);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    public boolean hasOpenConfBaseActivity() {
        return hasOpenConfBaseActivity;
    }

    public void setHasOpenConfBaseActivity(boolean hasOpenConfBaseActivity) {
        this.hasOpenConfBaseActivity = hasOpenConfBaseActivity;
    }

    public boolean isConfActivityFinishing() {
        return confActivityFinishing;
    }

    public void setConfActivityFinishing(boolean confActivityFinishing) {
        this.confActivityFinishing = confActivityFinishing;
    }

    /**
     * Central SDK callback. The call model is replaced before the switch, so each event posted
     * below carries the new call id. Sticky posts keep the last event of their type for screens
     * that subscribe later, until clearConfFlags removes all sticky events. A null parameter is
     * ignored, and unlisted event codes only update the model.
     */
    public void onCallEventNotify(CallEventNotifyPara callEventNotifyPara) {
        ConfLog.d(TAG, "onCallEventNotify para:" + callEventNotifyPara);
        if (callEventNotifyPara == null) {
            return;
        }

        CallModel callModel = callEventNotifyPara.theCallModelInfo;
        setCallModel(callModel);

        int callStatus = 0;
        String groupUri = null;
        if (callModel != null) {
            callStatus = callModel.displayStatus;
            groupUri = callModel.chatRoomUri;
        }
        int aNotifyEvent = callEventNotifyPara.aNotifyEvent;
        switch (aNotifyEvent) {
            // Events 1, 5, 21 and 31 are forwarded unchanged as a ConfStateEvent with the same
            // code.
            case 1:
            case 5:
            case 21:
            case 31: {
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), aNotifyEvent));
                break;
            }
            // Event 2 begins the call (screen included) before the sticky state event is posted,
            // and a separate 130011 event follows; dealDisplayStatus may post toast events of its
            // own before it returns the status text.
            case 2: {
                callBegin();
                ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), aNotifyEvent);
                confStateEvent.setStatusDisPlayName(dealDisplayStatus(callStatus));
                EventBus.getDefault().postSticky(confStateEvent);

                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), 130011));

                break;
            }
            // A login result code of 403 on the call model triggers LoginUtil.checkAndReLogin
            // before the event is forwarded.
            case 3: {
                if (callModel != null && callModel.vt100LoginResultCode == 403) {
                    LoginUtil.checkAndReLogin(true);
                }
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), aNotifyEvent));
                break;
            }
            // Event 4 carries the mapped display-status text as a sticky event.
            case 4: {
                ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), aNotifyEvent);
                confStateEvent.setStatusDisPlayName(dealDisplayStatus(callStatus));
                EventBus.getDefault().postSticky(confStateEvent);
                break;
            }
            // Connected. The first event 6 of a call sets isConnected, may post a switch-to-voice
            // click event, posts 130002 and then a sticky event 6 with the status text. Later
            // event 6 notifications while connected only post the switched-by-other notice, clear
            // isAway with a 130002 marked from-back, and return before the sticky post.
            case 6: {
                ConfLog.d(TAG, "onCallEventNotify connected!isConnected:" + isConnected() + " isIsAway:" + isIsAway());
                if (isConnected()) {
                    if (callEventNotifyPara.mediaChanged) {
                        ConfClickEvent confClickEvent = new ConfClickEvent(1100012).setStrData("from state change");
                        confClickEvent.setToastContent(ToastUtil.getString(R.string.conf_result_switch_to_voice_by_other));
                        EventBus.getDefault().post(confClickEvent);
                    }

                    if (isIsAway()) {
                        setIsAway(false);
                        ConfStateEvent fromBackEvent = new ConfStateEvent(getCurrentCallId(), 130002);
                        fromBackEvent.setStatusDisPlayName(dealDisplayStatus(callStatus));
                        fromBackEvent.setFromBack(true);
                        EventBus.getDefault().post(fromBackEvent);
                    }

                    ConfLog.d(TAG, "onCallEventNotify is already connected! so return.");
                    return;
                }

                setIsConnected(true);
                if (callEventNotifyPara.mediaChanged) {
                    ConfClickEvent confClickEvent = new ConfClickEvent(1100012).setStrData("from state change");
                    confClickEvent.setToastContent(ToastUtil.getString(R.string.conf_result_switch_to_voice));
                    EventBus.getDefault().post(confClickEvent);
                }
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), 130002));
                ConfStateEvent connectedEvent = new ConfStateEvent(getCurrentCallId(), aNotifyEvent);
                connectedEvent.setStatusDisPlayName(dealDisplayStatus(callStatus));
                EventBus.getDefault().postSticky(connectedEvent);
                break;
            }
            // Media switched. With media type 1, ConfClickEvent 1100012 is posted: its toast names
            // the local switch only for a P2P switch this client asked for, names the other side
            // when this client did not ask, and is left empty for a conference switch this client
            // asked for. With media type 2, 1100018 is posted and the local request mark is
            // cleared.
            case 7: {
                if (getCurrentMediaType() == 1) {
                    ConfClickEvent confClickEvent = new ConfClickEvent(1100012).setStrData("from state change");
                    if (isChangeToAudioToMe()) {
                        if (isP2P()) {
                            confClickEvent.setToastContent(ToastUtil.getString(R.string.conf_result_switch_to_voice));
                        }
                        setChangeToAudioToMe(false);
                    } else {
                        confClickEvent.setToastContent(ToastUtil.getString(R.string.conf_result_switch_to_voice_by_other));
                    }
                    EventBus.getDefault().post(confClickEvent);
                } else if (getCurrentMediaType() == 2) {
                    ConfClickEvent confClickEvent = new ConfClickEvent(1100018).setStrData("from state change");
                    EventBus.getDefault().post(confClickEvent);
                    if (isChangeToVideoToMe()) {
                        setChangeToVideoToMe(false);
                    }
                }
                break;
            }
            // Disconnected. The end-reason text is worked out from the model's endReason and
            // extendEndReason before the flags are cleared; clearConfFlags removes all sticky
            // events, so the sticky 130003 posted afterwards is the one that remains. Extended
            // reasons 30013 and 30028 mark the conference as dead.
            case 8: {
                ConfLog.d(TAG, "onCallEventNotify disconnected!");
                String endReason = "";
                if (callModel != null) {
                    endReason = getEndReasonString(callModel.endReason, callModel.extendEndReason);
                }

                stopLoopMembersTask();

                UcspManager.getInstance().clearConfFlags();
                ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130003);
                if (callModel != null && (callModel.extendEndReason == 30013 || callModel.extendEndReason == 30028)) {
                    confStateEvent.setConfDead(true);
                }
                confStateEvent.setToastContent(endReason);
                EventBus.getDefault().postSticky(confStateEvent);
                break;
            }
            // Event 9 drops the call model before posting, so its 130010 event carries an empty
            // call id.
            case 9: {
                setCallModel(null);
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), 130010));
                break;
            }
            // Delegates to notifySelfMicStatusChanged, then posts 130001, the same code event 29
            // and notifyCallBaseInfoChanged post.
            case 10:// 会议中自己的静音状态改变
            {
                if (callModel != null) {
                    ConfLog.d(TAG, "MEMBER_STATE_MIC_CHANGED selfMic:" + callModel.selfMic + " isIsMicOn:" + isIsMicOn() + " selfMicStatus:" + callEventNotifyPara.selfMicStatus);
                }

                notifySelfMicStatusChanged(callEventNotifyPara);
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), 130001));
                break;
            }
            case 12: {
                ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), aNotifyEvent);
                confStateEvent.setStatusDisPlayName(dealDisplayStatus(callStatus));
                EventBus.getDefault().postSticky(confStateEvent);
                break;
            }
            // Secondary-video availability is copied from the call model into sticky 130004, and
            // is false without a model.
            case 13: {
                ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130004);
                confStateEvent.setHadSecondaryVideo(callModel != null ? callModel.isHasSecondaryVideo : false);

                EventBus.getDefault().postSticky(confStateEvent);
                break;
            }
            // Poor quality: when caused by long-running bad packet reception it becomes a one-shot
            // toast event 130022; otherwise a sticky 130005 carries the same text as a status.
            case 14://通话质量差
            {
                if (callEventNotifyPara.becauseOfNetPacketReceiveLongTimeBad) {
                    ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130022);
                    confStateEvent.setToastResId(R.string.conf_poor_current_call_quality);
                    EventBus.getDefault().post(confStateEvent);
                } else {
                    ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130005);
                    confStateEvent.setStatusDisPlayName(ToastUtil.getString(R.string.conf_poor_current_call_quality));
                    EventBus.getDefault().postSticky(confStateEvent);
                }
                break;
            }
            // Sticky 130006 with an empty status text.
            case 15: {
                ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130006);
                confStateEvent.setStatusDisPlayName("");
                EventBus.getDefault().postSticky(confStateEvent);
                break;
            }
            // Marks the client as away; the next event 6 while connected clears it and posts
            // 130002 marked from-back.
            case 16: {
                setIsAway(true);
                ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130007);
                EventBus.getDefault().postSticky(confStateEvent);
                break;
            }
            case 17: {
                ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130018);
                EventBus.getDefault().postSticky(confStateEvent);
                break;
            }
            case 18: {
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), 130008));
                break;
            }
            // The group uri was captured from the model at the top, and the event is posted before
            // the model is dropped, so 130009 still has both the call id and the group uri.
            case 20: {
                ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130009);
                confStateEvent.setGroupUri(groupUri);
                EventBus.getDefault().post(confStateEvent);
                setCallModel(null);
                break;
            }
            // Member or chairman changes are handed to notifyCallBaseInfoChanged.
            case 22: {
                ConfLog.d(TAG, "CALL_NOTIFY_EVENT_CALL_BASE_INFO_CHANGED memberStatusChanged:" + callEventNotifyPara.memberStatusChanged + " chairManChanged:" + callEventNotifyPara.chairManChanged);
                notifyCallBaseInfoChanged(callEventNotifyPara);
                break;
            }
            case 23: {
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), 130019));
                break;
            }
            // Event 24 flips the microphone to the opposite of the model's selfMic, both in the
            // media engine and in the posted 130013; without a model 130013 goes out with no mic
            // state set.
            case 24: {
                ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130013);
                if (callModel != null) {
                    getInstance().openOrCloseMic(!callModel.selfMic);
                    confStateEvent.setMicOpen(!callModel.selfMic);
                }
                EventBus.getDefault().post(confStateEvent);
                break;
            }
            // Result of a request: success with hadDeal posts 130015, success without hadDeal
            // posts 130016, and any failure posts 130017 with the result code.
            case 25: {
                int resultType = callEventNotifyPara.result;
                boolean hadDeal = callEventNotifyPara.hadDeal;
                boolean success = callEventNotifyPara.success;

                if (success && hadDeal) {// 同意
                    ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130015);
                    EventBus.getDefault().post(confStateEvent);
                } else if (success && !hadDeal) {// 不同意
                    ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130016);
                    EventBus.getDefault().post(confStateEvent);
                } else {// 失败
                    ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130017);
                    confStateEvent.setResultCode(resultType);
                    EventBus.getDefault().post(confStateEvent);
                }
                break;
            }
            // Event 27 bundles several results, so mic status, base info, prolongation and
            // chairman-application handling run in that order; the last three check their own
            // flags, while the mic handler always posts 130012.
            case 27: // 多主持处理消息通知结果
            {
                ConfLog.d(TAG, "CALL_NOTIFY_EVENT_MULTI_DEAL_MSG_NOTIFY_RESULT memberStatusChanged:" + callEventNotifyPara.memberStatusChanged + " chairManChanged:" + callEventNotifyPara.chairManChanged);
                notifySelfMicStatusChanged(callEventNotifyPara);
                notifyCallBaseInfoChanged(callEventNotifyPara);
                notifyDelayTime(callEventNotifyPara);
                notifyHadSelfApplyToBeChairManResultNotify(callEventNotifyPara);
                break;
            }
            // 130020 is posted only when the local user's talking state changed; 130001 follows in
            // every case.
            case 29: {
                if (callModel != null) {
                    ConfLog.d(TAG, "CALL_NOTIFY_EVENT_TALKING_STATUS_CHANGED selfTalkingStatusChanged:" + callEventNotifyPara.selfTalkingStatusChanged + " selfVolume:" + callModel.selfVolume);
                }
                if (callEventNotifyPara.selfTalkingStatusChanged) {
                    ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130020);
                    EventBus.getDefault().post(confStateEvent);
                }
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), 130001));
                break;
            }
            // A failed media switch clears both click marks and posts 130021 with the result code;
            // a success posts nothing here.
            case 30: {
                if (!callEventNotifyPara.success) {
                    getInstance().setClickVideoToAudio(false);
                    getInstance().setClickAudioToVideo(false);

                    ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130021);
                    confStateEvent.setResultCode(callEventNotifyPara.result);
                    EventBus.getDefault().post(confStateEvent);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Takes the SDK's lists of newly connected and disconnected members by reference when member
     * status changed, then posts 130001. A chairman change clears the mute-all mark when this user
     * is now host and posts 130016; 130014 is posted in every case.
     */
    private void notifyCallBaseInfoChanged(CallEventNotifyPara callEventNotifyPara) {
        if (callEventNotifyPara.memberStatusChanged) {
            newConnectedMembers = callEventNotifyPara.newConnectedMembers;
            newDisConnectedMembers = callEventNotifyPara.newDisConnectedMembers;
            EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), 130001));
        }
        //主持人发生改变时
        if (callEventNotifyPara.chairManChanged) {
            if (UcspManager.getInstance().isSponsor()) {
                UcspManager.getInstance().setHadMute(false);
            }
            ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130016);
            EventBus.getDefault().post(confStateEvent);
        }

        EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), 130014));
    }

    /**
     * Builds 130012 and always posts it. As host, status 1 closes the mic if the model says it is
     * on and leaves the event's mic state unset. Otherwise status 0 marks the mic open in the
     * event without touching the device, status 1 marks it closed and closes the mic, and other
     * values post the event unchanged.
     */
    private void notifySelfMicStatusChanged(CallEventNotifyPara callEventNotifyPara) {
        ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130012);

        if (getInstance().isSponsor()) {// 主持人自己

            if (callEventNotifyPara.selfMicStatus == 1) {
                if (callModel != null) {
                    boolean isMicOn = callModel.selfMic;
                    if (isMicOn) {
                        getInstance().openOrCloseMic(false);
                    }
                }
            }
        } else {// 其他人自己

            if (callEventNotifyPara.selfMicStatus == 0) {
                confStateEvent.setMicOpen(true);
            } else if (callEventNotifyPara.selfMicStatus == 1) {
                confStateEvent.setMicOpen(false);
                getInstance().openOrCloseMic(false);
            }
        }
        EventBus.getDefault().post(confStateEvent);
    }

    /**
     * Merges the SDK's cached conference summaries into confCallMap through putConfCallBriefInfo,
     * so summaries without connected members are removed and entries absent from the cache stay.
     * Both maps must be present, though groupConfCallList is only checked for null.
     * CallLoadCacheEvent is posted after the merge.
     */
    public void onCallLoadCacheNotify(CallLoadCacheNotifyPara callLoadCacheNotifyPara) {
        ConfLog.d(TAG, "onCallLoadCacheNotify para:" + callLoadCacheNotifyPara);
        if (callLoadCacheNotifyPara == null) {
            return;
        }

        HashMap<String, ConfCallBriefInfo> confCallList = callLoadCacheNotifyPara.confCallDic;
        HashMap<String, String> groupConfCallList = callLoadCacheNotifyPara.groupConfCallList;

        if (confCallList == null || groupConfCallList == null) {
            return;
        }

        Set<Map.Entry<String, ConfCallBriefInfo>> entrySet = confCallList.entrySet();
        ConfCallBriefInfo confCallBriefInfo = null;
        for (Map.Entry<String, ConfCallBriefInfo> entry : entrySet) {
            if (entry == null) {
                continue;
            }

            confCallBriefInfo = entry.getValue();
            if (confCallBriefInfo == null) {
                continue;
            }

            putConfCallBriefInfo(confCallBriefInfo);
        }

        EventBus.getDefault().post(new CallLoadCacheEvent());
    }

    /**
     * Types 1, 3 and 4 upsert the attached summary and type 2 removes it by chat-room uri. Type 5
     * applies the batch lists in a fixed order (create, full update, member update, base update,
     * then delete), so a uri found in both an upsert list and the delete list ends up removed.
     * CallConfInfoMattersEvent is posted for any non-null parameter, whatever the type.
     */
    public void onCallConfInfoMattersNotify(CallConfInfoMattersNotifyPara callConfInfoMattersNotifyPara) {
        ConfLog.d(TAG, "onCallConfInfoMattersNotify para:" + callConfInfoMattersNotifyPara);
        if (callConfInfoMattersNotifyPara == null) {
            return;
        }

        ConfCallBriefInfo confCallBriefInfo = callConfInfoMattersNotifyPara.correspondingConfCall;
        int notifyType = callConfInfoMattersNotifyPara.aNotifyType;
        switch (notifyType) {
            case 1:
            case 3:
            case 4:
                if (confCallBriefInfo != null) {
                    putConfCallBriefInfo(confCallBriefInfo);
                }
                break;
            case 2:
                if (confCallBriefInfo != null) {
                    removeConfCallBriefInfo(confCallBriefInfo.chatRoomUri);
                }
                break;
            case 5: {

                ArrayList<ConfCallBriefInfo> needCreateCallList = callConfInfoMattersNotifyPara.needCreateCallList;
                ArrayList<ConfCallBriefInfo> needDeleteCallList = callConfInfoMattersNotifyPara.needDeleteCallList;
                ArrayList<ConfCallBriefInfo> needUpdateAllCallList = callConfInfoMattersNotifyPara.needUpdateAllCallList;
                ArrayList<ConfCallBriefInfo> needUpdateMembersCallList = callConfInfoMattersNotifyPara.needUpdateMembersCallList;
                ArrayList<ConfCallBriefInfo> needUpdateBaseInfoCallList = callConfInfoMattersNotifyPara.needUpdateBaseInfoCallList;

                if (needCreateCallList != null) {
                    for (ConfCallBriefInfo confCallBriefInfo1 : needCreateCallList) {
                        if (confCallBriefInfo1 == null) {
                            continue;
                        }
                        putConfCallBriefInfo(confCallBriefInfo1);
                    }
                }

                if (needUpdateAllCallList != null) {
                    for (ConfCallBriefInfo confCallBriefInfo1 : needUpdateAllCallList) {
                        if (confCallBriefInfo1 == null) {
                            continue;
                        }
                        putConfCallBriefInfo(confCallBriefInfo1);
                    }
                }

                if (needUpdateMembersCallList != null) {
                    for (ConfCallBriefInfo confCallBriefInfo1 : needUpdateMembersCallList) {
                        if (confCallBriefInfo1 == null) {
                            continue;
                        }
                        putConfCallBriefInfo(confCallBriefInfo1);
                    }
                }

                if (needUpdateBaseInfoCallList != null) {
                    for (ConfCallBriefInfo confCallBriefInfo1 : needUpdateBaseInfoCallList) {
                        if (confCallBriefInfo1 == null) {
                            continue;
                        }
                        putConfCallBriefInfo(confCallBriefInfo1);
                    }
                }

                if (needDeleteCallList != null) {
                    for (ConfCallBriefInfo confCallBriefInfo1 : needDeleteCallList) {
                        if (confCallBriefInfo1 == null) {
                            continue;
                        }
                        removeConfCallBriefInfo(confCallBriefInfo1.chatRoomUri);
                    }
                }

            }
            break;
            default:
                break;
        }

        EventBus.getDefault().post(new CallConfInfoMattersEvent());
    }


    /**
     * Re-publishes the parameter unchanged inside a CallConfManageNotifyEvent; null is dropped.
     */
    public void onCallConfManageNotify(CallConfManageNotifyPara callConfManageNotifyPara) {
        ConfLog.d(TAG, "onCallConfManageNotify para:" + callConfManageNotifyPara);
        if (callConfManageNotifyPara == null) {
            return;
        }
        EventBus.getDefault().post(new CallConfManageNotifyEvent(callConfManageNotifyPara));

    }

    /**
     * Turns end codes into a message. For 10013 and 10014 the conference table is tried first
     * (only in a conference), then the general extended table, then a generic text. 10013 appends
     * the extended code in parentheses: extended 20003 in a P2P call gives the busy text plus
     * "(20003)". 10014 appends "[code]" only for P2P calls. Other endReasons use the basic table,
     * where a non-P2P 10004 reads the 10008 text, and an unknown code gives the generic text plus
     * "(endReason,extendEndReason)", such as "(99,0)".
     */
    private String getEndReasonString(int endReason, int extendEndReason) {
        String endReasonString;

        switch (endReason) {
            case 10013: {
                if (isConference() && extendEndReasonConfSparseArray.get(extendEndReason) != 0) {
                    endReasonString = ToastUtil.getString(extendEndReasonConfSparseArray.get(extendEndReason));
                } else {
                    if (extendEndReasonSparseArray.get(extendEndReason) != 0) {
                        endReasonString = ToastUtil.getString(extendEndReasonSparseArray.get(extendEndReason));
                    } else {
                        endReasonString = ToastUtil.getString(R.string.conf_end_reason_auto_end_call);
                    }
                }
                if (!TextUtils.isEmpty(endReasonString)) {
                    endReasonString = endReasonString + "(" + extendEndReason + ")";
                }
                break;
            }
            case 10014: {
                if (isConference() && extendEndReasonConfSparseArray.get(extendEndReason) != 0) {
                    endReasonString = ToastUtil.getString(extendEndReasonConfSparseArray.get(extendEndReason));
                } else {
                    if (extendEndReasonSparseArray.get(extendEndReason) != 0) {
                        endReasonString = ToastUtil.getString(extendEndReasonSparseArray.get(extendEndReason));
                    } else {
                        endReasonString = ToastUtil.getString(R.string.conf_end_reason_auto_end_call_self);
                    }
                }
                if (!TextUtils.isEmpty(endReasonString)) {
                    if (isP2P()) {
                        endReasonString = endReasonString + "[" + extendEndReason + "]";
                    }
                }
                break;
            }
            default: {
                int endReasonResId = endReasonSparseArray.get(endReason);
                if (endReason == 10004) {
                    if (isP2P()) {
                        endReasonResId = endReasonSparseArray.get(endReason);
                    } else {
                        endReasonResId = endReasonSparseArray.get(10008);
                    }
                }

                if (endReasonResId != 0) {
                    endReasonString = ToastUtil.getString(endReasonResId);
                } else {
                    endReasonString = ToastUtil.getString(R.string.conf_end_reason_auto_end_call_self) + "(" + endReason + "," + extendEndReason + ")";
                }

                break;
            }
        }

        return endReasonString;
    }

    /**
     * Returns the status text for the state event, or null. Connected-type statuses 5, 22, 53, 72,
     * 103 and 203 post a one-shot 130022 toast instead and return null, with 53, 72 and 103 also
     * posting 130023. Other statuses are looked up in displayStatusSparseArray and give null when
     * absent.
     */
    private String dealDisplayStatus(int displayStatus) {
        switch (displayStatus) {
            case 5:
            case 22: {
                ConfStateEvent confStateEvent1 = new ConfStateEvent(getCurrentCallId(), 130022);
                confStateEvent1.setToastResId(R.string.conf_display_status_p2p_connected);
                EventBus.getDefault().post(confStateEvent1);
                return null;
            }

            case 53: {
                ConfStateEvent confStateEvent1 = new ConfStateEvent(getCurrentCallId(), 130022);
                confStateEvent1.setToastResId(R.string.conf_display_status_conf_connected);
                EventBus.getDefault().post(confStateEvent1);

                ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130023);
                EventBus.getDefault().post(confStateEvent);

                return null;
            }
            case 72:
            case 103: {
                ConfStateEvent confStateEvent1 = new ConfStateEvent(getCurrentCallId(), 130022);
                confStateEvent1.setToastResId(R.string.conf_display_status_conf_join_succeed);
                EventBus.getDefault().post(confStateEvent1);

                ConfStateEvent confStateEvent2 = new ConfStateEvent(getCurrentCallId(), 130023);
                EventBus.getDefault().post(confStateEvent2);

                return null;
            }
            case 203: {
                ConfStateEvent event = new ConfStateEvent(getCurrentCallId(), 130022);
                event.setToastResId(R.string.conf_display_status_conf_back_to_call_succeed);
                EventBus.getDefault().post(event);

                return null;
            }
            default: {
                int stringId = displayStatusSparseArray.get(displayStatus);
                if (stringId != 0) {
                    return ToastUtil.getString(stringId);
                }
                break;
            }
        }
        return null;
    }

    /**
     * 启动会议界面
     */
    public void startConfBaseActivity(int mode) {
        // Returns early while the screen is open or finishing, so repeated event 2 notifications
        // start one screen. The current activity is used when there is one, else the application
        // context; FLAG_ACTIVITY_NEW_TASK is added because Android needs it to start an activity
        // from a non-activity context. activityMode is set before the intent goes out, and the
        // slide transition applies only when starting from an activity.
        if (hasOpenConfBaseActivity()) {
            ConfLog.d(TAG, "startConfBaseActivity conf activity is open so return.");
            return;
        }

        if (isConfActivityFinishing()) {
            ConfLog.d(TAG, "startConfBaseActivity conf activity is finishing so return.");
            return;
        }

        Context tempContext = MoaGlobalVarManager.getCurrentActivity();
        if (tempContext == null) {
            tempContext = MoaGlobalVarManager.getAppContext();
        }

        ConfLog.d(TAG, "startConfBaseActivity()");

        UcspManager.getInstance().setActivityMode(mode);
        Intent intent = new Intent(tempContext, UcspConferenceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tempContext.startActivity(intent);

        if (tempContext instanceof Activity) {
            ConfLog.d(TAG, "startConfBaseActivity overridePendingTransition tempContext:" + tempContext);
            ((Activity) tempContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * Opens the ringing screen when a meeting is marked as running in ring mode but no conference
     * screen is open; otherwise does nothing.
     */
    public void startConfRingActivityIfNotOpen() {
        boolean openConfRingActivity = getInstance().isMeeting()
                && getInstance().getActivityMode() == UcspConstant.ACTIVITY_MODE_CONF_RING
                && !getInstance().hasOpenConfBaseActivity();

        if (openConfRingActivity) {
            ConfLog.d(TAG, "startConfRingActivityIfNotOpen isMeeting:" + getInstance().isMeeting() + " mode:" + getInstance().getActivityMode() + " hasOpen:" + getInstance().hasOpenConfBaseActivity());
            getInstance().startConfBaseActivity(UcspConstant.ACTIVITY_MODE_CONF_RING);
        }
    }

    /**
     * Same condition as startConfRingActivityIfNotOpen, but instead of showing the screen it hangs
     * up that call in the background (isExitMeeting false, so endCall gets true) and reports true;
     * queryMeetingQrCodeNotify uses this to clear a pending ring before joining.
     */
    public boolean checkIsOpenConfBaseActivity() {
        boolean isStartConf = (isMeeting() && getActivityMode() == UcspConstant.ACTIVITY_MODE_CONF_RING && !hasOpenConfBaseActivity());
        //会议操作
        if (isStartConf) {
            ConfLog.d(TAG, "checkIsOpenConfBaseActivity Execute isMeeting:" + isMeeting() + " mode:" + getActivityMode() + " hasOpen:" + hasOpenConfBaseActivity);
            handOff(false, true);
            ConfLog.d(TAG, "checkIsOpenConfBaseActivity auto hand off conference 2.");
            return true;
        }

        return false;
    }

    /**
     * 会议中邀请成员
     * @param uri
     */
    public void addMember(@NonNull String uri){
        // Invites one uri into the current call on the single background executor; an empty uri
        // does nothing and the outcome is only logged.
        ConfLog.d(TAG, "addMember uri:" + uri);
        if(TextUtils.isEmpty(uri)){
            return;
        }
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            if(!TextUtils.isEmpty(uri)){
                try {
                    isSuccess = UcspCallManager.getInstance().addMember(getCurrentCallId(), uri);
                } catch (SdkException e) {
                    e.printStackTrace();
                    isSuccess = false;
                }
            }
            ConfLog.d(TAG, "addMember uri:" + uri + " isSuccess:" + isSuccess);
        });
    }
    public void callMember(String uri, boolean isAll){
        // Passes uri and isAll to the SDK's callMember for the current call on the single
        // background executor; the outcome is only logged.
        ConfLog.d(TAG, "callMember uri:" + uri + " isAll:" + isAll);
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            try {
                isSuccess = UcspCallManager.getInstance().callMember(getCurrentCallId(), uri, isAll);
            } catch (SdkException e) {
                e.printStackTrace();
                isSuccess = false;
            }
            ConfLog.d(TAG, "callMember memberUri:" + uri + " isSuccess:" + isSuccess);
        });
    }

    //我的会议查询
    public void getMyConfList(){
        // Only submits the query with a fresh request id; the list is not returned here, and the
        // submit result is only logged.
        String reqId = StringUtils.getUniqueStrId();
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            try {
                isSuccess = UcspCallManager.getInstance().jniGetMyConfList(reqId);
            } catch (SdkException e) {
                e.printStackTrace();
                isSuccess = false;
            }
            ConfLog.d(TAG, "getMyConfList reqId:" + reqId + " isSuccess:" + isSuccess);
        });
    }

    //预约会议
    public void bookConference(CallConferenceBook callConferenceBook){
        // The whole booking is logged as JSON before the request is queued; only the submit result
        // is logged afterwards.
        ConfLog.d(TAG, "bookConference info:" + new Gson().toJson(callConferenceBook));

        String reqId = StringUtils.getUniqueStrId();
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            try {
                isSuccess = UcspCallManager.getInstance().jniBookConference(callConferenceBook, reqId);
            } catch (SdkException e) {
                e.printStackTrace();
                isSuccess = false;
            }
            ConfLog.d(TAG, "bookConference reqId:" + reqId + " isSuccess:" + isSuccess);
        });
    }

    /**
     * 获取预约会议密码开关
     */
    public static boolean getReservConfPwdEnable(){
        // Static passthrough to the native reservation-password switch; it needs no call state.
        return JniNative.jniGetReservConfPwdEnable();
    }

    /***
     * 查询预约会议密码检查规则信息
     * @param confNumber
     */
    public static boolean queryReservedConfPwdCheckRuleInfo(String confNumber) {
        // Static; asks the native layer for the password rules of a reserved conference number and
        // logs the boolean result.
        boolean result = JniNative.jniQueryReservedConfPwdCheckRuleInfo(confNumber);
        SdkLog.i(TAG , "queryReservedConfPwdCheckRuleInfo result[" + result +"]");
        return result;
    }

    //修改预约会议
    public void modifyReservedConference(CallConferenceBook callConferenceBook){
        // Null bookings are ignored; otherwise the change is submitted with a new request id on
        // the single executor and only the submit result is logged.
        ConfLog.d(TAG, "modifyReservedConference info:" + callConferenceBook);
        if(callConferenceBook == null){
            return ;
        }

        String reqId = StringUtils.getUniqueStrId();
        ThreadUtil.executeSingle(() -> {

            boolean isSuccess = false;
            try {
                isSuccess = UcspCallManager.getInstance().jniModifyReservedConference(callConferenceBook, reqId);
            } catch (SdkException e) {
                e.printStackTrace();
                isSuccess = false;
            }

            ConfLog.d(TAG, "modifyReservedConference reqId:" + reqId + " isSuccess:" + isSuccess);
        });
    }

    //取消预约会议
    public void cancelReservedConference(CallConferenceBook callConferenceBook){
        // Same pattern as modifyReservedConference, for cancelling a reservation.
        ConfLog.d(TAG, "cancelReservedConference info:" + callConferenceBook);
        if(callConferenceBook == null){
            return ;
        }

        String reqId = StringUtils.getUniqueStrId();
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            try {
                isSuccess = UcspCallManager.getInstance().jniCancelReservedConference(callConferenceBook, reqId);
            } catch (SdkException e) {
                e.printStackTrace();
                isSuccess = false;
            }
            ConfLog.d(TAG, "cancelReservedConference reqId:" + reqId + " isSuccess:" + isSuccess);
        });
    }

    //查询会议详细信息
    public String getConfDetail(CallConferenceBook callConferenceBook){
        // Returns the request id straight away, before the queued request has run, so callers can
        // match it against responses that carry it; null when the booking is null.
        ConfLog.d(TAG, "getConfDetail info:" + callConferenceBook);
        if(callConferenceBook == null){
            return null;
        }

        String reqId = StringUtils.getUniqueStrId();
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            try {
                isSuccess = UcspCallManager.getInstance().jniGetConfDetail(callConferenceBook, reqId);
            } catch (SdkException e) {
                e.printStackTrace();
                isSuccess = false;
            }
            ConfLog.d(TAG, "getConfDetail reqId:" + reqId + " isSuccess:" + isSuccess);
        });
        return reqId;
    }

    /**
     * 结束会议成员
     *
     * @param member
     * @param deleteEver
     */
    public void endMember(@NonNull ConfMember member,boolean deleteEver) {
        // Ends one member's participation in the current call with deleteEver passed through
        // unchanged; a member without a uri sends nothing.
        ConfLog.d(TAG, "endMember confMember:" + member + " directDelete:" + deleteEver);
        if(member == null ){
            return ;
        }

        String uri = member.getUserUri();
        ThreadUtil.executeSingle(() -> {

            boolean isSuccess = false;
            if(!TextUtils.isEmpty(uri)){
                try {
                    isSuccess = UcspCallManager.getInstance().endCallMember(getCurrentCallId(), uri, deleteEver);
                } catch (SdkException e) {
                    e.printStackTrace();
                    isSuccess = false;
                }
            }

            ConfLog.d(TAG, "endMember uri:" + uri + " isSuccess:" + isSuccess);
        });
    }

    /**
     * 会议中, 对指定成员置禁言或解除禁言
     *
     * @param member
     */
    public void muteMember(@NonNull ConfMember member) {
        // Toggles the member's mute: a member not muted now gets muteMember, a muted one gets
        // unMuteMember, with false as the last argument for a single member. The state is read
        // when this is called, not when the task runs.
        ConfLog.d(TAG, "muteMember confMember:" + member);
        if(member == null){
            return ;
        }

        String memberUri = member.getUserUri();
        boolean isMute = !member.isMute();
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            if(isMute){
                try {
                    isSuccess = UcspCallManager.getInstance().muteMember(getCurrentCallId(), memberUri, false);
                } catch (SdkException e) {
                    isSuccess = false;
                    e.printStackTrace();
                }
            }else{
                try {
                    isSuccess = UcspCallManager.getInstance().unMuteMember(getCurrentCallId(), memberUri, false);
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            }
            ConfLog.d(TAG, "muteMember uri:" + memberUri + " isSuccess:" + isSuccess);
        });
    }

    /**
     * 禁言或解除禁言全体成员
     * @param isMuteAll
     */
    public void muteAll(boolean isMuteAll) {
        // The mute-all mark is set before the request and regardless of its result; an empty
        // member uri with true as the last argument is how the whole conference is targeted here.
        ConfLog.d(TAG, "muteAll isMute:" + isMuteAll);
        UcspManager.getInstance().setHadMute(isMuteAll);
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            if(isMuteAll) {
                try {
                    isSuccess = UcspCallManager.getInstance().muteMember(getCurrentCallId(), "", true);
                } catch (SdkException e) {
                    e.printStackTrace();
                    isSuccess = false;
                }
            }else{
                try {
                    isSuccess = UcspCallManager.getInstance().unMuteMember(getCurrentCallId(), "", true);
                } catch (SdkException e) {
                    e.printStackTrace();
                    isSuccess = false;
                }
            }
            ConfLog.d(TAG, "muteAll isMute:" + isMuteAll + "isSuccess:" + isSuccess);
        });
    }

    /**
     * 统一 sip 协议格式
     *
     * @param uri
     * @return
     */
    public String formatUri(@NonNull String uri, int type) {
        // Normalises an account into one of the FORMAT_URI_TYPE_* shapes. Each occurrence of
        // ACCOUNT_FLAG is removed after GroupModuleNameUtil.getAccount, so bobvt100A with type 4
        // gives sip:bob@ followed by getUserDomain(). An empty input is logged and returns null.
        if (TextUtils.isEmpty(uri)) {
            ConfLog.e(TAG, "formatUri error uri!!!!" + uri + ")");
            return null;
        }

        uri = GroupModuleNameUtil.getAccount(uri);

        uri = uri.replace(ACCOUNT_FLAG, "");
        switch (type) {
            case FORMAT_URI_TYPE_SIP_VT100A_DOMAIN:
                uri = "sip:" + uri + ACCOUNT_FLAG + "@" + getUserDomain();
                break;
            case FORMAT_URI_TYPE_VT100A:
                uri = uri + ACCOUNT_FLAG;
                break;
            case FORMAT_URI_TYPE_VT100A_DOMAIN:
                uri = uri + ACCOUNT_FLAG + "@" + getUserDomain();
                break;
            case FORMAT_URI_TYPE_SIP_DOMAIN:
                uri = "sip:" + uri + "@" + getUserDomain();
                break;
            default:
                break;
        }

        return uri;
    }

    /**
     * 每5秒轮询刷新成员状态
     */
    public void loopMembersTask() {
        // Starts the member-status poll if none is running: the first query fires immediately,
        // then every 5 seconds on the computation scheduler, each with a fresh request id and the
        // call id read at that moment. An exception thrown from the query ends the stream and is
        // logged; the handle then reports disposed, so the next call starts a new poll.
        ConfLog.d(TAG, "loopMembersTask loopToRefreshMember:" + loopToRefreshMember);

            if(loopToRefreshMember == null || loopToRefreshMember.isDisposed()){
                loopToRefreshMember = Observable.interval(0, 5, TimeUnit.SECONDS, Schedulers.computation())
                        .subscribe(
                                new Consumer<Long>() {
                                    @Override
                                    public void accept(Long number) throws Exception {
                                        UcspCallManager.getInstance().getMemberStatus(StringUtils.getUniqueStrId(), getCurrentCallId());
                                    }
                                },
                                throwable -> ConfLog.e(TAG, "loopMembersTask error:" + throwable)
                        );
            }
    }

    public void stopLoopMembersTask() {
        // Disposes a running poll and drops the handle; a handle that is already disposed is left
        // as it is.
        if (loopToRefreshMember != null) {
            if(!loopToRefreshMember.isDisposed()) {
                ConfLog.d(TAG, "stopLoopMembersTask loopToRefreshMember:" + loopToRefreshMember);
                loopToRefreshMember.dispose();
                loopToRefreshMember = null;
            }
        }
    }

    /**
     * 查询成员状态
     */
    public void getMemberStatus() {
        // One-off member-status query on the caller's thread; errors are only printed.
        try {
            UcspCallManager.getInstance().getMemberStatus(StringUtils.getUniqueStrId(), getCurrentCallId());
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uris of current members that have a member-info entry and whose status is neither 4 nor 5,
     * each passed through SystemUtil.constructSipAccountIfNeed. The member list and info map are
     * copied first and the loop runs over the copies.
     */
    public ArrayList<String> getEnabledConfMemberUserUriList() {
        ArrayList<String> memberUris = new ArrayList<>();
        if (callModel == null) {
            return memberUris;
        }
        if (callModel.curMemberList == null) {
            return memberUris;
        }

        ArrayList<String> memberList = new ArrayList<>();
        memberList.addAll(callModel.curMemberList);
        HashMap<String, CallConfMemberInfo> confMemberInfoHashMap = new HashMap<>();
        confMemberInfoHashMap.putAll(callModel.memberInfo);

        CallConfMemberInfo callConfMemberInfo;
        for (String key : memberList) {
            callConfMemberInfo = confMemberInfoHashMap.get(key);
            if (callConfMemberInfo == null) {
                continue;
            }
            if (callConfMemberInfo.memberStatus == 4
                    || callConfMemberInfo.memberStatus == 5) {
                continue;
            }

            memberUris.add(SystemUtil.constructSipAccountIfNeed(callConfMemberInfo.memberUri));
        }

        return memberUris;
    }

    /**
     * Display names (getDisplayNameAndId(0)) of members in memberListManager whose status is 3,
     * skipping empty uris, members without info and the entry equal to
     * MainService.getCurrentNumber.
     */
    public List<String> getRingMemberNameList(){
        List<String> msgReceiverNames = new ArrayList<>();

        if (callModel == null) {
            return msgReceiverNames;
        }
        ArrayList<String> memberList = new ArrayList<>();
        memberList.addAll(callModel.memberListManager);
        HashMap<String, CallConfMemberInfo> confMemberInfoHashMap = new HashMap<>();
        confMemberInfoHashMap.putAll(callModel.memberInfo);

        for(int i=0; i<memberList.size(); i++){
            String uri = memberList.get(i);
            if(TextUtils.isEmpty(uri)){
                continue;
            }

            CallConfMemberInfo confMemberInfo = confMemberInfoHashMap.get(uri);
            if(confMemberInfo == null){
                continue;
            }

            if(uri.equals(MainService.getCurrentNumber())){
                continue;
            }

            if(confMemberInfo.memberStatus == 3){
                msgReceiverNames.add(confMemberInfo.getDisplayNameAndId(0));
            }
        }

       return  msgReceiverNames;
    }
    /**
     * 获取有效成员列表
     *
     * @return
     */
    public List<ConfMember> getEnabledMemberList() {
        // ConfMember views of each member in curMemberList that has info and a uri, with no status
        // filter; getConnectedMemberList adds the status 3 filter. Order follows curMemberList,
        // and the host is flagged through the info's owner field.
        List<ConfMember> confMembers = new ArrayList<>();

        if (callModel == null) {
            return confMembers;
        }

        if (callModel.curMemberList == null) {
            return confMembers;
        }

        ArrayList<String> memberList = new ArrayList<>();
        memberList.addAll(callModel.curMemberList);

        HashMap<String, CallConfMemberInfo> confMemberInfoHashMap = new HashMap<>();
        confMemberInfoHashMap.putAll(callModel.memberInfo);

        ConfMember cm;
        CallConfMemberInfo confMemberInfo;
        for (String key : memberList) {
            confMemberInfo = confMemberInfoHashMap.get(key);

            if (confMemberInfo == null) {
                continue;
            }

            if (StringUtil.isEmpty(confMemberInfo.memberUri)) {
                continue;
            }

            cm = new ConfMember();
            cm.setUserUri(confMemberInfo.memberUri);
            cm.setMute(confMemberInfo.isMuted);
            cm.setSelfMute(confMemberInfo.localMute);
            cm.setStatus(confMemberInfo.memberStatus);
            cm.setEndBySelf(confMemberInfo.endBySelf);
            cm.setEndReason(confMemberInfo.endReason);
            cm.setExtendEndReason(confMemberInfo.extendEndReason);
            cm.setDisplayMemberID(confMemberInfo.displayMemberID);
            cm.setName(confMemberInfo.getDisplayName(0));
            cm.setNameAndId(confMemberInfo.getDisplayNameAndId(0));
            cm.setEnNameAndId(confMemberInfo.getDisplayNameAndId(2));
            cm.setVolume(confMemberInfo.volume);


            if (confMemberInfo.owner) { // 主持人标识
                cm.setSponsor(true);
            }

            confMembers.add(cm);
        }

        return confMembers;
    }

    /**
     * Display name for a member uri. Inside the call the member info supplies it; otherwise it is
     * built from GroupModuleNameUtil: no name gives the account alone, a name that contains or is
     * contained in the account also gives the account, else name then account, so name Sales and
     * account u100 give Salesu100. No call model or member list gives "".
     */
    public String getDisplayNameAndId(String memberUri, int type) {
        if (memberUri.isEmpty()|| callModel == null) {
            return "";
        }

        if (callModel.curMemberList == null) {
            return "";
        }

        String key = GroupModuleNameUtil.getAccount(memberUri);
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        HashMap<String, CallConfMemberInfo> confMemberInfoHashMap = new HashMap<>();
        confMemberInfoHashMap.putAll(callModel.memberInfo);

        CallConfMemberInfo confMemberInfo ;
        confMemberInfo = confMemberInfoHashMap.get(key);
        if (confMemberInfo == null) {
            String memberName = GroupModuleNameUtil.getName(key);
            if(TextUtils.isEmpty(memberName)){
                return  key;
            }else if(!TextUtils.isEmpty(memberName) && (memberName.contains(key) || key.contains(memberName))){//名字与账号相互包含时只返回账号
                return key;
            }
            return memberName + key;
        }

        return confMemberInfo.getDisplayNameAndId(type);
    }

    /**
     * 获取已接通成员列表
     *
     * @return
     */
    public List<ConfMember> getConnectedMemberList() {
        // Same fields as getEnabledMemberList, but only members with status 3 are kept;
        // isOnlySelfInMeeting relies on this list.
        List<ConfMember> confMembers = new ArrayList<>();

        if (callModel == null) {
            return confMembers;
        }

        if (callModel.curMemberList == null) {
            return confMembers;
        }

        ArrayList<String> memberList = new ArrayList<>();
        memberList.addAll(callModel.curMemberList);

        HashMap<String, CallConfMemberInfo> confMemberInfoHashMap = new HashMap<>();
        confMemberInfoHashMap.putAll(callModel.memberInfo);


        ConfMember cm;
        CallConfMemberInfo confMemberInfo;
        for (String key : memberList) {
            confMemberInfo = confMemberInfoHashMap.get(key);

            if (confMemberInfo == null) {
                continue;
            }

            if (StringUtil.isEmpty(confMemberInfo.memberUri)) {
                continue;
            }

            cm = new ConfMember();
            cm.setUserUri(confMemberInfo.memberUri);
            cm.setMute(confMemberInfo.isMuted);
            cm.setSelfMute(confMemberInfo.localMute);
            cm.setStatus(confMemberInfo.memberStatus);
            cm.setEndBySelf(confMemberInfo.endBySelf);
            cm.setEndReason(confMemberInfo.endReason);
            cm.setExtendEndReason(confMemberInfo.extendEndReason);
            cm.setDisplayMemberID(confMemberInfo.displayMemberID);
            cm.setName(confMemberInfo.getDisplayName(0));
            cm.setNameAndId(confMemberInfo.getDisplayNameAndId(0));
            cm.setEnNameAndId(confMemberInfo.getDisplayNameAndId(2));
            cm.setVolume(confMemberInfo.volume);


            if (confMemberInfo.owner) { // 主持人标识
                cm.setSponsor(true);
            }

            if (confMemberInfo.memberStatus != 3) {
                continue;
            }

            confMembers.add(cm);
        }

        return confMembers;
    }

    /**
     * Audio-grid items from memberListTalking. Members in status 3 (taken from lastMemberStatus)
     * who are neither muted nor self-muted become ConfGroupAudioItemTwo entries at the front; when
     * their count is odd the first is swapped for a ConfGroupAudioItemOne. All others follow as
     * ConfGroupAudioItemSix. Example: three active and two others give One, Two, Two, Six, Six.
     */
    public List<ConfGroupAudioItem> getConfGroupAudioItemList(){
        List<ConfGroupAudioItem> confMemberItemArrayList = new ArrayList<>();
        if (callModel == null) {
            return confMemberItemArrayList;
        }
        ArrayList<String> memberList = new ArrayList<>();
        memberList.addAll(callModel.memberListTalking);

        HashMap<String, CallConfMemberInfo> confMemberInfoHashMap = new HashMap<>();
        confMemberInfoHashMap.putAll(callModel.memberInfo);

        List<ConfMember> confMembers = new ArrayList<>();
        List<ConfMember> confMembers2 = new ArrayList<>();
        ConfMember cm;
        CallConfMemberInfo confMemberInfo;
        for (String key : memberList) {
            confMemberInfo = confMemberInfoHashMap.get(key);

            if (confMemberInfo == null) {
                continue;
            }

            if (StringUtil.isEmpty(confMemberInfo.memberUri)) {
                continue;
            }

            cm = new ConfMember();
            cm.setUserUri(confMemberInfo.memberUri);
            cm.setMute(confMemberInfo.isMuted);
            cm.setSelfMute(confMemberInfo.localMute);
            cm.setStatus(confMemberInfo.lastMemberStatus);
            cm.setEndBySelf(confMemberInfo.endBySelf);
            cm.setEndReason(confMemberInfo.endReason);
            cm.setExtendEndReason(confMemberInfo.extendEndReason);
            cm.setDisplayMemberID(confMemberInfo.displayMemberID);
            cm.setVolume(confMemberInfo.volume);
            cm.setName(confMemberInfo.getDisplayName(0));
            cm.setNameAndId(confMemberInfo.getDisplayNameAndId(0));
            cm.setEnNameAndId(confMemberInfo.getDisplayNameAndId(2));
            if (confMemberInfo.owner) { // 主持人标识
                cm.setSponsor(true);
            }
            //mic在线且不是静音的放在上面
            if(cm.getStatus() == 3 && !cm.isMuteOrselfMute()){
                confMembers.add(cm);
            }else{
                confMembers2.add(cm);
            }
        }

        for(int i=0; i<confMembers.size(); i++){
            ConfGroupAudioItem confGroupAudioItem = new ConfGroupAudioItemTwo(confMembers.get(i));
            confMemberItemArrayList.add(confGroupAudioItem);
        }
        // (size & 1) != 0 tests for an odd count; at this point the list holds only Two items, so
        // element 0 is a ConfGroupAudioItemTwo.
        if(confMemberItemArrayList.size()>0 && (confMemberItemArrayList.size()&1) != 0){
            ConfMember tempConfMember = ((ConfGroupAudioItemTwo) confMemberItemArrayList.get(0)).getItem();
            ConfGroupAudioItem confGroupAudioItem = new ConfGroupAudioItemOne(tempConfMember);
            confMemberItemArrayList.remove(0);
            confMemberItemArrayList.add(0,confGroupAudioItem);
        }
        for(int i=0; i<confMembers2.size(); i++){
            ConfGroupAudioItem confGroupAudioItem = new ConfGroupAudioItemSix(confMembers2.get(i));
            confMemberItemArrayList.add(confGroupAudioItem);
        }


        return confMemberItemArrayList;
    }

    /**
     * Rows for the member list from memberListManager, optionally filtered by a case-insensitive
     * substring match on either name-and-id text (types 0 and 2). Status 3 members go under an
     * online header and the rest under an offline header, which is skipped entirely when
     * isOnlyShowOnlineMember is true. Example: two online and one offline give online header (2),
     * A, B, offline header (1), C, with B drawn without its bottom line.
     */
    public List<ConfMemberItem> getConfMemberItemList(String inputName, boolean isOnlyShowOnlineMember) {
        List<ConfMemberItem> confMemberItemArrayList = new ArrayList<>();
        if (callModel == null) {
            return confMemberItemArrayList;
        }
        ArrayList<String> memberList = new ArrayList<>();
        memberList.addAll(callModel.memberListManager);

        HashMap<String, CallConfMemberInfo> confMemberInfoHashMap = new HashMap<>();
        confMemberInfoHashMap.putAll(callModel.memberInfo);

        List<ConfMemberItem> confMembers = new ArrayList<>(); // 在线成员
        List<ConfMemberItem> confMembers2 = new ArrayList<>(); // 离线成员
        ConfMember cm;
        CallConfMemberInfo confMemberInfo;
        for (String key : memberList) {
            confMemberInfo = confMemberInfoHashMap.get(key);

            if (confMemberInfo == null) {
                continue;
            }

            if (StringUtil.isEmpty(confMemberInfo.memberUri)) {
                continue;
            }
            String memberNameAndId = confMemberInfo.getDisplayNameAndId(0);
            String memberNameAndId_En = confMemberInfo.getDisplayNameAndId(2);

            cm = new ConfMember();
            cm.setUserUri(confMemberInfo.memberUri);
            cm.setMute(confMemberInfo.isMuted);
            cm.setSelfMute(confMemberInfo.localMute);
            cm.setStatus(confMemberInfo.memberStatus);
            cm.setEndBySelf(confMemberInfo.endBySelf);
            cm.setEndReason(confMemberInfo.endReason);
            cm.setExtendEndReason(confMemberInfo.extendEndReason);
            cm.setDisplayMemberID(confMemberInfo.displayMemberID);
            cm.setName(confMemberInfo.getDisplayName(0));
            cm.setNameAndId(memberNameAndId);
            cm.setEnNameAndId(memberNameAndId_En);
            cm.setVolume(confMemberInfo.volume);
            cm.setUiShowLine(true);
            
            if (confMemberInfo.owner) { // 主持人标识
                cm.setSponsor(true);
            }

            //当查询开启时，只添加符合结果的成员
            if (!TextUtils.isEmpty(inputName)) {
                boolean isContainSearchResult = false;
                // The input and both name texts are upper-cased before comparing, and a null name
                // counts as "" so it never matches.
                String inputNameTemp = inputName.toUpperCase();
                String memberNameAndIdTemp = memberNameAndId == null ? "" : memberNameAndId.toUpperCase();
                String memberNameAndId_EnTemp = memberNameAndId_En == null ? "" : memberNameAndId_En.toUpperCase();
                if (!TextUtils.isEmpty(inputNameTemp) && (memberNameAndIdTemp.contains(inputNameTemp) || memberNameAndId_EnTemp.contains(inputNameTemp))) {
                    isContainSearchResult = true;
                }
                if (!isContainSearchResult) {
                    continue;
                }
            }
            //对结果进行存储
            if(confMemberInfo.memberStatus == 3){
                confMembers.add(new ConfMemberInfoNew(cm));
            }else{
                if(isOnlyShowOnlineMember){
                    continue;
                }
                confMembers2.add(new ConfMemberInfoNew(cm));
            }
        }

        //添加分类符
        if(confMembers.size() > 0){
            confMemberItemArrayList.add(new ConfMemberCategory(new GroupMemberCategory(true, confMembers.size())));
            confMemberItemArrayList.addAll(confMembers);

            //如果有离线成员，在线成员的最后一个成员不显示底线
            if(confMembers2.size() > 0){
                // When offline members follow, the last online row's member gets
                // setUiShowLine(false) and the row is replaced by a new wrapper around the same
                // member object.
                ConfMember cmTemp = ((ConfMember)confMemberItemArrayList.get(confMemberItemArrayList.size()-1).getItem());
                if(cmTemp != null){
                    cmTemp.setUiShowLine(false);
                    confMemberItemArrayList.remove(confMemberItemArrayList.size() - 1);
                    confMemberItemArrayList.add(new ConfMemberInfoNew(cmTemp));
                }
            }
        }
        if(confMembers2.size() > 0){
            confMemberItemArrayList.add(new ConfMemberCategory(new GroupMemberCategory(false, confMembers2.size())));
            confMemberItemArrayList.addAll(confMembers2);
        }

        return confMemberItemArrayList;
    }

    public void clearConfFlags() {
        // Resets per-call state between calls. removeAllStickyEvents clears every sticky event on
        // the default bus, not just those posted by this class. The call model, the conference
        // cache, tempMediaType, tempJoinMeetingType and activityMode are left untouched, and the
        // member poll is stopped.
        ConfLog.d(TAG, "clearConfFlags");
        EventBus.getDefault().removeAllStickyEvents();
        setIsMeeting(false);
        getInstance().setHadMute(false);
        getInstance().setChangeToAudioToMe(false);
        setIsMicOn(true);
        setIsSpeakerON(false);
        setIsConnected(false);
        setIsAway(false);
        setSecondaryVideoOpen(false);
        setClickAudioToVideo(false);
        setClickVideoToAudio(false);
        setChangeToAudioToMe(false);
        setChangeToVideoToMe(false);
        setScreenShareOpen(false);
        setOrientationChanging(false);
        setJoinMeetingType(0);
        setJoinMeeting(false);
        setNeedCheckPwd(false);
        setConfId(null);
        setScreenSharedService(null);
        setConfRingAcceptMeeting(false);
        isCreatedInstaMeeting = false;
        confMemberMap.clear();
        stopLoopMembersTask();
    }

    /**
     * Synchronized together with setLocalSurface, so the two never run at the same time; type is
     * only logged.
     */
    public synchronized void setRemoteSurface(Surface surface,int type) {
        ConfLog.d(TAG, "setRemoteSurface source:" + type + " remoteSurface:" + remoteSurface + " surface:" + surface);
        long startTime = System.nanoTime();

        remoteSurface = surface;
        VideoPlayer.setSurface(surface);

        ConfLog.t(TAG, "setRemoteSurface", startTime);
    }

    /**
     * Stops the camera preview if the camera is open before switching the holder, then hands the
     * holder, possibly null, to CameraGrabber; any exception is printed and the timing is still
     * logged.
     */
    public synchronized void setLocalSurface(Context context, SurfaceHolder holder,int type) {
        ConfLog.d(TAG, "setLocalSurface source:" + type + " localHolder:" + localSurfaceHolder + " holder:" + holder);
        long startTime = System.nanoTime();

        try {
            if (CameraGrabber.mCamera != null) {
                if (isCameraOpen) {
                    CameraGrabber.mCamera.stopPreview();
                }
            }

            localSurfaceHolder = holder;
            CameraGrabber.shareInstance(context).setSurfaceHolder(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ConfLog.t(TAG, "setLocalSurface", startTime);
    }

    /**
     * 退出界面时
     */
    public void clearSurface(Context context) {
        // Runs on the conference local executor; it drops the remote surface reference and, if a
        // local holder is set, passes null through setLocalSurface with source tag 4.
        ThreadUtil.executeConfLocalSingle(() -> {
                    if (remoteSurface != null) {
                        remoteSurface = null;
                    }
                    if(localSurfaceHolder != null){
                        setLocalSurface(context,null,4);
                    }
                }
        );
    }

    public boolean isCameraOpen() {
        return this.isCameraOpen;
    }

    public void setUserClosedCamera(boolean isUserClosedCamera) {
        this.isUserClosedCamera = isUserClosedCamera;
    }

    public boolean isUserClosedCamera() {
        return this.isUserClosedCamera;
    }

    public boolean isOrientationChanging() {
        return this.isOrientationChanging;
    }

    public void setOrientationChanging(boolean isOrientationChanging) {
        this.isOrientationChanging = isOrientationChanging;
    }

    public void setMuteStatus(boolean isMute){
        // Asks the server to set the local user's mute state for the current call;
        // openOrCloseMicReq uses it for conferences.
        ConfLog.i(TAG, "setMuteStatus isMute:" + isMute);
        try {
            UcspCallManager.getInstance().setMuteStatus(UcspManager.getInstance().getCurrentCallId(), isMute);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    public void openOrCloseCamera(int openMode){
        // All camera work runs in one task on the conference local executor. OPEN starts the
        // camera only when it is closed and the user has not closed it; CLOSE stops and closes
        // only an open camera; RESTART stops, closes and reopens; SWITCH closes and reopens
        // without stopCamera. RESTART and SWITCH run even when the camera is closed but, like
        // OPEN, not after the user closed it. Each change posts ConfOpenCameraEvent with the new
        // state.
        ConfLog.i(TAG, "openOrCloseCamera openMode:" + openMode + " isCameraOpen:" + isCameraOpen + " confType:" + getCurrentMediaType() + " isUserClosedCamera:" + isUserClosedCamera);

        ThreadUtil.executeConfLocalSingle(
            () -> {
                if (openMode == OPENCAMERAMODE_OPEN) {// 打开摄像头

                    if (!isCameraOpen && !isUserClosedCamera) {

                        CameraGrabber.openCamera(1280, 720, 15);
                        CameraGrabber.setGabberByMagicCamera(false);
                        CameraGrabber.startCamera(1);

                        isCameraOpen = true;
                        EventBus.getDefault().post(new ConfOpenCameraEvent(isCameraOpen));
                    }
                } else if (openMode == OPENCAMERAMODE_CLOSE) {// 释放摄像头

                    if (isCameraOpen) {
                        CameraGrabber.stopCamera();
                        CameraGrabber.closeCamera(1);

                        isCameraOpen = false;
                        EventBus.getDefault().post(new ConfOpenCameraEvent(isCameraOpen));
                    }
                } else if (openMode == OPENCAMERAMODE_RESTART) { // 重新打开摄像头

                    if (!isUserClosedCamera) {
                        CameraGrabber.stopCamera();
                        CameraGrabber.closeCamera(1);

                        CameraGrabber.openCamera(1280, 720, 15);
                        CameraGrabber.setGabberByMagicCamera(false);
                        CameraGrabber.startCamera(1);

                        isCameraOpen = true;
                        EventBus.getDefault().post(new ConfOpenCameraEvent(isCameraOpen));
                    }
                } else if (openMode == OPENCAMERAMODE_SWITCH) {// 切换摄像头

                    if (!isUserClosedCamera) {
                        CameraGrabber.closeCamera(1);
                        CameraGrabber.openCamera(1280, 720, 15);
                        CameraGrabber.setGabberByMagicCamera(false);
                        CameraGrabber.startCamera(1);

                        isCameraOpen = true;
                        EventBus.getDefault().post(new ConfOpenCameraEvent(isCameraOpen));
                    }
                }
            }
        );
    }

    /**
     * 根据屏幕方向设置摄像头预览旋转角度
     *
     * @param orientation
     */
    public void setCameraGrabberPriviewRotation(int orientation) {
        // Maps screen orientation to preview rotation by adding 90 degrees modulo 360: 0 gives 90,
        // 90 gives 180, 180 gives 270 and 270 gives 0. Any other value is ignored and
        // currentOrientation is kept; accepted values are applied on the conference local
        // executor.
        int rotation = -1;
        ConfLog.d(TAG, "setCameraGrabberPriviewRotation currentOrientation:" + currentOrientation + " orientation:" + orientation);
        switch (orientation) {
            case 0:
            {
                rotation = 90;
                break;
            }
            case 90:
            {
                rotation = 180;
                break;
            }
            case 180:
            {
                rotation = 270;
                break;
            }
            case 270:
            {
                rotation = 0;
                break;
            }
            default:
                break;
        }

        if (rotation != -1) {
                currentOrientation = orientation;
                // Copied into an effectively final local because the lambda cannot capture the
                // reassigned rotation variable.
                int finalRotation = rotation;
                ThreadUtil.executeConfLocalSingle(() -> {
                    CameraGrabber.setPriviewRotation(finalRotation);
                });
        }
    }

    public boolean isScreenAutoRotate(Context context) {
        // Reads the system auto-rotate setting; a missing setting counts as off.
        boolean isScreenAutoRotate = false;
        try {
            isScreenAutoRotate = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e1) {
            e1.printStackTrace();
        }
        return isScreenAutoRotate;
    }

    public void stopCapture(){
        // Stops both the main and the secondary capture in CameraGrabber.
        CameraGrabber.stopCapture();
        CameraGrabber.stopSecCapture();
    }

    /**
     * dp --> px
     *
     * @param view
     * @param dpWidth
     * @param dpHeight
     */
    public void resetViewLayoutParams(View view, int dpWidth, int dpHeight) {
        // Sets width and height in dp, converted with the view's display metrics and truncated by
        // the int cast: 100 dp at density 2.0 gives 200 px.
        ConfLog.d(TAG, "resetViewLayoutParams view:" + view + " width:" + dpWidth + " height:" + dpHeight);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();// 尺寸转像素值
        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, metrics);
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight, metrics);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 调整布局位置
     * @param view
     */
    public void resetLayoutLocation(View view) {
        // The view must sit in a FrameLayout, or the cast throws ClassCastException; margins
        // become 0 dp left and 129 dp bottom, with the other margins unchanged.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();// 尺寸转像素值

        layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, metrics);
        layoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 129, metrics);
        view.setLayoutParams(layoutParams);
    }

    public void openOrCloseLoudSpeaker(int mode) {
        // isSpeakerON is updated at once on the caller's thread, while the routing runs later on
        // the conference local executor. Mode 3 routes to Bluetooth SCO when AudioUtils reports
        // SCO on and otherwise to the receiver; an unknown mode changes no route but still clears
        // isSpeakerON.
        setIsSpeakerON(mode == PLAY_AUDIO_MODE_SPEAKER_ON);
        ThreadUtil.executeConfLocalSingle(() -> {
            boolean isbluetoothHeadsetConnected = AudioUtils.isBluetoothScoOn();
            ConfLog.d(TAG, "openOrCloseLoudSpeaker openMode:" + mode + " isBluetoothHeadsetConnected:" + isbluetoothHeadsetConnected);

            if (mode == PLAY_AUDIO_MODE_SPEAKER_ON) {
                AudioUtils.changeToSpeaker();
            } else if (mode == PLAY_AUDIO_MODE_SPEAKER_OFF) {
                AudioUtils.changeToReceiver();
            } else if (mode == PLAY_AUDIO_MODE_BLUETOOTH_OR_SPEAKER_OFF) {
                if (isbluetoothHeadsetConnected) {
                    AudioUtils.changeToBluetoothSco();
                } else {
                    AudioUtils.changeToReceiver();
                }
            } else if (mode == PLAY_AUDIO_MODE_BLUETOOTH) {
                AudioUtils.changeToBluetoothSco();
            }
        });
    }

    /**
     * 询问是否加入群会议
     *
     * @param ctx
     * @param groupUri
     */
    public void showJoinConfDialog(Context ctx, String groupUri) {
        // Non-cancelable confirmation; the right button dismisses and joins the group conference,
        // the left one only dismisses.
        CommonDialog dialog = new CommonDialog(ctx, true, true);
        dialog.setTitleText(ctx.getString(R.string.conf_net_dialog_title));
        dialog.setTvTitleBoldStyle();
        dialog.setTitleTextSize(16);
        dialog.setContentText(ctx.getString(R.string.ucsp_is_join_conf));
        dialog.setContentTextSize(16);
        dialog.setRightBtnText(ctx.getString(R.string.ucsp_join));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setRightBtnClicklistener(
                view -> {
                    dialog.dismiss();
                    getInstance().joinGroupConf(groupUri);
                }
        );
        dialog.setLeftBtnClicklistener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 获取"名字+分隔符+账号"形式的显示名
     *
     * @param account
     * @return
     */
    public String getNameAndAccount(String account, String defName, String split) {
        // Builds name, split and account, or name and account when split is empty, unless the
        // account is empty or equals the name; then defName is used, or the account when defName
        // is empty. Example: name Sales, account u100 and split _ give Sales_u100.
        String returnName = "";
        String accountNoSplit = GroupModuleNameUtil.getAccount(account);
        String nameNoSplit = GroupModuleNameUtil.getName(account);
        if (!TextUtils.isEmpty(accountNoSplit) && !accountNoSplit.equals(nameNoSplit)) {
            if (TextUtils.isEmpty(split)) {
                returnName = nameNoSplit + accountNoSplit;
            } else {
                returnName = nameNoSplit + split + accountNoSplit;
            }
        } else {
            if (!TextUtils.isEmpty(defName)) {
                returnName = defName;
            } else {
                returnName = accountNoSplit;
            }
        }
        return returnName;
    }

    public String getCurrentNameAndAccount() {
        // Current user's label with "_" between name and account and the current number as
        // fallback.
        return getNameAndAccount(MainService.getCurrentAccount(), MainService.getCurrentNumber(), "_");
    }

    /**
     * 请求对自己静音或解静音
     *
     * @param isOpen
     */
    public void openOrCloseMicReq(boolean isOpen) {
        // In a conference the request goes to the server as a mute status (open means mute false);
        // in other calls the local microphone is switched directly.
        ConfLog.i(TAG, "openOrCloseMicReq isOpen:" + isOpen);
        if (isConference()) {
            setMuteStatus(!isOpen);
        } else {
            openOrCloseMic(isOpen);
        }
    }

    public void openOrCloseMic(boolean isOpen){
        // Switches the mic and also updates the local flag.
        ConfLog.i(TAG, "openOrCloseMic isOpen:" + isOpen);
        openOrCloseMic(isOpen, true);
    }

    /**
     * 对自己静音或解静音
     *
     * @param isOpen
     */
    public void openOrCloseMic(boolean isOpen, boolean updateLocal) {
        // The native mic switch is queued on the conference local executor while isMicOn is
        // updated immediately when updateLocal is true, so the flag can change before the device
        // does.
        ConfLog.d(TAG, "openOrCloseMic isOpen:" + isOpen + " updateFlag:" + updateLocal);

        ThreadUtil.executeConfLocalSingle(() -> {
            MediaControlAgentNative.setMicEnabled(isOpen);
        });

        if (updateLocal) {
            setIsMicOn(isOpen);
        }
    }

    public void onNetworkChangedNotify(String callId, boolean exist,String localIp){
        // Forwards a network change for a call to the native layer; any exception is logged and
        // swallowed.
        ConfLog.d(TAG, "onNetworkChangedNotify callID:" + callId + " exist:" + exist + " localIp:" + localIp);
        try {
            JniNative.jniOnNetworkChangedNotify(callId, exist, localIp);
        }catch (Exception e){
            ConfLog.d(TAG, "onNetworkChangedNotify Exception:" + e);
        }
    }

    /**
     * 会议操作-转让主持人
     *
     * @param newConfChairmanUri
     */
    public void transferConferenceChairman(String newConfChairmanUri) {
        // Synchronous SDK request with a fresh request id; errors are only printed.
        ConfLog.d(TAG, "transferConferenceChairman newHostId:" + newConfChairmanUri);
        try {
            UcspCallManager.getInstance().transferConferenceChairman(StringUtils.getUniqueStrId(), getCurrentCallId(), newConfChairmanUri);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请成为主持人
     */
    public void applyToBeChairman() {
        // Fills a booking with the current call id, conference id and uri and the user's names and
        // department names, each null replaced by "", then applies on the caller's thread. The
        // booking is logged whether or not the request threw.
        CallConferenceBook callConferenceBook = new CallConferenceBook();
        try {
            String callId = getCurrentCallId();
            callConferenceBook.callID = callId == null ? "" : callId;

            String confId = getConfId();
            callConferenceBook.confID = confId == null ? "" : confId;

            String confUri = UcspManager.getInstance().getCurrentConfUri();
            callConferenceBook.confUri = confUri == null ? "" : confUri;

            String chairManName = LoginUtil.getLoginUserName();
            callConferenceBook.chairManName = chairManName == null ? "" : chairManName;

            String chairManNameEn = LoginUtil.getLoginUserNameEn();
            callConferenceBook.chairManNameEn = chairManNameEn == null ? "" : chairManNameEn;

            String chairManDeptName = LoginUtil.getCurrentUserDeptName();
            callConferenceBook.chairManDeptName = chairManDeptName == null ? "" : chairManDeptName;

            String chairManDeptNameEn = LoginUtil.getCurrentUserDeptNameEn();
            callConferenceBook.chairManDeptNameEn = chairManDeptNameEn == null ? "" : chairManDeptNameEn;

            UcspCallManager.getInstance().applyToBeChairman(StringUtils.getUniqueStrId(), callConferenceBook);
        } catch (SdkException e) {
            e.printStackTrace();
        }


        ConfLog.d(TAG, "ApplyConferenceChairman callConferenceBook:" + callConferenceBook);
    }

    /**
     * 申请或关闭屏幕共享
     *
     * @param isOpen
     */
    public void screenSharedApplyOpenOrClosed(Context ctx, boolean isOpen) {
        // Opening only runs checkSecondaryAvailable on the conference local executor, which posts
        // ConfScreenShareEvent when the slot is not granted at once; starting the share itself
        // goes through screenSharedOpenOrClosed(true), which this method does not call. Closing
        // goes straight to screenSharedOpenOrClosed(false).
        if (isOpen) {
             ThreadUtil.executeConfLocalSingle(
                () -> {
                    checkSecondaryAvailable();
                }
            );
        } else {
            screenSharedOpenOrClosed(false,ctx);
        }
    }

    /**
     * 打开或关闭屏幕共享
     */
    public void screenSharedOpenOrClosed(boolean isOpen,Context ctx) {
        // Opening only tells UcspProxy. Closing acts only when isScreenShareOpen is true: it tells
        // UcspProxy, stops ScreenSharedService and releases the secondary stream, in that order.
        ConfLog.d(TAG, "screenSharedOpenOrClosed isOpen:" + isOpen + " isScreenShareOpen:" + isScreenShareOpen());
        if (isOpen) {
            UcspProxy.getInstance().screenSharedOpenOrClosed(true);
        } else {
            if (isScreenShareOpen()) {
                UcspProxy.getInstance().screenSharedOpenOrClosed(false);

                ctx.stopService(new Intent(ctx, ScreenSharedService.class));

                releaseDBFlowVideo();
            }
        }
    }

    /**
     * 是否可申请共享
     */
    private boolean checkSecondaryAvailable() {
        // Results 0 to 3 keep their value as event type and anything else becomes 4; each non-zero
        // result posts ConfScreenShareEvent with the raw code, so 7 gives type 4 with result code
        // 7. Returns true only for 0.
        int result = UcspProxy.getInstance().applyDBFlowVideo();
        ConfLog.d(TAG, "checkSecondaryAvailable result = " + result);

        int type;
        switch (result) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            default:
                type = 4;
                break;
        }

        // 申请未直接成功时通知界面
        if (type != 0) {
            ConfScreenShareEvent confScreenShareEvent = new ConfScreenShareEvent(type);
            confScreenShareEvent.setResultCode(result);
            EventBus.getDefault().post(confScreenShareEvent);
        }

        return result == 0;
    }

    /**
     * 释放辅流占用者
     */
    public void releaseDBFlowVideo() {
        // Releases the secondary video stream through UcspProxy; screenSharedOpenOrClosed calls it
        // when sharing closes.
        UcspProxy.getInstance().releaseDBFlowVideo();
    }

    /**
     * 预约会议对象转换
     */
    public AppointMeetingBean confCallBriefInfo2AppointMeetingBean(ConfCallBriefInfo confCallBriefInfo) {
        // Copies a conference summary into a booking bean with meetingType fixed at 2. The display
        // times use creatTime as start and endTime as end; a ParseException is printed and the
        // bean is returned with ids and names filled but display times or members possibly unset.
        // Members are converted with the creator uri so the creator is marked as host.
        if (confCallBriefInfo == null) {
            return null;
        }
        AppointMeetingBean appointMeetingBean = new AppointMeetingBean();
        appointMeetingBean.callID = confCallBriefInfo.callID;
        appointMeetingBean.confID = confCallBriefInfo.confID;
        appointMeetingBean.confUri = confCallBriefInfo.confUri;
        appointMeetingBean.meetingType = 2;//会议类型
        appointMeetingBean.meetingRemindTime = confCallBriefInfo.notifyTime;
        appointMeetingBean.meetingPassword = confCallBriefInfo.confPassword;
        appointMeetingBean.meetingTheme = confCallBriefInfo.confName;

        appointMeetingBean.createrID = confCallBriefInfo.createrUri;
        appointMeetingBean.createrName = confCallBriefInfo.createrName.senderName;
        appointMeetingBean.createrNameEn = confCallBriefInfo.createrName.senderNameEn;
        appointMeetingBean.createrDeptName = confCallBriefInfo.createrDeptName.senderName;
        appointMeetingBean.createrDeptNameEn = confCallBriefInfo.createrDeptName.senderNameEn;
        try {
            appointMeetingBean.setShowOnUITime(TimeUtil.convertGMTTime(confCallBriefInfo.creatTime), TimeUtil.convertGMTTime(confCallBriefInfo.endTime));
            appointMeetingBean.setShowOnUIRemidTime(confCallBriefInfo.notifyTime);
            appointMeetingBean.setMembers(confCallMemberBriefInfo2BookMeetingMember(appointMeetingBean.createrID,confCallBriefInfo.memberInfoList));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return appointMeetingBean;
    }


    /**
     * 预约会议对象反转
     */
    public CallConferenceBook appointMeetingBean2CallConferenceBook(AppointMeetingBean appointMeetingBean) {
        // Reverse conversion; a null bean gives an empty booking. Duration is whole minutes from
        // the millisecond start and end, so 0 and 5400000 give 90, and the two change flags become
        // 1 or 0.
        if(appointMeetingBean == null){
            return new CallConferenceBook();
        }
        UcsLog.d("dbg", "bean.meetingType:" + appointMeetingBean.meetingType);

        CallConferenceBook callConferenceBook = new CallConferenceBook();
        callConferenceBook.conferenceName = appointMeetingBean.meetingTheme;
        callConferenceBook.mediaType = appointMeetingBean.meetingType;
        callConferenceBook.conferencePassword = appointMeetingBean.meetingPassword;
        callConferenceBook.startTime = TimeUtil.getGmtStr(appointMeetingBean.meetingStartTime);
        callConferenceBook.endTime  = TimeUtil.getGmtStr(appointMeetingBean.meetingEndTime);
        callConferenceBook.duration = (int)((appointMeetingBean.meetingEndTime - appointMeetingBean.meetingStartTime)/1000 /60);
        callConferenceBook.notifyTime  = appointMeetingBean.meetingRemindTime;
        callConferenceBook.memberCount = appointMeetingBean.members == null ? 0 : appointMeetingBean.members.size();
        callConferenceBook.memberList = bookMeetingMember2CallONEMemberInfo(appointMeetingBean.members);

        callConferenceBook.callID = appointMeetingBean.callID;
        callConferenceBook.confID= appointMeetingBean.confID;
        callConferenceBook.confUri= appointMeetingBean.confUri;
        callConferenceBook.chairManID= appointMeetingBean.chairManID;
        callConferenceBook.chairManName = appointMeetingBean.chairManName;
        callConferenceBook.chairManNameEn = appointMeetingBean.chairManNameEn;
        callConferenceBook.createrID = appointMeetingBean.createrID;
        callConferenceBook.createrName = appointMeetingBean.createrName;
        callConferenceBook.createrNameEn = appointMeetingBean.createrNameEn;
        callConferenceBook.createrDeptName = appointMeetingBean.createrDeptName;
        callConferenceBook.createrDeptNameEn = appointMeetingBean.createrDeptNameEn;
        callConferenceBook.startTimeChange =appointMeetingBean.isStartTimeChange()? 1 : 0;
        callConferenceBook.memberChange =appointMeetingBean.isMemberChange()? 1 : 0;

        return callConferenceBook;
    }

    /**
     * memberName joins the shown name with the user id, while the server name fields carry the raw
     * names; null input gives an empty list.
     */
    public ArrayList<CallONEMemberInfo> bookMeetingMember2CallONEMemberInfo(List<BookMeetingMember> bookMeetingMemberList)
    {
        if(bookMeetingMemberList == null){
            return new ArrayList<>();
        }
        ArrayList<CallONEMemberInfo> callONEMemberInfoArrayList = new ArrayList<>();
        for(BookMeetingMember bookMeetingMember : bookMeetingMemberList){
            CallONEMemberInfo callONEMemberInfo = new CallONEMemberInfo();
            callONEMemberInfo.memberName = bookMeetingMember.getShowName() + bookMeetingMember.userId;
            callONEMemberInfo.memberNameToServer = bookMeetingMember.userName;
            callONEMemberInfo.memberNameEnToServer = bookMeetingMember.userNameEn;
            callONEMemberInfo.memberDeptName = bookMeetingMember.deptFullNameCn;
            callONEMemberInfo.memberDeptNameEn = bookMeetingMember.deptFullNameEn;
            callONEMemberInfo.memberUri = bookMeetingMember.userId;
            callONEMemberInfoArrayList.add(callONEMemberInfo);
        }
        return callONEMemberInfoArrayList;
    }

    /**
     * The member whose memberIdMsg equals createrUri gets memberRole true; null input gives an
     * empty list.
     */
    public List<BookMeetingMember> confCallMemberBriefInfo2BookMeetingMember(String createrUri,ArrayList<ConfCallMemberBriefInfo> memberInfo)
    {
        if(memberInfo == null){
            return new ArrayList<>();
        }
        List<BookMeetingMember> bookMeetingMemberArrayList = new ArrayList<>();
        for(ConfCallMemberBriefInfo confCallMemberBriefInfo : memberInfo){
            BookMeetingMember bookMeetingMember = new BookMeetingMember(confCallMemberBriefInfo.memberIdMsg, confCallMemberBriefInfo.memberName.senderName, confCallMemberBriefInfo.memberName.senderNameEn, confCallMemberBriefInfo.memberDeptName.senderName, confCallMemberBriefInfo.memberDeptName.senderNameEn);
            //主持人
            if(confCallMemberBriefInfo.memberIdMsg.equals(createrUri)){
                bookMeetingMember.memberRole = true;
            }
            bookMeetingMemberArrayList.add(bookMeetingMember);
        }
        return bookMeetingMemberArrayList;
    }

    /**
     * Validates before asking the native layer: a null call id becomes "", and an empty conference
     * uri or id throws SdkException. No result is returned here.
     */
    public void getMeetingQrCode(String callId, String confUri, String mConfId) throws SdkException {
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "getMeetingQRCode reqId[" + reqId + "] callId[" + callId + "] confNum[" + confUri + "] confId[" + mConfId + "]");


        if(callId == null){
            callId = "";
        }
        if(TextUtils.isEmpty(confUri)){
            throw new SdkException("confNum is empty");
        }
        if(TextUtils.isEmpty(mConfId)){
            throw new SdkException("confId is empty");
        }

        JniNative.jniGetQRCode(reqId, "", 3, callId, confUri, mConfId, 1);
    }

    public void getMeetingQrCodeNotify(QRCodeResult qrCodeResult){
        // Re-posts the QR result's file path and code as GetConfQrCodeEvent; a null result is
        // logged and dropped.
        ConfLog.i(TAG, "onMeetingQrCodeNotify result[" + qrCodeResult +"]");
        if(qrCodeResult == null){
            ConfLog.e(TAG, "onMeetingQrCodeNotify result is null return");
            return;
        }
        GetConfQrCodeEvent getConfQrCodeEvent = new GetConfQrCodeEvent(qrCodeResult.filePath, qrCodeResult.resultCode);
        EventBus.getDefault().post(getConfQrCodeEvent);
    }

    public void queryMeetingQrCodeNotify(MeetingQr meetingQr) {
        // Scanned meeting QR: needs action info with a conference number. A meeting already shown
        // on screen blocks it with a toast. If a ringing meeting has no screen yet,
        // checkIsOpenConfBaseActivity hangs it up and the join waits 1500 ms on a background
        // thread; otherwise the join starts at once.
        ConfLog.d(TAG, "queryMeetingQrCodeNotify qr:" + meetingQr);
        if(meetingQr == null){
            return;
        }

        MeetingQrInfo meetingQrInfo = meetingQr.getActionInfo();
        if(meetingQrInfo == null){
            return;
        }
        String confUri = meetingQrInfo.getConfNum();
        String callID = meetingQrInfo.getCallID();
        if(TextUtils.isEmpty(confUri)){
            return;
        }

        //会议已经加入,不支持扫码启动
        if (isMeeting() && getInstance().hasOpenConfBaseActivity()) {
            ToastUtil.showLongToast(R.string.conf_join_meeting_toast);
            return;
        }

        if(getInstance().checkIsOpenConfBaseActivity()){
            ThreadUtil.execute(()->{
                try {
                    // An interrupt during the wait skips the join and only prints the stack trace.
                    Thread.sleep(1500);
                    startActivityFromQrCode(confUri, callID, meetingQrInfo.getConfID());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });
        }else{
            startActivityFromQrCode(confUri, callID, meetingQrInfo.getConfID());
        }
    }

    private void startActivityFromQrCode(String confUri, String callID, String confId) {
        // Sets up a join without waiting for the SDK: flags are cleared first so the values set
        // after it survive, the join type becomes 5 when the stored one is 0, and a local
        // CallModel with media type 2 and call type 6 makes isConference true until the SDK's own
        // model replaces it. Password checking is turned on before the conference screen opens in
        // main mode.
        int joinMeetingType = getTempJoinMeetingType();
        joinMeetingType = joinMeetingType == 0 ? 5 : joinMeetingType;
        UcspManager.getInstance().clearConfFlags();
        setIsMeeting(true);
        getInstance().setJoinMeetingType(joinMeetingType);
        setJoinMeeting(true);

        CallModel callModel1 = new CallModel();
        callModel1.mediaType = 2;
        callModel1.confUri = confUri;
        callModel1.callType = 6;
        callModel1.callID = callID;
        setCallModel(callModel1);

        setNeedCheckPwd(true);
        // The QR code's conf id is passed on.
        setConfId(confId);
        startConfBaseActivity(UcspConstant.ACTIVITY_MODE_CONF_MAIN);
    }

    public void forwardMessage(ConfCallBriefInfo confCallBriefInfo){
        // Wraps the summary as an IM message of types 35 and 37 whose content is the JSON of the
        // converted summary, or "" when the conversion gives null, then opens contact selection
        // for sharing.
        ImMessage imMessage = new ImMessage();
        ConfMsgContent confMsgContent = ConfMsgContent.changeToForwardConfMsgContent(confCallBriefInfo);
        String content = "";
        if(confMsgContent != null){
            content = new Gson().toJson(confMsgContent);
            UcsLog.d(TAG, "forwardMessage content:" + confMsgContent);
        }
        imMessage.messageType = 35;
        imMessage.sdkMsgType = 37;
        imMessage.subContent = content;
        imMessage.messageId = StringUtils.getUniqueStrId();
        ArrayList<ImMessage> list = new ArrayList<>();
        list.add(imMessage);
        MessageHelper.choseContact("chose_contact_type_share_conf", list);
    }

    private void notifyHadSelfApplyToBeChairManResultNotify(CallEventNotifyPara callEventNotifyPara){
        // When the result of this user's own chairman application arrived, the mute-all mark is
        // cleared and 130016 is posted.
        UcsLog.d(TAG, "notifyHadSelfApplyToBeChairManResultNotify=" + callEventNotifyPara.hadSelfApplyToBeChairManResultNotify);
        if(callEventNotifyPara.hadSelfApplyToBeChairManResultNotify){
            UcspManager.getInstance().setHadMute(false);
            ConfStateEvent confStateEvent = new ConfStateEvent(getCurrentCallId(), 130016);
            EventBus.getDefault().post(confStateEvent);
        }
    }

    private void notifyDelayTime(CallEventNotifyPara callEventNotifyPara){
        // Each of the three flags is checked on its own, so one notification can post 14000, 14001
        // and 14002 together; the prolong operator is stored before 14001 goes out.
        if(callEventNotifyPara.hadCallWillEndNotify){
            //会议即将结束
            ConfStateEvent confStateEvent1 = new ConfStateEvent(getCurrentCallId(), 14000);
            EventBus.getDefault().post(confStateEvent1);
        }
        if(callEventNotifyPara.hadCallProlongNotify){
            //有人延长会议
            prolongConfOpeartor = callEventNotifyPara.prolongConfOpeartor;
            prolongConfOpeartorName = callEventNotifyPara.prolongConfOpeartorName;
            ConfStateEvent confStateEvent1 = new ConfStateEvent(getCurrentCallId(), 14001);
            EventBus.getDefault().post(confStateEvent1);
        }
        if(callEventNotifyPara.hadSelfProlongResultNotify){
            //自己延时的结果
            ConfStateEvent confStateEvent1 = new ConfStateEvent(getCurrentCallId(), 14002);
            EventBus.getDefault().post(confStateEvent1);
        }
    }

    public String  getProlongConfOpeartor()
    {
        return prolongConfOpeartor;
    }

    public CmdSenderName getProlongConfOpeartorName(){
        return prolongConfOpeartorName;
    }

    /**
     * Resets the prolong operator id to "" and the operator name to null.
     */
    public void clearProlongInfo(){
        if(!TextUtils.isEmpty(prolongConfOpeartor)){
            prolongConfOpeartor = "";
        }
        if(prolongConfOpeartorName != null){
            prolongConfOpeartorName = null;
        }
    }

    /**
     * Returns the live list, which after a member change is the SDK parameter's own list;
     * clearNewMembers empties it in place.
     */
    public ArrayList<String> getNewConnectedMembers(){
        return newConnectedMembers;
    }

    public ArrayList<String> getNewDisConnectedMembers(){
        return newDisConnectedMembers;
    }

    public void clearNewMembers(){
        if(newConnectedMembers != null){
            newConnectedMembers.clear();
        }
        if(newDisConnectedMembers != null){
            newDisConnectedMembers.clear();
        }
    }

    /**
     * 延时会议
     */
    public void prolongTime(CallConferenceBook callConferenceBook){
        // Prolongs the current conference on the caller's thread with a fresh request id; only an
        // SdkException is caught and printed.
        ConfLog.d(TAG, "prolongTime() " + getCurrentConfUri());
        try {
            final String reqId = StringUtils.getUniqueStrId();
            UcspCallManager.getInstance().jniProlongConf(callConferenceBook, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    /**
     * With no call model this reports true, which makes the static isCreatedInstaMeeting return
     * false; isNeedLoopMember reads the same field but reports false without a model.
     */
    public boolean getIsNeedToCloudMeetingServer(){
        if(callModel == null){
            return true;
        }
        return callModel.isNeedToCloudMeetingServer;
    }

    public boolean isNeedLoopMember(){
        if(callModel == null){
            return false;
        }
        return callModel.isNeedToCloudMeetingServer;
    }

    public String getAppointEndTime(){
        if(callModel == null){
            return "";
        }
        return callModel.endTime;
    }

    public String getStartTime(){
        if(callModel == null){
            return "";
        }
        return callModel.startTime;
    }

    public  boolean isOnlySelfInMeeting(){
        // True only when exactly one member is connected and that member's uri equals the current
        // account.
        List<ConfMember> confMemberList = getConnectedMemberList();
        if(confMemberList != null && confMemberList.size() == 1){
            String memberUri = confMemberList.get(0).getUserUri();
            if(!TextUtils.isEmpty(memberUri) && memberUri.equals(MainService.getCurrentAccount())){
                return true;
            }
        }
        return false;
    }

    public  String getConfName(){
        // Conference name of the current call, "" without a call model.
        String currentGroupUri;
        if (callModel == null) {
            currentGroupUri = "";
        } else {
            currentGroupUri = callModel.confName;
        }
        ConfLog.d(TAG, "getCurrentGroupUri currentGroupUri:" + currentGroupUri);
        return currentGroupUri;
    }

    public ConfConfig getLocalConfig(){
        // Address from preferences, defaulting to the confNetSettingIp app property, wrapped in a
        // new ConfConfig with empty names; a fresh object on each call.
        String ip = PreferenceUtil.getString("key_conf_address_setting", Utils.getAppConfigProperty("confNetSettingIp"));
        ConfConfig config = new ConfConfig(ip,"","");
        return config;
    }

    public void setLocalConfig(ConfConfig confConfig){
        // Persists the sip mode and address, then tells the native layer about the address and the
        // matching algorithm: sip mode 1 sends 1, 0 sends 50, and other modes send none. It does
        // not refresh CallServerInfo; callServerListChanged follows it with setAllCallServerInfo.
        if(confConfig == null){
            return;
        }

        PreferenceUtil.commitInt("key_conf_sip_setting", confConfig.getSipMode());
        PreferenceUtil.commitString("key_conf_address_setting", confConfig.getAddress());

        JniNative.jniSetSelectedCallServerAddress(confConfig.getAddress());
        int sipMode = confConfig.getSipMode();
        if(sipMode == 1){
            JniNative.jniSetCallServerAlgorithm(1);
        }else if(sipMode == 0){
            JniNative.jniSetCallServerAlgorithm(50);
        }
    }

    public ConfConfig getDefaultConfig(){
        // Built from app properties on first use and reused afterwards.
        if(defaultConfig == null){
            defaultConfig = new ConfConfig(Utils.getAppConfigProperty("confNetSettingIp"), Utils.getAppConfigProperty("confNetSettingName"), Utils.getAppConfigProperty("confNetSettingNameEn"));
        }
        return defaultConfig;
    }
    public List<ConfConfig> getCallServerListInfo(){
        // Parses the native server-list JSON with Gson; Gson yields null for a null or empty
        // string, and this then returns null.
        String jsonStr = JniNative.jniGetCallServerListInfo();
        ConfConfigList confConfigList = new Gson().fromJson(jsonStr, ConfConfigList.class);
       if(confConfigList == null ){
            return null;
        }
        return confConfigList.getList();
    }

    /**
     * 服务器列表变化后, 本地配置不在列表中时改用列表第一项
     */
    public void callServerListChanged(){
        // If the stored address is no longer in the native list, the first entry is stored and
        // pushed to the SDK for both server types; a missing or empty list changes nothing. Null
        // configs and empty addresses never count as a match.
        ConfLog.d(TAG, "callServerListChanged");
        ConfConfig localConfig = getLocalConfig();
        List<ConfConfig> configList =  getCallServerListInfo();
        if(configList == null || configList.isEmpty()){
            ConfLog.d(TAG, "callServerListChanged configList is null or empty");
            return;
        }
        boolean isExist = false;
        String address = null;
        for(ConfConfig confConfig : configList){
            if(confConfig == null){
                continue;
            }
            address = confConfig.getAddress();
            if(TextUtils.isEmpty(address) || !address.equals(localConfig.getAddress())){
                continue;
            }
            isExist = true;
            break;
        }
        if(!isExist){
            ConfLog.d(TAG, "callServerListChanged is not exist LocalConfig so reset new config:" + configList.get(0));
            setLocalConfig(configList.get(0));
            setAllCallServerInfo();
        }
    }

    public String getUserDomain(){
       // Fixed domain used by formatUri and setCallServerInfo.
       return "conf.example";
    }
}
