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
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.widget.Listener.FastClickListener;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conference screen for one call; it shows the ring view first and then the main conference view,
 * and it reacts to conference state events received from EventBus.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {
    //---------------------------------------------------------------------------------------------
    private static final String TAG = "UcspConferenceActivity";
    private static final int BTN_HIDE_QUERY = 1;
    private static int dealSpeakerAndMicConnectedTime = 2000;
    private static boolean isClickHearing;

    private int acceptMediaType;
    private RelativeLayout allFunLayout;
    private RelativeLayout allTipLayout;
    private AudioFocusHelper audioFocusHelper;
    private SelectAudioOutputDialog audioOutputDialog;
    private SurfaceHolder bigLocalSurfaceHolder;
    private SurfaceView bigLocalVideo;
    private SurfaceHolder bigRemoteSurfaceHolder;
    private SurfaceView bigRemoteVideo;
    private ConfCallBriefInfo callBriefInfo;
    private int chatType;
    private Chronometer chrAudioTime;
    private Chronometer chrVideoTime;
    private CoordinatorLayout clSnackBar;
    private ClientAudioManager clientAudioManager;
    private CmdSenderName cmdCreaterName;
    private String confId;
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
    private String getConfInfoReqId;
    private String getMeetingDetailReqId;
    private ConferenceHandler handler;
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
    private boolean isAlreadyConnected;
    private boolean isBackCamera;
    /** 系统是否已连接上蓝牙耳机 */
    private boolean isBluetoothConnected;
    private boolean isBluetoothOn;
    private boolean isBluetoothOnBefore;
    private boolean isClickBluetoot;
    private boolean isClickGetDetail;
    private boolean isClickShareToChatGetDetail;
    private boolean isClickSpeaker;
    private boolean isClickWiredHeadset;
    private int isConfigOpenCamera;
    private int isConfigOpenMic;
    private boolean isDealConnectedEvent;
    private boolean isDelayShowDetails;
    private boolean isFromGroupAudio;
    private boolean isFront;
    private boolean isHideControlButton;
    private boolean isInitUISdk;
    private boolean isMuteByHost;
    private boolean isOpenGroupMemberListFragment;
    private boolean isShowAudioToast;
    private boolean isShowMemberTips;
    private boolean isShowScreenShareTips;
    private boolean isShowSpeakerTips;
    private boolean isShowZoomTips;
    private Boolean isSmallVideoShow;
    private Boolean isSpeakerOnBefore;
    private boolean isSponsor;
    private boolean isSurfaceSwitching;
    private boolean isVideoCameraChecking;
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
    private int mediaType;
    private MeetingAbnormalDialog meetingAbnormalDialog;
    private MeetingDetailsDialog meetingDetailsDialog;
    private MeetingDetailsMenu meetingDetailsMenu;
    private String meetingEndTime;
    private MeetingJoinNotifySettingDialog meetingJoinNotifySettingDialog;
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
    private UcspManager ucspManager = null;
    private String confUri = "";
    private String confPassword = "";
    private boolean autoConnect = true;
    final int SHOW_RESTART_DIALOG_DELAY = 2000;
    final int SAMPLE_SPACE = 100;
    private boolean isUsedLastStatusWhenReconnected = true;

    // 响铃超时：清理会议标识并关闭界面
    private Runnable ringTimeoutRunnable = () -> {
        // Runs when ringing times out; it does the same cleanup as state 130003.
        UcspManager.getInstance().clearConfFlags();
        finishThisActivity();
    };

    /**
     * Taps go through onSingleClick. Repeat taps that the listener treats as fast only reach
     * onFastClick, which only logs.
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
                // The camera switch runs on the conference local single thread, in order with the
                // surface handoff tasks.
                ThreadUtil.executeConfLocalSingle(() -> {
                    ConfLog.d(TAG, "onclick changeFBCamera");
                    CameraGrabber.changeFBCamera();
                });
            } else if (id == R.id.rl_switch_to_voice_call) {
                ConfLog.d(TAG, "onclick changeVideoToAudio");
                getUcspManager().changeVideoToAudio();
            } else if (id == R.id.rl_quit) {
                // Quit, connect quit and end call all post the same 110002 event.
                EventBus.getDefault().post(new ConfClickEvent(110002));
            } else if (id == R.id.img_show_secondary) {
                // The new secondary video state is the opposite of what the manager reports now.
                boolean isOpen = !ucspManager.isSecondaryVideoOpen();
                secondaryVideoChanged(isOpen);
            } else if (id == R.id.connect_quit) {
                EventBus.getDefault().post(new ConfClickEvent(110002));
            } else if (id == R.id.ll_mute || id == R.id.img_icon_mute_hide) {
                // The mic toggles against the manager's current mic state, not a local flag.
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
                // The float window button and the small button both post 110001.
                EventBus.getDefault().post(new ConfClickEvent(110001));
            } else if (id == R.id.imgbt_add_conference_member) {
                addMember();
            } else if (id == R.id.btn_add_member_landscape) {
                addMember();
            } else if (id == R.id.ib_mute) {
                // The member comes from the view tag; with no tag, nothing happens.
                ConfMember member = (ConfMember) view.getTag();
                ConfLog.d(TAG, "onclick FriendItem:" + member);
                if (member == null) {
                    return;
                }
                UcspManager.getInstance().muteMember(member);
                // The event is picked from isMute() as read after muteMember has run.
                if (member.isMute()) {
                    EventBus.getDefault().post(new ConfClickEvent(110021));
                } else {
                    EventBus.getDefault().post(new ConfClickEvent(110020));
                }
            } else if (id == R.id.img_video_end_call) {
                EventBus.getDefault().post(new ConfClickEvent(110002));
            } else if (id == R.id.img_icon_speaker) {
                // Set before switching, so it is already true while the output mode changes.
                isShowAudioToast = true;
                switchAudioOutputMode();
            } else if (id == R.id.img_small) {
                EventBus.getDefault().post(new ConfClickEvent(110001));
            }
        }
    };

    private Runnable samplingSpaceRunnable = () -> videoMicUIChange();

    /**
     * Only ACTION_DOWN triggers singleTap. Returning false leaves the touch unconsumed, so the
     * view's other handling still receives it.
     */
    private final View.OnTouchListener onTouchListener = (view, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            singleTap();
        }
        return false;
    };

    private final ZoomLayout.ZoomLayoutGestureListener zoomLayoutGestureListener = new ZoomLayout.ZoomLayoutGestureListener() {
        @Override
        public void onSingleTapConfirmed() {
            // A confirmed single tap on the zoom layout does the same as a touch on other views;
            // double tap, scale and scroll do nothing here.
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

    private String addParticipantReqId = "";

    private final CompoundButton.OnCheckedChangeListener toggleOnClickListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            int id = button.getId();
            if (id == R.id.tb_loud_speaker_Landscape) {
                // Only real user presses go on. Checked changes made in code, such as
                // setLoudSpeakerCheckedDisplay(false) below, return here, so they never post a
                // speaker event.
                if (!button.isPressed()) {
                    return;
                }
                // 已连接耳机时不允许打开扬声器
                if (isChecked && (isWiredHeadsetConnected || isBluetoothConnected)) {
                    // The toggle goes back to off and no SpeakerOnEvent is posted, so the speaker
                    // state stays as it was.
                    setLoudSpeakerCheckedDisplay(false);
                    ConfLog.d(TAG, "isWiredHeadsetConnected is true, so return");
                    ToastUtil.showToast(getBaseContext(), R.string.conf_speaker_can_not_turn_on);
                    return;
                }
                // Checked maps to 110005 and unchecked maps to 110004. The current headset and
                // bluetooth state is sent with it.
                int clickType = isChecked ? 110005 : 110004;
                EventBus.getDefault().post(new SpeakerOnEvent(clickType, isWiredHeadsetConnected,
                        isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn));
            } else if (id == R.id.tb_open_camera_left) {
                ConfLog.d(TAG, "tb_open_camera isChecked:" + isChecked);
                getUcspManager().openOrCloseCamera(isChecked ? 1 : 0);
                // The user-closed flag is always the inverse of the toggle, so closing the camera
                // marks it as closed by the user.
                getUcspManager().setUserClosedCamera(!isChecked);
            }
        }
    };

    private boolean isNetWorkDisconnect = false;

    /**
     * Runs if screen share setup takes too long: it stops the progress, shows the failure toast
     * and releases the flow video.
     */
    Runnable screenShareProgressRunnable = () -> {
        stopDealingScreenShareProgress();
        ToastUtil.showToast(this, R.string.request_send_secondary_failed);
        UcspManager.getInstance().releaseDBFlowVideo();
    };

    private Runnable restartAppRunnable = () -> showRestartAppDialog();

    /**
     * Built with no looper, so it uses the looper of the thread that creates the activity.
     */
    Handler timeHandler = new Handler();

    Runnable timeRemainRunnable = new Runnable() {
        @Override
        public void run() {
            if (promptExpiredMenu != null && promptExpiredMenu.getVisibility() == View.VISIBLE) {
                // The count goes down by one before it is shown. For example, 3 shows 2 and posts
                // again, and 1 shows 0 and posts nothing more. On the next tick the count is 0, so
                // the prompt is hidden. It only ticks while the prompt is visible.
                String tipText = String.format(getString(R.string.str_delay_meeting_time_tips), --meetingRemainintTime);
                promptExpiredMenu.setTextTip(tipText);
                if (meetingRemainintTime > 0) {
                    // This is posted through handler, not timeHandler, so it must be removed
                    // through handler too.
                    handler.postDelayed(this, 60 * 1000);
                } else if (meetingRemainintTime == 0) {
                    promptExpiredMenu.setVisibility(View.GONE);
                }
            }
        }
    };

    private class RemoteCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceCreated");
            ThreadUtil.executeConfLocalSingle(() -> {
                try {
                    // The surface is handed over 300 ms after it is created. This runs on the
                    // conference local single thread and not the UI thread, so other tasks queued
                    // there, such as a camera switch, wait for it.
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

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceDestroyed");
        }
    }

    /**
     * The manager is fetched lazily on first use and then reused.
     */
    private UcspManager getUcspManager() {
        if (ucspManager == null) {
            ucspManager = UcspManager.getInstance();
        }
        return ucspManager;
    }

    /**
     * Sticky on the main thread, so a state posted before this activity registered is still
     * delivered, and the handlers may touch views.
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
     * Handles states while the ring view is shown. 130002 moves to the main view and 130003 ends
     * the call; other states are ignored.
     */
    private void dealRingStateEvent(ConfStateEvent event) {
        // Every state except 130001 is logged.
        if (event.getConfState() != 130001) {
            ConfLog.d(TAG, "dealRingStateEvent " + event + " isFront:" + isFront);
        }
        switch (event.getConfState()) {
            case 130002:
                // The floating window, if shown, is switched to normal mode before the ring view
                // is removed.
                if (FlowWindowManager.isHasShowView()) {
                    FlowWindowManager.getInstance().updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
                }
                if (handler != null) {
                    // The ring timeout is cancelled before the main view is set up. Otherwise it
                    // would clear the flags and finish the activity after the call connected. If
                    // handler is null, nothing is cancelled.
                    handler.removeCallbacks(ringTimeoutRunnable);
                }
                removeRingFragment();
                initConfMain();
                break;
            case 130003:
                // TextUtils.isEmpty also covers null, so a missing toast text shows nothing.
                if (!TextUtils.isEmpty(event.getToastContent())) {
                    ToastUtil.showLongToast(this, event.getToastContent());
                }
                // Flags are cleared before finishing, the same cleanup the ring timeout does.
                UcspManager.getInstance().clearConfFlags();
                finishThisActivity();
                break;
            default:
                break;
        }
    }
}
