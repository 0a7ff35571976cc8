/*
 * Runs the conference and call screen in two modes. In ring mode it plays a tone and waits for
 * accept or refuse. In main mode it inflates either an audio fragment or the video surfaces and
 * toolbar, then keeps them in step with the UcspManager singleton. Most input arrives on the main
 * thread through EventBus: click events and state events carry integer codes, and headset,
 * screen-share, notify and network events update the views and the manager. A ConferenceHandler,
 * registered under this instance's toString tag, carries delayed work such as the five-second
 * control auto-hide (message 1), phone-state changes and the connected signal from SDK setup.
 * Audio routing lives in shared wired-headset, Bluetooth and speaker flags that the
 * HeadsetPlugReceiver, dialogs and events update and pass to AudioOutputModeController.
 * finishThisActivity stops camera, voice, sharing and surfaces at once but delays the real finish
 * by one second.
 */
package com.talletia.softda.sdk_ucsp.view;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.moa.gesture.api.HomeKeyObserver;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.SpeakerOnEvent;
import com.talletia.softda.sdk_ucsp.util.AudioFocusHelper;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingAbnormalDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingJoinNotifySettingDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.PromptExpiredMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.SettingDelayTimeDialog;
import com.talletia.softda.sdk_ucsp.view.fragment.GroupConfMemberListFragmentNew;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.widget.Listener.FastClickListener;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import com.talletia.softda.call.PhoneRingPlayer;
import com.talletia.softda.modules.message.event.AudioStopEvent;
import com.talletia.softda.sdk.ucsp.bean.CallConfMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.ConfCloseJoinMeetingEvent;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioBridge;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import android.util.TypedValue;
import androidx.core.content.ContextCompat;
import com.talletia.softda.MainService;
import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk_ucsp.util.ScreenUtil;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.TerminalNameToYcrcb420;
import java.io.File;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.event.MeetingMemberEvent;
import com.talletia.softda.sdk_ucsp.util.AudioUtils;
import com.talletia.softda.sdk_ucsp.view.fragment.ConfRingFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.ConfRingFragmentNew;
import com.talletia.softda.sdk_ucsp.view.fragment.GroupAudioFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.SingleAudioFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.VideoToAudioFragment;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;
import com.talletia.softda.sdk_ucsp.event.ClickBluetoothEvent;
import com.talletia.softda.sdk_ucsp.event.HeadSetEvent;
import com.talletia.softda.sdk_ucsp.event.SaveBluetoothStatusEvent;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import androidx.annotation.RequiresApi;
import com.talletia.softda.sdk_ucsp.event.ConfOpenCameraEvent;
import com.talletia.softda.sdk_ucsp.event.ConfSwitchSurfaceEvent;
import com.talletia.softda.sdk_ucsp.intf.ISecondaryVideo;
import com.talletia.softda.sdk_ucsp.service.ScreenSharedService;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingPwdDialog;
import com.talletia.softda.util.AppManager;
import com.talletia.softda.util.CommonDialog;
import android.content.Context;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_ucsp.event.ConfScreenShareEvent;
import com.talletia.softda.sdk_ucsp.event.OnBackPressedEvent;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.chose.ChoseUtil;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.NetWorkChangeEvent;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk_ucsp.event.CallConfManageNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.DelayTimeNotifyEvent;
import com.talletia.softda.sdk_ucsp.listener.LocalVideoOnTouchListener;
import com.talletia.softda.util.MoaGlobalVarManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Message;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk_ucsp.event.PermissionsCheckEvent;
import com.talletia.softda.sdk_ucsp.event.UcspSDkInitEvent;
import com.talletia.softda.sdk_ucsp.util.UcspProxy;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.sdk_ucsp.event.MeetingTitleEvent;
import com.talletia.softda.sdk_ucsp.view.dialog.BlankBackgroupToastUtil;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.view.animation.AccelerateInterpolator;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.telephony.TelephonyManager;
import com.talletia.softda.sdk_ucsp.event.PhoneStatusEvent;
import java.lang.ref.WeakReference;

/**
 * Comes from PermissionDialogActivity, which supplies checkConfPermissions,
 * checkFlowWindowPermission, the progress helpers and the dealingRequestTimeOut hook overridden
 * below. The language callback only logs. Which UI is built depends on the manager's activity mode
 * at creation, and a ring-mode instance turns itself into the main screen in place when its call
 * connects.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {
    //---------------------------------------------------------------------------------------------
    private static final String TAG = "UcspConferenceActivity";
    /**
     * Same value as the literal message code 1 that sendHideButtonMessage posts, ConferenceHandler
     * maps to hideLayoutInVisable and several menus remove to keep the bars visible.
     */
    private static final int BTN_HIDE_QUERY = 1;
    /**
     * Delay in milliseconds before speaker and mic states are reapplied after a connect, a
     * reconnect, a media switch or the end of a phone call. It is static so the static
     * ConferenceHandler can read it directly.
     */
    private static int dealSpeakerAndMicConnectedTime = 2000;
    /**
     * Static, unlike its three sibling route flags further down, so it is shared by all instances;
     * videoSpeakerUIChange uses the four flags to remember which output was last announced.
     */
    private static boolean isClickHearing;

    /**
     * Media type saved by dealAcceptEvent when accepting has to wait for the SDK to finish
     * initialising; dealRingEvent uses it once the init event arrives.
     */
    private int acceptMediaType;
    private RelativeLayout allFunLayout;
    private RelativeLayout allTipLayout;
    private AudioFocusHelper audioFocusHelper;
    private SelectAudioOutputDialog audioOutputDialog;
    private SurfaceHolder bigLocalSurfaceHolder;
    private SurfaceView bigLocalVideo;
    private SurfaceHolder bigRemoteSurfaceHolder;
    private SurfaceView bigRemoteVideo;
    /**
     * Last conference-detail entry taken from a type 4 notify reply; its reservation status and
     * password decide whether to finish, ask for a password or join.
     */
    private ConfCallBriefInfo callBriefInfo;
    private int chatType;
    private Chronometer chrAudioTime;
    private Chronometer chrVideoTime;
    private CoordinatorLayout clSnackBar;
    private ClientAudioManager clientAudioManager;
    /**
     * Creator name copied from fetched details; showDetailsMenu falls back to it when there is no
     * conference name.
     */
    private CmdSenderName cmdCreaterName;
    private String confId;
    /**
     * Details fetched for sharing and the details menu; while null, shareToChat requests them
     * instead of forwarding, and showDetailsMenu starts a fetch.
     */
    private ConfCallBriefInfo confInfo;
    private String confNameShow;
    private String conferenceNumber;
    private String conferencePassWord;
    private SettingDelayTimeDialog delayTimeDialog;
    private Dialog endConfNoticeDialog;
    private FrameLayout flSmallVideo;
    private FrameLayout flVideo;
    private FlowWindowManager flowWindowManager;
    private FrameLayout fmVideoConfMenu;
    /**
     * Request id of the pending detail query used for sharing and the details menu. Notify replies
     * are matched against it, and it is reset to an empty string after one reply, success or not.
     */
    private String getConfInfoReqId;
    /**
     * Request id of the password-check detail query started by initMainData. While it is non-empty
     * the sharing branch of the notify handler is skipped, so this request takes precedence.
     */
    private String getMeetingDetailReqId;
    /**
     * Created once in registerHandler. Delayed tasks of this screen are posted here; onDestroy
     * removes the auto-hide message and the restart, countdown and mic-sampling runnables.
     */
    private ConferenceHandler handler;
    /**
     * This instance's toString, set before super.onCreate; it is the key for registering the
     * handler with MainService and the IM callback layer and for removing it again.
     */
    private String handlerTag;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private HomeKeyObserver homeKeyObserver;
    private ImageButton ibSwitchCameraLeft;
    private ImageView iconMuteHide;
    private ImageView imgBtnShowSecondary;
    private ImageView imgCameraSwitch;
    ImageView imgScreenShareTips;
    private ImageButton imgbtAddConferenceMember;
    private ImageButton imgbtShowFloatWindow;
    private ViewGroup inConferenceLinearLayout;
    /**
     * Set when the surfaces were bound while already connected, so the remote video already has
     * the big surface; dealConferenceConnected then skips its switch.
     */
    private boolean isAlreadyConnected;
    private boolean isBackCamera;
    /** 系统是否已连接上蓝牙耳机 */
    private boolean isBluetoothConnected;
    private boolean isBluetoothOn;
    private boolean isBluetoothOnBefore;
    private boolean isClickShareToChatGetDetail;
    /**
     * 1 means the camera should be on when joining. Read from preferences unless the call was
     * accepted from the ring screen, in which case ConfClickEvent 1100022 sets it.
     */
    private int isConfigOpenCamera;
    /**
     * 1 means the mic should be on when joining; same sources as the camera value, with
     * ConfClickEvent 1100023 setting it for ring-accepted calls.
     */
    private int isConfigOpenMic;
    /**
     * Makes the first-connect setup in dealConferenceConnected run once, whichever of its two
     * triggers arrives second.
     */
    private boolean isDealConnectedEvent;
    private boolean isDelayShowDetails;
    private boolean isFromGroupAudio;
    private boolean isFront;
    private boolean isHideControlButton;
    /**
     * Set on the worker thread after camera and overlay setup; a fresh connect is not handled
     * until this is true.
     */
    private boolean isInitUISdk;
    /**
     * Set by host mute states and cleared by unmute states; a configured auto-open mic stays
     * closed while it is set, except for the sponsor.
     */
    private boolean isMuteByHost;
    /**
     * Member and speaker tip flags are marked shown in showVideoControlButton from the second
     * meeting on; the head and bottom bars auto-hide only when both are true.
     */
    private boolean isShowMemberTips;
    private boolean isShowScreenShareTips;
    private boolean isShowSpeakerTips;
    private boolean isShowZoomTips;
    /**
     * Tri-state: null before the first showOrHideSmallVideoWindow call, so that call always
     * applies; after that a call with the same value returns early.
     */
    private Boolean isSmallVideoShow;
    /**
     * True for the 500 ms in which switchSurface hides the old surfaces; switchSurface refuses to
     * start another switch meanwhile.
     */
    private boolean isSurfaceSwitching;
    /**
     * True while checkedVideoCamera runs; switchSurface calls made on behalf of the camera are
     * refused during that time.
     */
    private boolean isVideoCameraChecking;
    /**
     * Set when an accept is deferred until the SDK finishes initialising; dealRingEvent clears it
     * and completes the accept.
     */
    private boolean isWaitSDkInit;
    /** 系统是否已连接上有线耳机 */
    private boolean isWiredHeadsetConnected;
    /** 是否有线耳机开启 */
    private boolean isWiredHeadsetOn;
    private ImageView ivCamera;
    private ImageView ivJoiningMeetingHead;
    private ImageView ivMic;
    private ImageView ivSharing;
    private ImageView ivSmall;
    private ImageView ivSpeaker;
    private ImageView ivTopHeader;
    private ImageView ivVideoEndCall;
    private ImageView ivVideoMember;
    private LinearLayout llCamera;
    private LinearLayout llMore;
    private LinearLayout llMute;
    private LinearLayout llSharing;
    private LinearLayout llSwitchToAudio;
    private LinearLayout llVideoBottom;
    private RelativeLayout llVideoMemberRelative;
    private LocalCallBack localCallBack;
    private MeetingAbnormalDialog meetingAbnormalDialog;
    private MeetingDetailsDialog meetingDetailsDialog;
    private MeetingDetailsMenu meetingDetailsMenu;
    private String meetingEndTime;
    private MeetingJoinNotifySettingDialog meetingJoinNotifySettingDialog;
    /**
     * Whole minutes left before the scheduled end, shown in the expiry banner and counted down
     * once a minute by timeRemainRunnable.
     */
    private long meetingRemainintTime;
    private String meetingStartTime;
    private GroupConfMemberListFragmentNew memberListFragmentNew;
    private MoreButtonMenuDialog moreButtonMenuDialog;
    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;
    private ImageView moreNewTips;
    private OrientationEventListener orientationEventListener;
    private PromptExpiredMenu promptExpiredMenu;
    private RemoteCallBack remoteCallBack;
    private RelativeLayout rlBottomTips;
    private RelativeLayout rlJoinMeeting;
    private RelativeLayout rlJoinMeetingRoot;
    private RelativeLayout rlLeftList;
    RelativeLayout rlMemberTips;
    private RelativeLayout rlQuit;
    RelativeLayout rlScreenShareZoomTips;
    RelativeLayout rlScreenSharedTips;
    RelativeLayout rlSpeakerTips;
    private RelativeLayout rlSwitchCamera;
    private RelativeLayout rlSwitchToVoiceCall;
    private RelativeLayout rlTbList;
    private RelativeLayout rlTopFunc;
    private RelativeLayout rlTopMember;
    private RelativeLayout rlVideoBottomProirait;
    private RelativeLayout rlVideoHeadProirait;
    int screenHeight;
    private ProgressDialog screenProgress;
    int screenWidth;
    private String singleUri;
    private SurfaceHolder smallLocalSurfaceHolder;
    private SurfaceView smallLocalVideo;
    private SurfaceHolder smallRemoteSurfaceHolder;
    private SurfaceView smallRemoteVideo;
    /**
     * 0 puts local video on the big surface and remote on the small one; 1 puts remote big and
     * local small. switchSurface flips it, and the reconnect and audio-to-video paths flip it
     * beforehand so the switch lands back on the same layout.
     */
    private int switchSurfaceStatus;
    private ToggleButton tbLoudSpeakerLandscape;
    private ToggleButton tbOpenCameraLandscape;
    private ConfInfo traceConfInfo;
    private TextView tvBackBall;
    private TextView tvBackBallShield;
    TextView tvConfMicTips;
    private TextView tvConnectMeetingNUmber;
    private TextView tvConnectMeetingTips;
    private TextView tvConnetState;
    TextView tvKnownTips;
    private TextView tvLeaveCall;
    private TextView tvMuteText;
    TextView tvScreenSharedTipsOne;
    TextView tvScreenSharedTipsTwo;
    private TextView tvSharing;
    private TextView tvTopMember;
    private TextView tvTopState;
    private TextView tvVideoTitle;
    private ViewStub vsConfAudio;
    private ViewStub vsConfRing;
    private ViewStub vsConfVideo;
    private ViewStub vsMemberTips;
    private ViewStub vsScreenShareTips;
    private ViewStub vsSpeakerTips;
    private ZoomLayout zlBigRemoteLayout;
    /**
     * Filled by getUcspManager, which onCreate calls first; several methods read this field
     * directly and rely on that.
     */
    private UcspManager ucspManager = null;
    private String confUri = "";
    private String confPassword = "";
    /**
     * Armed by every user audio-route choice, Bluetooth click event, headset plug with Bluetooth
     * on and Bluetooth connection change. The next SCO-disconnect broadcast consumes it and
     * re-checks routing once; a SCO disconnect with it unarmed is treated as a failed Bluetooth
     * connect.
     */
    private boolean autoConnect = true;
    /**
     * Same value as the literal 2000 ms delay used to schedule restartAppRunnable.
     */
    final int SHOW_RESTART_DIALOG_DELAY = 2000;
    /**
     * Same value as the literal 100 ms delay between mic volume samples in videoMicUIChange.
     */
    final int SAMPLE_SPACE = 100;
    /**
     * Never reassigned in this class, so reconnect paths restore the camera and mic from their
     * previous state instead of forcing them on.
     */
    private boolean isUsedLastStatusWhenReconnected = true;

    // 响铃超时：清理会议标识并关闭界面
    private Runnable ringTimeoutRunnable = () -> {
        // Posted 118 s after ringing starts and removed when the call connects or the ring screen
        // is destroyed, so it only runs when nobody answers.
        UcspManager.getInstance().clearConfFlags();
        finishThisActivity();
    };

    /**
     * Handles the video toolbar and camera buttons. The base class chooses between onSingleClick
     * and onFastClick, and onFastClick only logs.
     */
    private final FastClickListener fastClickListener = new FastClickListener() {
        @Override
        protected void onSingleClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_switch_camera || id == R.id.ib_switch_camera_left || id == R.id.ic_camera_switch) {
                // 前后摄像头切换
                isBackCamera = !isBackCamera;
                if (isBackCamera) {
                    confOperateTrace(91);
                } else {
                    confOperateTrace(90);
                }
                // Camera calls go to ThreadUtil's conference executor, the same one used for
                // surface binding and the name overlay in this class, keeping them off the main
                // thread.
                ThreadUtil.executeConfLocalSingle(() -> {
                    ConfLog.d(TAG, "onclick changeFBCamera");
                    CameraGrabber.changeFBCamera();
                });
            } else if (id == R.id.rl_switch_to_voice_call) {
                ConfLog.d(TAG, "onclick changeVideoToAudio");
                getUcspManager().changeVideoToAudio();
            } else if (id == R.id.rl_quit) {
                // Posts rather than acting directly, so dealClickEvent's 110002 branch chooses
                // between the leave-or-end dialog for conferences and a plain hang-up for calls.
                EventBus.getDefault().post(new ConfClickEvent(110002));
            } else if (id == R.id.img_show_secondary) {
                // Reads the cached field; onCreate has already filled it through getUcspManager.
                boolean isOpen = !ucspManager.isSecondaryVideoOpen();
                secondaryVideoChanged(isOpen);
            } else if (id == R.id.connect_quit) {
                EventBus.getDefault().post(new ConfClickEvent(110002));
            } else if (id == R.id.ll_mute || id == R.id.img_icon_mute_hide) {
                // Asks for the opposite of the current mic state; checkedVideoMic turns that into
                // event 110007 (open) or 110006 (close).
                checkedVideoMic(!getUcspManager().isIsMicOn());
            } else if (id == R.id.ll_video_member) {
                inflateGroupMemberListFragment(true);
            } else if (id == R.id.ll_camera) {
                checkedVideoCamera();
            } else if (id == R.id.ll_more) {
                showMoreButtonSecondMenu(getUcspManager().isSponsor(), false);
            } else if (id == R.id.ll_sharing) {
                OpenOrClosedScreenShare();
            }
        }

        @Override
        protected void onFastClick(View view) {
            ConfLog.d(TAG, "onFastClick");
        }
    };

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.imgbt_show_float_window) {
                EventBus.getDefault().post(new ConfClickEvent(110001));
            } else if (id == R.id.imgbt_add_conference_member) {
                addMember();
            } else if (id == R.id.btn_add_member_landscape) {
                addMember();
            } else if (id == R.id.ib_mute) {
                // The member rides in the view tag; a view without a tag is ignored.
                ConfMember member = (ConfMember) view.getTag();
                ConfLog.d(TAG, "onclick FriendItem:" + member);
                if (member == null) {
                    return;
                }
                // The trace event is chosen from the member's mute flag read after muteMember
                // returns, so it reflects the new state if muteMember changes it.
                UcspManager.getInstance().muteMember(member);
                if (member.isMute()) {
                    EventBus.getDefault().post(new ConfClickEvent(110021));
                } else {
                    EventBus.getDefault().post(new ConfClickEvent(110020));
                }
            } else if (id == R.id.img_video_end_call) {
                EventBus.getDefault().post(new ConfClickEvent(110002));
            } else if (id == R.id.img_icon_speaker) {
                // Setting the toast flag first makes videoSpeakerUIChange announce the new route
                // once; that method clears the flag at its end.
                isShowAudioToast = true;
                switchAudioOutputMode();
            } else if (id == R.id.img_small) {
                EventBus.getDefault().post(new ConfClickEvent(110001));
            }
        }
    };

    /**
     * While the mic is open videoMicUIChange posts this again after 100 ms, so the mic icon
     * follows the speaking volume; onDestroy removes it.
     */
    private Runnable samplingSpaceRunnable = () -> videoMicUIChange();

    /**
     * Returns false so the touch still reaches other handlers; only ACTION_DOWN toggles the
     * controls.
     */
    private final View.OnTouchListener onTouchListener = (view, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            singleTap();
        }
        return false;
    };

    /**
     * Installed only while secondary video is open on API 24 and later, in place of the layout
     * touch listener, so only a confirmed single tap toggles the controls and pinch or scroll
     * gestures do not.
     */
    private final ZoomLayout.ZoomLayoutGestureListener zoomLayoutGestureListener = new ZoomLayout.ZoomLayoutGestureListener() {
        @Override
        public void onSingleTapConfirmed() {
            singleTap();
        }

        @Override
        public void onDoubleTap() {
        }

        @Override
        public void onScaleGestureBegin() {
        }

        @Override
        public void onScrollBegin() {
        }
    };

    /**
     * Id of the latest contact-picker request from addParticipant; MeetingMemberEvent results
     * carrying any other id are ignored.
     */
    private String addParticipantReqId = "";

    private final CompoundButton.OnCheckedChangeListener toggleOnClickListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            int id = button.getId();
            if (id == R.id.tb_loud_speaker_Landscape) {
                // Skips checked changes made from code, such as setLoudSpeakerCheckedDisplay, so
                // they are not sent back as speaker events.
                if (!button.isPressed()) {
                    return;
                }
                // 已连接耳机时不允许打开扬声器
                if (isChecked && (isWiredHeadsetConnected || isBluetoothConnected)) {
                    setLoudSpeakerCheckedDisplay(false);
                    ConfLog.d(TAG, "isWiredHeadsetConnected is true, so return");
                    ToastUtil.showToast(getBaseContext(), R.string.conf_speaker_can_not_turn_on);
                    return;
                }
                // Unchecking posts 110004 and checking posts 110005; dealSpeakerOnEvent switches
                // the route and stores the headset flags carried with the event.
                int clickType = isChecked ? 110005 : 110004;
                EventBus.getDefault().post(new SpeakerOnEvent(clickType, isWiredHeadsetConnected,
                        isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn));
            } else if (id == R.id.tb_open_camera_left) {
                ConfLog.d(TAG, "tb_open_camera isChecked:" + isChecked);
                // Passes 1 to open and 0 to close. The user-closed flag is kept as the inverse so
                // surface callbacks and reconnects respect the choice.
                getUcspManager().openOrCloseCamera(isChecked ? 1 : 0);
                getUcspManager().setUserClosedCamera(!isChecked);
            }
        }
    };

    /**
     * Keeps a burst of disconnect notices from reaching the SDK more than once; only a connect
     * with a local IP clears it.
     */
    private boolean isNetWorkDisconnect = false;

    /**
     * Timeout for the screen-share request spinner, posted 10 s out by
     * showDealingScreenSharedProgress and removed when a result closes the spinner. If it runs, it
     * reports failure and releases the secondary stream.
     */
    Runnable screenShareProgressRunnable = () -> {
        stopDealingScreenShareProgress();
        ToastUtil.showToast(this, R.string.request_send_secondary_failed);
        UcspManager.getInstance().releaseDBFlowVideo();
    };

    /**
     * Posted 2 s after a state 130003 event flagged as a dead conference; onDestroy removes it.
     */
    private Runnable restartAppRunnable = () -> showRestartAppDialog();

    Handler timeHandler = new Handler();

    /**
     * Counts down the expiry banner. It acts only while the banner is visible: it decrements
     * first, shows the value, reposts a minute later while above zero, and hides the banner at
     * zero. Example: showExpireMenu shows 15 with 14 min 20 s left; this first runs 20 s later and
     * shows 14, then runs 14 more times and hides the banner at 0.
     */
    Runnable timeRemainRunnable = new Runnable() {
        @Override
        public void run() {
            if (promptExpiredMenu != null && promptExpiredMenu.getVisibility() == View.VISIBLE) {
                String tipText = String.format(getString(R.string.str_delay_meeting_time_tips), --meetingRemainintTime);
                promptExpiredMenu.setTextTip(tipText);
                if (meetingRemainintTime > 0) {
                    handler.postDelayed(this, 60 * 1000);
                } else if (meetingRemainintTime == 0) {
                    promptExpiredMenu.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Binds the remote video to whichever holder currently carries this callback; switchSurface
     * moves it between the big and the small remote surfaces.
     */
    private class RemoteCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceCreated");
            // The 300 ms sleep happens on the worker, so the main thread is not blocked; the
            // surface is then passed with the same argument 3 that LocalCallBack uses.
            ThreadUtil.executeConfLocalSingle(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getUcspManager().setRemoteSurface(holder.getSurface(), 3);
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d(TAG, "surfaceChanged");
        }

        /**
         * Only logs; surfaces are released through UcspManager.clearSurface in finishThisActivity
         * and videoToAudio.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceDestroyed");
        }
    }

    /**
     * Caches the singleton on first use. Some code also calls UcspManager.getInstance directly.
     */
    private UcspManager getUcspManager() {
        if (ucspManager == null) {
            ucspManager = UcspManager.getInstance();
        }
        return ucspManager;
    }

    /**
     * Sticky, so a state posted before this activity registered is still delivered when it
     * registers. The event is removed at once, so a later instance does not receive it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfStateEvent event) {
        if (event == null) {
            return;
        }
        // 粘性事件处理后移除
        EventBus.getDefault().removeStickyEvent(event);
        // 响铃界面与会议主界面分别处理
        if (getUcspManager().getActivityMode() == UcspConstant.ACTIVITY_MODE_CONF_RING) {
            dealRingStateEvent(event);
            return;
        }

        dealMainStateEvent(event);
    }

    /**
     * Only two states matter while ringing: 130002 turns this activity into the main conference
     * screen in place, and 130003 shows an optional toast and tears the screen down. Every other
     * state is ignored.
     */
    private void dealRingStateEvent(ConfStateEvent event) {
        if (event.getConfState() != 130001) {
            ConfLog.d(TAG, "dealRingStateEvent " + event + " isFront:" + isFront);
        }
        switch (event.getConfState()) {
            case 130002:
                // An already shown floating window is switched to its in-conference form before
                // the main UI is built.
                if (FlowWindowManager.isHasShowView()) {
                    FlowWindowManager.getInstance().updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
                }
                // Cancels the unanswered-ring timeout, which would otherwise finish the now
                // connected screen.
                if (handler != null) {
                    handler.removeCallbacks(ringTimeoutRunnable);
                }
                // The ring fragment is removed before initConfMain inflates the audio or video
                // stub into the same activity.
                removeRingFragment();
                initConfMain();
                break;
            case 130003:
                if (!TextUtils.isEmpty(event.getToastContent())) {
                    ToastUtil.showLongToast(this, event.getToastContent());
                }
                UcspManager.getInstance().clearConfFlags();
                finishThisActivity();
                break;
            default:
                break;
        }
    }

    //处理相关

    //UI

    private void dealMainStateEvent(ConfStateEvent event) {
        if (event.getConfState() != 130001) {
            ConfLog.d("UcspConferenceActivity", "dealConfStateChange " + event + " isFront:" + isFront);
        }
        switch (event.getConfState()) {
            case 3:
                ToastUtil.showToast(this, R.string.conf_result_login_failed);
                break;

            case 5:
                ToastUtil.showToast(this, R.string.conf_result_try_later);
                break;

            case 21:
                ToastUtil.showToast(this, R.string.ucsp_join_conf_has_ended);
                break;

            case 31:
                ToastUtil.showToast(this, R.string.ucsp_sbc_domain_parse_failed);
                break;

            case 130003:
                // A dead conference with a handler only schedules the restart dialog and leaves
                // the case; without a handler it falls through to the normal finish.
                if (event.isConfDead()) {
                    // 会议已失效时延迟重启app
                    if (handler != null) {
                        handler.postDelayed(restartAppRunnable, 2000);
                        break;
                    }
                }
                if (!TextUtils.isEmpty(event.getToastContent())) {
                    ToastUtil.showLongToast(this, event.getToastContent());
                }
                // The floating window is hidden before finishing so it does not outlive the
                // screen.
                flowWindowManager.showOrHideConferenceFlowWindow(false, FlowWindowManager.FLOWMODE_NORMAL);//隐藏小窗
                finishThisActivity();
                // Read after finishThisActivity, which clears flags and hangs up at once but only
                // closes the screen a second later.
                CallModel lastCall = getUcspManager().getCallModel();
                //自己挂断的不播放挂断音（结束原因为 10013、10014 的除外）
                if (lastCall != null && (!lastCall.endBySelf ||
                        (lastCall.endReason == 10013 ||
                                lastCall.endReason == 10014))) {
                    PhoneRingPlayer.play(R.raw.contack_hangup, false);
                    PhoneRingPlayer.startVibrate(50);
                }
                break;
            case 130002:
                // The from-back flag selects the reconnect path inside dealConferenceConnected
                // instead of the one-time first-connect setup.
                dealConferenceConnected(event.isFromBack());
                if (tvConnetState != null) {
                    tvConnetState.setText("");
                }
                if (rlJoinMeetingRoot != null) {
                    rlJoinMeetingRoot.setVisibility(View.GONE);
                }

                // The joining overlay was hidden just above; showVideoControlButton returns early
                // while that overlay is visible, so the order matters.
                if (mediaType == 2) {
                    showVideoControlButton();
                }

                //发送加入会议成功的消息
                ConfCloseJoinMeetingEvent joinEvent = new ConfCloseJoinMeetingEvent(true);
                EventBus.getDefault().post(joinEvent);

                //加入会议成功后隐藏视频会议菜单
                if (fmVideoConfMenu != null && fmVideoConfMenu.getVisibility() == View.VISIBLE){
                    fmVideoConfMenu.setVisibility(View.GONE);
                }
                break;

            case 130004:
                secondaryVideoChanged(event.isHadSecondaryVideo());
                break;

            case 130005:
            case 130006:
                if (tvConnetState != null) {
                    tvConnetState.setText(event.getStatusDisPlayName());//处理当前的状态
                }
                break;

            // Retries the detail fetch for sharing without a toast while the details are still
            // missing.
            case 130023:
                if (confInfo == null) {
                    shareToChat(false);
                }
                break;

            case 130013:
                // Refreshes the mic icon; an event that carries a mic value also clears the
                // host-mute flag.
                videoMicUIChange();
                if(event.getMicOpen() != null){
                    isMuteByHost = false;
                }
                break;

            case 130019:
                isMuteByHost = true;
                ToastUtil.showLongToast(R.string.ucsp_mute_by_host);
                videoMicUIChange();
                break;

            case 130012:
                // Only a conference reacts. A null mic value returns from the whole method before
                // the icon refresh; true clears and false sets the host-mute flag. The mute toast
                // is skipped only when the user is alone and the meeting is not on the cloud
                // server.
                if (getUcspManager().isConference()) {
                    Boolean openOrClo = event.getMicOpen();
                    if (openOrClo == null) return;
                    if (openOrClo) {
                        isMuteByHost = false;
                        ToastUtil.showToast(this, R.string.ucsp_unmute_by_host);
                    } else {
                        isMuteByHost = true;
                        if (!getUcspManager().isOnlySelfInMeeting() || getUcspManager().getIsNeedToCloudMeetingServer()) {
                            ToastUtil.showToast(this, R.string.ucsp_mute_you);
                        }
                    }
                }
                videoMicUIChange();
                break;

            case 130008:
                // Closes any progress dialog and clears both pending media-switch flags through
                // dealingRequestTimeOut.
                stopDealingProgress();
                dealingRequestTimeOut();
                ToastUtil.showToast(this, R.string.ucsp_on_hold_not_operated);
                break;

            case 130007:
                // Ignored unless the call is video or a video-to-audio switch was made. Bluetooth
                // in use is remembered so resetAudioOutputMethod can bring it back, then the
                // abnormal dialog opens with its buttons greyed.
                if (UcspManager.getInstance().getCurrentMediaType() != 2 && !UcspManager.getInstance().isClickVideoToAudio()) {
                    break;
                }
                ToastUtil.showToast(this, getString(R.string.ucsp_on_hold));
                if (isBluetoothOn && isBluetoothConnected) {
                    isBluetoothOnBefore = true;
                }
                showMeetingAbnormalDialog();
                changeButtonColor(false);
                break;

            case 130018:
                // Turns back on the return button that showMeetingAbnormalDialog disabled right
                // after showing.
                if (meetingAbnormalDialog != null) {
                    meetingAbnormalDialog.changeButtonColor(true);
                    meetingAbnormalDialog.setReturnMeetingButtonEnable(true);
                }
                break;

            case 130021:
                stopDealingProgress();
                ToastUtil.showToast(this, String.format(getString(R.string.ucsp_switch_failed), event.getResultCode()));
                break;

            case 130009:
                finishThisActivity();
                break;

            case 14000:
                // Only the sponsor gets the prolong button in the expiry banner.
                showExpireMenu(getUcspManager().isSponsor());
                break;
            case 14001:
            case 14002:
                // 14001 is a prolongation reported with another operator's name and id, and both
                // must be non-empty for a toast; 14002 shows the user's own prolongation toast.
                // Both clear the cached end time, so showDetailsMenu falls back to the manager's
                // new appointment end time.
                if (event.getConfState() == 14001) {
                    String operator = getUcspManager().getProlongConfOpeartor();
                    CmdSenderName prolongConfOpeartorName = getUcspManager().getProlongConfOpeartorName();
                    // Uses the operator's display name when available, else an empty string that
                    // suppresses the toast below.
                    String prolongConfOpeartorTel = prolongConfOpeartorName != null ? prolongConfOpeartorName.getShowName() : "";
                    try {
                        String appointTime = getUcspManager().getAppointEndTime();
                        if (!TextUtils.isEmpty(appointTime)) {
                            long longTime = TimeUtil.gmtConvertLong(appointTime);
                            meetingEndTime = "";
                            if (!TextUtils.isEmpty(prolongConfOpeartorTel) && !TextUtils.isEmpty(operator)) {
                                String otherInfo = prolongConfOpeartorTel + operator;
                                showDelayTimeToast(longTime, false, otherInfo);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        String appointTime = getUcspManager().getAppointEndTime();
                        if (!TextUtils.isEmpty(appointTime)) {
                            long longTime = TimeUtil.gmtConvertLong(appointTime);
                            meetingEndTime = "";
                            showDelayTimeToast(longTime, true, null);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Hides the expiry banner and rebuilds an open details menu so the new end time
                // shows.
                if (promptExpiredMenu != null) promptExpiredMenu.setVisibility(View.GONE);
                if (meetingDetailsMenu != null && meetingDetailsMenu.getVisibility() == View.VISIBLE) showDetailsMenu();
                break;
            case 130001:
                // Runs only for local-server meetings in video or after a video-to-audio switch.
                // The manager's join and leave lists are copied and then cleared, so each change
                // is announced once; a member must be present in the call model, and the user's
                // notify settings can turn either kind off.
                if (!getUcspManager().getIsNeedToCloudMeetingServer()) {
                    if (mediaType == 2 || UcspManager.getInstance().isClickVideoToAudio()) {
                        List<String> joinMembers = new ArrayList<>(getUcspManager().getNewConnectedMembers());
                        List<String> leaveMembers = new ArrayList<>(getUcspManager().getNewDisConnectedMembers());
                        getUcspManager().clearNewMembers();

                        //显示有人加会
                        if (!PreferenceUtil.getIsCloseJoinNotifyTag()) {
                            for (int i = 0; i < joinMembers.size(); i++) {
                                String userUri = joinMembers.get(i);
                                String name = GroupModuleNameUtil.getName(userUri);
                                CallModel callModel = getUcspManager().getCallModel();
                                if (callModel != null) {
                                    CallConfMemberInfo confMember = callModel.memberInfo.get(userUri);
                                    if (confMember != null) {
                                        // Name and uri are joined without a separator; the
                                        // terminal type is passed as a string resource id, or -1
                                        // for none.
                                        joinNotifyToast(name + userUri, confMember.getTerminalType());
                                    }
                                }
                            }
                        }

                        //显示有人离开了
                        if (!PreferenceUtil.getIsCloseQuitNotifyTag()) {
                            for (int i = 0; i < leaveMembers.size(); i++) {
                                String userUri = leaveMembers.get(i);
                                String name = GroupModuleNameUtil.getName(userUri);
                                CallModel callModel = getUcspManager().getCallModel();
                                if (callModel != null) {
                                    CallConfMemberInfo confMember = callModel.memberInfo.get(userUri);
                                    if (confMember != null) {
                                        leaveNotifyToast(name + userUri, confMember.getTerminalType());
                                    }
                                }
                            }
                        }
                    }
                }
                break;


            //主持人变更提示
            case 130016:
                // Closes a pending host-request spinner and the more menu so it reopens with the
                // new role. Refreshes the expiry banner's prolong button and re-evaluates the
                // new-item dot on the more button.
                String zhuchiUri = UcspManager.getInstance().getCurrentOwnerUri();
                stopDealingProgress();
                if (moreButtonMenuSecondDialog != null && moreButtonMenuSecondDialog.isShowing()) {
                    moreButtonMenuSecondDialog.dismiss();
                }

                if (ucspManager.isSponsor()) {
                    ToastUtil.showLongToast(R.string.ucsp_you_are_host);
                    if (moreButtonMenuSecondDialog != null && moreButtonMenuSecondDialog.isShowing()) {
                        moreButtonMenuSecondDialog.dismiss();
                    }
                } else {
                    String displayName = UcspManager.getInstance().getDisplayNameAndId(zhuchiUri, 0);
                    // An empty display name suppresses the toast.
                    if (!displayName.equals("")) {
                        ToastUtil.showLongToast(getString(R.string.ucsp_other_are_host, displayName));
                    }
                }

                if (promptExpiredMenu != null && promptExpiredMenu.getVisibility() == View.VISIBLE) {
                    showExpireMenu(ucspManager.isSponsor());
                }
                checkFirstClickMore();
                break;
            case 130022:
                // A resource id takes precedence over toast text.
                if (event.getToastResId() != 0) {
                    ToastUtil.showLongToast(this, event.getToastResId());
                } else if (!TextUtils.isEmpty(event.getToastContent())) {
                    ToastUtil.showLongToast(this, event.getToastContent());
                }
                break;
            case 130014:
                // Restarts both timers from the manager's start time and rebuilds an open
                // second-level more menu.
                if (chrAudioTime != null) {
                    chrAudioTime.setBase(UcspManager.getInstance().getCurrentStartTime());
                    chrAudioTime.start();
                }

                if (chrVideoTime != null) {
                    chrVideoTime.setBase(UcspManager.getInstance().getCurrentStartTime());
                    chrVideoTime.start();
                }

                if (moreButtonMenuSecondDialog != null && moreButtonMenuSecondDialog.isShowing()) {
                    showMoreButtonSecondMenu(getUcspManager().isSponsor(), isFromGroupAudio);
                }
                break;

            default:
                // For a P2P call placed by this user the status goes into the top member bar,
                // otherwise into the connection state line. A conference with an instant meeting
                // number fills the title once, only while it is still empty; non-group meetings
                // also get the arrow and the details click, as in initVideoWidget.
                if(getUcspManager().isP2P() && isSponsor){
                    if(tvTopState != null){
                        tvTopState.setText(event.getStatusDisPlayName());
                    }
                }else if (tvConnetState != null){
                    tvConnetState.setText(event.getStatusDisPlayName());
                }

                if(UcspManager.getInstance().isConference() && !TextUtils.isEmpty(getUcspManager().getInstantMeetingNum()) && tvVideoTitle != null && TextUtils.isEmpty(tvVideoTitle.getText().toString())){
                    String instantMeetingNum = getUcspManager().getInstantMeetingNum();
                    String meetingInfo = getString(R.string.conf_video_meeting_id) + instantMeetingNum;
                    tvVideoTitle.setText(meetingInfo);
                    if(!getUcspManager().isGroupMeeting()){
                        tvVideoTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.video_meeting_detials_down, 0);
                        tvVideoTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDetailsMenu();
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marks the base activity open and takes this instance's tag before super.onCreate, so the
        // handler registered in initBase has a non-empty key.
        long startTime = System.nanoTime();
        getUcspManager().setHasOpenConfBaseActivity(true);
        handlerTag = this.toString();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucsp_conference_activity);
        setContentViewFitWindow(false);

        //尽早停止正在播放的音频
        EventBus.getDefault().post(new AudioStopEvent(""));

        // Registers the handler before EventBus, so any sticky state delivered on registration
        // already finds a handler.
        initBase();

        // The mode comes from the manager; a ring screen later switches to the main one in place
        // when state 130002 arrives.
        if (getUcspManager().getActivityMode() == UcspConstant.ACTIVITY_MODE_CONF_RING) {
            initConfRing();
        } else {
            initConfMain();
        }
        ConfLog.t("UcspConferenceActivity", "onCreate", startTime);
    }

    /**
     * Screen size is captured once here and later gives the drag bounds of the small video.
     */
    private void initBase() {
        registerHandler();
        EventBus.getDefault().register(this);
        flowWindowManager = FlowWindowManager.getInstance();
        Resources resources = getResources();
        if (resources != null) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        clientAudioManager = ClientAudioManager.getInstance(this);
        ClientAudioBridge.initContext(this);


        // 监听Home键
        homeKeyObserver = new HomeKeyObserver(this);
        homeKeyObserver.setHomeKeyListener(new HomeKeyObserver.OnHomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                ConfLog.d("UcspConferenceActivity", "onHomeKeyPressed");
                // The Home key moves the task to the back instead of finishing, so the call keeps
                // running.
                pauseActivity();
            }

            @Override
            public void onHomeKeyLongPressed() {
                onHomeKeyPressed();
            }
        });
        homeKeyObserver.startListen();

        clientAudioManager = ClientAudioManager.getInstance(this);
    }

    //来电响铃界面
    private void initConfRing() {
        // The ring tone loops until acceptCall, dealRefuseEvent or confRingDestroy stops it.
        initConfRingWidget();
        PhoneRingPlayer.play(R.raw.incoming_call_tone);
        PhoneRingPlayer.startVibrate();
        // 118000 ms after ringing starts, ringTimeoutRunnable finishes the screen unless a connect
        // or destroy removed it.
        handler.postDelayed(ringTimeoutRunnable, 118000);
    }

    //来电响铃初始化
    private void initConfRingWidget() {
        // Shows over the lock screen, turns the screen on and keeps it on while ringing, locked to
        // portrait.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        vsConfRing = (ViewStub) findViewById(R.id.vs_conf_ring);
        // A ViewStub can inflate only once, after which it has no parent; the parent check turns a
        // repeat call into a log line.
        if (vsConfRing != null && vsConfRing.getParent() != null) {
            vsConfRing.inflate();
        } else {
            ConfLog.d("UcspConferenceActivity", "initConfRing already inflate,so return");
        }
        inflateRingFragment();
    }

    //会议主界面初始化
    private void initConfMain() {
        // The window flags are added again because the ring screen may be skipped.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Order matters: media type, sponsor flag and join config must be read before the widgets
        // are chosen, and the widgets must exist before SDK setup leads to
        // dealConferenceConnected, which uses them.
        initMainIntent();
        initMainWidget();
        initMainData();
        initMainSDK();

        //标记当前为会议主界面模式
        UcspManager.getInstance().setActivityMode(UcspConstant.ACTIVITY_MODE_CONF_MAIN);

    }














    // 初始化UCSP SDK，并在后台线程中配置摄像头和媒体参数
    private void initMainSDK() {
        ConfLog.i("UcspConferenceActivity", "initSDK ucsp sdk init status\uff1a" + getUcspManager().getInitUcspSdkStatus()
                + " currentOrientation:" + UcspManager.getInstance().getCurrentOrientation());
        // Starts SDK initialisation; the lambda below then sets camera and media defaults on the
        // worker.
        UcspManager.getInstance().initUcspSdk();
        ThreadUtil.executeConfLocalSingle(() -> {
            ConfLog.i("UcspConferenceActivity", "initSDK ThreadUtil execute.");
            ImageUtils.checkCurrentUserYUVImage();
            ConfLog.i("UcspConferenceActivity", "initSDK setVideoCapabilitySet finished.");
            // The placeholder image shown with the camera off is 640x360; the grabber is set to
            // one camera and not opened by default.
            CameraGrabber.setGabberByMagicCamera(false);
            CameraGrabber.setDefaultOpen(false);
            CameraGrabber.mCameraNumber = 1;
            ImageUtils.setNoCameraImg(SdkManager.getInstance().getAppContext());
            CameraGrabber.setNoCameraImgSize(640, 360);
            MediaControlAgentNative.setVoicesymbolInfo(getFilesDir() + File.separator + "sound.yuv", 52, 52);
            // Only conferences overlay the user's name and account, rendered as a 30-point bitmap,
            // on outgoing video.
            if (getUcspManager().isConference()) {
                // 会议中在视频上叠加当前用户名称和账号
                TerminalNameToYcrcb420.getYUVByBitmap(TerminalNameToYcrcb420.textAsBitmap(
                        UcspManager.getInstance().getCurrentNameAndAccount(), 30f));
                MediaControlAgentNative.setIsTerninalNameOverlay(0, true);
            }
            // The flag is set before the message is sent, so dealConferenceConnected, which runs
            // from that message on the main thread, sees it.
            isInitUISdk = true;
            handler.sendEmptyMessage(ConstMsgType.MSG_CONF_STATUS_CONNECTED);
            ConfLog.i("UcspConferenceActivity", "begin conf MSG_CONF_STATUS_CONNECTED");
        });
    }

    private void initMainWidget() {
        // Video P2P calls run landscape with a preview rotation of 270; video conferences start
        // portrait with rotation 0; audio is always portrait.
        if (mediaType == 2) {
            if (getUcspManager().isP2P()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                UcspManager.getInstance().setCameraGrabberPriviewRotation(270);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                UcspManager.getInstance().setCameraGrabberPriviewRotation(0);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ScreenUtil.setStatusAndNavigationColor(this, ContextCompat.getColor(this, R.color.bg_ring));
        vsConfAudio = (ViewStub) findViewById(R.id.vs_conf_audio);
        vsConfVideo = (ViewStub) findViewById(R.id.vs_conf_video);


        // The member-list fragment is created only for conferences.
        if (getUcspManager().isConference()) {
            memberListFragmentNew = new GroupConfMemberListFragmentNew();
        }


        if (mediaType == 2) {
            initVideoWidget(); // 初始化视频界面
            initVideoSurfaceView();
        } else {
            initAudioWidget();
        }
        // The headset receiver is registered for audio and video alike and unregistered in
        // onDestroy.
        initHeadSetPlugListener();
    }

    private void initAudioWidget() {
        // Also used by videoToAudio. The stub guard makes a second inflate a log line, but the
        // fragment choice still runs each time.
        ConfLog.d("UcspConferenceActivity", "initAudioWidget()");
        if (vsConfAudio != null && vsConfAudio.getParent() != null) {
            View viewstub = vsConfAudio.inflate();
            chrAudioTime = (Chronometer) viewstub.findViewById(R.id.chr_audio_time);
        } else {
            ConfLog.d("UcspConferenceActivity", "initAudioWidget already inflate,so return");
        }
        // Sets the base only; the timer starts on connect or on state 130014.
        if (chrAudioTime != null) {
            chrAudioTime.setBase(UcspManager.getInstance().getCurrentStartTime());
        }

        // A conference switched from video uses VideoToAudioFragment, other conferences
        // GroupAudioFragment, and P2P calls SingleAudioFragment.
        if (getUcspManager().isConference()) {
            if (UcspManager.getInstance().isClickVideoToAudio()) {
                inflateVideoToAudioFragment(false);
            } else {
                inflateGroupAudioFragment(false);
            }
        } else if (getUcspManager().isP2P()) {
            inflateSingleAudioFragment(false);
        }
    }

    private void initAudioData() {
        // Sponsors start with speaker and mic on. A P2P callee starts with the speaker off and the
        // mic on, a conference joiner with both off.
        if (getUcspManager().isConference()) {
            if (isSponsor) {
                getUcspManager().setIsSpeakerON(true);
                getUcspManager().setIsMicOn(true);
            } else {
                getUcspManager().setIsSpeakerON(false);
                getUcspManager().setIsMicOn(false);
            }
        } else if (getUcspManager().isP2P()) {
            if (isSponsor) {
                getUcspManager().setIsSpeakerON(true);
                getUcspManager().setIsMicOn(true);
            } else {
                getUcspManager().setIsSpeakerON(false);
                getUcspManager().setIsMicOn(true);

            }
        }
    }

    private void resetLayout() {
        // Called after a rotation. Setting isSmallVideoShow to false lets the show call below
        // reapply the size with the new width and height order, and the drag listener is rebuilt
        // with the rotated bounds.
        if (getUcspManager().isConference()) {
            if (flSmallVideo != null && isSmallVideoShow != null && isSmallVideoShow) {
                isSmallVideoShow = false;
                showOrHideSmallVideoWindow(true);
                getUcspManager().resetLayoutLocation(flSmallVideo);
            }

            setSmaLlVideoOnTouchListener();
        }
        showVideoControlButton();

    }

    private void resetVideoChTimeLayout(){
        // Conferences pin the call timer 60 dp below the top and P2P calls 107 dp above the
        // bottom, converted from dp with the view's display metrics.
        if (chrVideoTime == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chrVideoTime.getLayoutParams();
        DisplayMetrics dm = chrVideoTime.getResources().getDisplayMetrics();

        if (getUcspManager().isConference()) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);
        } else{
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 107, dm);
        }

        chrVideoTime.setLayoutParams(lp);
    }

    private void initVideoWidget() {
        // Inflates the video stub once and wires every control; a second call returns before
        // touching anything.
        long tiem = System.nanoTime();
        View viewstub;
        if (vsConfVideo.getParent() == null) {
            ConfLog.d("UcspConferenceActivity", "initVideoWidget already inflate,so return");
            return;
        }

        viewstub = vsConfVideo.inflate();
        flVideo = (FrameLayout) viewstub.findViewById(R.id.fl_video);

        rlVideoHeadProirait = (RelativeLayout) viewstub.findViewById(R.id.video_head_root);
        rlVideoBottomProirait = (RelativeLayout) viewstub.findViewById(R.id.rl_video_bottom_menu);

        zlBigRemoteLayout = (ZoomLayout) viewstub.findViewById(R.id.zl_big_remote);
        bigRemoteVideo = (SurfaceView) viewstub.findViewById(R.id.sv_big_remote);
        bigLocalVideo = (SurfaceView) viewstub.findViewById(R.id.sv_big_Local);
        smallLocalVideo = (SurfaceView) viewstub.findViewById(R.id.sv_small_Local);
        smallRemoteVideo = (SurfaceView) viewstub.findViewById(R.id.sv_small_Remote);
        rlTopMember = (RelativeLayout) viewstub.findViewById(R.id.rl_top_member);
        ivTopHeader = (ImageView) viewstub.findViewById(R.id.iv_top_header);
        tvTopMember = (TextView) viewstub.findViewById(R.id.tv_top_member);
        tvTopState = (TextView) viewstub.findViewById(R.id.tv_top_state);

        inConferenceLinearLayout = (ViewGroup) viewstub.findViewById(R.id.in_conference_layout);
        flSmallVideo = (FrameLayout) viewstub.findViewById(R.id.fl_small_video);
        rlTbList = (RelativeLayout) viewstub.findViewById(R.id.rl_tb_list);
        imgbtShowFloatWindow = (ImageButton) viewstub.findViewById(R.id.imgbt_show_float_window);
        imgbtAddConferenceMember = (ImageButton) viewstub.findViewById(R.id.imgbt_add_conference_member);
        chrVideoTime = (Chronometer) viewstub.findViewById(R.id.chr_time);
        tvConnetState = (TextView) viewstub.findViewById(R.id.tv_conference_state);
        clSnackBar = (CoordinatorLayout) viewstub.findViewById(R.id.cl_snackBarTips);
        rlQuit = (RelativeLayout) viewstub.findViewById(R.id.rl_quit);
        rlSwitchCamera = (RelativeLayout) viewstub.findViewById(R.id.rl_switch_camera);
        rlTopFunc = (RelativeLayout) viewstub.findViewById(R.id.rl_top_func);
        rlLeftList = (RelativeLayout) viewstub.findViewById(R.id.rl_left_list);

        rlSwitchToVoiceCall = (RelativeLayout) viewstub.findViewById(R.id.rl_switch_to_voice_call);
        tbLoudSpeakerLandscape = (ToggleButton) viewstub.findViewById(R.id.tb_loud_speaker_Landscape);
        tbOpenCameraLandscape = (ToggleButton) viewstub.findViewById(R.id.tb_open_camera_left);
        ibSwitchCameraLeft = (ImageButton) viewstub.findViewById(R.id.ib_switch_camera_left);

        rlJoinMeetingRoot = (RelativeLayout) viewstub.findViewById(R.id.rl_join_meeting_root);
        rlJoinMeeting = (RelativeLayout) viewstub.findViewById(R.id.rl_join_meeting);
        ivJoiningMeetingHead = (ImageView) viewstub.findViewById(R.id.join_meeting_user_head);
        tvConnectMeetingNUmber = (TextView) viewstub.findViewById(R.id.connect_meeting_number);
        tvConnectMeetingTips = (TextView) viewstub.findViewById(R.id.connect_meeting_tips);


        ivSmall = (ImageView) viewstub.findViewById(R.id.img_small);
        ivVideoEndCall = (ImageView) viewstub.findViewById(R.id.img_video_end_call);
        ivSpeaker = (ImageView) viewstub.findViewById(R.id.img_icon_speaker);
        tvVideoTitle = viewstub.findViewById(R.id.tv_video_title);

        ivSmall.setOnClickListener(onClickListener);
        ivVideoEndCall.setOnClickListener(onClickListener);
        ivSpeaker.setOnClickListener(onClickListener);

        // A known conference number titles the screen and hides the float-window button.
        String confNumber = getUcspManager().getCurrentConfNum();
        if (!TextUtils.isEmpty(confNumber)) {
            String confMessage = getString(R.string.conf_video_meeting_id) + confNumber;
            tvVideoTitle.setText(confMessage);
            imgbtShowFloatWindow.setVisibility(View.GONE);
            if (!getUcspManager().isGroupMeeting()) {
                //非群聊会议：显示向下的箭头，点击之后显示详情菜单
                tvVideoTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.video_meeting_detials_down, 0);
                tvVideoTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDetailsMenu();
                    }
                });
            }
        }
        // While a join is in progress the joining overlay shows the number and the status line
        // stays hidden until connect.
        if (UcspManager.getInstance().isJoinMeeting()) {
            rlJoinMeetingRoot.setVisibility(View.VISIBLE);
            tvConnetState.setVisibility(View.GONE);
            tvConnectMeetingNUmber.setText(confNumber);
        } else {
            rlJoinMeetingRoot.setVisibility(View.GONE);
        }
        viewstub.findViewById(R.id.connect_quit).setOnClickListener(fastClickListener);

        fmVideoConfMenu = (FrameLayout) viewstub.findViewById(R.id.fm_conf_video_meun_root);
        tvBackBallShield = (TextView) viewstub.findViewById(R.id.tv_back_call_shield);
        tvBackBall = (TextView) viewstub.findViewById(R.id.tv_back_call);
        tvLeaveCall = (TextView) viewstub.findViewById(R.id.tv_leave_call);

        imgBtnShowSecondary = (ImageView) viewstub.findViewById(R.id.img_show_secondary);
        vsScreenShareTips = (ViewStub) viewstub.findViewById(R.id.vs_conf_screen_share_tips);
        vsMemberTips = (ViewStub) viewstub.findViewById(R.id.vs_conf_member_tips);
        vsSpeakerTips = (ViewStub) viewstub.findViewById(R.id.vs_conf_speaker_tips);
        imgBtnShowSecondary.setOnClickListener(fastClickListener);

        imgCameraSwitch = (ImageView) viewstub.findViewById(R.id.ic_camera_switch);
        imgCameraSwitch.setOnClickListener(fastClickListener);
        llVideoBottom = (LinearLayout) viewstub.findViewById(R.id.ll_bottom);
        viewstub.findViewById(R.id.ll_video_member).setOnClickListener(fastClickListener);
        llVideoMemberRelative = (RelativeLayout) viewstub.findViewById(R.id.ll_video_member_relative);
        ivVideoMember = (ImageView) viewstub.findViewById(R.id.img_video_member);
        llMute = (LinearLayout) viewstub.findViewById(R.id.ll_mute);
        llMute.setOnClickListener(fastClickListener);

        iconMuteHide = (ImageView) viewstub.findViewById(R.id.img_icon_mute_hide);
        iconMuteHide.setOnClickListener(fastClickListener);
        allFunLayout = (RelativeLayout) findViewById(R.id.all_fun_layout);
        allTipLayout = (RelativeLayout) findViewById(R.id.vs_conf_all_tips);
        tvMuteText = (TextView) viewstub.findViewById(R.id.tv_mute);
        ivMic = (ImageView) viewstub.findViewById(R.id.img_icon_mute);
        llCamera = (LinearLayout) viewstub.findViewById(R.id.ll_camera);
        llCamera.setOnClickListener(fastClickListener);
        ivCamera = (ImageView) viewstub.findViewById(R.id.iv_img_camera);
        llSharing = (LinearLayout) viewstub.findViewById(R.id.ll_sharing);
        llSharing.setOnClickListener(fastClickListener);
        llSharing.setVisibility(View.VISIBLE);
        ivSharing = (ImageView) viewstub.findViewById(R.id.iv_screen_sharing);
        tvSharing = (TextView) viewstub.findViewById(R.id.tv_screen_sharing);
        llSwitchToAudio = (LinearLayout) viewstub.findViewById(R.id.ll_switch_to_audio);
        llSwitchToAudio.setVisibility(View.GONE);
        llMore = (LinearLayout) viewstub.findViewById(R.id.ll_more);
        llMore.setOnClickListener(fastClickListener);
        moreNewTips = (ImageView) viewstub.findViewById(R.id.more_new_tips);


        // Leave and back buttons hide the menu and post 110015 or 110016, which dealClickEvent
        // turns into endConference(false) or backToCall.
        tvLeaveCall.setOnClickListener(v -> {
            fmVideoConfMenu.setVisibility(View.GONE);
            EventBus.getDefault().post(new ConfClickEvent(110015));
        });
        tvBackBall.setOnClickListener(v -> {
            fmVideoConfMenu.setVisibility(View.GONE);
            EventBus.getDefault().post(new ConfClickEvent(110016));

        });
        tbLoudSpeakerLandscape.setOnCheckedChangeListener(toggleOnClickListener);
        tbOpenCameraLandscape.setOnCheckedChangeListener(toggleOnClickListener);
        ibSwitchCameraLeft.setOnClickListener(fastClickListener);


        // The switch-to-voice button starts hidden; for P2P calls dealConferenceConnected shows it
        // 3 s after connect.
        rlSwitchToVoiceCall.setVisibility(View.GONE);
        resetVideoChTimeLayout();
        chrVideoTime.setVisibility(View.GONE);

        imgbtShowFloatWindow.setOnClickListener(onClickListener);
        imgbtAddConferenceMember.setOnClickListener(onClickListener);

        // Conferences show the left list, the speaker toggle and the add-member button; P2P calls
        // hide all three.
        if (getUcspManager().isConference()) {
            rlLeftList.setVisibility(View.VISIBLE);
            tbLoudSpeakerLandscape.setVisibility(View.VISIBLE);
            imgbtAddConferenceMember.setVisibility(View.VISIBLE);
        } else if (getUcspManager().isP2P()) {
            rlLeftList.setVisibility(View.GONE);
            tbLoudSpeakerLandscape.setVisibility(View.GONE);
            imgbtAddConferenceMember.setVisibility(View.GONE);

            // Only the caller shows the other party's name and avatar at the top; chatType 1 loads
            // that user's portrait, any other value the terminal icon.
            if (isSponsor) {
                rlTopMember.setVisibility(View.VISIBLE);
                String user =GroupModuleNameUtil.getAccount(singleUri);

                String displayName = SystemUtil.searchDisplayName("", user);
                String text = displayName + user;
                if(chatType == 1){
                    PortraitUtil.fillIcenterPortrait(this, user, ivTopHeader);
                }else {
                    PortraitUtil.fillIcenterPortrait(this, R.drawable.terminal, ivTopHeader);
                }
                tvTopMember.setText(text);
            }
        }

        showVideoControlButton();

        // Touches anywhere on the layout toggle the controls until secondary video swaps in the
        // zoom listener.
        inConferenceLinearLayout.setOnTouchListener(onTouchListener);
        rlQuit.setOnClickListener(fastClickListener);
        rlSwitchCamera.setOnClickListener(fastClickListener);
        rlSwitchToVoiceCall.setOnClickListener(fastClickListener);

        // 加入会议或即时会议
        if (UcspManager.getInstance().isJoinMeeting() || UcspManager.getInstance().isInstantMeeting() || UcspManager.isCreatedInstaMeeting()) {
            // With the camera configured on, the joining overlay turns half transparent, the
            // avatar hides, the number moves down to 125 dp and every bar but the mic slides away.
            // Otherwise the avatar shows and the camera is marked user-closed.
            if (isConfigOpenCamera == 1) {
                rlJoinMeeting.setAlpha(0.5f);
                ivJoiningMeetingHead.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) tvConnectMeetingNUmber.getLayoutParams();
                linearLayoutParams.topMargin = DisplayUtil.dip2px(this, 125);  //dp
                tvConnectMeetingNUmber.setLayoutParams(linearLayoutParams);

                rlTbList.setVisibility(View.GONE);
                rlLeftList.setVisibility(View.GONE);
                rlTopFunc.setVisibility(View.GONE);
                ejectUpOrDowmAnimate(rlVideoHeadProirait, -46f);
                hideBottomExceptMic(true);
                UcspManager.getInstance().setUserClosedCamera(false);
            } else {
                ivJoiningMeetingHead.setVisibility(View.VISIBLE);
                PortraitUtil.fillIcenterPortrait(this, MainService.getCurrentAccount(), ivJoiningMeetingHead);
                UcspManager.getInstance().setUserClosedCamera(true);
            }
        }

        if (getUcspManager().isConference()) {
            // Only the sponsor's conference mic starts on; dealSpeakerAndMicWhenConnected applies
            // the configured value after connect.
            if (isSponsor) {
                UcspManager.getInstance().setIsMicOn(true);
            } else {
                UcspManager.getInstance().setIsMicOn(false);
            }
            videoMicUIChange();
        }


        // 检查是否首次点击"更多"
        checkFirstClickMore();
        ConfLog.t("UcspConferenceActivity", "initVideoWidget", tiem);
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  dealEvent(MeetingMemberEvent event){
        UcsLog.d("UcspConferenceActivity", "deal MeetingMemberEvent ");
        if(event == null || event.list == null || TextUtils.isEmpty(event.reqId)||!event.reqId.equals(addParticipantReqId))
        {
            return;
        }
        UcsLog.d("UcspConferenceActivity", "deal MeetingMemberEvent:reqId="+event.reqId);
        for(BookMeetingMember bookMeetingMember : event.list){

            if(TextUtils.isEmpty(bookMeetingMember.userUri))
                continue;

            getUcspManager().addMember(bookMeetingMember.userUri);
        }

    }


    private void initVideoSurfaceView()
    {
        // Only video calls have surfaces.
        if (mediaType != 2)
        {
            return;
        }

        long startTime = System.nanoTime();
        remoteCallBack = new RemoteCallBack();
        localCallBack = new LocalCallBack();
        bigRemoteSurfaceHolder = bigRemoteVideo.getHolder();
        bigLocalSurfaceHolder = bigLocalVideo.getHolder();
        smallLocalSurfaceHolder = smallLocalVideo.getHolder();
        smallRemoteSurfaceHolder = smallRemoteVideo.getHolder();

        // Puts the small surfaces on top so they draw over the big one.
        smallLocalVideo.setZOrderOnTop(true);
        smallRemoteVideo.setZOrderOnTop(true);

        setSmaLlVideoOnTouchListener();

        // Already connected, for example when reopening from the float window: remote goes big and
        // local small with status 1. Not yet connected: local big and remote small with status
        // still 0, and the first connect switches them.
        if (getUcspManager().isConnected())
        {
            flSmallVideo.setVisibility(View.VISIBLE);
            smallLocalVideo.setVisibility(View.VISIBLE);

            zlBigRemoteLayout.setVisibility(View.VISIBLE);
            bigRemoteVideo.setVisibility(View.VISIBLE);

            smallLocalSurfaceHolder.addCallback(localCallBack);
            bigRemoteSurfaceHolder.addCallback(remoteCallBack);
            switchSurfaceStatus = 1;

            isAlreadyConnected = true;
            showOrHideSmallVideoWindow(true);
        }
        else
        {
            flSmallVideo.setVisibility(View.VISIBLE);
            smallRemoteVideo.setVisibility(View.VISIBLE);
            bigLocalVideo.setVisibility(View.VISIBLE);

            bigLocalSurfaceHolder.addCallback(localCallBack);
            smallRemoteSurfaceHolder.addCallback(remoteCallBack);
            showOrHideSmallVideoWindow(false);

        }
        ConfLog.t("UcspConferenceActivity", "initVideoSurfaceView", startTime);
    }


    private void initMainIntent()
    {
        // Reads call parameters from the manager.
        mediaType = getUcspManager().getCurrentMediaType();
        confUri = getUcspManager().getCurrentConfUri();
        singleUri = UcspManager.getInstance().getCurrentInviteUri();
        // Ring-accepted calls keep the camera and mic config already set by click events; other
        // calls read it from preferences, defaulting to 0 (off).
        if (UcspManager.getInstance().isConfRingAcceptMeeting()) {
            UcsLog.d("UcspConferenceActivity","isConfRingAcceptMeeting isConfigOpenMic :" + isConfigOpenMic + " isConfigOpenCamera:"+isConfigOpenCamera);
        }else {
            //普通创会，取以前
            isConfigOpenMic = PreferenceUtil.getInt("join_meeting_auto_open_mic_new", 0);
            isConfigOpenCamera = PreferenceUtil.getInt("join_meeting_auto_open_CAMERA_new", 0);
        }

        // The other party's uri falls back from the invite uri to the callee and then to the
        // user's own account.
        if(TextUtils.isEmpty(singleUri))
            singleUri = UcspManager.getInstance().getCurrentCallee();
        if(TextUtils.isEmpty(singleUri))
            singleUri = MainService.getCurrentAccount();

        String groupUri = getUcspManager().getCurrentGroupUri();
        isSponsor = getUcspManager().isSponsor();
        chatType = getUcspManager().getCurrentCallType();
        confId = getUcspManager().getConfId();
        // Trace info exists only for conferences, with confType 3 for a join and 1 otherwise;
        // confOperateTrace reuses this object.
        if(getUcspManager().isConference())
        {
            traceConfInfo = new ConfInfo();
            traceConfInfo.confUri = confUri;
            traceConfInfo.confType = String.valueOf(getUcspManager().isJoinMeeting() ? 3 : 1);
            traceConfInfo.mediaType = String.valueOf(mediaType);
            if(flowWindowManager != null)
                flowWindowManager.setTraceConfInfo(traceConfInfo);
        }
        // The password is masked in the log.
        ConfLog.i("UcspConferenceActivity", "sdk_ucsp conference groupUri:" + groupUri + " isSponsor: " + isSponsor + " confUri:" + confUri + " singleUri:" + singleUri + " confId:" + confId + " confPassword:" + (TextUtils.isEmpty(confPassword) ? "" : "***") + " chatType:" + chatType+" mediaType:"+mediaType);
    }


    private void initMainData()
    {
        audioFocusHelper = new AudioFocusHelper();
        ConfLog.d("UcspConferenceActivity","initMainData ");
        // An active audio route is taken as both connected and on.
        isBluetoothConnected = AudioUtils.isBluetoothScoOn();
        isBluetoothOn = isBluetoothConnected ;

        isWiredHeadsetConnected = AudioUtils.isWiredHeadsetOn();
        isWiredHeadsetOn = isWiredHeadsetConnected;
        checkConfPermissions(mediaType);
        // Video starts the 5 s auto-hide; audio seeds the stored speaker and mic flags.
        if (mediaType == 2)
        {
            sendHideButtonMessage();
        }
        else
        {
            initAudioData();
        }
        ConfLog.d("UcspConferenceActivity","initMainData isNeedCheckPwd:"+getUcspManager().isNeedCheckPwd()+" isBluetoothConnected:"+isBluetoothConnected+" isWiredHeadsetConnected:"+isWiredHeadsetConnected);
        // When a password check is needed, a spinner shows while details are fetched; the type 4
        // notify reply then finishes, asks for a password or joins.
        if(getUcspManager().isNeedCheckPwd())
        {
            showDealingProgress();

            CallConferenceBook book = new CallConferenceBook();
            book.callID = UcspManager.getInstance().getConfDetailCallId();
            book.confID = confId;
            book.confUri = confUri;
            getMeetingDetailReqId = UcspManager.getInstance().getConfDetail(book);
        }
        if(!getUcspManager().getIsNeedToCloudMeetingServer())
        {
            UcsLog.d("UcspConferenceActivity", "isConnected:" + UcspManager.getInstance().isConnected());
            // Connected instant or appointment meetings on the local server fetch their details up
            // front for sharing.
            if(UcspManager.getInstance().isConnected() && (UcspManager.getInstance().isInstantMeeting() || UcspManager.getInstance().isAppintMentMeeting())){
                CallConferenceBook book = new CallConferenceBook();
                book.callID = UcspManager.getInstance().getConfDetailCallId();
                book.confID = confId;
                String inputConfurl = UcspManager.getInstance().getCurrentConfNum();
                if (!TextUtils.isEmpty(inputConfurl)){
                    // Strips everything up to the first colon and from the first '@', so
                    // "sip:123456@host" becomes "123456"; a colon or '@' at position 0 is kept.
                    int head = inputConfurl.indexOf(":");
                    if (head > 0){
                        inputConfurl = inputConfurl.substring(head+1);
                    }
                    int end = inputConfurl.indexOf("@");
                    if (end > 0){
                        inputConfurl = inputConfurl.substring(0,end);
                    }
                }
                book.confUri = inputConfurl;
                getConfInfoReqId = UcspManager.getInstance().getConfDetail(book);
            }
        }

    }


    private void inflateFragment(@NonNull Fragment fragment, @IdRes int rootId, String tag, boolean isShowCloseWindow)
    {
        ConfLog.d("UcspConferenceActivity","inflateFragment tag["+tag+"]isReplace["+isShowCloseWindow+"]");
        if (!isShowCloseWindow)
        {
            ConfLog.d("UcspConferenceActivity","inflateFragment fragment tag["+tag+"] isAdd:"+fragment.isAdded()+" findFragmentByTag:"+ getSupportFragmentManager().findFragmentByTag(tag));
            if (!fragment.isAdded())
            {
                if (getSupportFragmentManager().findFragmentByTag(tag) == null)
                {
                    ConfLog.d("UcspConferenceActivity","inflateFragment add fragment tag["+tag+"]");
                    getSupportFragmentManager().beginTransaction().add(rootId, fragment, tag).commitNowAllowingStateLoss();
                }
                else
                {

                    getSupportFragmentManager().beginTransaction().replace(rootId, fragment, tag).commitNowAllowingStateLoss();
                }
            }
        }
        else
        {
            getSupportFragmentManager().beginTransaction().replace(rootId, fragment, tag).commitNowAllowingStateLoss();
        }
        ConfLog.d("UcspConferenceActivity","inflateFragment end");

    }
    private void removeFragment(String tag)
    {
        // Does nothing if no fragment carries the tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        ConfLog.d("UcspConferenceActivity","removeFragment tag:"+tag+" fragment:"+fragment );
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }

    private void removeRingFragment()
    {

        // Every branch removes the same tag, because both ring fragment classes are added under
        // it.
        if(UcspManager.getInstance().isConference())
        {
            if(UcspManager.getInstance().getCurrentMediaType() == 2
                    && !TextUtils.isEmpty(UcspManager.getInstance().getCurrentGroupUri()) )
            {
                removeFragment("ConfRingFragment");
            }
            else
            {

                removeFragment("ConfRingFragment");
            }
        }
        else
        {
            removeFragment("ConfRingFragment");
        }

    }

    private void inflateRingFragment()
    {
        // Video group conferences and P2P calls use ConfRingFragment; other conferences use
        // ConfRingFragmentNew.
        if(UcspManager.getInstance().isConference())
        {
            if(UcspManager.getInstance().getCurrentMediaType() == 2
                    && !TextUtils.isEmpty(UcspManager.getInstance().getCurrentGroupUri()) )
            {


                inflateFragment(ConfRingFragment.newInstance(), R.id.layout_conf_ringing_container,"ConfRingFragment", false);
            }
            else
            {

                inflateFragment(ConfRingFragmentNew.newInstance(), R.id.layout_conf_ringing_container,"ConfRingFragment", false);
            }
        }
        else
        {
            inflateFragment(ConfRingFragment.newInstance(), R.id.layout_conf_ringing_container,"ConfRingFragment", false);
        }
    }

    /**
     * Copied once from the manager in initMainIntent; later host changes are read from the
     * manager, not from this field.
     */
    private boolean isSponsor = false;

    private void inflateSingleAudioFragment(boolean isReplace)
    {
        // Each audio fragment receives the four headset flags as they are when it is created.
        inflateFragment(SingleAudioFragment.newInstance(isWiredHeadsetConnected,isWiredHeadsetOn,
                isBluetoothConnected,isBluetoothOn), R.id.audio_base_container, "SingleAudioFragment", isReplace);


    }

    private void inflateGroupAudioFragment(boolean isReplace)
    {
        inflateFragment(GroupAudioFragment.newInstance(isWiredHeadsetConnected,isWiredHeadsetOn,
                isBluetoothConnected,isBluetoothOn), R.id.audio_base_container, "GroupAudioFragment", isReplace);
    }

    private void inflateVideoToAudioFragment(boolean isReplace)
    {
        inflateFragment(VideoToAudioFragment.newInstance(isWiredHeadsetConnected,isWiredHeadsetOn,
                isBluetoothConnected,isBluetoothOn), R.id.audio_base_container, VideoToAudioFragment.TAG, isReplace);
    }

    private void inflateGroupMemberListFragment(boolean isVideo)
    {
        ConfLog.d("UcspConferenceActivity","inflateGroupMemberListFragment isVideoMode:"+isVideo);
        // The flag makes a details request wait until the list closes.
        isOpenGroupMemberListFragment = true;
        confOperateTrace(60);
        if (isVideo)
        {
            // The small video is a top-layer surface, so it is shrunk away before the list covers
            // the screen; the container depends on whether the call was switched to audio.
            if (mediaType == 2)
            {
                showOrHideSmallVideoWindow(false);
            }
            if(UcspManager.getInstance().isClickVideoToAudio()){
                inflateFragment(memberListFragmentNew, R.id.video_to_audio_base_container,  "GroupConfMemberListFragmentNew", false);
            }else{
                inflateFragment(memberListFragmentNew, R.id.video_base_container,  "GroupConfMemberListFragmentNew", false);
            }

        }
        else
        {
            inflateFragment(memberListFragmentNew, R.id.audio_base_container,  "GroupConfMemberListFragmentNew", false);
        }

    }
    private void removeGroupMemberListFragment()
    {

        // A details request made while the list was open is shown now, and the small video returns
        // only if the user did not close the camera.
        removeFragment("GroupConfMemberListFragmentNew");
        isOpenGroupMemberListFragment = false;

        if(isDelayShowDetails)
        {
            isDelayShowDetails  = false;
            showDetailsMenu();
        }
        if (mediaType == 2&&!UcspManager.getInstance().isUserClosedCamera())
            showOrHideSmallVideoWindow(true);
    }

    private void endConference(boolean isClean)
    {
        // isClean true comes from the end-meeting confirmation and false from the leave paths;
        // handOff receives the same flag.
        getUcspManager().getCallModel();
        ConfLog.d("UcspConferenceActivity","endConference isEnd:"+isClean);


        getUcspManager().handOff(isClean ,true);
        if (isClean)
        {
            confOperateTrace(81);
        }
        else
        {
            confOperateTrace(80);
        }
        finishThisActivity();

    }

    private void dealConferenceConnected(boolean isReLogin)
    {
        boolean isNeedDealConnected = isInitUISdk && !isDealConnectedEvent && getUcspManager().isConnected();
        ConfLog.d("UcspConferenceActivity","dealConferenceConnected isNeedDealConnected:"+isNeedDealConnected+" isConnected:"+getUcspManager().isConnected()
                +" isDealConnectedEvent:"+isDealConnectedEvent+" isInitUISdk:"+isInitUISdk+" isFromBack:"+isReLogin);
        if(FlowWindowManager.isHasShowView())
        {
            FlowWindowManager.getInstance().updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
        }
        if(isReLogin)
        {
            startVoice();
            dismissMeetingAbnormalDialog();
            reConnectedVideoIfIsFromBack();
            resetAudioOutputMethod();
            handler.postDelayed(() -> dealSpeakerAndMicWhenConnected(true), dealSpeakerAndMicConnectedTime);

            return;
        }
        if(!isNeedDealConnected)
            return;
        isDealConnectedEvent = true;
        // Re-read because the call type may have changed since initMainIntent.
        mediaType = getUcspManager().getCurrentMediaType();
        if (mediaType == 2)
        {

            //隐藏断线重连顶部弹框
            tvConnetState.setText("");

            // The timer becomes visible only while the controls show, but it always starts.
            if (!isHideControlButton)
                chrVideoTime.setVisibility(View.VISIBLE);
            chrVideoTime.setBase(UcspManager.getInstance().getCurrentStartTime());
            chrVideoTime.start();

            if (getUcspManager().isP2P())
            {
                // P2P calls show the switch-to-voice button 3 s after connect and drop the top
                // member bar.
                rlSwitchToVoiceCall.postDelayed(() -> rlSwitchToVoiceCall.setVisibility(View.VISIBLE),
                        3000L);

                // 如果是P2P，隐藏顶部成员栏
                if (rlTopMember != null)
                {
                    rlTopMember.setVisibility(View.GONE);
                }
            }
            else
            {
                // 如果是会议，开启终端名称显示
                ThreadUtil.executeConfLocalSingle(() -> MediaControlAgentNative.setIsTerninalNameOverlay(0, true));
                // Only conferences follow device rotation.
                registerOrientationEventListener();
            }

        }
        else if (mediaType == 1)
        {
            chrAudioTime.setBase(UcspManager.getInstance().getCurrentStartTime());
            chrAudioTime.start();
            if (getUcspManager().isP2P())
            {
                inflateSingleAudioFragment(true);

            }
        }

        startVoice();

        // Speaker and mic defaults are applied 2 s later, the same delay as the reconnect path.
        handler.postDelayed(() -> dealSpeakerAndMicWhenConnected(false), dealSpeakerAndMicConnectedTime);

        showViewWhenCameraChanged();

        CameraGrabber.startTimer();

        if(mediaType == 2 )
        {
            // Join and ring-accepted meetings apply the camera config: 0 marks the camera
            // user-closed, and the small video shows only with the camera on.
            if (UcspManager.getInstance().isJoinMeeting()){
                UcspManager.getInstance().setUserClosedCamera(isConfigOpenCamera == 0);
                tvConnetState.setVisibility(View.VISIBLE);
            } else if (UcspManager.getInstance().isConfRingAcceptMeeting()){
                UcspManager.getInstance().setUserClosedCamera(isConfigOpenCamera == 0);
            }
            showOrHideSmallVideoWindow(!UcspManager.getInstance().isUserClosedCamera());

            videoCameraUIChange();

            // If the surfaces were bound before connect with local video big, switch so the remote
            // video takes the big surface.
            if(!isAlreadyConnected)
                switchSurface(true);

        }

    }

    private void reConnectedVideoIfIsFromBack()
    {
        if (mediaType != 2)
        {
            return;
        }
        if (ucspManager.isHadSecondaryVideo()&&ucspManager.isSecondaryVideoOpen())
        {
            secondaryVideoChanged(false);
        }
        if (ucspManager.isScreenShareOpen())
        {
            screenSharedChanged(false);
        }
        resetCameraWhenFromBack();
        if(ucspManager.isHadSecondaryVideo())
        {
            secondaryVideoChanged(true);
        }
        ThreadUtil.executeConfLocalSingle(() -> MediaControlAgentNative.setIsTerninalNameOverlay(0, true));


    }

    private void resetCameraWhenFromBack()
    {

        ConfLog.d("UcspConferenceActivity","resetCameraWhenFromBack");
        // Closes the camera and hides then reshows every video view. Flipping the status first
        // makes switchSurface land on the same layout: status 1 becomes 0, switchSurface sees 0,
        // sets 1 again and rebinds remote big and local small.
        if (isUsedLastStatusWhenReconnected)
        {
            getUcspManager().openOrCloseCamera(0);
            flVideo.setVisibility(View.GONE);
            flSmallVideo.setVisibility(View.GONE);
            smallLocalVideo.setVisibility(View.GONE);
            smallRemoteVideo.setVisibility(View.GONE);

            zlBigRemoteLayout.setVisibility(View.GONE);
            bigRemoteVideo.setVisibility(View.GONE);
            bigLocalVideo.setVisibility(View.GONE);
            flVideo.setVisibility(View.VISIBLE);
            flSmallVideo.setVisibility(View.VISIBLE);
            smallLocalVideo.setVisibility(View.VISIBLE);
            smallRemoteVideo.setVisibility(View.VISIBLE);
            zlBigRemoteLayout.setVisibility(View.VISIBLE);
            bigRemoteVideo.setVisibility(View.VISIBLE);
            bigLocalVideo.setVisibility(View.VISIBLE);

            // 先翻转近景/远景状态，再重新切换画面
            if (switchSurfaceStatus == 0) {
                switchSurfaceStatus = 1;
            } else {
                switchSurfaceStatus = 0;
            }
            switchSurface(true);

        }
        else
        {
            getUcspManager().setUserClosedCamera(false);
            checkedVideoCamera();
        }
    }
    private void resetMicWhenFromBack(){
        // Reopens the mic only if it was on before; 130013 makes the mic icon redraw.
        boolean isMicOn = false;
        if (isUsedLastStatusWhenReconnected)
        {
            isMicOn = getUcspManager().isIsMicOn();
        }
        ConfLog.d("UcspConferenceActivity","resetMicWhenFromBack isUsedLastStatusWhenReconnected："+isUsedLastStatusWhenReconnected +" isOpen:"+isMicOn);
        getUcspManager().openOrCloseMic(isMicOn);
        checkedVideoMic(isMicOn);
        EventBus.getDefault().post(new ConfStateEvent(getUcspManager().getCurrentCallId(), 130013));
    }










    /**
     * Together with the static isClickHearing, these remember which output was last announced, so
     * videoSpeakerUIChange toasts only when the route really changes.
     */
    private boolean isShowAudioToast = false;
    private boolean isClickWiredHeadset = false;
    private boolean isClickBluetoot = false;
    private boolean isClickSpeaker = false;


    /**
     * Speaker choice to restore after a headset or Bluetooth change. Null until connect or a
     * speaker event sets it; while null, HeadSetEvent takes the speaker state from the event.
     */
    private Boolean isSpeakerOnBefore = null;






    /**
     * Default table. Conferences open the speaker for sponsors and for every video participant,
     * and the mic only for sponsors. P2P calls always open the mic and the speaker except for an
     * audio callee. On a reconnect the stored speaker flag wins.
     */
    private void dealSpeakerAndMicWhenConnected(boolean isFromBack) {
        boolean isOpenSpeaker = false;
        boolean isOpenMic = false;
        if (getUcspManager().isConference()) {
            if (mediaType == 1) {
                if (isSponsor) {
                    isOpenSpeaker = true;
                    isOpenMic = true;
                } else {
                    isOpenSpeaker = false;
                    isOpenMic = false;
                }
            } else if (mediaType == 2) {
                if (isSponsor) {
                    isOpenSpeaker = true;
                    isOpenMic = true;
                } else {
                    isOpenSpeaker = true;
                    isOpenMic = false;
                }
            } else {
                isOpenSpeaker = false;
                isOpenMic = false;
            }
        } else if (getUcspManager().isP2P()) {
            if (mediaType == 1) {
                if (isSponsor) {
                    isOpenSpeaker = true;
                } else {
                    isOpenSpeaker = false;
                }
            } else if (mediaType == 2) {
                if (isSponsor) {
                    isOpenSpeaker = true;
                } else {
                    isOpenSpeaker = true;
                }
            } else {
                isOpenSpeaker = false;
            }
            isOpenMic = true;
        }
        if (isFromBack) {
            isOpenSpeaker = getUcspManager().isIsSpeakerON();
        }

        CallModel callModel = UcspManager.getInstance().getCallModel();
        if (callModel != null) {
            ConfLog.d("UcspConferenceActivity", "dealSpeakerAndMicWhenConnected isOpenSpeaker:" + isOpenSpeaker + " isOpenMic:" + isOpenMic + " isFromBack:"
                    + isFromBack + " selfMic:" + callModel.selfMic + " JoinMeetingType:" + UcspManager.getInstance().getJoinMeetingType()
                    + " isConfigOpenMic:" + isConfigOpenMic + " isConfigOpenCamera:" + isConfigOpenCamera);
        }

        // The speaker choice is stored for later restore and passed to the controller, which also
        // takes the headset flags into account.
        isSpeakerOnBefore = isOpenSpeaker;
        AudioOutputModeController.checkHeadSetOrBlueConnected(1, isOpenSpeaker,
                "Conf_Connected", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);

        // For conferences the mic follows the join config, not isOpenMic. A configured mic stays
        // closed while the host has muted this user, and each applied choice posts 130012 so the
        // icon refreshes.
        if (getUcspManager().isConference()) {
            if (UcspManager.getInstance().isJoinMeeting()) {
                if (isFromBack) {
                    resetMicWhenFromBack();
                } else {
                    if (isConfigOpenMic == 1) {
                        if (!isMuteByHost) {
                            UcspManager.getInstance().openOrCloseMic(true);
                            checkedVideoMic(true);
                            EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), 130012));
                        }
                    } else {
                        UcspManager.getInstance().openOrCloseMic(false);
                        checkedVideoMic(false);
                        EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), 130012));
                    }
                }
            } else {
                if (isFromBack) {
                    resetMicWhenFromBack();
                } else {
                    // The sponsor ignores a host mute and always follows the config.
                    if (isSponsor) {
                        if (isConfigOpenMic == 1) {
                            UcspManager.getInstance().openOrCloseMic(true);
                            checkedVideoMic(true);
                        } else {
                            UcspManager.getInstance().openOrCloseMic(false);
                            checkedVideoMic(false);
                        }
                        EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), 130012));
                    } else {
                        if (isConfigOpenMic == 1) {
                            if (!isMuteByHost) {
                                UcspManager.getInstance().openOrCloseMic(true);
                                checkedVideoMic(true);
                                EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), 130012));
                            }
                        } else {
                            UcspManager.getInstance().openOrCloseMic(false);
                            checkedVideoMic(false);
                            EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), 130012));
                        }
                    }
                }
            }
        } else {
            UcspManager.getInstance().openOrCloseMic(isOpenMic);
        }
    }

    private void startVoice() {
        ConfLog.d("UcspConferenceActivity", "startVoice");
        // Audio focus is requested before recording and playback start.
        audioFocusHelper.requestAudioFocus();
        clientAudioManager.setScreenModeAndSpeakerType(false, 2);
        MediaControlAgentNative.setSpeakerEnabled(true);
        clientAudioManager.startRecordAndPlayer();
    }

    private void pauseVoice() {
        // Unlike stopVoice this stops recording and playback and releases with false; it runs when
        // a phone call goes off hook.
        ConfLog.d("UcspConferenceActivity", "pauseVoice");
        MediaControlAgentNative.setSpeakerEnabled(false);
        if (clientAudioManager != null) {
            clientAudioManager.stopRecordAndPlayer();
            clientAudioManager.releaseAll(false);
        }
        AudioUtils.release(false);
        if (audioFocusHelper != null) {
            audioFocusHelper.abandonAudioFocus();
        }
    }

    private void stopVoice() {
        // Full release with true; called from finishThisActivity.
        MediaControlAgentNative.setSpeakerEnabled(false);
        if (clientAudioManager != null) {
            clientAudioManager.releaseAll(true);
        }
        AudioUtils.release(true);
        if (audioFocusHelper != null) {
            audioFocusHelper.abandonAudioFocus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealClickBluetoothEvent(ClickBluetoothEvent event) {
        // Arms the one-shot SCO-disconnect check in the receiver.
        autoConnect = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSaveBluetoothStatusEvent(SaveBluetoothStatusEvent event) {
        // Remembers Bluetooth so resetAudioOutputMethod brings it back after a reconnect or phone
        // call.
        isBluetoothOnBefore = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(HeadSetEvent event) {
        if (event == null) {
            return;
        }
        // Replaces all four headset flags with the event's values.
        isWiredHeadsetConnected = event.isWiredHeadsetConnected();
        isWiredHeadsetOn = event.isWiredHeadsetOn();
        isBluetoothConnected = event.isBluetoothConnected();
        isBluetoothOn = event.isBluetoothOn();
        // An active headset or Bluetooth route unchecks the landscape speaker toggle. Otherwise
        // the remembered speaker choice is reapplied, and with no memory the event's speaker flag
        // is used.
        if ((isBluetoothOn && isBluetoothConnected) || (isWiredHeadsetOn && isWiredHeadsetConnected)) {
            setLoudSpeakerCheckedDisplay(false);
        } else if (isSpeakerOnBefore != null) {
            // 1 turns the loudspeaker on, 2 turns it off
            if (isSpeakerOnBefore) {
                UcspManager.getInstance().openOrCloseLoudSpeaker(1);
            } else {
                UcspManager.getInstance().openOrCloseLoudSpeaker(2);
            }
            setLoudSpeakerCheckedDisplay(isSpeakerOnBefore);
        } else {
            boolean isOpen = event.isSpeakerOn();
            setLoudSpeakerCheckedDisplay(isOpen);
            UcspManager.getInstance().openOrCloseLoudSpeaker(isOpen ? 1 : 2);
        }

        videoSpeakerUIChange();

        ConfLog.d("UcspConferenceActivity", "dealEvent " + event);
    }

    private void switchAudioOutputMode() {
        // With Bluetooth connected a chooser dialog opens; otherwise the click just toggles
        // between speaker and the default route.
        boolean isOpen = UcspManager.getInstance().isIsSpeakerON();
        ConfLog.d("UcspConferenceActivity", "onclick speaker isOpen:" + isOpen);
        if (isBluetoothConnected) {
            selectAudioOutputModeDialog(isOpen);
        } else {
            AudioOutputModeController.checkedVideoSpeaker(!isOpen, isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
        }
    }

    private void selectAudioOutputModeDialog(boolean isOpen) {
        // The check mark goes to the speaker first, then to active Bluetooth, then to a wired
        // headset, and otherwise to the hearing option.
        String bluetoothName = AudioOutputModeController.getConnectedBluetoothName();
        audioOutputDialog = new SelectAudioOutputDialog(this);
        audioOutputDialog.setBluetoothText(bluetoothName);
        audioOutputDialog.showHearingOrHeadset(isWiredHeadsetConnected);
        if (isOpen) {
            audioOutputDialog.showCheck(false, false, false, true);
        } else if (isBluetoothOn && isBluetoothConnected) {
            audioOutputDialog.showCheck(true, false, false, false);
        } else if (isWiredHeadsetConnected) {
            audioOutputDialog.showCheck(false, false, true, false);
        } else {
            audioOutputDialog.showCheck(false, true, false, false);
        }

        audioOutputDialog.setBluetoothClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice sets the flags first, re-arms autoConnect and hands the new state to
                // the controller before dismissing.
                isWiredHeadsetOn = false;
                isBluetoothOn = true;
                autoConnect = true;
                AudioOutputModeController.dealVoiceWhenBluetoothOn(isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                audioOutputDialog.dismiss();
            }
        });
        audioOutputDialog.setHearingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWiredHeadsetOn = false;
                isBluetoothOn = false;
                autoConnect = true;
                AudioOutputModeController.checkedVideoSpeaker(false, isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                audioOutputDialog.dismiss();
            }
        });
        audioOutputDialog.setHeadsetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBluetoothOn = false;
                isWiredHeadsetOn = true;
                autoConnect = true;
                AudioOutputModeController.dealVoiceWhenHeadSetOn(isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                audioOutputDialog.dismiss();
            }
        });
        audioOutputDialog.setSpeakerOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWiredHeadsetOn = false;
                isBluetoothOn = false;
                autoConnect = true;
                AudioOutputModeController.checkedVideoSpeaker(true, isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                audioOutputDialog.dismiss();
            }
        });
    }

    private void checkedVideoMic(boolean isOpen) {
        // Goes through the event bus, so the mic request and its trace are handled in
        // dealClickEvent under 110006 and 110007.
        ConfLog.d("UcspConferenceActivity", "checkedVideoMic isOpen:" + isOpen);
        EventBus.getDefault().post(new ConfClickEvent(isOpen ? 110007 : 110006));
    }

    private void checkedVideoCamera() {
        // Toggles by the user-closed flag. Turning the camera off while local video has the big
        // surface (status 0) first moves remote video to the big surface; if switchSurface
        // refuses, nothing changes. The checking flag blocks camera-triggered switches meanwhile.
        isVideoCameraChecking = true;
        boolean isChecked = getUcspManager().isUserClosedCamera();
        ConfLog.d("UcspConferenceActivity", "checkedVideoCamera isChecked:" + isChecked);
        if (isChecked) {
            getUcspManager().openOrCloseCamera(1);
            getUcspManager().setUserClosedCamera(false);
            confOperateTrace(31);
            ToastUtil.showToast(this, R.string.ucsp_camera_on);
        } else {
            confOperateTrace(30);
            if (switchSurfaceStatus == 0) {
                if (!switchSurface(false)) {
                    ConfLog.d("UcspConferenceActivity", "checkedVideoCamera switch surface failed,so return");
                    isVideoCameraChecking = false;
                    return;
                }
            }
            getUcspManager().openOrCloseCamera(0);
            getUcspManager().setUserClosedCamera(true);
            ToastUtil.showToast(this, R.string.ucsp_camera_off);
        }
        videoCameraUIChange();
        showOrHideSmallVideoWindow(!UcspManager.getInstance().isUserClosedCamera());
        isVideoCameraChecking = false;
    }

    private void videoMicUIChange() {
        // Returns before the video widgets exist.
        if (ivMic == null || iconMuteHide == null) {
            return;
        }
        boolean isOpen = getUcspManager().isIsMicOn();
        ConfLog.d("UcspConferenceActivity", "videoMicUIChange isOpen:" + isOpen);
        if (isOpen) {
            double selfVolume = UcspManager.getInstance().getCurrentSelfVolume();
            ConfLog.d("UcspConferenceActivity", "selfVolume=" + selfVolume);
            // Icon thresholds are 90, 60 and 30; a volume of 72 picks the 60 icon and 12 the plain
            // open icon.
            if (selfVolume >= 90) {
                ivMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_audio_talk_90));
                iconMuteHide.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_audio_talk_90));
            } else if (selfVolume >= 60) {
                ivMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_audio_talk_60));
                iconMuteHide.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_audio_talk_60));
            } else if (selfVolume >= 30) {

                ivMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_audio_talk_30));
                iconMuteHide.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_audio_talk_30));

            } else {
                ivMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_video_mic_open));
                iconMuteHide.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_video_mic_open));
            }
            // While the mic is open the check repeats 100 ms later, until the mic closes or
            // onDestroy removes the runnable.
            handler.postDelayed(samplingSpaceRunnable, 100);
        } else {
            ivMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mic_off));
            iconMuteHide.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mic_off));
        }
    }

    private void videoSpeakerUIChange() {
        // Picks the icon from speaker, active Bluetooth, wired headset or hearing, and toasts a
        // route only if the toast flag is set and that route was not the one last announced. The
        // toast flag is consumed at the end.
        if (ivSpeaker == null) {
            return;
        }

        // After a video-to-audio switch every refresh may announce the route.
        if (getUcspManager().isClickVideoToAudio()) {
            isShowAudioToast = true;
        }

        boolean isOpen = getUcspManager().isIsSpeakerON();
        ConfLog.d("UcspConferenceActivity", "videoSpeakerUIChange isOpen:" + isOpen);
        if (isOpen) {
            ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_speaker_open));
            if (!isClickSpeaker && isShowAudioToast) {
                ToastUtil.showToast(this, R.string.ucsp_switch_speakeron);
            }
            isClickSpeaker = true;
            isClickBluetoot = false;
            isClickHearing = false;
            isClickWiredHeadset = false;
        } else {
            if (isBluetoothConnected && isBluetoothOn) {
                if (!isClickBluetoot) {
                    if (isShowAudioToast) {
                        ToastUtil.showToast(this, R.string.ucsp_switch_bluetooth);
                    }
                    isClickBluetoot = true;
                    isClickHearing = false;
                    isClickWiredHeadset = false;
                    isClickSpeaker = false;
                }
                ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_bluetooth));
            } else if (isWiredHeadsetConnected) {
                if (!isClickWiredHeadset) {
                    if (isShowAudioToast) {
                        ToastUtil.showToast(this, R.string.ucsp_switch_earphone);
                    }
                    isClickBluetoot = false;
                    isClickHearing = false;
                    isClickWiredHeadset = true;
                    isClickSpeaker = false;
                }
                ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_headset));
            } else {
                if (!isClickHearing) {
                    if (isShowAudioToast) {
                        ToastUtil.showToast(this, R.string.ucsp_switch_hearing);
                    }
                    isClickBluetoot = false;
                    isClickHearing = true;
                    isClickWiredHeadset = false;
                    isClickSpeaker = false;
                }
                ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_hearing));
            }
        }
        isShowAudioToast = false;
    }

    private void videoCameraUIChange() {
        // The camera switch icon shows only while the camera is on.
        boolean isOpen = !UcspManager.getInstance().isUserClosedCamera();
        ConfLog.d("UcspConferenceActivity", "videoCameraUIChange isOpen:" + isOpen);
        if (isOpen) {
            if (ivCamera != null) {
                ivCamera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_video_open));
            }
            if (imgCameraSwitch != null) {
                imgCameraSwitch.setVisibility(View.VISIBLE);
            }
        } else {
            if (ivCamera != null) {
                ivCamera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_video_off));
            }
            if (imgCameraSwitch != null) {
                imgCameraSwitch.setVisibility(View.GONE);
            }
        }
    }

    private void singleTap() {
        // Ignored while the leave or back menu overlay is visible.
        if (mediaType == 2) {
            if (fmVideoConfMenu != null && fmVideoConfMenu.getVisibility() == View.VISIBLE) {
                return;
            }
            if (isHideControlButton) {
                showVideoControlButton();
            } else {
                hideLayoutInVisable();
            }
        }
    }

    //切换音频输出设备的延时（毫秒）


    private void audioToVideo() {
        // Reverses videoToAudio. It removes the audio fragment, reshows every surface and reopens
        // secondary video, then restores routing 2 s later: 1 when the speaker flag is on, 4 when
        // Bluetooth is active, otherwise 2.
        UcspManager.getInstance().setClickVideoToAudio(false);
        ConfLog.d("UcspConferenceActivity", "audioToVideo() ");

        isSpeakerOnBefore = false;

        mediaType = getUcspManager().getCurrentMediaType();

        removeFragment(VideoToAudioFragment.TAG);
        //如果是蓝牙不连接外放，如果是有线其他依旧之前方式
        handler.postDelayed(() -> {
            if (getUcspManager().isIsSpeakerON()) {
                UcspManager.getInstance().openOrCloseLoudSpeaker(1);
            } else {
                if(isBluetoothOn && isBluetoothConnected) {
                    UcspManager.getInstance().openOrCloseLoudSpeaker(4);

                } else {
                    UcspManager.getInstance().openOrCloseLoudSpeaker(2);
                }
            }
        }, dealSpeakerAndMicConnectedTime);
        flVideo.setVisibility(View.VISIBLE);
        flSmallVideo.setVisibility(View.VISIBLE);
        smallLocalVideo.setVisibility(View.VISIBLE);
        smallRemoteVideo.setVisibility(View.VISIBLE);
        zlBigRemoteLayout.setVisibility(View.VISIBLE);
        bigRemoteVideo.setVisibility(View.VISIBLE);
        bigLocalVideo.setVisibility(View.VISIBLE);
        showVideoControlButton();

        if (ucspManager.isHadSecondaryVideo()) {
            secondaryVideoChanged(true);
        }

        //翻转状态，随后由switchSurface再切换一次
        if (switchSurfaceStatus == 0) {
            switchSurfaceStatus = 1;
        } else {
            switchSurfaceStatus = 0;
        }

        ScreenUtil.setNavigationColor(this, ContextCompat.getColor(this, R.color.bg_ring));
        //暂停音频时，切换到视频需要切换SurFaceView显示数据
        switchSurface(true);

        //切换扬声器按钮
        videoSpeakerUIChange();

        //更新静音按钮
        videoMicUIChange();

        ConfLog.d("UcspConferenceActivity", "audioToVideo() end");
    }

    private void videoToAudio() {
        // P2P calls switch the speaker off at once and resend the mic state; conferences restore
        // routing after 2 s with the same 1, 4 or 2 choice as audioToVideo.
        ConfLog.d("UcspConferenceActivity", "videoToAudio() ");
        if (getUcspManager().isP2P()) {
            getUcspManager().openOrCloseLoudSpeaker(2);
            getUcspManager().openOrCloseMicReq(getUcspManager().isIsMicOn());
        } else {
            //延时切换音频输出设备
            handler.postDelayed(() -> {
                if (getUcspManager().isIsSpeakerON()) {
                    UcspManager.getInstance().openOrCloseLoudSpeaker(1);
                } else {
                    if(isBluetoothOn && isBluetoothConnected) {
                        UcspManager.getInstance().openOrCloseLoudSpeaker(4);

                    } else {
                        UcspManager.getInstance().openOrCloseLoudSpeaker(2);
                    }
                }
            }, dealSpeakerAndMicConnectedTime);
        }

        UcspManager.getInstance().setClickAudioToVideo(false);

        //关闭附流视频流程。
        if (ucspManager.isHadSecondaryVideo() && ucspManager.isSecondaryVideoOpen()) {
            secondaryVideoChanged(false);
        }
        if (ucspManager.isScreenShareOpen()) {
            ucspManager.screenSharedOpenOrClosed(false, this);
        }

        //视频会议切换到语音会议将外放设置成false
        isSpeakerOnBefore = false;

        mediaType = getUcspManager().getCurrentMediaType();

        //关闭摄像头
        getUcspManager().openOrCloseCamera(0);

        flVideo.setVisibility(View.GONE);
        flSmallVideo.setVisibility(View.GONE);
        smallLocalVideo.setVisibility(View.GONE);
        smallRemoteVideo.setVisibility(View.GONE);
        zlBigRemoteLayout.setVisibility(View.GONE);
        bigRemoteVideo.setVisibility(View.GONE);
        bigLocalVideo.setVisibility(View.GONE);

        getUcspManager().stopCapture();

        getUcspManager().clearSurface(this);

        //实时音频固定为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //实时音频导航条底色
        ScreenUtil.setNavigationColor(this, ContextCompat.getColor(this, R.color.conf_0D0D0D));

        // Inflates the audio stub or reuses it, and picks the audio fragment for the current call.
        initAudioWidget();

        //转换成实时音频后，更多按钮弹窗更新为竖屏的UI
        if(moreButtonMenuSecondDialog != null) {
            moreButtonMenuSecondDialog.changePortrait();
        }

        ConfLog.d("UcspConferenceActivity", "videoToAudio() end");
    }

    /**
     * switchSurface
     * description：切换hoder
     *
     * @param isCheckedCamera 切换摄像头回调
     */
    private synchronized boolean switchSurface(boolean isCheckedCamera) {
        // Returns false without changing anything for audio calls, while a switch is in progress,
        // or for a camera-triggered call while checkedVideoCamera runs. Otherwise it flips the
        // status, moves the callbacks, shows the new surfaces at once and hides the old ones 500
        // ms later, keeping the in-progress flag set until then.
        ConfLog.d("UcspConferenceActivity", "switchSurface switchSurfaceStatus:" + switchSurfaceStatus + " isHasShowView:" + FlowWindowManager.isHasShowView()
                + " isSurfaceSwitching:" + isSurfaceSwitching + " isCheckedCamera:" + isCheckedCamera);
        if (mediaType != 2) {
            return false;
        }

        if (isSurfaceSwitching) {
            return false;
        }

        //切换摄像头过程中不切换画面
        if (isCheckedCamera && isVideoCameraChecking) {
            return false;
        }

        isSurfaceSwitching = true;

        //提前显示小视频控件
        flSmallVideo.setVisibility(View.VISIBLE);

        /*描述：变更后小画面用于渲染本端，主画面用于渲染对端*/
        if (switchSurfaceStatus == 0) {
            switchSurfaceStatus = 1;

            // Callbacks come off all four holders first, so each callback ends up on exactly one
            // holder.
            bigRemoteSurfaceHolder.removeCallback(remoteCallBack);
            smallRemoteSurfaceHolder.removeCallback(remoteCallBack);

            smallLocalSurfaceHolder.removeCallback(localCallBack);
            bigLocalSurfaceHolder.removeCallback(localCallBack);
            bigRemoteSurfaceHolder.addCallback(remoteCallBack);
            smallLocalSurfaceHolder.addCallback(localCallBack);


            smallLocalVideo.setVisibility(View.VISIBLE);
            zlBigRemoteLayout.setVisibility(View.VISIBLE);
            bigRemoteVideo.setVisibility(View.VISIBLE);

            handler.postDelayed(() -> {

                smallRemoteVideo.setVisibility(View.GONE);
                bigLocalVideo.setVisibility(View.GONE);

                isSurfaceSwitching = false;
            }, 500);

        } else {
            switchSurfaceStatus = 0;

            bigRemoteSurfaceHolder.removeCallback(remoteCallBack);
            smallRemoteSurfaceHolder.removeCallback(remoteCallBack);

            smallLocalSurfaceHolder.removeCallback(localCallBack);
            bigLocalSurfaceHolder.removeCallback(localCallBack);

            bigLocalSurfaceHolder.addCallback(localCallBack);
            smallRemoteSurfaceHolder.addCallback(remoteCallBack);


            smallRemoteVideo.setVisibility(View.VISIBLE);
            bigLocalVideo.setVisibility(View.VISIBLE);
            handler.postDelayed(() -> {
                zlBigRemoteLayout.setVisibility(View.GONE);
                bigRemoteVideo.setVisibility(View.GONE);
                smallLocalVideo.setVisibility(View.GONE);

                isSurfaceSwitching = false;
            }, 500);

        }

        return true;
    }

    /**
     * addMember
     * 添加参会人
     */
    private void addMember() {
        // Group meetings go through the manager's own add-member flow; the more menus use
        // addParticipant for other meetings.
        ConfLog.i("UcspConferenceActivity", "onclick add member 11");
        getUcspManager().addMember(this);
    }

    /**
     * showLeaveOrEndConfDialog
     * description: 显示离开or结束会议弹窗
     */
    public void showLeaveOrEndConfDialog() {

        // The dialog is reused; only the cancel button clears the field. The end option is hidden
        // for non-sponsors and for appointment meetings.
        if(endConfNoticeDialog == null) {
            endConfNoticeDialog = new AlertDialog.Builder(UcspConferenceActivity.this).create();
        }
        endConfNoticeDialog.setCanceledOnTouchOutside(true);
        endConfNoticeDialog.show();
        Window window = endConfNoticeDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.dlg_menu_3_items_center);

        TextView tvContent_1 = (TextView) window.findViewById(R.id.tv_item_1);
        TextView tvContent_2_splitline = (TextView) window.findViewById(R.id.tv_splitline_2);
        tvContent_1.setText(R.string.ucsp_leave_conf);
        TextView tvContent_2 = (TextView) window.findViewById(R.id.tv_item_2);
        tvContent_2.setTextColor(ContextCompat.getColor(this, R.color.conf_D9211E));
        tvContent_2.setText(R.string.end_conference);
        TextView tvContent_3 = (TextView) window.findViewById(R.id.tv_item_3);
        tvContent_3.setText(R.string.cancel);
        if (!getUcspManager().isSponsor() || getUcspManager().isAppintMentMeeting()) {
            // 非发起人或预约会议只显示离开会议
            tvContent_2.setVisibility(View.GONE);
            tvContent_2_splitline.setVisibility(View.GONE);
        }

        //离开会议弹窗 “离开会议” 按钮
        tvContent_1.setOnClickListener(v -> {

            // Leave hangs up without ending; ending needs the second confirmation in
            // showEndDialog.
            endConference(false);
            endConfNoticeDialog.dismiss();

        });

        //离开会议弹窗 “结束会议” 按钮
        tvContent_2.setOnClickListener(v -> {

            endConfNoticeDialog.dismiss();
            showEndDialog();
        });

        //离开会议弹窗 “取消” 按钮
        tvContent_3.setOnClickListener(v -> {
            if (endConfNoticeDialog.isShowing()) {
                endConfNoticeDialog.dismiss();
                endConfNoticeDialog = null;
            }
        });
    }

    public void showRestartAppDialog() {
        // Restart finishes this screen and restarts the app. Cancelling by back or outside touch
        // also finishes, but the cancel button only dismisses.
        CommonDialog commonDialog = new CommonDialog(UcspConferenceActivity.this, true, true);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentText(UcspConferenceActivity.this.getString(R.string.ucsp_restart_app_tips));
        commonDialog.setContentTextColor(ContextCompat.getColor(UcspConferenceActivity.this
                , R.color.font_color_313b40));
        commonDialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        commonDialog.setContentPaddingDIP(20, 10, 20, 10);

        commonDialog.setRightBtnTextColor(ContextCompat.getColor(UcspConferenceActivity.this
                , R.color.button_bg_light_blue));
        commonDialog.setRightBtnText(UcspConferenceActivity.this.getString(R.string.ucsp_restart));

        commonDialog.setLeftBtnTextColor(ContextCompat.getColor(UcspConferenceActivity.this
                , R.color.forward_msg_cancel));
        commonDialog.setLeftBtnText(UcspConferenceActivity.this.getString(R.string.cancel));

        commonDialog.setRightBtnClicklistener(v -> {

            ConfLog.d("UcspConferenceActivity", "showRestartAppDialog restartApplication");

            UcspConferenceActivity.this.finishThisActivity();

            AppManager.getAppManager().restartApplication(UcspConferenceActivity.this);
        });
        commonDialog.setLeftBtnClicklistener(v -> {

            commonDialog.dismiss();

        });

        commonDialog.setOnCancelListener(dialog -> finishThisActivity());
        commonDialog.show();
    }

    /**
     * showEndDialog
     * description: 结束会议
     */
    private void showEndDialog() {
        // Confirming calls endConference(true).
        CommonDialog commonDialog = new CommonDialog(UcspConferenceActivity.this, true, true);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setTitleText(UcspConferenceActivity.this.getString(R.string.ucsp_is_end_meeting));
        commonDialog.setTitleTextColor(ContextCompat.getColor(UcspConferenceActivity.this
                , R.color.font_black_1));
        commonDialog.setContentText(UcspConferenceActivity.this.getString(R.string.ucsp_end_conf_tips));
        commonDialog.setContentTextSize(14);
        commonDialog.setContentTextColor(ContextCompat.getColor(UcspConferenceActivity.this
                , R.color.font_color_313b40));
        commonDialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        commonDialog.setContentPaddingDIP(20, 0, 20, 0);

        commonDialog.setRightBtnTextColor(ContextCompat.getColor(UcspConferenceActivity.this
                , R.color.button_bg_light_blue));
        commonDialog.setRightBtnText(UcspConferenceActivity.this.getString(R.string.ucsp_quit));

        commonDialog.setLeftBtnTextColor(ContextCompat.getColor(UcspConferenceActivity.this
                , R.color.forward_msg_cancel));
        commonDialog.setLeftBtnText(UcspConferenceActivity.this.getString(R.string.cancel));

        commonDialog.setRightBtnClicklistener(v -> {
            endConference(true);
            commonDialog.dismiss();
        });
        commonDialog.setLeftBtnClicklistener(v -> commonDialog.dismiss());
        commonDialog.show();
    }

    /**
     * showPwdDialog
     * description: 显示会议密码输入弹窗
     */
    private void showPwdDialog(String realPwd, final String confName) {
        // The dialog receives the real password. Confirming joins with "uri*password", the same
        // form that showDetailsMenu later splits at '*'; cancel finishes the screen, and the
        // dialog cannot be dismissed any other way.
        ConfLog.d("UcspConferenceActivity", "showPwdDialog");

        MeetingPwdDialog.OnclickCallback onclickCallback = new MeetingPwdDialog.OnclickCallback() {

            @Override
            public void btnSureOnClickCallback() {

                String confUri = UcspConferenceActivity.this.confUri + "*" + realPwd;

                UcspManager.getInstance().joinConf(2,
                        confUri, UcspManager.getInstance().getJoinMeetingType(), confName);
            }

            @Override
            public void btnCancelOnClickCallback() {
                finishThisActivity();
            }
        };

        MeetingPwdDialog pwdDialog = new MeetingPwdDialog(this, realPwd, onclickCallback);
        pwdDialog.setCanceledOnTouchOutside(false);
        pwdDialog.setCancelable(false);
        pwdDialog.show();
    }

    private void showViewWhenCameraChanged() {
        // The camera switch buttons show only with the camera open; the top one also needs a
        // connected P2P call.
        ConfLog.d("UcspConferenceActivity", "showViewWhenCameraChanged isCameraOpen:" + getUcspManager().isCameraOpen());

        if (getUcspManager().isCameraOpen()) {
            if (getUcspManager().isP2P() && rlSwitchCamera != null && getUcspManager().isConnected()) {
                rlSwitchCamera.setVisibility(View.VISIBLE);
            }
            if (ibSwitchCameraLeft != null) {
                ibSwitchCameraLeft.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlSwitchCamera != null) {
                rlSwitchCamera.setVisibility(View.GONE);
            }
            if (ibSwitchCameraLeft != null) {
                ibSwitchCameraLeft.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLanguageChanged() {
        ConfLog.e("UcspConferenceActivity", ">>onLanguageChanged " + Languages.INSTANCE.getLocaleLanguage().toString());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfLog.e("UcspConferenceActivity", "onConfigurationChanged " + newConfig.locale.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1002 is the screen capture permission asked for in dealScreenShareApplySuccess.
        super.onActivityResult(requestCode, resultCode, data);
        //桌面共享权限申请结果
        if (requestCode == 1002 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            onScreenSharedResult(resultCode, data);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void onScreenSharedResult(int resultCode, Intent data) {
        /* 桌面共享 start */
        if (resultCode == Activity.RESULT_OK && null != data) {
            MediaProjectionManager manager = (MediaProjectionManager) UcspConferenceActivity.this.getSystemService(MEDIA_PROJECTION_SERVICE);
            MediaProjection mediaProjection = manager.getMediaProjection(resultCode, data);

            UcspManager.getInstance().setScreenShareOpen(true);
            //修改底部工具条状态
            showVideoControlButton();

            Intent intent = new Intent(UcspConferenceActivity.this, ScreenSharedService.class);
            startService(intent);
            //延时等待共享服务启动
            handler.postDelayed(() -> {
                ISecondaryVideo screenSharedService = UcspManager.getInstance().getScreenSharedService();
                if (screenSharedService != null) {
                    ToastUtil.showToast(this, R.string.desktop_share_tips);
                    UcspManager.getInstance().screenSharedOpenOrClosed(true, UcspConferenceActivity.this);
                    //启动中...
                    screenSharedService.startSecondVideo(mediaProjection);
                } else {
                    UcspManager.getInstance().screenSharedOpenOrClosed(false, UcspConferenceActivity.this);
                }
            },1000);
        } else { //用户取消
            /* 桌面共享 end */
            UcspManager.getInstance().releaseDBFlowVideo();
            stopDealingScreenShareProgress();
        }
    }


    /** ---------------------------- eventbus 注册 begin ------------------------------------*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfOpenCameraEvent confOpenCameraEvent) {
        // Re-evaluates the camera switch buttons.
        ConfLog.d("UcspConferenceActivity", "dealEvent " + confOpenCameraEvent);
        if (confOpenCameraEvent == null) {
            return;
        }
        showViewWhenCameraChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfSwitchSurfaceEvent switchSurfaceEvent) {
        ConfLog.d("UcspConferenceActivity", "dealEvent " + switchSurfaceEvent);
        if (switchSurfaceEvent == null) {
            return;
        }
        switchSurface(true);
    }
    /** ----------------------------eventbus 注册 end ------------------------------------*/

	/**
	 * 传来的通话类型
	 */
	private int mediaType;





    @Subscribe(threadMode = ThreadMode.MAIN)
	public void dealClickEvent(final ConfClickEvent event) {
		ConfLog.d("UcspConferenceActivity", "dealClickEvent " + event + ", " + this);
		switch (event.getWhat()) {
			case 130030:
				inflateGroupMemberListFragment(true);
				return;
			case 1100010:
				inflateGroupMemberListFragment(false);
				return;
			case 110001:
			case 110008:
			case 120004:
				break;
			case 110002://结束会议
				if (getUcspManager().isConference()) {
					showLeaveOrEndConfDialog();
				} else {
					endConference(false);
				}
				return;
			case 110006:
				// Mic toasts are only shown for P2P calls.
				UcspManager.getInstance().openOrCloseMicReq(false);
				confOperateTrace(11);
				if (!UcspManager.getInstance().isConference()) {
					ToastUtil.showToast(this, R.string.ucsp_mic_off);
				}
				return;
			case 110007:
				UcspManager.getInstance().openOrCloseMicReq(true);
				confOperateTrace(10);
				if (!UcspManager.getInstance().isConference()) {
					ToastUtil.showToast(this, R.string.ucsp_mic_on);
				}
				return;
			case 110009:
				confOperateTrace(110);
				return;
			case 110010:
				confOperateTrace(111);
				return;
			case 110011:
				confOperateTrace(120);
				return;
			case 110012:
				confOperateTrace(130);
				return;
			case 110013:
				confOperateTrace(140);
				return;
			case 110014:
				confOperateTrace(150);
				return;
			case 110015:
				endConference(false);
				return;
			case 110016:
				UcspManager.getInstance().backToCall();
				return;
			case 110017:
				KotlinServiceUtils.openNameCard(this, event.getStrData(), 1);
				return;
			case 110018:
				confOperateTrace(160);
				return;
			case 110020:
				confOperateTrace(170);
				return;
			case 110021:
				confOperateTrace(171);
				return;
			case 110022:
				confOperateTrace(151);
				return;
			case 110023:
				confOperateTrace(180);
				return;
			case 110024://更多按钮
				isFromGroupAudio = event.getIsFromGroupAudio();
				showMoreButtonSecondMenu(getUcspManager().isSponsor(),event.getIsFromGroupAudio());
				return;
			case 110025://会议详情
				showDetailsMenu();
				return;
			case 110026://屏幕共享
				OpenOrClosedScreenShare();
				return;
			case 110027://更多按钮二级自定义取消按钮
				if (moreButtonMenuSecondDialog != null && moreButtonMenuSecondDialog.isShowing()) {
					moreButtonMenuSecondDialog.dismiss();
				}
				return;
			case 120001:
				dealRefuseEvent();
				return;
			case 120002:
				// Accepts with the call's current media type.
				dealAcceptEvent(UcspManager.getInstance().getCurrentMediaType());
				return;
			case 120003:
				// 延迟100ms处理接听事件
				new Handler(getMainLooper()).postDelayed(() -> {
					dealAcceptEvent(1);
				}, 100L);
				return;
			case 1100012:
				// Result of a video-to-audio request: an optional message, the spinner closes and
				// the layout switches.
				if (!TextUtils.isEmpty(event.getToastContent())) {
					ToastUtil.showToast(this, event.getToastContent());
				}
				stopDealingProgress();
				videoToAudio();
				return;
			case 1100013:
				onBackPressed();
				return;
			case 1100014:
                if (UcspManager.getInstance().isGroupMeeting()) {
					addMember();
				} else {
					addParticipant();
				}
				return;
			case 1100018:
				stopDealingProgress();
				audioToVideo();
				return;
			case 1100019:
				showDealingProgress(getString(R.string.ucsp_switching), false);
				confOperateTrace(51);
				return;
			case 1100020://转发到聊天
				shareToChat();
				return;
			case 1100022:
				// Join config chosen on the ring screen; initMainIntent keeps these values for
				// ring-accepted calls.
				isConfigOpenCamera = event.getClickStatus();
				return;
			case 1100023:
				isConfigOpenMic = event.getClickStatus();
				return;
			default:
				return;
		}

		// Reached only by the codes that break out of the switch.
		ConfLog.i("UcspConferenceActivity", "onclick float window isNeedShowWhenPermissionOpen:" + FlowWindowManager.isNeedShowWhenPermissionOpen());
		if (!PermissionCheckUtil.hasFlowWindowPermissions(this)) {
			ConfLog.i("UcspConferenceActivity", "dealClickEvent not had permission,so return.");
			checkFlowWindowPermission();
			return;
		}
		if (FlowWindowManager.isNeedShowWhenPermissionOpen()) {
			flowWindowManager.showConferenceFlowWindowPostDelayed();
		}
		pauseActivity();
	}

	/**
	 * 扬声器开关事件
	 * @param event 扬声器开关事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealSpeakerOnEvent(final SpeakerOnEvent event) {
		// Stores the headset flags sent with the toggle, records the choice for later restore,
		// switches the speaker (2 off, 1 on), redraws the icon and traces 21 or 20.
		ConfLog.d("UcspConferenceActivity", "dealClickEvent " + event + ", " + this);
		switch (event.getWhat()) {
			case 110004:
				isWiredHeadsetConnected = event.isWiredHeadsetConnected();
				isWiredHeadsetOn = event.isWiredHeadsetOn();
				isBluetoothConnected = event.isBluetoothConnected();
				isBluetoothOn = event.isBluetoothOn();
				isSpeakerOnBefore = false;
				UcspManager.getInstance().openOrCloseLoudSpeaker(2);
				videoSpeakerUIChange();
				confOperateTrace(21);
				break;
			case 110005:
				isWiredHeadsetConnected = event.isWiredHeadsetConnected();
				isWiredHeadsetOn = event.isWiredHeadsetOn();
				isBluetoothConnected = event.isBluetoothConnected();
				isBluetoothOn = event.isBluetoothOn();
				isSpeakerOnBefore = true;
				UcspManager.getInstance().openOrCloseLoudSpeaker(1);
				videoSpeakerUIChange();
				confOperateTrace(20);
				break;
			default:
				break;
		}
	}

	private void addParticipant() {
        // A new request id is stored first, so only this picker's MeetingMemberEvent is accepted;
        // the display ids of connected members go to the picker.
        addParticipantReqId = StringUtils.getUniqueStrId();
        List<ConfMember> connectedMemberList= UcspManager.getInstance().getConnectedMemberList();
        ArrayList<String> displayMemberIdList = new ArrayList<>();
        for(ConfMember member : connectedMemberList ) {
            displayMemberIdList.add(member.displayMemberID);
        }
        ChoseUtil.getInstance().orderMeeting(addParticipantReqId, displayMemberIdList, this);
	}

	/**
	 * 转发到聊天
	 */
	private void shareToChat() {
		shareToChat(true);
	}
	private void shareToChat(boolean isShowTip) {
		// Without details it optionally toasts, then, for connected instant or appointment
		// meetings, requests them; the reply stores confInfo but does not forward, so sharing runs
		// again on the next request. With details it forwards at once.
		if (confInfo == null) {//点击转发到聊天时，confInfo还未获取，
			if (isShowTip) {
				ToastUtil.showToast(R.string.conf_get_instant_meeting_details_failed);
			}
			UcsLog.d("UcspConferenceActivity", "shareToChat confInfo is null "
					+ ", getCurrentCallId:" + UcspManager.getInstance().getCurrentCallId()
					+ " confId:" + confId + " confUri:" + confUri);
			if (UcspManager.getInstance().isConnected() && (UcspManager.getInstance().isInstantMeeting()
					|| UcspManager.getInstance().isAppintMentMeeting())) {
				isClickShareToChatGetDetail = true;
				CallConferenceBook book = new CallConferenceBook();
				book.callID = UcspManager.getInstance().getConfDetailCallId();//会议详情里的callID
				book.confID = confId;
				String confNum = UcspManager.getInstance().getCurrentConfNum();
				if (!TextUtils.isEmpty(confNum)) {
					// Same stripping as in initMainData: "sip:123456@host" becomes "123456".
					int startIndex = confNum.indexOf(":");
					if (startIndex > 0) {
						confNum = confNum.substring(startIndex + 1);
					}
					int endIndex = confNum.indexOf("@");
					if (endIndex > 0) {
						confNum = confNum.substring(0, endIndex);
					}
				}
				book.confUri = confNum;
				getConfInfoReqId = UcspManager.getInstance().getConfDetail(book);
			}
		} else {
			UcspManager.getInstance().forwardMessage(confInfo);
		}
	}

	/**
	 * 屏幕分享接口回调
	 * @param event 屏幕分享事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealEvent(ConfScreenShareEvent event) {
		ConfLog.d("UcspConferenceActivity", "ConfScreenShareEvent " + event + ", " + this);
		// Types 1 to 4 are failures that toast and close the spinner; 5 asks the system for
		// capture permission and 6 closes sharing.
		switch (event.getEventType()) {
			case 1:
				ToastUtil.showToast(this, R.string.meeting_not_support_secondary);
				stopDealingScreenShareProgress();
				break;
			case 2:
				ToastUtil.showToast(this, R.string.meeting_not_set_secondary);
				stopDealingScreenShareProgress();
				break;
			case 3:
				ToastUtil.showToast(this, R.string.no_connected_meeting);
				stopDealingScreenShareProgress();
				break;
			case 4:
				ToastUtil.showToast(this, this.getString(R.string.request_send_secondary_failed_other, event.getResultCode()));
				stopDealingScreenShareProgress();
				break;
			case 5:
				dealScreenShareApplySuccess();
				break;
			case 6:
				dealScreenShareApplyFailed();
				break;
			default:
				break;
		}
	}

	/**
	 * 处理屏幕分享请求成功
	 */
	private void dealScreenShareApplySuccess() {
		// MediaProjection needs API 21; without the service the secondary stream is released.
		stopDealingScreenShareProgress();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			MediaProjectionManager manager =
					(MediaProjectionManager)getSystemService(Context.MEDIA_PROJECTION_SERVICE);

			if (manager == null) {
				UcspManager.getInstance().releaseDBFlowVideo();
				ToastUtil.showToast(this, R.string.access_screen_shot_failed);
				return;
			}
			final Intent captureIntent = manager.createScreenCaptureIntent();
			startActivityForResult(captureIntent, 1002);
		}
	}

	/**
	 * 处理屏幕分享请求失败
	 */
	private void dealScreenShareApplyFailed() {
		stopDealingScreenShareProgress();
		ucspManager.screenSharedOpenOrClosed(false, this);
	}

	/**
	 * 注册Handler
	 */
	private void registerHandler() {
		ConfLog.d("UcspConferenceActivity", "---------------UcspConferenceActivity registerHandler--------------- handlerTag:" + handlerTag);

		// Reuses an existing handler. The tag registration lets MainService and the IM callback
		// layer deliver messages such as phone-state changes to it.
		handler = handler == null ? new ConferenceHandler(this) : handler;

		if (!SystemUtil.isNullOrEmpty(handlerTag)) {
			com.talletia.softda.MainService.registerHandler(handlerTag, handler);
			ImUiCallbackInterfaceImpl.registerHandler(handlerTag, handler);
		}
	}

	/**
	 * 取消Handler
	 */
	private void unRegisterHandler() {
		ConfLog.d("UcspConferenceActivity", "---------------UcspConferenceActivity unRegisterHandler--------------- handlerTag:" + handlerTag);
		// Uses the same tag as registerHandler.
		if (!SystemUtil.isNullOrEmpty(handlerTag)) {
			com.talletia.softda.MainService.unregisterHandler(handlerTag);
			ImUiCallbackInterfaceImpl.unregisterHandler(handlerTag);
		}
	}

	private void pauseActivity() {
		ConfLog.i("UcspConferenceActivity", "pauseActivity " + this.toString()
				+ " isConnected:" + getUcspManager().isConnected()
				+ " isHasShowView:" + FlowWindowManager.isHasShowView());
		// Clearing isFront makes phone-state handling update the float window instead of this
		// screen.
		isFront = false;
		moveTaskToBack(true);//退后台，而不是finish掉
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Remembers active Bluetooth for a later restore; the float window is scheduled unless the
		// screen is finishing.
		if (isBluetoothOn && isBluetoothConnected) {
			isBluetoothOnBefore = true;
		}

		ConfLog.d("UcspConferenceActivity", "onPause isFinishing:" + isFinishing());
		// 如果界面销毁,则不展示浮窗
		if (!this.isFinishing()) {
			flowWindowManager.showConferenceFlowWindowPostDelayed();
		}
	}

	@Override
	protected void onResume() {
		long startTime = System.nanoTime();
		ConfLog.i("UcspConferenceActivity", "UcspConferenceActivity onResume() " + this.toString());
		// 会议界面显示的时候,不显示悬浮窗口
		flowWindowManager.removeShowFlowWindowRunnable();
		PreferenceUtil.switchLanguage(this);
		isFront = true;

		FlowWindowManager.setIsNeedShowWhenPermissionOpen(false);
		flowWindowManager.showOrHideConferenceFlowWindow(false,FlowWindowManager.FLOWMODE_NORMAL);
		if (getUcspManager().isMeeting()) {
			showViewWhenCameraChanged();
		}

		// If the system speakerphone is on but the manager's flag is off, the flag and icon are
		// synced.
		if (AudioUtils.isSpeakerphoneOn() && !getUcspManager().isIsSpeakerON()) {
			getUcspManager().setIsSpeakerON(true);
			videoSpeakerUIChange();
		}

		super.onResume();
		ConfLog.t("UcspConferenceActivity", "onResume", startTime);
	}

	private void resetAudioOutputMethod() {

		ConfLog.d("UcspConferenceActivity", "resetAudioOutputMethod isBluetoothOnBefore=" + isBluetoothOnBefore
			+ ",isBluetoothConnected=" + isBluetoothConnected);
		// Restores Bluetooth once if it was in use before the interruption and is still connected,
		// re-arming autoConnect and clearing the memory.
		if (isBluetoothOnBefore && isBluetoothConnected) {
			autoConnect = true;
			isBluetoothOn = true;
			AudioOutputModeController.dealVoiceWhenBluetoothOn(isWiredHeadsetConnected, isWiredHeadsetOn, true, true);
			isBluetoothOnBefore = false;
		}
	}

	@Override
	public void onAttachedToWindow() {
		ConfLog.d("UcspConferenceActivity", "onAttachedToWindow start");
		if (getParent() == null) {
			ConfLog.d("UcspConferenceActivity", "onAttachedToWindow getParent is null.");
		}
		super.onAttachedToWindow();
		ConfLog.d("UcspConferenceActivity", "UcspConferenceActivity onAttachedToWindow() end.");
	}

	@Override
	protected void onDestroy() {
		ConfLog.d("UcspConferenceActivity", "UcspConferenceActivity onDestroy():" + this.toString());
		// Removes the auto-hide message and the known runnables so none runs against a destroyed
		// screen.
		if (handler != null) {
			handler.removeMessages(1);
			//结束界面要移掉handler的callback
			handler.removeCallbacks(restartAppRunnable);
			handler.removeCallbacks(timeRemainRunnable);
            handler.removeCallbacks(samplingSpaceRunnable);
		}

		if (null == flowWindowManager) {
			ConfLog.d("UcspConferenceActivity", "onDestroy() flowWindowManager is null");
		} else {
			flowWindowManager.removeShowFlowWindowRunnable();
			flowWindowManager.showOrHideConferenceFlowWindow(false,FlowWindowManager.FLOWMODE_NORMAL);
		}

		EventBus.getDefault().unregister(this);

		unRegisterHandler();
		unRegisterOrientationEventListener();
		if (homeKeyObserver != null) {
			homeKeyObserver.stopListen();
			homeKeyObserver = null;
		}
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
			headsetPlugReceiver = null;
		}

        // Must run while the mode is still ring; initConfMain changes it.
        confRingDestroy();

		super.onDestroy();

		// Resets the manager's flags after super.onDestroy, and dialogs are closed so none is left
		// attached to the destroyed window.
		getUcspManager().setHasOpenConfBaseActivity(false);
		getUcspManager().setConfActivityFinishing(false);
		stopDealingScreenShareProgress();

		if (endConfNoticeDialog != null) {
			endConfNoticeDialog.dismiss();
		}

		if (moreButtonMenuDialog != null) {
			moreButtonMenuDialog.dismiss();
		}

		if (moreButtonMenuSecondDialog != null) {
			moreButtonMenuSecondDialog.dismiss();
		}

		if (delayTimeDialog != null) {
			delayTimeDialog.dismiss();
		}

		if (meetingDetailsDialog != null) {
			meetingDetailsDialog.dismiss();
		}

        if(meetingJoinNotifySettingDialog != null) {
			meetingJoinNotifySettingDialog.dismiss();
        }

		if (meetingAbnormalDialog != null) {
			meetingAbnormalDialog.dismiss();
		}

		if (audioOutputDialog != null) {
			audioOutputDialog.dismiss();
		}

	}

	private void confRingDestroy() {
		// Only ring-mode screens stop the timeout, tone and vibration here.
		if (getUcspManager().getActivityMode() != UcspConstant.ACTIVITY_MODE_CONF_RING) {
			return;
		}
		if (handler != null) {
			handler.removeCallbacks(ringTimeoutRunnable);
		}
		PhoneRingPlayer.stop();
		PhoneRingPlayer.stopVibrate();
	}


	@Override
	public void onBackPressed() {
		// Audio with the member list open: a list in edit mode gets an OnBackPressedEvent,
		// otherwise the list closes. Video closes the list and reshows the controls. super is
		// never called, so back never closes this screen.
		Fragment groupConfMemberListFragment = getSupportFragmentManager().findFragmentByTag("GroupConfMemberListFragmentNew");
		ConfLog.d("UcspConferenceActivity", "onBackPressed mediaType:" + mediaType + " GroupConfMemberListFragment:" + groupConfMemberListFragment);
		if (mediaType == 1 && groupConfMemberListFragment != null) {
			if (UcspManager.getInstance().getEditStatus() == 1) {
				EventBus.getDefault().post(new OnBackPressedEvent());
			} else {
				removeGroupMemberListFragment();
			}
		} else if (mediaType == 2) {
			removeGroupMemberListFragment();
			showVideoControlButton();
		}
	}
























    /**
     * 监视手机网络是否连通
     */

    /**
     * 处理分享转发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChoseContactEvent(ChoseResultEvent choseResultEvent) {
        // Forwards only share results tagged "chose_contact_type_share_conf" with type 103.
        UcsLog.d("UcspConferenceActivity", "dealChoseContactEvent event:" + choseResultEvent);
        if (choseResultEvent == null) {
            return;
        }
        String sessionUri = choseResultEvent.getSessionUri();
        if (TextUtils.isEmpty(sessionUri)) {
            return;
        }
        if (!sessionUri.equals("chose_contact_type_share_conf")) {
            return;
        }
        if (choseResultEvent.getType() == 103) {
            MessageHelper.forwardMessage("", choseResultEvent.getData(), choseResultEvent.getUriNames(), null);
        }
    }

    /**
     * 监听网络状态通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(NetWorkChangeEvent event) {
        ConfLog.d("UcspConferenceActivity", "NetWorkChangeEvent " + event);
        if (event == null) {
            return;
        }
        // 200202 reports a disconnect once until a connect; 200201 reports a connect only when a
        // local IP exists.
        int changeStatus = event.getChangeStatus();
        boolean isConnected = MoaGlobalVarManager.isNetworkConnected(true);//是否连接
        String localIpAddress = SystemUtil.getLocalIpAddress();//本地IP地址
        ConfLog.d("UcspConferenceActivity", " isConnected :" + isConnected + " localIpAddress :" + localIpAddress);
        if (changeStatus == 200202) {
            if (isNetWorkDisconnect) {
                return;
            }
            UcsLog.d("UcspConferenceActivity", "is dis connect");
            isNetWorkDisconnect = true;//标注当前网络为断开状态
            UcspManager.getInstance().onNetworkChangedNotify(UcspManager.getInstance().getCurrentCallId(), false, localIpAddress);
        } else if (changeStatus == 200201) {
            if (TextUtils.isEmpty(localIpAddress)) {
                ConfLog.d("UcspConferenceActivity", "local ip is null");
                return;
            }
            UcsLog.d("UcspConferenceActivity", "is connect");
            isNetWorkDisconnect = false;//标注当前网络为连接状态
            UcspManager.getInstance().onNetworkChangedNotify(UcspManager.getInstance().getCurrentCallId(), true, localIpAddress);
        }
    }

    private void setSmaLlVideoOnTouchListener()
    {
        // Orients the drag bounds by the current rotation. At 0 or 180 the shorter side is the
        // width, at 90 or 270 the longer one; metrics of 1080x2340 in landscape give 2340 wide and
        // 1080 high.
        ConfLog.d("UcspConferenceActivity", "setSmaLlVideoOnTouchListener flSmallVideo:" + flSmallVideo + " orientation:" + UcspManager.getInstance().getCurrentOrientation());
        if (flSmallVideo == null) {
            return;
        }
        int tempScreenWidth = screenWidth;
        int tempScreenHeight = screenHeight;
        switch (UcspManager.getInstance().getCurrentOrientation()) {
            //竖屏
            case 0:
            case 180:
                tempScreenWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
                tempScreenHeight = screenWidth > screenHeight ? screenWidth : screenHeight;
                break;
            //横屏
            case 90:
            case 270:
                tempScreenWidth = screenWidth > screenHeight ? screenWidth : screenHeight;
                tempScreenHeight = screenWidth > screenHeight ? screenHeight : screenWidth;
                break;
            default:
                break;
        }
        ConfLog.d("UcspConferenceActivity", "setSmaLlVideoOnTouchListener tempScreenWidth:" + tempScreenWidth + " tempScreenHeight:" + tempScreenHeight);
        flSmallVideo.setOnTouchListener(new LocalVideoOnTouchListener(tempScreenWidth, tempScreenHeight));
    }

    public void showVideoControlButton() {
        ConfLog.d("UcspConferenceActivity", "showVideoControlButton");
        // Returns early while the joining overlay shows or for audio calls.
        if (rlJoinMeetingRoot != null && rlJoinMeetingRoot.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mediaType != 2) {
            return;
        }
        int landFlag = 0;
        isHideControlButton = false;//标识当前是显示
        if (getUcspManager().isP2P()) {
            //P2P的逻辑
            if (rlTbList != null) {
                rlTbList.setVisibility(View.VISIBLE);
            }
        } else {
            // Only the very first meeting keeps the speaker and member tips pending; from the
            // second meeting on both are marked shown.
            Boolean isNotFirstEnterMeeting = PreferenceUtil.getBoolean("isNotFirstEnterMeeting", false);
            if (isNotFirstEnterMeeting != null && isNotFirstEnterMeeting) {
                PreferenceUtil.commitBoolean("key_show_speaker_tips", true);
                isShowSpeakerTips = true;
                PreferenceUtil.commitBoolean("key_show_member_tips", true);
                isShowMemberTips = true;
            } else {
                PreferenceUtil.commitBoolean("isNotFirstEnterMeeting", true);
            }
            showSpeakerTips();

            //开关屏幕共享
            if (ucspManager.isHadSecondaryVideo()) {
                if (ucspManager.isSecondaryVideoOpen()) {
                    if (imgBtnShowSecondary != null) {
                        imgBtnShowSecondary.setImageResource(R.drawable.ic_screen_share_close);
                        imgBtnShowSecondary.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (imgBtnShowSecondary != null) {
                        imgBtnShowSecondary.setImageResource(R.drawable.ic_screen_share_open);
                        imgBtnShowSecondary.setVisibility(View.VISIBLE);
                    }
                }
                if (isShowMemberTips) {
                    showScreenShareTips();
                }
            } else {
                if (imgBtnShowSecondary != null) {
                    imgBtnShowSecondary.setVisibility(View.GONE);
                }
            }

            //屏幕分享到聊天
            if (ucspManager.isScreenShareOpen()) {
                ivSharing.setImageResource(R.drawable.ic_sharing_stop);
                tvSharing.setText(R.string.ucsp_screen_share_stop);
            } else {
                ivSharing.setImageResource(R.drawable.ic_sharing_open);
                tvSharing.setText(R.string.ucsp_screen_share);
            }

            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, 0.0f); //头部向下滑
            }

            if (rlVideoBottomProirait != null && isBottomAndHeadCanHideAuto()) {
                setBottomLayoutVisibity(true); //重置底部布局
                hideBottomExceptMic(false);
            }

            if (rlLeftList != null) {
                rlLeftList.setVisibility(View.GONE);
            }
            if (rlTbList != null) {
                rlTbList.setVisibility(View.GONE);
            }
            if (rlTopFunc != null) {
                rlTopFunc.setVisibility(View.GONE);
            }
            // Landscape (90 or 270) narrows the bottom bar and the tip background to 515 dp;
            // portrait uses the full width.
            if (getUcspManager().getCurrentOrientation() == 270 || getUcspManager().getCurrentOrientation() == 90) {
                landFlag = 1;
            }
            //横屏进入会议语音输入框长度重置
            if (llVideoBottom != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llVideoBottom.getLayoutParams();
                if (landFlag != 0) {
                    params.width = DisplayUtil.dip2px(515.0f);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                llVideoBottom.setLayoutParams(params);
            }

            //重置Tip背景大小
            if (rlBottomTips != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlBottomTips.getLayoutParams();
                if (landFlag != 0) {
                    params.width = DisplayUtil.dip2px(515.0f);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                rlBottomTips.setLayoutParams(params);
            }

            //重置白板快捷开关
            if (moreButtonMenuSecondDialog != null) {
                if (landFlag != 0) {
                    moreButtonMenuSecondDialog.changeLandscape();
                } else {
                    moreButtonMenuSecondDialog.changePortrait();
                }
            }

            if (iconMuteHide != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconMuteHide.getLayoutParams();
                // The floating mic icon moves to the bottom right in landscape and to the bottom
                // centre, 31 dp up, in portrait, based on the requested orientation set by the
                // rotation listener.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMarginEnd(DisplayUtil.dip2px(1.0f));
                    params.bottomMargin = DisplayUtil.dip2px(1.0f);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMarginEnd(0);
                    params.bottomMargin = DisplayUtil.dip2px(31.0f);
                }
                iconMuteHide.setLayoutParams(params);
            }
        }
        // After the video widgets exist, these three views are set.
        imgbtShowFloatWindow.setVisibility(View.GONE);

        if (tvConnetState != null) {
            tvConnetState.setVisibility(View.VISIBLE);
        }

        if (getUcspManager().isConnected()) {
            chrVideoTime.setVisibility(View.VISIBLE);
        }

        // While the screen-share tips are up the auto-hide is cancelled so they stay.
        if (rlScreenSharedTips != null && rlScreenSharedTips.getVisibility() == View.VISIBLE) {
            if (handler != null) {
                handler.removeMessages(1);
            }
        } else {
            sendHideButtonMessage();
        }
    }

    /**
     * 通知会议室状态的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(CallConfManageNotifyEvent event) {
        // A type 4 reply to the share request is handled first and returns. Otherwise type 4
        // serves the password check, type 10 failures toast an apply failure, and type 11 reports
        // a prolongation.
        ConfLog.d("UcspConferenceActivity", "dealEvent " + event + " reqId:" + getMeetingDetailReqId);
        CallConfManageNotifyPara notifyPara = event.callConfManageNotifyPara;
        if (notifyPara == null) {
            return;
        }

        //获取会议详情用于分享
        if (TextUtils.isEmpty(getMeetingDetailReqId)
                && !TextUtils.isEmpty(getConfInfoReqId)
                && notifyPara.aNotifyType == 4
                && notifyPara.streamingNO.equals(getConfInfoReqId)) {

            UcsLog.d("UcspConferenceActivity", "-----获取会议详情用于分享----");
            if (notifyPara.success && notifyPara.confInfoList != null) {
                // Only the first list entry is used.
                confInfo = notifyPara.confInfoList.get(0);

                if (isClickShareToChatGetDetail) {
                    isClickShareToChatGetDetail = false;
                }

                if (confInfo != null) {
                    confNameShow = confInfo.confName;
                    cmdCreaterName = confInfo.createrName;
                    conferenceNumber = confInfo.confUri;
                    conferencePassWord = confInfo.confPassword;
                    meetingEndTime = confInfo.endTime;
                    meetingStartTime = confInfo.creatTime;
                }

                if (isClickGetDetail) {
                    isClickGetDetail = false;
                }
                if (meetingDetailsMenu != null && meetingDetailsMenu.getVisibility() == View.VISIBLE) {
                    showDetailsMenu();
                }
            } else {
                if (isClickShareToChatGetDetail) {
                    isClickShareToChatGetDetail = false;
                }
                if (isClickGetDetail) {
                    isClickGetDetail = false;
                }
            }
            getConfInfoReqId = "";
            return;
        }

        if (notifyPara.aNotifyType == 4)  //会议室状态通知
        {
            // Every type 4 reply outside the share branch closes the progress spinner, whether or
            // not it matches the request.
            stopDealingProgress();
            if (notifyPara.success && notifyPara.confInfoList != null) {
                callBriefInfo = notifyPara.confInfoList.get(0);
                // 只处理本次获取会议详情请求的响应
                if (TextUtils.isEmpty(notifyPara.streamingNO)
                        || !notifyPara.streamingNO.equals(getMeetingDetailReqId)) {
                    return;
                }
                getMeetingDetailReqId = "";

                // 预约会议状态，3表示是这次预约会议被取消，4表示这次预约会议已结束
                if ("3".equals(callBriefInfo.reservStatus)) {
                    ToastUtil.showToast(this, R.string.conf_meeting_canceled);
                    finishThisActivity();
                } else if ("4".equals(callBriefInfo.reservStatus)) {
                    ToastUtil.showToast(this, R.string.conf_meeting_ended);
                    finishThisActivity();
                } else {
                    // A password leads to the password dialog; otherwise the join uses mode 2 and
                    // the stored join type.
                    if (!TextUtils.isEmpty(callBriefInfo.confPassword)) {
                        showPwdDialog(callBriefInfo.confPassword, callBriefInfo.confName);
                    } else {
                        UcspManager.getInstance().joinConf(2, callBriefInfo.confUri
                                , UcspManager.getInstance().getJoinMeetingType(), callBriefInfo.confName);
                    }
                }

            } else {
                ToastUtil.showToast(this, getString(R.string.conf_get_meeting_details_failed, notifyPara.result));
            }
        }

        if (notifyPara.aNotifyType == 10) {
            if (!notifyPara.success) {
                stopDealingProgress();
                // Result 18000243 names the current chairman in the failure toast.
                if (notifyPara.result == 18000243) {
                    String chairManUri = UcspManager.getInstance().getCurrentOwnerUri();
                    String chairManName = UcspManager.getInstance().getDisplayNameAndId(chairManUri, 0);
                    ToastUtil.showToast(String.format(getString(R.string.conf_apply_failed_chairman_name), chairManName,
                            notifyPara.result));
                } else {
                    ToastUtil.showToast(this, getString(R.string.conf_apply_failed, notifyPara.result));
                }
            }
        }

        if (notifyPara.aNotifyType == 11) {
            if (!notifyPara.success) {
                ToastUtil.showToast(this, String.format(getString(R.string.str_delay_meeting_time_fail), notifyPara.result));
            } else {
                // A successful prolongation hides the banner and posts DelayTimeNotifyEvent.
                if (promptExpiredMenu != null) {
                    promptExpiredMenu.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new DelayTimeNotifyEvent());
            }
        }
    }

    /**
     * 消失发言人成员按钮
     */
    private void hideLayoutInVisable() {
        ConfLog.d("UcspConferenceActivity", "hideLayoutInVisable isShowSpeakerTips:" + isShowSpeakerTips + " isShowMemberTips:" + isShowMemberTips);
        // Hides side lists, timer and status; P2P keeps only the float button. The head and bottom
        // bars slide away only once both tips were seen.
        isHideControlButton = true;
        if (rlTbList != null) {
            rlTbList.setVisibility(View.GONE);
        }
        if (rlLeftList != null) {
            rlLeftList.setVisibility(View.GONE);
        }
        if (chrVideoTime != null) {
            chrVideoTime.setVisibility(View.GONE);
        }
        if (tvConnetState != null) {
            tvConnetState.setVisibility(View.GONE);
        }
        if (imgbtShowFloatWindow != null) {
            if (getUcspManager().isP2P()) {
                imgbtShowFloatWindow.setVisibility(View.VISIBLE);
            } else {
                imgbtShowFloatWindow.setVisibility(View.GONE);
            }
        }
        if (rlTopFunc != null) {
            rlTopFunc.setVisibility(View.GONE);
        }

        if (isShowSpeakerTips && isShowMemberTips) //只有发言人和成员tips都显示过以后，才能自动隐藏两边布局
        {
            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, -46.0f);
            }
            if (rlVideoBottomProirait != null) {
                hideBottomExceptMic(true);
            }
        }
    }

    /**
     * 显示或者隐藏小窗
     *
     * @param isShow true 显示小窗   false 隐藏
     *               <p>
     *               小窗显示有根据横竖屏变化
     */
    public void showOrHideSmallVideoWindow(boolean isShow) {
        ConfLog.d("UcspConferenceActivity", "showOrHideSmallVideoWindow isShow:" + isShow + " isSmallVideoShow:" + isSmallVideoShow);
        // Hiding shrinks the views to 1x1 rather than changing visibility. Portrait shows 101x180
        // and landscape 180x101, in the units resetViewLayoutParams uses.
        if (isSmallVideoShow != null && isShow == isSmallVideoShow) {
            return;
        }
        if (isShow) {
            isSmallVideoShow = true;
            int width = 101;
            int height = 180;
            if (getUcspManager().getCurrentOrientation() == 0 || getUcspManager().getCurrentOrientation() == 180) {
                getUcspManager().resetViewLayoutParams(flSmallVideo, width, height);
                getUcspManager().resetViewLayoutParams(smallLocalVideo, width, height);
                getUcspManager().resetViewLayoutParams(smallRemoteVideo, width, height);
            } else {
                getUcspManager().resetViewLayoutParams(flSmallVideo, height, width);
                getUcspManager().resetViewLayoutParams(smallLocalVideo, height, width);
                getUcspManager().resetViewLayoutParams(smallRemoteVideo, height, width);
            }
        } else {
            isSmallVideoShow = false;
            getUcspManager().resetViewLayoutParams(flSmallVideo, 1, 1);
            getUcspManager().resetViewLayoutParams(smallLocalVideo, 1, 1);
            getUcspManager().resetViewLayoutParams(smallRemoteVideo, 1, 1);
        }
    }




















    private void finishThisActivity()
    {
        // Stops camera, call, timer, sharing, voice and surfaces at once; the real finish follows
        // 1 s later, and finishAndRemoveTask on API 21 and later also drops the task.
        ConfLog.i("UcspConferenceActivity", "finishThisActivity chatType:" + chatType);
        getUcspManager().setConfActivityFinishing(true);
        getUcspManager().openOrCloseCamera(0);
        getUcspManager().handOff(false, true);
        CameraGrabber.cancelTimer();
        CameraGrabber.closeCamera(0);
        getUcspManager().screenSharedOpenOrClosed(false, UcspConferenceActivity.this);

        stopVoice();
        getUcspManager().clearConfFlags();
        getUcspManager().clearSurface(UcspConferenceActivity.this);
        getUcspManager().setUserClosedCamera(false);
        if (handler != null)
        {
            handler.postDelayed(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    finishAndRemoveTask();
                } else
                {
                    finish();
                }
                UcspConferenceActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }, 1000L);
        } else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                finishAndRemoveTask();
            } else
            {
                finish();
            }
            UcspConferenceActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    private void secondaryVideoChanged(boolean isOpen)
    {
        // On API 24 and later opening enables zoom and routes taps through the zoom listener;
        // closing restores the layout touch listener.
        ConfLog.d("UcspConferenceActivity", "secondaryVideoChanged isOpen:" + isOpen);
        UcspProxy.getInstance().secondaryVideoOpenOrClosed(isOpen);
        showVideoControlButton();
        if (isOpen)
        {
            ToastUtil.showLongToast(R.string.conf_secondary_video_already_opened);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                zlBigRemoteLayout.enable();
                zlBigRemoteLayout.setZoomLayoutGestureListener(zoomLayoutGestureListener);
                inConferenceLinearLayout.setOnTouchListener(null);
            }

        } else
        {
            ToastUtil.showLongToast(R.string.conf_secondary_video_already_closed);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                zlBigRemoteLayout.disable();
                zlBigRemoteLayout.setZoomLayoutGestureListener(null);
                inConferenceLinearLayout.setOnTouchListener(onTouchListener);
            }
        }
    }

    private void screenSharedChanged(boolean isOpen)
    {
        // Opening is refused while a secondary video exists; otherwise a 10 s spinner shows before
        // the request.
        ConfLog.d("UcspConferenceActivity", "screenSharedChanged isOpen:" + isOpen);
        if (isOpen)
        {
            if (ucspManager.isHadSecondaryVideo())
            {
                ToastUtil.showLongToast(R.string.ucsp_screen_share_limit);
                return;
            }
            showDealingScreenSharedProgress();
        }
        UcspManager.getInstance().screenSharedApplyOpenOrClosed(UcspConferenceActivity.this, isOpen);
        showVideoControlButton();
    }

    private void setLoudSpeakerCheckedDisplay(boolean isChecked)
    {
        // Sets the toggle without pressing it, so the toggle listener ignores the change.
        ConfLog.d("UcspConferenceActivity", "setLoudSpeakerCheckedDisplay isChecked:" + isChecked + " view:" + tbLoudSpeakerLandscape);
        if (tbLoudSpeakerLandscape != null)
        {
            tbLoudSpeakerLandscape.setChecked(isChecked);
        }
    }

    private void showScreenShareTips()
    {
        // Does nothing once both tips were shown or after the stub has been inflated, so it acts
        // at most once per screen. The first time shows the share tip, the next time the zoom tip.
        if (isShowScreenShareTips && isShowZoomTips)
        {
            return;
        }
        ConfLog.d("UcspConferenceActivity", "showScreenShareTips");
        if (vsScreenShareTips.getParent() != null)
        {
            ConfLog.d("UcspConferenceActivity", "showScreenShareTips inflate");
            View inflatedView = vsScreenShareTips.inflate();
            rlScreenSharedTips = (RelativeLayout) inflatedView.findViewById(R.id.rl_screen_shared_tips);
            tvConfMicTips = (TextView) inflatedView.findViewById(R.id.tv_conf_mic_tips);
            tvScreenSharedTipsOne = (TextView) inflatedView.findViewById(R.id.tv_known_tip_one);
            tvScreenSharedTipsTwo = (TextView) inflatedView.findViewById(R.id.tv_known_tip_two);
            imgScreenShareTips = (ImageView) inflatedView.findViewById(R.id.img_screen_share_tips);
            rlScreenShareZoomTips = (RelativeLayout) inflatedView.findViewById(R.id.rl_screen_share_zoom_tips);
            if (!isShowScreenShareTips)
            {
                tvScreenSharedTipsOne.setVisibility(View.VISIBLE);
                tvConfMicTips.setVisibility(View.VISIBLE);
                imgScreenShareTips.setVisibility(View.VISIBLE);
                PreferenceUtil.commitBoolean("key_show_screen_share_tips", true);
                isShowScreenShareTips = true;
            } else
            {
                if (!isShowZoomTips)
                {
                    rlScreenShareZoomTips.setVisibility(View.VISIBLE);
                    PreferenceUtil.commitBoolean("key_show_screen_share_zoom_tips", true);
                    isShowZoomTips = true;
                }
            }

            // Each tip button moves from the share tip to the zoom tip, and once the zoom tip was
            // shown it closes the tips and reshows the controls.
            tvScreenSharedTipsOne.setOnClickListener(view -> {
                if (!isShowZoomTips)
                {
                    tvScreenSharedTipsOne.setVisibility(View.GONE);
                    tvConfMicTips.setVisibility(View.GONE);
                    imgScreenShareTips.setVisibility(View.GONE);
                    rlScreenShareZoomTips.setVisibility(View.VISIBLE);
                    PreferenceUtil.commitBoolean("key_show_screen_share_zoom_tips", true);
                    isShowZoomTips = true;
                } else
                {
                    tvScreenSharedTipsOne.setVisibility(View.GONE);
                    rlScreenSharedTips.setVisibility(View.GONE);
                    showVideoControlButton();
                }
            });

            tvScreenSharedTipsTwo.setOnClickListener(view -> {
                if (!isShowZoomTips)
                {
                    tvConfMicTips.setVisibility(View.GONE);
                    imgScreenShareTips.setVisibility(View.GONE);
                    rlScreenShareZoomTips.setVisibility(View.GONE);
                    PreferenceUtil.commitBoolean("key_show_screen_share_zoom_tips", true);
                    isShowZoomTips = true;
                } else
                {
                    rlScreenSharedTips.setVisibility(View.GONE);
                    rlScreenShareZoomTips.setVisibility(View.GONE);
                    showVideoControlButton();
                }
            });
        }
    }

    private void showMemberTips()
    {
        // Inflates the member tip once; its button marks it shown and reshows the controls.
        if (isShowMemberTips)
        {
            return;
        }
        ConfLog.d("UcspConferenceActivity", "showMemberTips");
        if (vsMemberTips.getParent() != null)
        {
            ConfLog.d("UcspConferenceActivity", "showMemberTips inflate");
            View inflatedView = vsMemberTips.inflate();
            rlMemberTips = (RelativeLayout) inflatedView.findViewById(R.id.rl_member_tips);
            tvKnownTips = (TextView) inflatedView.findViewById(R.id.tv_known_tip);
            rlBottomTips = (RelativeLayout) inflatedView.findViewById(R.id.rl_bottom_tips);

            tvKnownTips.setOnClickListener(view -> {
                if (!isShowMemberTips)
                {
                    rlMemberTips.setVisibility(View.GONE);
                    PreferenceUtil.commitBoolean("key_show_member_tips", true);
                    isShowMemberTips = true;
                    showVideoControlButton();
                } else
                {
                    rlMemberTips.setVisibility(View.GONE);
                    showVideoControlButton();
                }
            });
        }
    }

    private void showSpeakerTips()
    {
        // Marks the speaker tip shown as soon as it appears; its button hides it and opens the
        // member tip if that one is still pending.
        if (isShowSpeakerTips)
        {
            return;
        }
        ConfLog.d("UcspConferenceActivity", "showSpeakerTips");
        if (vsSpeakerTips.getParent() != null)
        {
            ConfLog.d("UcspConferenceActivity", "showSpeakerTips inflate");
            View inflatedView = vsSpeakerTips.inflate();
            rlSpeakerTips = (RelativeLayout) inflatedView.findViewById(R.id.rl_speaker_tips);
            tvKnownTips = (TextView) inflatedView.findViewById(R.id.tv_known_tip);
            if (!isShowSpeakerTips)
            {
                rlSpeakerTips.setVisibility(View.VISIBLE);
                PreferenceUtil.commitBoolean("key_show_speaker_tips", true);
                isShowSpeakerTips = true;
            }
            tvKnownTips.setOnClickListener(view -> {
                if (!isShowSpeakerTips)
                {
                    rlSpeakerTips.setVisibility(View.GONE);
                    PreferenceUtil.commitBoolean("key_show_speaker_tips", true);
                    isShowSpeakerTips = true;
                } else
                {
                    rlSpeakerTips.setVisibility(View.GONE);
                }
                if (!isShowMemberTips)
                {
                    showMemberTips();
                }
            });

        }
    }

    private void sendHideButtonMessage()
    {
        // Replaces any pending hide with a new one 5 s out, unless the more menu, abnormal dialog
        // or details view is up.
        if (handler != null)
        {
            handler.removeMessages(1);
            if (isBottomAndHeadCanHideAuto())
            {
                Message message = handler.obtainMessage(1);
                handler.sendMessageDelayed(message, 5000L);
            }
        }
    }


    /**
     * 注册耳机插入拔出的广播
     */
    private void initHeadSetPlugListener()
    {
        // Listens to wired plugs, Bluetooth headset connections, adapter state, SCO audio state
        // and the active-device change used on API 28 and later.
        ConfLog.d("UcspConferenceActivity", "initHeadSetPlugListener ");
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);// 蓝牙连接状态改变的广播
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction("android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED");
        registerReceiver(headsetPlugReceiver, filter);
    }

    /**
     * 判断移动设备是否启用“自动旋转屏幕”功能
     *
     * @return true 已开启。false 未开启
     */
    public boolean isScreenAutoRotate()
    {
        return getUcspManager().isScreenAutoRotate(this);
    }

    /**
     * 注册方向监听器，监听屏幕方向变化
     */
    private void registerOrientationEventListener()
    {
        // Snaps to the four angles within 10 degrees and ignores the rest: 85 maps to 90 and
        // reverse landscape, 45 is ignored. A change applies only if it differs from the current
        // orientation and auto-rotate is on; after a video-to-audio switch the screen stays
        // portrait and only the camera rotation and layout change.
        orientationEventListener = new OrientationEventListener(UcspConferenceActivity.this)
        {
            @Override
            public void onOrientationChanged(int orientation)
            {
                if (orientation ==OrientationEventListener.ORIENTATION_UNKNOWN)
                {
                    return;
                }
                int tempOrientation = 0;
                int tempScreenOrientation;
                // 只在接近 0/90/180/270 度的范围内切换，其余角度忽略
                if (orientation > 350 || orientation < 10)
                {
                    tempOrientation = 0;
                    tempScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (orientation > 80 && orientation < 100)
                {
                    tempOrientation = 90;
                    tempScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (orientation > 170 && orientation < 190)
                {
                    tempOrientation = 180;
                    tempScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else if (orientation > 260 && orientation < 280)
                {
                    tempOrientation = 270;
                    tempScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else
                {
                    return;
                }
                if (tempOrientation != UcspManager.getInstance().getCurrentOrientation()
                        && UcspConferenceActivity.this.isScreenAutoRotate())
                {
                    ConfLog.d("UcspConferenceActivity", "onOrientationChanged: tempOrientation:" + tempOrientation + " tempScreenOrientation:" + tempScreenOrientation);
                    if (!UcspManager.getInstance().isClickVideoToAudio())
                    {
                        UcspManager.getInstance().setOrientationChanging(true);
                        UcspConferenceActivity.this.setRequestedOrientation(tempScreenOrientation);
                        if (null != zlBigRemoteLayout && zlBigRemoteLayout.isZoomEnable())
                        {
                            zlBigRemoteLayout.resetScale();
                        }
                    }
                    UcspManager.getInstance().setCameraGrabberPriviewRotation(tempOrientation);
                    UcspConferenceActivity.this.resetLayout();
                }
            }
        };
        orientationEventListener.enable();
    }

    /**
     * 取消方向监听器
     */
    private void unRegisterOrientationEventListener()
    {
        ConfLog.d("UcspConferenceActivity", "unRegisterOrientationEventListener");
        if (orientationEventListener != null)
        {
            orientationEventListener.disable();
        }
    }

    protected void showDealingScreenSharedProgress()
    {
        // Non-cancellable spinner with a 10 s timeout runnable.
        if (screenProgress == null)
        {
            screenProgress = new ProgressDialog(this);
        }
        screenProgress.setMessage(getString(R.string.request_send_secondary));
        screenProgress.setCancelable(false);
        screenProgress.show();
        if (handler != null)
        {
            handler.postDelayed(screenShareProgressRunnable, 10000L);
        }
    }

    protected void stopDealingScreenShareProgress()
    {
        if (screenProgress != null)
        {
            screenProgress.dismiss();
            screenProgress = null;
        }
        if (handler != null)
        {
            handler.removeCallbacks(screenShareProgressRunnable);
        }
    }

    @Override
    protected void dealingRequestTimeOut()
    {
        // Clears both pending media-switch flags when a request times out.
        UcspManager.getInstance().setClickVideoToAudio(false);
        UcspManager.getInstance().setClickAudioToVideo(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealRingEvent(UcspSDkInitEvent event)
    {
        ConfLog.d("UcspConferenceActivity", "dealEvent isWaitSDkInit:" + isWaitSDkInit + " initStatus:" + getUcspManager().getInitUcspSdkStatus() + event);
        // Completes an accept deferred by dealAcceptEvent once the init status reaches 2.
        if (isWaitSDkInit && getUcspManager().getInitUcspSdkStatus() == 2)
        {
            isWaitSDkInit = false;
            acceptCall(acceptMediaType);
        }
    }

    public void dealAcceptEvent(int acceptMediaType)
    {
        // Missing permissions post 121002 and stop; an SDK not at status 2 starts init and defers
        // the accept.
        ConfLog.i("UcspConferenceActivity", "dealAcceptEvent mediaType:" + acceptMediaType);
        if (!checkConfPermissions(acceptMediaType))
        {
            ConfLog.i("UcspConferenceActivity", "dealAcceptEvent not had permission,so return.");
            EventBus.getDefault().post(new PermissionsCheckEvent(121002));
            return;
        }
        if (getUcspManager().getInitUcspSdkStatus() != 2)
        {
            ConfLog.i("UcspConferenceActivity", "dealAcceptEvent wait sdk init. initStatus:" + getUcspManager().getInitUcspSdkStatus());
            isWaitSDkInit = true;
            this.acceptMediaType = acceptMediaType;
            UcspManager.getInstance().initUcspSdk();
            return;
        }
        acceptCall(acceptMediaType);
    }

    private void acceptCall(int mediaType)
    {
        ConfLog.i("UcspConferenceActivity", "acceptCall mediaType:" + mediaType);
        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
        UcspManager.getInstance().acceptCall(mediaType);
    }

    public void dealRefuseEvent()
    {
        // Stops ringing, rejects and clears flags before finishing.
        ConfLog.i("UcspConferenceActivity", "reject button clicked!");
        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
        UcspManager.getInstance().rejectCall();
        UcspManager.getInstance().clearConfFlags();
        finishThisActivity();
    }

    /**
     * 操作追踪
     *
     * @param operateType 操作类型
     */
    private void confOperateTrace(int operateType)
    {
        // Only conferences with trace info send; the trace object is reused with its operate type
        // overwritten.
        if (traceConfInfo != null && getUcspManager().isConference())
        {
            traceConfInfo.operateType = String.valueOf(operateType);
            MonitorManager.getInstance().confOperateTrace(traceConfInfo);
        }
    }


    public void showMoreButtonMenu(boolean isHost, boolean isNeedTip)
    {
        // Listeners are set once, when the dialog is created. Each call then updates the
        // host-dependent items, shows it, clears the new-item markers and cancels the auto-hide.
        if (moreButtonMenuDialog == null)
        {
            moreButtonMenuDialog = new MoreButtonMenuDialog(this);
            boolean isOrientation = getUcspManager().getCurrentOrientation() == 270 || getUcspManager().getCurrentOrientation() == 90;
            if (isOrientation)
            {
                moreButtonMenuDialog.changeLandscape();
            } else
            {
                moreButtonMenuDialog.changePortrait();
            }
            moreButtonMenuDialog.setAddParticButtonClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    addParticipant();
                    moreButtonMenuDialog.dismiss();
                }
            });
            moreButtonMenuDialog.setShareTochatButtonClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    shareToChat();
                    moreButtonMenuDialog.dismiss();
                }
            });
            moreButtonMenuDialog.setChatButtonClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    moreButtonMenuDialog.dismiss();
                }
            });


            moreButtonMenuDialog.setApplicationDelayButtonClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDelayTimeMenu();
                    moreButtonMenuDialog.hadClickDelayTimeButton();
                    moreButtonMenuDialog.dismiss();
                }
            });
            moreButtonMenuDialog.setTransferHostButtonClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TimePickerUtils.setViewClickableDelayed(v, false);
                    Intent intent = new Intent(UcspConferenceActivity.this, SelectConfHostActivity.class);
                    startActivityForResult(intent, 1);
                    moreButtonMenuDialog.dismiss();
                }
            });
            moreButtonMenuDialog.setApplicationHostButtonClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TimePickerUtils.setViewClickableDelayed(v, false);
                    showDealingProgress();
                    UcspManager.getInstance().applyToBeChairman();
                    EventBus.getDefault().post(new ConfClickEvent(110011));

                    moreButtonMenuDialog.dismiss();
                }
            });
            moreButtonMenuDialog.setSwitchToAudioButtonClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Ignored while a switch is pending or when not connected, and refused with a
                    // toast while away.
                    ConfLog.d("UcspConferenceActivity", "onclick changeVideoToAudio isVideoToAudio = " + UcspManager.getInstance().isClickVideoToAudio()
                            + "UcspManager.isConnected() = " + UcspManager.getInstance().isConnected());
                    if (UcspManager.getInstance().isClickVideoToAudio())
                    {
                        return;
                    }

                    if (getUcspManager().isIsAway())
                    {
                        ToastUtil.showToast(getBaseContext(), R.string.ucsp_switch_audio_failed_reason_not_connected);
                        return;
                    }
                    if (!UcspManager.getInstance().isConnected())
                    {
                        return;
                    }

                    showDealingProgress(getString(R.string.ucsp_switching), false);
                    UcspManager.getInstance().setClickVideoToAudio(true);
                    getUcspManager().changeVideoToAudio();
                    confOperateTrace(50);
                    moreButtonMenuDialog.dismiss();
                }
            });
            moreButtonMenuDialog.setSettingButtonClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showMeetingJoinNotifySettingDialog();
                    moreButtonMenuDialog.hadClickSettingButton();
                    moreButtonMenuDialog.dismiss();
                }
            });
        }
        changeMoreButtonMenuDialogInIsHost(isHost, isNeedTip);
        moreButtonMenuDialog.show();
        hadClickMoreButton();
        moreButtonMenuDialog.checkFirstClickSetting();
        moreButtonMenuDialog.checkFirstClickDelayTime();
        closedNewSettingAndProlongTip();
        if (handler != null)
        {
            handler.removeMessages(1);
            if (rlVideoBottomProirait != null)
            {
                setBottomLayoutVisibity(false);
            }
        }
    }







    public void showDelayTimeMenu() {
        // Builds a new 15, 30 or 60 minute chooser each call; each choice asks for that many
        // minutes through applyProLongTime.
        ConfLog.d("UcspConferenceActivity", "onclick showDelayTimeMenu");
        delayTimeDialog = new SettingDelayTimeDialog(UcspConferenceActivity.this);
        delayTimeDialog.setTitleVisible(false);
        delayTimeDialog.setMenuOneVisible(true);
        delayTimeDialog.setMenuTwoVisible(true);
        delayTimeDialog.setMenuThreeVisible(true);
        delayTimeDialog.setMenuOneText(String.format(getString(R.string.conf_appoint_min), 15));
        delayTimeDialog.setMenuTwoText(String.format(getString(R.string.conf_appoint_min), 30));
        delayTimeDialog.setMenuThreeText(String.format(getString(R.string.conf_appoint_hours), 1));
        delayTimeDialog.setMenuOneTextColor(R.color.black);
        delayTimeDialog.setMenuTwoTextColor(R.color.black);
        delayTimeDialog.setMenuThreeTextColor(R.color.black);
        delayTimeDialog.setMenuOneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyProLongTime(15);
            }
        });
        delayTimeDialog.setMenuTwoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyProLongTime(30);
            }
        });
        delayTimeDialog.setMenuThreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyProLongTime(60);
            }
        });
    }

    private void showExpireMenu(boolean isCanApplyProlong) {
        // Adds the banner to the content root once, then reuses it, and closes the details menu.
        // The remaining time comes from the appointment end: 14 min 20 s left gives 14 + 1 = 15
        // shown now and a first tick 20 s later. No end time hides the banner.
        ConfLog.d("UcspConferenceActivity", "showExpireMenu");
        if (promptExpiredMenu == null) {
            promptExpiredMenu = new PromptExpiredMenu(UcspConferenceActivity.this);
            if (isCanApplyProlong) {
                promptExpiredMenu.showDelayButton();
            } else {
                promptExpiredMenu.hideDelayButton();
            }
            promptExpiredMenu.setDelayTimeButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDelayTimeMenu();
                }
            });
            ViewGroup root = (ViewGroup) ((FrameLayout) UcspConferenceActivity.this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.topMargin = DisplayUtil.dip2px(50);
            root.addView(promptExpiredMenu, params);
        } else {
            promptExpiredMenu.setVisibility(View.VISIBLE);
            if (isCanApplyProlong) {
                promptExpiredMenu.showDelayButton();
            } else {
                promptExpiredMenu.hideDelayButton();
            }
        }
        if (meetingDetailsMenu != null) {
            meetingDetailsMenu.setVisibility(View.GONE);
            meetingDetailsMenu.afterGoneBehavior();
            EventBus.getDefault().post(new MeetingTitleEvent(1));
        }
        if (handler != null) {
            handler.removeCallbacks(timeRemainRunnable);
            meetingRemainintTime = 15;
            Calendar cal = Calendar.getInstance();
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            try {
                String appointEndTime = getUcspManager().getAppointEndTime();
                if (!TextUtils.isEmpty(appointEndTime)) {
                    long appintEndTime = TimeUtil.gmtConvertLong(appointEndTime);
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    Date endDate = new Date(appintEndTime);
                    meetingRemainintTime = (((endDate.getTime() - curDate.getTime()) / 60) / 1000) + 1;
                    handler.postDelayed(timeRemainRunnable, (((endDate.getTime() - curDate.getTime()) % 60000)));
                    String remainTip = String.format(getString(R.string.str_delay_meeting_time_tips), meetingRemainintTime);
                    promptExpiredMenu.setTextTip(remainTip);
                } else {
                    promptExpiredMenu.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    private void showToast(final String toastContent) {
        BlankBackgroupToastUtil.showLongToast(this, toastContent);
    }

    private void showMeetingDetailDialog() {
        // Reads the conference uri as "number*password".
        if (meetingDetailsDialog == null) {
            meetingDetailsDialog = new MeetingDetailsDialog(this);
        }

        meetingDetailsDialog.setMeetingInitiatorContent(String.format(getString(R.string.conf_meeting_theme_hint), getUcspManager().getCurrentCreaterUri()));
        String confuri = getUcspManager().getCurrentConfUri();
        if (!TextUtils.isEmpty(confuri)) {
            int starPos = confuri.indexOf("*");
            String confId = confuri.substring(0, starPos);
            String confPwd = confuri.substring(starPos + 1, confuri.length());
            meetingDetailsDialog.setConferenceNumberTextViewContent(getString(R.string.conf_video_meeting_id) + confId);
            if (!TextUtils.isEmpty(confPwd)) {
                meetingDetailsDialog.setConferencePasswordTextViewContent(confPwd);
            }
            meetingDetailsDialog.show();
            if (handler != null) {
                handler.removeMessages(1);
                if (rlVideoBottomProirait != null) {
                    setBottomLayoutVisibity(false);
                }
                if (rlVideoHeadProirait != null) {
                    ejectUpOrDowmAnimate(rlVideoHeadProirait, 0);
                }
            }
        }
    }

    /**
     * 非群组会议时在标题后显示下拉图标
     */
    public void setIconToTvVideoTitle() {
        if (tvVideoTitle != null && !getUcspManager().isGroupMeeting()) {
            tvVideoTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.video_meeting_detials_down, 0);
        }
    }

    public void showDelayTimeToast(long time, boolean isfromSelf, String fromUri) {
        // Uses the same-day format when the new end is before 23:59:59 today, else the next-day
        // format, or the cross-year one when the years differ. The user's own prolongation uses
        // the first message; another operator needs a non-empty operator string.
        ConfLog.d("UcspConferenceActivity", "showDelayTimeToast");
        Calendar cal0 = Calendar.getInstance();
        final int curYear = cal0.get(Calendar.YEAR);
        final int curMonth = cal0.get(Calendar.MONTH);
        final int curDay = cal0.get(Calendar.DATE);
        cal0.set(curYear, curMonth, curDay, 23, 59, 59);
        long lastTime = cal0.getTimeInMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        final SimpleDateFormat format;
        if (time < lastTime) {
            String dateFormate = getString(R.string.str_delay_meeting_time_success_tips_second);
            format = new SimpleDateFormat(dateFormate);
            if (isfromSelf) {
                ToastUtil.showCenterLongToast(this, getString(R.string.str_delay_meeting_time_success_tips_first)
                        + format.format(time)+"("+TimePickerUtils.getCurrentTimeZone()+")");
            } else {
                if (!TextUtils.isEmpty(fromUri)) {
                    ToastUtil.showCenterLongToast(this, String.format(getString(R.string.str_delay_meeting_time_success_tips_fourth), fromUri)
                            + format.format(time)+"("+TimePickerUtils.getCurrentTimeZone()+")");
                }
            }
        } else {
            String dateFormate = getString(R.string.str_delay_meeting_time_success_tips_next_day_third);
            //判断是否是跨年
            if (curYear != cal.get(Calendar.YEAR)) {
                dateFormate = MainService.context.getString(R.string.str_delay_meeting_time_success_tips_next_day_second);
            }
            format = new SimpleDateFormat(dateFormate);
            if (isfromSelf) {
                ToastUtil.showCenterLongToast(this, getString(R.string.str_delay_meeting_time_success_tips_first)
                        + format.format(time)+"("+TimePickerUtils.getCurrentTimeZone()+")");
            } else {
                if (!TextUtils.isEmpty(fromUri)) {
                    ToastUtil.showCenterLongToast(this, String.format(getString(R.string.str_delay_meeting_time_success_tips_fourth), fromUri)
                            + format.format(time)+"("+TimePickerUtils.getCurrentTimeZone()+")");
                }
            }
        }
    }

    private void showMeetingJoinNotifySettingDialog() {
        // Created once; each button flips its stored flag and redraws itself.
        ConfLog.d("UcspConferenceActivity", "onclick showMeetingJoinNotifySettingDialog");
        if (meetingJoinNotifySettingDialog == null) {
            meetingJoinNotifySettingDialog = new MeetingJoinNotifySettingDialog(
                    UcspConferenceActivity.this);
            meetingJoinNotifySettingDialog
                    .setOpenJoinNotifyButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!PreferenceUtil.getIsCloseJoinNotifyTag()) {
                                PreferenceUtil.setIsCloseJoinNotifyTag(true);
                                meetingJoinNotifySettingDialog.joinNotifyButtonClosed();
                            } else {
                                PreferenceUtil.setIsCloseJoinNotifyTag(false);
                                meetingJoinNotifySettingDialog.joinNotifyButtonOpen();
                            }
                        }
                    });
            meetingJoinNotifySettingDialog
                    .setOpenQuitNotifyButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!PreferenceUtil.getIsCloseQuitNotifyTag()) {
                                PreferenceUtil.setIsCloseQuitNotifyTag(true);
                                meetingJoinNotifySettingDialog.quitNotifyButtonClosed();
                            } else {
                                PreferenceUtil.setIsCloseQuitNotifyTag(false);
                                meetingJoinNotifySettingDialog.quitNotifyButtonOpen();
                            }
                        }
                    });
            if (!PreferenceUtil.getIsCloseJoinNotifyTag()) {
                meetingJoinNotifySettingDialog.joinNotifyButtonOpen();
            } else {
                meetingJoinNotifySettingDialog.joinNotifyButtonClosed();
            }
            if (!PreferenceUtil.getIsCloseQuitNotifyTag()) {
                meetingJoinNotifySettingDialog.quitNotifyButtonOpen();
            } else {
                meetingJoinNotifySettingDialog.quitNotifyButtonClosed();
            }
        }
        meetingJoinNotifySettingDialog.show();
    }

    public void changeMoreButtonMenuDialogInIsHost(boolean isHost, boolean isInGAFragment) {
        // Cloud non-group meetings get the reduced control set. Otherwise hosts get the second
        // function row and non-hosts the host-request button, and the delay button shows only for
        // appointment meetings.
        if (moreButtonMenuDialog != null) {
            if (getUcspManager().getIsNeedToCloudMeetingServer() && !getUcspManager().isGroupMeeting()) {
                if (getUcspManager().isClickVideoToAudio()) {
                    moreButtonMenuDialog.videoToAudio(isHost);
                } else if (!isInGAFragment) {
                    moreButtonMenuDialog.audioTovideo(isHost);
                }
                moreButtonMenuDialog.closeControl();
            } else {
                if (isHost) {
                    moreButtonMenuDialog.showSecondFunMenu();
                    moreButtonMenuDialog.hideApplicationHostButton();
                    moreButtonMenuDialog.showDividingLine();
                    moreButtonMenuDialog.showObstacleFeedLine();
                } else {
                    moreButtonMenuDialog.hideSecondFunMenu();
                    moreButtonMenuDialog.hideDividingLine();
                    moreButtonMenuDialog.hideObstacleFeedLine();
                }
                if (isInGAFragment) {
                    moreButtonMenuDialog.isInGAFragment();
                } else {
                    if (isHost) {
                        moreButtonMenuDialog.showApplicationDelayButton();
                    } else {
                        moreButtonMenuDialog.showApplicationHostButton();
                    }
                    moreButtonMenuDialog.showVideoAudioChangeButton();
                    if (getUcspManager().isAppintMentMeeting()) {
                        moreButtonMenuDialog.showApplicationDelayButton();
                    } else {
                        moreButtonMenuDialog.hideApplicationDelayButton();
                    }
                }
                if (getUcspManager().isClickVideoToAudio()) {
                    moreButtonMenuDialog.videoToAudio(isHost);
                } else if (!isInGAFragment) {
                    moreButtonMenuDialog.audioTovideo(isHost);
                }
            }
        }
    }

    public void showMeetingAbnormalDialog() {
        // Created once; closes the more menu, delay dialog and expiry banner and keeps the bars
        // visible.
        ConfLog.d("UcspConferenceActivity", "showMeetingAbnormalDialog");
        if (meetingAbnormalDialog == null) {
            meetingAbnormalDialog = new MeetingAbnormalDialog(UcspConferenceActivity.this);
            meetingAbnormalDialog.setClosedMeetingButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    meetingAbnormalDialog.dismiss();
                    endConference(false);
                }
            });
            meetingAbnormalDialog.setReturnMeetingButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    meetingAbnormalDialog.dismiss();
                }
            });
        }
        if (moreButtonMenuSecondDialog != null) {
            moreButtonMenuSecondDialog.dismiss();
        }
        meetingAbnormalDialog.show();
        // Disabled right after showing. State 130018 or dismissMeetingAbnormalDialog turns it back on.
        meetingAbnormalDialog.setReturnMeetingButtonEnable(false);
        if (handler != null) {
            handler.removeMessages(1);
            if (rlVideoBottomProirait != null) {
                setBottomLayoutVisibity(false);
            }
            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, 0);
            }
        }
        if (delayTimeDialog != null) {
            delayTimeDialog.dismiss();
        }
        if (promptExpiredMenu != null) {
            promptExpiredMenu.setVisibility(View.GONE);
        }
    }

    public void dismissMeetingAbnormalDialog() {
        // Turns the return button back on before dismissing.
        if (meetingAbnormalDialog != null) {
            meetingAbnormalDialog.setReturnMeetingButtonEnable(true);
            meetingAbnormalDialog.dismiss();
        }
    }

    public void beginHideView() {
        // Restores the bars and restarts the 5 s auto-hide for video calls.
        if (rlVideoBottomProirait != null && isBottomAndHeadCanHideAuto()) {
            setBottomLayoutVisibity(true);
            showVideoControlButton();
        }
        if(mediaType==2){
            sendHideButtonMessage();
        }
    }

    private void joinNotifyToast(String notifyUri, int resourceId) {
        // -1 means no device word is added to the toast.
        if (resourceId != -1) {
            ToastUtil.showToast(UcspConferenceActivity.this, notifyUri + getString(resourceId) + getString(R.string.str_join_meeting));
        } else {
            ToastUtil.showToast(UcspConferenceActivity.this, notifyUri + getString(R.string.str_join_meeting));
        }
    }

    private void leaveNotifyToast(String notifyUri, int resourceId) {
        if (resourceId != -1) {
            ToastUtil.showToast(UcspConferenceActivity.this, notifyUri + getString(resourceId) + getString(R.string.str_leave_meeting));
        } else {
            ToastUtil.showToast(UcspConferenceActivity.this, notifyUri + getString(R.string.str_leave_meeting));
        }
    }

    private boolean isBottomAndHeadCanHideAuto() {
        // True only when no more menu, abnormal dialog, details dialog or visible details menu is
        // in the way.
        return (moreButtonMenuSecondDialog == null || (moreButtonMenuSecondDialog != null && !moreButtonMenuSecondDialog.isShowing())) &&
                (meetingAbnormalDialog == null || (meetingAbnormalDialog != null && !meetingAbnormalDialog.isShowing())) &&
                (meetingDetailsDialog == null || (meetingDetailsDialog != null && !meetingDetailsDialog.isShowing())) &&
                (meetingDetailsMenu == null || (meetingDetailsMenu != null && meetingDetailsMenu.getVisibility() == View.GONE));
    }


    private void changeButtonColor(boolean enable) {
        if (meetingAbnormalDialog != null) {
            meetingAbnormalDialog.changeButtonColor(enable);
        }
    }

    private void hideBottomExceptMic(boolean isHidden) {
        // Hiding slides the toolbar 180 dp down and moves the floating mic to 0 dp; showing does
        // the reverse, with the mic at 114 dp.
        if (isHidden) {
            allTipLayout.setVisibility(View.GONE);
            ejectUpOrDowmAnimate(iconMuteHide, 0);
            ejectUpOrDowmAnimate(allFunLayout, 180);
        } else {
            allTipLayout.setVisibility(View.VISIBLE);
            ejectUpOrDowmAnimate(iconMuteHide, 114);
            ejectUpOrDowmAnimate(allFunLayout, 0);
        }
    }

    private void OpenOrClosedScreenShare() {
        // Chooses the trace code 40 or 41 from the share state before the change.
        boolean isOn = !ucspManager.isScreenShareOpen();
        if (isOn) {
            confOperateTrace(40);
        } else {
            confOperateTrace(41);
        }
        screenSharedChanged(isOn);
    }

    /**
     * True while the member list is open; showDetailsMenu waits for it to close.
     */
    private boolean isOpenGroupMemberListFragment = false;












    private boolean isClickGetDetail = false;


    private void showDetailsMenu() {
        // Title falls back from the fetched name to the manager's name, then to the theme hint
        // with the creator's name. Number and password fall back to the manager's number and the
        // text after '*' in the uri. Times prefer fetched values, and with no details a fetch
        // starts.
        ConfLog.d("UcspConferenceActivity", "onclick showDetailsMenu");

        if (meetingDetailsMenu == null) {
            meetingDetailsMenu = new MeetingDetailsMenu(UcspConferenceActivity.this);
            ViewGroup rootView = (ViewGroup) ((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootView.addView(meetingDetailsMenu, params);
        } else {
            meetingDetailsMenu.setVisibility(View.VISIBLE);
        }

        meetingDetailsMenu.bringToFront();

        String meetingInitiatorContentTemp = confNameShow;

        if (TextUtils.isEmpty(confNameShow)) {
            meetingInitiatorContentTemp = getUcspManager().getConfName();
            if (TextUtils.isEmpty(meetingInitiatorContentTemp)) {
                String creatName = "";
                if (null != cmdCreaterName) {
                    creatName = cmdCreaterName.getShowName();
                    if (creatName == null) {
                        creatName = "";
                    }
                }

                if (TextUtils.isEmpty(creatName)) {
                    CallModel callModel = getUcspManager().getCallModel();
                    if (null != callModel) {
                        CmdSenderName creater = callModel.createrName;
                        if (null != creater) {
                            creatName = creater.getShowName();
                            if (null == creatName) {
                                creatName = "";
                            }
                        }
                    }
                }
                meetingInitiatorContentTemp = String.format( getString(R.string.conf_meeting_theme_hint),creatName);
            }
        }

        meetingDetailsMenu.setMeetingInitiatorContent(meetingInitiatorContentTemp);

        String conferenceNumberContent = conferenceNumber;
        String conferencePassWordContent = conferencePassWord;

        if (TextUtils.isEmpty(conferenceNumber)) {
            conferenceNumberContent = getUcspManager().getCurrentConfNum();
        }
        meetingDetailsMenu.setConferenceNumberTextViewContent(getString(R.string.conf_video_meeting_id) + conferenceNumberContent);

        if (!TextUtils.isEmpty(conferencePassWordContent)) {
            meetingDetailsMenu.setConferencePasswordTextViewContent(conferencePassWordContent);
        } else {
            // The password follows the "*" in the conference uri
            String currentConfUri = getUcspManager().getCurrentConfUri();
            int index = currentConfUri.indexOf("*");
            if (!TextUtils.isEmpty(currentConfUri) && index != -1) {
                conferencePassWordContent = currentConfUri.substring(currentConfUri.indexOf("*") + 1, currentConfUri.length());
            }
            if (!TextUtils.isEmpty(conferencePassWordContent)) {
                meetingDetailsMenu.setConferencePasswordTextViewContent(conferencePassWordContent);
            } else {
                meetingDetailsMenu.setConferencePasswordTextViewContent("");
            }
        }

        long convertMeetingEndTimeTime = 0;

        try {
            String startTimeShowStringTemp = "";
            String endTimeShowStringTemp = "";
            String meetingEndTime = this.meetingEndTime;
            if (!TextUtils.isEmpty(meetingEndTime)) {
                convertMeetingEndTimeTime = TimeUtil.convertGMTTime(meetingEndTime);
                SimpleDateFormat EndTimeSdf = new SimpleDateFormat(getString(R.string.conf_meeting_detail_time_end));
                endTimeShowStringTemp = EndTimeSdf.format(convertMeetingEndTimeTime);
            } else {
                meetingEndTime = getUcspManager().getAppointEndTime();
                if (!TextUtils.isEmpty(meetingEndTime)) {
                    convertMeetingEndTimeTime = TimeUtil.gmtConvertLong(meetingEndTime);
                    SimpleDateFormat EndTimeSdf = new SimpleDateFormat(getString(R.string.conf_meeting_detail_time_end));
                    endTimeShowStringTemp = EndTimeSdf.format(convertMeetingEndTimeTime);
                }
            }
            if (!TextUtils.isEmpty(meetingStartTime)) {
                long convertGMTTime = TimeUtil.convertGMTTime(meetingStartTime);
                SimpleDateFormat dateStartTimeSdf = new SimpleDateFormat(getString(R.string.conf_meeting_detail_time_start));
                startTimeShowStringTemp = dateStartTimeSdf.format(convertGMTTime);
            } else {
                String appointStartTime = getUcspManager().getStartTime();
                if (!TextUtils.isEmpty(appointStartTime)) {
                    long startTime = TimeUtil.gmtConvertLong(appointStartTime);
                    SimpleDateFormat dateStartTimeSdf = new SimpleDateFormat(getString(R.string.conf_meeting_detail_time_start));
                    startTimeShowStringTemp = dateStartTimeSdf.format(startTime);
                }
            }


            // Adds "+1" when TimeUtil.isAfterTomorrow says the end falls after tomorrow.
            if (!TextUtils.isEmpty(meetingEndTime)) {
                if (TimeUtil.isAfterTomorrow(convertMeetingEndTimeTime)) {
                    meetingDetailsMenu.setStartAndEndTimeContent(getString((R.string.conf_meeting_detail_meeting_time)) + startTimeShowStringTemp + endTimeShowStringTemp + " +1 " + "(" + TimePickerUtils.getCurrentTimeZone() + ")");
                } else {
                    meetingDetailsMenu.setStartAndEndTimeContent(getString((R.string.conf_meeting_detail_meeting_time)) + startTimeShowStringTemp + endTimeShowStringTemp + " (" + TimePickerUtils.getCurrentTimeZone() + ")");
                }
            } else {
                meetingDetailsMenu.setStartAndEndTimeContent(getString((R.string.conf_meeting_detail_meeting_time)) + startTimeShowStringTemp + " (" + TimePickerUtils.getCurrentTimeZone() + ")");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        meetingDetailsMenu.setVisibility(View.VISIBLE);
        tvVideoTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.video_meeting_detials_button, 0);
        EventBus.getDefault().post(new MeetingTitleEvent(3));

        if (handler != null) {
            handler.removeMessages(1);
            if (rlVideoBottomProirait != null) {
                setBottomLayoutVisibity(false);
            }
            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, 0.0F);
            }
        }

        // With the member list open the menu is hidden again and shown when the list closes.
        if (isOpenGroupMemberListFragment) {
            meetingDetailsMenu.setVisibility(View.GONE);
            meetingDetailsMenu.afterGoneBehavior();
            EventBus.getDefault().post(new MeetingTitleEvent(1));
            isDelayShowDetails = true;
        }

        if (confInfo == null) {
            isClickGetDetail = true;
            CallConferenceBook book = new CallConferenceBook();
            book.callID = UcspManager.getInstance().getCurrentCallId();
            book.confID = confId;
            // Strip the scheme prefix and the host suffix from the conference number
            String confUri = UcspManager.getInstance().getCurrentConfNum();
            if (!TextUtils.isEmpty(confUri)) {
                int index = confUri.indexOf(":");
                if (index > 0) {
                    confUri = confUri.substring(index + 1);
                }
                index = confUri.indexOf("@");
                if (index > 0) {
                    confUri = confUri.substring(0, index);
                }
            }
            book.confUri = confUri;
            getConfInfoReqId = UcspManager.getInstance().getConfDetail(book);
        }
    }

    private void applyProLongTime(int minute) {
        // Requests a prolongation of the given minutes using the stripped conference number, then
        // closes the chooser.
        ConfLog.d("UcspConferenceActivity", "onclick applyProLongTime");

        CallConferenceBook book = new CallConferenceBook();
        book.callID = UcspManager.getInstance().getCurrentCallId();
        book.confID = confId;
        book.prolongTime = minute;
        String confUri = UcspManager.getInstance().getCurrentConfNum();
        if (!TextUtils.isEmpty(confUri)) {
            int index = confUri.indexOf(":");
            if (index > 0) {
                confUri = confUri.substring(index + 1);
            }
            index = confUri.indexOf("@");
            if (index > 0) {
                confUri = confUri.substring(0, index);
            }
        }
        book.confUri = confUri;
        getUcspManager().prolongTime(book);
        delayTimeDialog.dismiss();
    }

    private void checkFirstClickMore() {
        // The dot is hidden first, then shown for local-server meetings while the notify setting
        // is new (group video, group after video-to-audio, appointment, instant), or for a sponsor
        // of an appointment meeting while the delay button is new.
        if (moreNewTips == null) {
            return;
        }
        moreNewTips.setVisibility(View.GONE);
        if (!UcspManager.getInstance().getIsNeedToCloudMeetingServer()) {
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                if (getUcspManager().isGroupMeeting()) {
                    if (getUcspManager().getCurrentMediaType() == 2) {
                        moreNewTips.setVisibility(View.VISIBLE);
                    } else if (getUcspManager().getCurrentMediaType() == 1) {
                        if (getUcspManager().isClickVideoToAudio()) {
                            moreNewTips.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (getUcspManager().isAppintMentMeeting()) {
                    moreNewTips.setVisibility(View.VISIBLE);
                } else if (getUcspManager().isInstantMeeting()) {
                    moreNewTips.setVisibility(View.VISIBLE);
                }
            }
            if ((getUcspManager().isSponsor()) && (PreferenceUtil.getMeetingDelayTimeButtonFirstTag())) {
                if (getUcspManager().isAppintMentMeeting()) {
                    moreNewTips.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    public void hadClickMoreButton() {
        if (moreNewTips != null) {
            moreNewTips.setVisibility(View.GONE);
        }
    }

    public void closedNewSettingAndProlongTip() {
        // Clears first-use flags only once the second menu exists; sponsors clear both.
        if (UcspConferenceActivity.this.getUcspManager().isSponsor() && moreButtonMenuSecondDialog != null) {
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            }
            if (PreferenceUtil.getMeetingDelayTimeButtonFirstTag()) {
                PreferenceUtil.setMeetingDelayTimeButtonFirstTag(false);
            }
        } else if (!getUcspManager().isSponsor() && moreButtonMenuSecondDialog != null) {
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            }
        }
    }

    public void showMoreButtonSecondMenu(boolean isInHost, boolean isGetAudioStreamOnly) {
        // Orientation is set only when the dialog is created; showVideoControlButton updates it
        // afterwards.
        ConfLog.d("UcspConferenceActivity", " isNeedToCloudMeetingServer:" + getUcspManager().getIsNeedToCloudMeetingServer());
        boolean isLand = false;

        if (moreButtonMenuSecondDialog == null) {
            moreButtonMenuSecondDialog = new MoreButtonMenuSecondDialog(this);
            if (getUcspManager().getCurrentOrientation() == 270
                    || getUcspManager().getCurrentOrientation() == 90) {
                isLand = true;
            }
            if (isLand) {
                moreButtonMenuSecondDialog.changeLandscape();
            } else {
                moreButtonMenuSecondDialog.changePortrait();
            }
        }

        changeMoreButtonMenuDialogInIsHost2(isInHost, isGetAudioStreamOnly);

        moreButtonMenuSecondDialog.show();
        hadClickMoreButton();

        if (handler != null) {
            handler.removeMessages(1);
            if (rlVideoBottomProirait != null) {
                setBottomLayoutVisibity(false);
            }
            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, 0.0F);
            }
        }
    }

    public void changeMoreButtonMenuDialogInIsHost2(boolean isInHost, boolean isGetAudioStreamOnly) {
        // Picks one of the dialog's presets from four inputs: cloud server (unless
        // audio-stream-only), host or not, meeting kind, and media type or video-to-audio switch.
        // A meeting of none of the three kinds leaves the dialog as it was.
        if (moreButtonMenuSecondDialog == null) {
            return;
        }
        if (getUcspManager().getIsNeedToCloudMeetingServer() && !isGetAudioStreamOnly) {
            if (isInHost) {
                if (getUcspManager().isGroupMeeting()) {
                    if (getUcspManager().getCurrentMediaType() == 2) {
                        moreButtonMenuSecondDialog.groupHostVideoShielded();
                    } else {
                        moreButtonMenuSecondDialog.groupHostVideoToAudioShielded();
                    }
                } else if (getUcspManager().isAppintMentMeeting()) {
                    if (getUcspManager().isClickVideoToAudio()) {
                        moreButtonMenuSecondDialog.appintmentHostAudioShielded();
                    } else {
                        moreButtonMenuSecondDialog.appintmentHostVidoeShielded();
                    }
                } else if (getUcspManager().isInstantMeeting()) {
                    if (getUcspManager().isClickVideoToAudio()) {
                        moreButtonMenuSecondDialog.instantHostAudioShielded();
                    } else {
                        moreButtonMenuSecondDialog.instantHostVidoeShielded();
                    }
                }
            } else {
                if (getUcspManager().isGroupMeeting()) {
                    if (getUcspManager().getCurrentMediaType() == 2) {
                        moreButtonMenuSecondDialog.groupNotHostVideoShielded();
                    } else {
                        moreButtonMenuSecondDialog.groupNotHostVideoToAudioShielded();
                    }
                } else if (getUcspManager().isAppintMentMeeting()) {
                    if (getUcspManager().isClickVideoToAudio()) {
                        moreButtonMenuSecondDialog.appintmentNotHostAudioShielded();
                    } else {
                        moreButtonMenuSecondDialog.appintmentNotHostVidoeShielded();
                    }
                } else if (getUcspManager().isInstantMeeting()) {
                    if (getUcspManager().isClickVideoToAudio()) {
                        moreButtonMenuSecondDialog.instantNotHostAudioShielded();
                    } else {
                        moreButtonMenuSecondDialog.instantNotHostVidoeShielded();
                    }
                }
            }
        } else {
            if (isInHost) {
                if (isGetAudioStreamOnly) {
                    moreButtonMenuSecondDialog.groupHostAudio();
                } else {
                    if (getUcspManager().isGroupMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 2) {
                            moreButtonMenuSecondDialog.groupHostVideoUnshielded();
                        } else {
                            moreButtonMenuSecondDialog.groupHostVideoToAudioUnshielded();
                        }
                    } else if (getUcspManager().isAppintMentMeeting()) {
                        if (getUcspManager().isClickVideoToAudio()) {
                            moreButtonMenuSecondDialog.appintmentHostAudioUnshielded();
                        } else {
                            moreButtonMenuSecondDialog.appintmentHostVidoeUnshielded();
                        }
                    } else if (getUcspManager().isInstantMeeting()) {
                        if (getUcspManager().isClickVideoToAudio()) {
                            moreButtonMenuSecondDialog.instantHostAudioUnshielded();
                        } else {
                            moreButtonMenuSecondDialog.instantHostVidoeUnshielded();
                        }
                    }
                }
            } else {
                if (isGetAudioStreamOnly) {
                    moreButtonMenuSecondDialog.groupNotHostAudio();
                } else {
                    if (getUcspManager().isGroupMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 2) {
                            moreButtonMenuSecondDialog.groupNotHostVideoUnshielded();
                        } else {
                            moreButtonMenuSecondDialog.groupNotHostVideoToAudioUnshielded();
                        }
                    } else if (getUcspManager().isAppintMentMeeting()) {
                        if (getUcspManager().isClickVideoToAudio()) {
                            moreButtonMenuSecondDialog.appintmentNotHostAudioUnshielded();
                        } else {
                            moreButtonMenuSecondDialog.appintmentNotHostVidoeUnshielded();
                        }
                    } else if (getUcspManager().isInstantMeeting()) {
                        if (getUcspManager().isClickVideoToAudio()) {
                            moreButtonMenuSecondDialog.instantNotHostAudioUnshielded();
                        } else {
                            moreButtonMenuSecondDialog.instantNotHostVidoeUnshielded();
                        }
                    }
                }
            }

        }
    }

    public void closedNewSettingAndProlongTip2() {
        if (UcspConferenceActivity.this.getUcspManager().isSponsor() && moreButtonMenuSecondDialog != null) {
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            }
            if (PreferenceUtil.getMeetingDelayTimeButtonFirstTag()) {
                PreferenceUtil.setMeetingDelayTimeButtonFirstTag(false);
            }
        } else if (!getUcspManager().isSponsor() && moreButtonMenuSecondDialog != null) {
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            }
        }
    }

    public void moreMenuClick(View view, int id) {
        // Handles item indices 0 to 7 from the second-level menu.
        switch (id) {
            case 0:
                if (UcspManager.getInstance().isGroupMeeting()) {
                    addMember();
                } else {
                    addParticipant();
                }
                moreButtonMenuSecondDialog.dismiss();
                break;
            case 1:
                shareToChat();
                moreButtonMenuSecondDialog.dismiss();
                break;
            case 2:
                moreButtonMenuSecondDialog.dismiss();
                break;
            case 3:
                ConfLog.d("UcspConferenceActivity", "onclick changeVideoToAudio isVideoToAudio = " + UcspManager.getInstance().isClickVideoToAudio() + "UcspManager.isConnected() = " + UcspManager.getInstance().isConnected());
                if (UcspManager.getInstance().isClickVideoToAudio()) {
                    return;
                } else if (getUcspManager().isIsAway()) {
                    ToastUtil.showToast(this.getBaseContext(), R.string.ucsp_switch_audio_failed_reason_not_connected);
                    return;
                }
                if (!UcspManager.getInstance().isConnected()) {
                    return;
                }
                showDealingProgress(getString(R.string.ucsp_switching), false);
                UcspManager.getInstance().setClickVideoToAudio(true);
                getUcspManager().changeVideoToAudio();
                confOperateTrace(50);
                moreButtonMenuSecondDialog.dismiss();
                moreButtonMenuSecondDialog.dismiss();
                break;
            case 4:
                showMeetingJoinNotifySettingDialog();
                moreButtonMenuSecondDialog.hadClickSettingButton();
                moreButtonMenuSecondDialog.dismiss();
                break;
            case 5:
                TimePickerUtils.setViewClickableDelayed(view, false);
                showDealingProgress();
                UcspManager.getInstance().applyToBeChairman();
                EventBus.getDefault().post(new ConfClickEvent(110011));
                moreButtonMenuSecondDialog.dismiss();
                break;
            case 6:

                moreButtonMenuSecondDialog.dismiss();
                showDelayTimeMenu();
                moreButtonMenuSecondDialog.hadClickDelayTimeButton();
                break;
            case 7:
                TimePickerUtils.setViewClickableDelayed(view, false);
                Intent intent = new Intent(UcspConferenceActivity.this, SelectConfHostActivity.class);
                startActivityForResult(intent, 1);
                moreButtonMenuSecondDialog.dismiss();
                break;
        }
    }


    private void ejectUpOrDowmAnimate(final View view, float y) {
        // Animates from the current translation to y dp in 300 ms and makes the view visible at
        // the end, so hiding means sliding off rather than turning invisible.
        float currentY = view.getTranslationY();
        ViewAnimator.animate(view).translationY(currentY, DisplayUtil.dip2px(y)).interpolator(new AccelerateInterpolator()).duration(300).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                view.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    private void setBottomLayoutVisibity(boolean showButtom) {

        // Showing slides the toolbar in and the mic to 114 dp; hiding drops the toolbar 180 dp and
        // hides the tip layer.
        if (showButtom) {
            rlVideoBottomProirait.setVisibility(View.VISIBLE);
            allTipLayout.setVisibility(View.VISIBLE);
            ejectUpOrDowmAnimate(iconMuteHide, 114.0F);
            ejectUpOrDowmAnimate(allFunLayout, 0.0F);
        } else {
            allTipLayout.setVisibility(View.GONE);
            ejectUpOrDowmAnimate(iconMuteHide, 114.0F);
            ejectUpOrDowmAnimate(allFunLayout, 180.0F);
        }
    }









    /**
     * Turns system audio broadcasts into the shared headset and Bluetooth flags and asks
     * AudioOutputModeController to re-route.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        private static final String TAG = "HeadsetPlugReceiver";
        private boolean scoConnected;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An unplug is ignored unless a headset was known connected and forgets the speaker if
            // the headset was active. A plug takes over from Bluetooth and announces the change.
            if (action.equals(AudioManager.ACTION_HEADSET_PLUG)) {
                if (audioOutputDialog != null && audioOutputDialog.isShowing()){   //若ucsp主动响应状态改变
                    audioOutputDialog.dismiss();
                }

                int state = intent.getIntExtra("state", 0);
                ConfLog.d(TAG,"HeadsetPlugReceiver ACTION_HEADSET_PLUG state:" + state + " isWiredHeadsetConnected:" + isWiredHeadsetConnected);
                if (state == 0) {
                    if(!isWiredHeadsetConnected) {//若耳机状态与广播不一致时不进行处理
                        return;
                    }
                    isWiredHeadsetConnected = false;
                    if(isWiredHeadsetOn){
                        isSpeakerOnBefore = false;
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(2, true, "HeadSetReceiver_CLOSED", isWiredHeadsetConnected, isWiredHeadsetOn,
                            isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    ConfLog.d(TAG, "onReceive Headset off");
                    isWiredHeadsetOn = isWiredHeadsetConnected;
                } else if (state == 1) {
                    isWiredHeadsetConnected = true;
                    isWiredHeadsetOn = isWiredHeadsetConnected;
                    if(isBluetoothOn){
                        isBluetoothOn = false;  //耳机和蓝牙同时插入，设置标志isBluetoothOn切换到耳机
                        autoConnect = true;
                        isShowAudioToast = true;    //弹出提示
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(1, true, "HeadSetReceiver_OPEN", isWiredHeadsetConnected, isWiredHeadsetOn,
                            isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    confOperateTrace(22);
                    ConfLog.d(TAG, "onReceive Headset on,isBluetoothOn=" + isBluetoothOn + ",autoConnect=" + autoConnect);
                }
            } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                autoConnect = true;
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                ConfLog.d(TAG,"HeadsetPlugReceiver BluetoothAdapter action=ACTION_CONNECTION_STATE_CHANGED state:" + state);
                // Below API 28 a connection marks Bluetooth active; on API 28 and later the
                // active-device broadcast does that instead.
                if (state == BluetoothProfile.STATE_CONNECTED) {      //当前区分9.0以上与9.0以下版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return;
                    }
                    isBluetoothConnected = true;
                    isBluetoothOn = isBluetoothConnected;
                    if (isWiredHeadsetConnected && isWiredHeadsetOn){    //耳机插入状态下，蓝牙优先级高
                        isWiredHeadsetOn = false;
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(3, true, "BlueReceiver_OPEN", isWiredHeadsetConnected, isWiredHeadsetOn,
                            isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    confOperateTrace(23);
                    ConfLog.d(TAG, "onReceive Bluetooth on");
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    if (audioOutputDialog != null && audioOutputDialog.isShowing()){   //若ucsp主动响应状态改变
                        audioOutputDialog.dismiss();
                    }
                    ConfLog.d(TAG,"onReceive Bluetooth disconnected");
                    isBluetoothConnected = false;
                    isBluetoothOn = isBluetoothConnected;
                    AudioOutputModeController.checkHeadSetOrBlueConnected(1, true, "BlueSetReceiver_DISCONNECTED", isWiredHeadsetConnected, isWiredHeadsetOn,
                            isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                }
            }else if (action.equals("android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED")){
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {  //9.0以上版本监听为激活对象变化的广播
                    return;
                }
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (null != device){
                    ConfLog.d(TAG,"BLUETOOTH_HEADSET_ACTION_ACTIVE_DEVICE_CHANGED device:" + device);
                    isBluetoothConnected = true;
                    isBluetoothOn = true;
                    if (isWiredHeadsetConnected && isWiredHeadsetOn){    //耳机插入状态下，蓝牙优先级高
                        isWiredHeadsetOn = false;
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(3, true, "BlueReceiver_OPEN", isWiredHeadsetConnected, isWiredHeadsetOn,
                            isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    confOperateTrace(23);
                    ConfLog.d(TAG, "onReceive ACTIVE Bluetooth on");
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                ConfLog.d(TAG,"HeadsetPlugReceiver BluetoothAdapter action= ACTION_STATE_CHANGED  state:" + state);
                if (state == BluetoothAdapter.STATE_OFF) { // 蓝牙关闭时回到手机模式
                    if (audioOutputDialog != null && audioOutputDialog.isShowing()){   //若ucsp主动响应状态改变
                        audioOutputDialog.dismiss();
                    }
                    isBluetoothConnected = false;
                    isBluetoothOn = isBluetoothConnected;
                    AudioOutputModeController.checkHeadSetOrBlueConnected(1, true, "BlueSetReceiver_CLOSED", isWiredHeadsetConnected, isWiredHeadsetOn,
                            isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    ConfLog.d(TAG,"onReceive Bluetooth off");
                }
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -2);
                ConfLog.d(TAG,"HeadsetPlugReceiver BluetoothAdapter action= ACTION_SCO_AUDIO_STATE_UPDATED  state:" + state);
                // A connected SCO is remembered. A disconnect with autoConnect armed re-checks
                // routing once. Unarmed, with Bluetooth connected in a meeting and not in use
                // before, it toasts a connect failure and falls back.
                switch (state) {
                    case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                        scoConnected = true;
                        isBluetoothConnected = true;
                        isBluetoothOn = isBluetoothConnected;
                        break;

                    case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                        if (autoConnect) {
                            autoConnect = false;    //只处理一次
                            if (isBluetoothConnected && scoConnected) {
                                ConfLog.d(TAG, "SCO_STATE_UPDATED DISCONNECTED isBluetoothOn:" + isBluetoothOn);
                                AudioOutputModeController.checkHeadSetOrBlueConnected(2, true, "BlueSetReceiver_SCO_DISCONNECTED", isWiredHeadsetConnected, isWiredHeadsetOn,
                                        isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                            }
                        } else {
                            if (!isBluetoothOnBefore && isBluetoothConnected && UcspManager.getInstance().isMeeting()) {
                                isSpeakerOnBefore = false;
                                isWiredHeadsetOn = isWiredHeadsetConnected;
                                ToastUtil.showToast(R.string.ucsp_failed_to_connect_bluetooth);
                                AudioOutputModeController.checkHeadSetOrBlueConnected(2, true, "BlueSetReceiver_SCO_DISCONNECTED", isWiredHeadsetConnected, isWiredHeadsetOn,
                                        isBluetoothConnected, false, isSpeakerOnBefore);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reads the activity through a WeakReference and drops messages once it is gone.
     */
    private static class ConferenceHandler extends Handler {

        private static WeakReference<UcspConferenceActivity> mActivity;

        private ConferenceHandler(UcspConferenceActivity uconfActivity) {
            mActivity = new WeakReference<>(uconfActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UcspConferenceActivity uconfActivity = mActivity.get();
            if (uconfActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    uconfActivity.hideLayoutInVisable();
                    break;
                case ConstMsgType.MSG_START_CALLING_ACT_TO_TOP:
                        ConfLog.d("UcspConferenceActivity","UcspConferenceActivity ConstMsgType.MSG_Start_Calling_ACT_TO_TOP");
                    ActivityManager activityManager = (ActivityManager)
                        uconfActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.moveTaskToFront(uconfActivity.getTaskId(), 0);
                    break;
                case ConstMsgType.MSG_SIM_PHONE_STATUS_CHANGE:
                    ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] msg.what : " + msg.what + " arg1:" + msg.arg1);
                    EventBus.getDefault().post(new PhoneStatusEvent(msg.arg1));
                    // Ringing remembers active Bluetooth. Off hook pauses voice in conferences,
                    // marks the user away and updates the float window if backgrounded; video also
                    // reshows the abnormal dialog. Idle resumes the media session and, after 2 s,
                    // restores Bluetooth (unless away) and the speaker.
                    if (msg.arg1 == TelephonyManager.CALL_STATE_RINGING){
                        if (uconfActivity.isBluetoothOn && uconfActivity.isBluetoothConnected){
                            uconfActivity.isBluetoothOnBefore = true;
                        }

                    }else if (msg.arg1 == TelephonyManager.CALL_STATE_OFFHOOK){
                        if(!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 1) {
                            UcspManager.getInstance().setIsAway(true);
                            uconfActivity.pauseVoice();
                            UcspManager.getInstance().mediaSessionInterrupt(true);
                            if (!uconfActivity.isFront){
                                if (uconfActivity.flowWindowManager != null && uconfActivity.chrAudioTime != null){
                                    uconfActivity.flowWindowManager.updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
                                }
                            }


                        }
                        else if(!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 2) {
                            UcspManager.getInstance().setIsAway(true);
                            uconfActivity.pauseVoice();
                            UcspManager.getInstance().mediaSessionInterrupt(true);
                            if (!uconfActivity.isFront){
                                if (uconfActivity.flowWindowManager != null && uconfActivity.chrVideoTime != null){
                                    uconfActivity.flowWindowManager.updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
                                }
                            }
                            if (uconfActivity.meetingAbnormalDialog != null){
                                uconfActivity.meetingAbnormalDialog.show();
                                uconfActivity.meetingAbnormalDialog.changeButtonColor(false);
                            }
                        }

                    }else if (msg.arg1 == TelephonyManager.CALL_STATE_IDLE){
                        ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] CALL_STATE_IDLE  isIsSpeakerON:"+ UcspManager.getInstance().isIsSpeakerON());
                        if(!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 1) {
                            UcspManager.getInstance().mediaSessionInterrupt(false);
                        }
                        else if(!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 2) {
                            UcspManager.getInstance().mediaSessionInterrupt(false);
                        }

                        if(!UcspManager.getInstance().isIsAway()) {
                            uconfActivity.handler.postDelayed(() -> uconfActivity.resetAudioOutputMethod(), dealSpeakerAndMicConnectedTime);
                        }

                        if (UcspManager.getInstance().isIsSpeakerON()){   //通话结束后恢复扬声器
                            uconfActivity.handler.postDelayed(() -> UcspManager.getInstance().openOrCloseLoudSpeaker(1), dealSpeakerAndMicConnectedTime);
                        }
                    }
                    break;
                case ConstMsgType.MSG_CONF_YUVIMG_SUCCESS:
                    ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] msg.what : " + msg.what);
                    ImageUtils.setNoCameraImg(uconfActivity);
                    CameraGrabber.setNoCameraImgSize(640, 360);
                    break;
                case ConstMsgType.MSG_CONF_STATUS_CONNECTED:
                    ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] msg.what : " + msg.what);
                    uconfActivity.dealConferenceConnected(false);
                    break;
            }
        }
    }

    /**
     * Binds the local preview. surfaceChanged reopens capture (3) unless the user closed the
     * camera; during a rotation only the first change after a new surface reopens it.
     */
    private class LocalCallBack implements SurfaceHolder.Callback {

        private boolean isNeedReset;

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {

            ConfLog.i("UcspConferenceActivity", "LocalCallBack surfaceCreated");
            isNeedReset = true;//需要重置
            getUcspManager().setLocalSurface(UcspConferenceActivity.this, surfaceHolder, 3);
            UcspManager.getInstance().setCameraGrabberPriviewRotation(UcspManager.getInstance().getCurrentOrientation());
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            ConfLog.i("UcspConferenceActivity", "LocalCallBack surfaceChanged" + " isCameraOpen:"+getUcspManager().isCameraOpen()+" isUserClosedCamera:"+getUcspManager().isUserClosedCamera() + " OrientationChanging:"+getUcspManager().isOrientationChanging() + " isNeedReset:"+this.isNeedReset);
            if (getUcspManager().isMeeting()) {
                if(getUcspManager().isUserClosedCamera()){
                    //如果关闭摄像头，则关闭摄像头
                    getUcspManager().openOrCloseCamera(0);
                }else if(getUcspManager().isCameraOpen()){
                    //如果打开摄像头
                    if(!getUcspManager().isOrientationChanging()){
                        //如果横竖屏没有切换
                        getUcspManager().openOrCloseCamera(3);
                    }else if (this.isNeedReset) {
                       //横竖屏切换后 且需要重新加载预览采集
                       getUcspManager().openOrCloseCamera(3);
                   }

                }else{
                    getUcspManager().openOrCloseCamera(3);
                }

            }
            this.isNeedReset = false;
            getUcspManager().setOrientationChanging(false);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            ConfLog.i("UcspConferenceActivity", "LocalCallBack surfaceDestroyed"+" smallLocalSurfaceHolder:"+(smallLocalSurfaceHolder)+ " holder:"+surfaceHolder);
        }

    }

}
