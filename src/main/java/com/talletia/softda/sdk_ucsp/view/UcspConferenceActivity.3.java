package com.talletia.softda.sdk_ucsp.view;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import androidx.core.content.ContextCompat;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.ScreenUtil;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.fragment.GroupConfMemberListFragmentNew;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.widget.Listener.FastClickListener;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.media.TerminalNameToYcrcb420;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Call screen for UCSP conferences and point-to-point calls. It inflates either the audio or the
 * video stub and wires its controls to the shared click, touch and toggle listeners.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private ViewStub vsConfAudio;//不出现则inflate
    private ViewStub vsConfVideo;//不出现则inflate
    private ViewStub vsScreenShareTips;
    private ViewStub vsMemberTips;
    private ViewStub vsSpeakerTips;


    private ViewGroup inConferenceLinearLayout;
    private ZoomLayout zlBigRemoteLayout;
    private FrameLayout flVideo;
    private RelativeLayout rlVideoHeadProirait;
    private RelativeLayout rlVideoBottomProirait;
    private SurfaceView bigRemoteVideo;
    private SurfaceView smallRemoteVideo;
    private SurfaceView bigLocalVideo;
    private SurfaceView smallLocalVideo;

    private FrameLayout flSmallVideo;
    private RelativeLayout rlTbList;
    private ImageButton imgbtShowFloatWindow;
    private ImageButton imgbtAddConferenceMember;
    private Chronometer chrVideoTime;
    private Chronometer chrAudioTime;
    private TextView tvConnetState;
    private CoordinatorLayout clSnackBar;
    private RelativeLayout rlQuit;
    private RelativeLayout rlSwitchCamera;
    private RelativeLayout rlTopFunc;
    private RelativeLayout rlLeftList;


    private RelativeLayout rlJoinMeetingRoot;
    private RelativeLayout rlJoinMeeting;
    private ImageView ivJoiningMeetingHead;
    private TextView tvConnectMeetingNUmber;
    private TextView tvConnectMeetingTips;

    private FrameLayout fmVideoConfMenu;
    private TextView tvBackBallShield;
    private TextView tvBackBall;
    private TextView tvLeaveCall;

    private LinearLayout llSwitchToAudio;
    private LinearLayout llMore;
    private ToggleButton tbLoudSpeakerLandscape;
    private ToggleButton tbOpenCameraLandscape;
    private ImageButton ibSwitchCameraLeft;
    private ImageView imgBtnShowSecondary;
    private ImageView imgCameraSwitch;
    private ImageView ivMic;
    private TextView tvMuteText;
    private LinearLayout llVideoBottom;
    private ImageView ivSharing ;
    private LinearLayout llSharing;
    private LinearLayout llCamera;
    private ImageView ivCamera;
    private ImageView iconMuteHide;
    private LinearLayout llMute;
    private RelativeLayout allFunLayout;
    private RelativeLayout allTipLayout;
    private RelativeLayout llVideoMemberRelative;
    private ImageView ivVideoMember;
    private TextView tvVideoTitle;
    private RelativeLayout rlSwitchToVoiceCall;
    private GroupConfMemberListFragmentNew memberListFragmentNew;
    private RelativeLayout rlTopMember;
    private ImageView ivTopHeader;
    private TextView tvTopMember;
    private TextView tvTopState;



    private ConferenceHandler handler;

    private int chatType;
    private int isConfigOpenCamera;
    private boolean isInitUISdk;
    /**
     * Boxed Boolean, so null means "not decided yet". Readers must null-check it before unboxing.
     */
    private Boolean isSmallVideoShow;
    private boolean isSponsor;
    private int mediaType;
    private String singleUri;

    private TextView tvSharing;
    private ImageView ivSpeaker;
    private ImageView ivSmall;
    private ImageView ivVideoEndCall;
    private ImageView moreNewTips;
    private final FastClickListener fastClickListener;
    private final View.OnClickListener onClickListener;
    private final View.OnTouchListener onTouchListener;
    private final CompoundButton.OnCheckedChangeListener toggleOnClickListener;

    // 初始化UCSP SDK，并在后台线程中配置摄像头和媒体参数
    private void initMainSDK() {
        // Logs the SDK state before initUcspSdk runs. This shows whether an earlier screen had
        // already initialised it.
        ConfLog.i("UcspConferenceActivity", "initSDK ucsp sdk init status\uff1a" + getUcspManager().getInitUcspSdkStatus()
                + " currentOrientation:" + UcspManager.getInstance().getCurrentOrientation());
        UcspManager.getInstance().initUcspSdk();
        // Camera and media setup runs on the single conference worker thread, not the UI thread.
        // The handler message at the end is how the result gets back to the UI.
        ThreadUtil.executeConfLocalSingle(() -> {
            ConfLog.i("UcspConferenceActivity", "initSDK ThreadUtil execute.");
            ImageUtils.checkCurrentUserYUVImage();
            ConfLog.i("UcspConferenceActivity", "initSDK setVideoCapabilitySet finished.");
            CameraGrabber.setGabberByMagicCamera(false);
            CameraGrabber.setDefaultOpen(false);
            CameraGrabber.mCameraNumber = 1;
            ImageUtils.setNoCameraImg(SdkManager.getInstance().getAppContext());
            CameraGrabber.setNoCameraImgSize(640, 360);
            MediaControlAgentNative.setVoicesymbolInfo(getFilesDir() + File.separator + "sound.yuv", 52, 52);
            // The name-and-account overlay is drawn only in conferences. Point-to-point video gets
            // no overlay.
            if (getUcspManager().isConference()) {
                // 会议中在视频上叠加当前用户名称和账号
                TerminalNameToYcrcb420.getYUVByBitmap(TerminalNameToYcrcb420.textAsBitmap(
                        UcspManager.getInstance().getCurrentNameAndAccount(), 30f));
                MediaControlAgentNative.setIsTerninalNameOverlay(0, true);
            }
            // The flag must be set before the message is sent. A handler that reads isInitUISdk
            // when message 290105 arrives must see true. Both lines run only after all camera
            // settings above are applied.
            isInitUISdk = true;
            handler.sendEmptyMessage(290105);
            ConfLog.i("UcspConferenceActivity", "begin conf MSG_CONF_STATUS_CONNECTED");
        });
    }

    private void initMainWidget() {
        // mediaType 2 takes the video path; every other value is treated as audio. Point-to-point
        // video is forced to landscape with a 270 preview rotation. Conference video is portrait
        // with rotation 0. Audio is always portrait and leaves the preview rotation unchanged.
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
        vsConfAudio = (ViewStub) findViewById(R.ViewId.vs_conf_audio);
        vsConfVideo = (ViewStub) findViewById(R.ViewId.vs_conf_video);


        // The member list fragment exists only in conferences. In point-to-point calls it stays
        // null.
        if (getUcspManager().isConference()) {
            memberListFragmentNew = new GroupConfMemberListFragmentNew();
        }


        if (mediaType == 2) {
            initVideoWidget(); // 初始化视频界面
            initVideoSurfaceView();
        } else {
            initAudioWidget();
        }
        initHeadSetPlugListener();
    }

    private void initAudioWidget() {
        ConfLog.d("UcspConferenceActivity", "initAudioWidget()");
        // After inflate() a ViewStub is detached, so getParent() returns null. Inflating the same
        // stub a second time throws. This guard makes repeated calls safe, and chrAudioTime keeps
        // the reference from the first inflate.
        if (vsConfAudio != null && vsConfAudio.getParent() != null) {
            View viewstub = vsConfAudio.inflate();
            chrAudioTime = (Chronometer) viewstub.findViewById(R.ViewId.chr_audio_time);
        } else {
            ConfLog.d("UcspConferenceActivity", "initAudioWidget already inflate,so return");
        }
        // The base is reset on every call, from the start time held in UcspManager. The timer
        // therefore shows the real call duration even when the layout is rebuilt, not the time
        // since inflation.
        if (chrAudioTime != null) {
            chrAudioTime.setBase(UcspManager.getInstance().getCurrentStartTime());
        }

        // In a conference reached by switching from video, the video-to-audio fragment is used
        // instead of the group audio fragment.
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

    /**
     * The sponsor always starts with speaker and mic on. A conference joiner starts with both off.
     * A point-to-point callee starts with the speaker off but the mic on. Calls that are neither
     * kind are left unchanged.
     */
    private void initAudioData() {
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
        if (getUcspManager().isConference()) {
            // A null isSmallVideoShow counts as hidden. The null check avoids an unboxing
            // NullPointerException.
            if (flSmallVideo != null && isSmallVideoShow != null && isSmallVideoShow) {
                isSmallVideoShow = false;
                showOrHideSmallVideoWindow(true);
                getUcspManager().resetLayoutLocation(flSmallVideo);
            }

            // The touch listener is re-attached in every conference, even when the small window
            // was not shown.
            setSmaLlVideoOnTouchListener();
        }
        showVideoControlButton();

    }

    /**
     * The cast assumes the chronometer's parent is a RelativeLayout. Conference calls pin it 60dp
     * from the top; other calls pin it 107dp from the bottom. Example: at density 3.0 those
     * margins are 180px and 321px. The float result is truncated, not rounded.
     */
    private void resetVideoChTimeLayout(){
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
        long tiem = System.nanoTime();
        View viewstub;
        // A null parent means the stub was already inflated. All view fields then keep their first
        // references. Unlike the audio path, vsConfVideo itself is not null-checked, so the layout
        // must contain vs_conf_video.
        if (vsConfVideo.getParent() == null) {
            ConfLog.d("UcspConferenceActivity", "initVideoWidget already inflate,so return");
            return;
        }

        viewstub = vsConfVideo.inflate();
        flVideo = (FrameLayout) viewstub.findViewById(R.ViewId.fl_video);

        rlVideoHeadProirait = (RelativeLayout) viewstub.findViewById(R.ViewId.video_head_root);
        rlVideoBottomProirait = (RelativeLayout) viewstub.findViewById(R.ViewId.rl_video_bottom_menu);

        zlBigRemoteLayout = (ZoomLayout) viewstub.findViewById(R.ViewId.zl_big_remote);
        bigRemoteVideo = (SurfaceView) viewstub.findViewById(R.ViewId.sv_big_remote);
        bigLocalVideo = (SurfaceView) viewstub.findViewById(R.ViewId.sv_big_Local);
        smallLocalVideo = (SurfaceView) viewstub.findViewById(R.ViewId.sv_small_Local);
        smallRemoteVideo = (SurfaceView) viewstub.findViewById(R.ViewId.sv_small_Remote);
        rlTopMember = (RelativeLayout) viewstub.findViewById(R.ViewId.rl_top_member);
        ivTopHeader = (ImageView) viewstub.findViewById(R.ViewId.iv_top_header);
        tvTopMember = (TextView) viewstub.findViewById(R.ViewId.tv_top_member);
        tvTopState = (TextView) viewstub.findViewById(R.ViewId.tv_top_state);

        inConferenceLinearLayout = (ViewGroup) viewstub.findViewById(R.ViewId.in_conference_layout);
        flSmallVideo = (FrameLayout) viewstub.findViewById(R.ViewId.fl_small_video);
        rlTbList = (RelativeLayout) viewstub.findViewById(R.ViewId.rl_tb_list);
        imgbtShowFloatWindow = (ImageButton) viewstub.findViewById(R.ViewId.imgbt_show_float_window);
        imgbtAddConferenceMember = (ImageButton) viewstub.findViewById(R.ViewId.imgbt_add_conference_member);
        chrVideoTime = (Chronometer) viewstub.findViewById(R.ViewId.chr_time);
        tvConnetState = (TextView) viewstub.findViewById(R.ViewId.tv_conference_state);
        clSnackBar = (CoordinatorLayout) viewstub.findViewById(R.ViewId.cl_snackBarTips);
        rlQuit = (RelativeLayout) viewstub.findViewById(R.ViewId.rl_quit);
        rlSwitchCamera = (RelativeLayout) viewstub.findViewById(R.ViewId.rl_switch_camera);
        rlTopFunc = (RelativeLayout) viewstub.findViewById(R.ViewId.rl_top_func);
        rlLeftList = (RelativeLayout) viewstub.findViewById(R.ViewId.rl_left_list);

        rlSwitchToVoiceCall = (RelativeLayout) viewstub.findViewById(R.ViewId.rl_switch_to_voice_call);
        tbLoudSpeakerLandscape = (ToggleButton) viewstub.findViewById(R.ViewId.tb_loud_speaker_Landscape);
        tbOpenCameraLandscape = (ToggleButton) viewstub.findViewById(R.ViewId.tb_open_camera_left);
        ibSwitchCameraLeft = (ImageButton) viewstub.findViewById(R.ViewId.ib_switch_camera_left);

        rlJoinMeetingRoot = (RelativeLayout) viewstub.findViewById(R.ViewId.rl_join_meeting_root);
        rlJoinMeeting = (RelativeLayout) viewstub.findViewById(R.ViewId.rl_join_meeting);
        ivJoiningMeetingHead = (ImageView) viewstub.findViewById(R.ViewId.join_meeting_user_head);
        tvConnectMeetingNUmber = (TextView) viewstub.findViewById(R.ViewId.connect_meeting_number);
        tvConnectMeetingTips = (TextView) viewstub.findViewById(R.ViewId.connect_meeting_tips);


        ivSmall = (ImageView) viewstub.findViewById(R.ViewId.img_small);
        ivVideoEndCall = (ImageView) viewstub.findViewById(R.ViewId.img_video_end_call);
        ivSpeaker = (ImageView) viewstub.findViewById(R.ViewId.img_icon_speaker);
        tvVideoTitle = viewstub.findViewById(R.ViewId.tv_video_title);

        ivSmall.setOnClickListener(onClickListener);
        ivVideoEndCall.setOnClickListener(onClickListener);
        ivSpeaker.setOnClickListener(onClickListener);

        String confNumber = getUcspManager().getCurrentConfNum();
        // With no conference number, the title stays unset and the float-window button keeps its
        // layout visibility.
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
        if (UcspManager.getInstance().isJoinMeeting()) {
            rlJoinMeetingRoot.setVisibility(View.VISIBLE);
            tvConnetState.setVisibility(View.GONE);
            // confNumber may be empty here. The join panel then shows a blank number.
            tvConnectMeetingNUmber.setText(confNumber);
        } else {
            rlJoinMeetingRoot.setVisibility(View.GONE);
        }
        viewstub.findViewById(R.ViewId.connect_quit).setOnClickListener(fastClickListener);

        fmVideoConfMenu = (FrameLayout) viewstub.findViewById(R.ViewId.fm_conf_video_meun_root);
        tvBackBallShield = (TextView) viewstub.findViewById(R.ViewId.tv_back_call_shield);
        tvBackBall = (TextView) viewstub.findViewById(R.ViewId.tv_back_call);
        tvLeaveCall = (TextView) viewstub.findViewById(R.ViewId.tv_leave_call);

        imgBtnShowSecondary = (ImageView) viewstub.findViewById(R.ViewId.img_show_secondary);
        vsScreenShareTips = (ViewStub) viewstub.findViewById(R.ViewId.vs_conf_screen_share_tips);
        vsMemberTips = (ViewStub) viewstub.findViewById(R.ViewId.vs_conf_member_tips);
        vsSpeakerTips = (ViewStub) viewstub.findViewById(R.ViewId.vs_conf_speaker_tips);
        imgBtnShowSecondary.setOnClickListener(fastClickListener);

        imgCameraSwitch = (ImageView) viewstub.findViewById(R.ViewId.ic_camera_switch);
        imgCameraSwitch.setOnClickListener(fastClickListener);
        llVideoBottom = (LinearLayout) viewstub.findViewById(R.ViewId.ll_bottom);
        viewstub.findViewById(R.ViewId.ll_video_member).setOnClickListener(fastClickListener);
        llVideoMemberRelative = (RelativeLayout) viewstub.findViewById(R.ViewId.ll_video_member_relative);
        ivVideoMember = (ImageView) viewstub.findViewById(R.ViewId.img_video_member);
        llMute = (LinearLayout) viewstub.findViewById(R.ViewId.ll_mute);
        llMute.setOnClickListener(fastClickListener);

        iconMuteHide = (ImageView) viewstub.findViewById(R.ViewId.img_icon_mute_hide);
        iconMuteHide.setOnClickListener(fastClickListener);
        // These two are looked up across the whole activity, not inside the inflated stub.
        allFunLayout = (RelativeLayout) findViewById(R.ViewId.all_fun_layout);
        allTipLayout = (RelativeLayout) findViewById(R.ViewId.vs_conf_all_tips);
        tvMuteText = (TextView) viewstub.findViewById(R.ViewId.tv_mute);
        ivMic = (ImageView) viewstub.findViewById(R.ViewId.img_icon_mute);
        llCamera = (LinearLayout) viewstub.findViewById(R.ViewId.ll_camera);
        llCamera.setOnClickListener(fastClickListener);
        ivCamera = (ImageView) viewstub.findViewById(R.ViewId.iv_img_camera);
        llSharing = (LinearLayout) viewstub.findViewById(R.ViewId.ll_sharing);
        llSharing.setOnClickListener(fastClickListener);
        llSharing.setVisibility(View.VISIBLE);
        ivSharing = (ImageView) viewstub.findViewById(R.ViewId.iv_screen_sharing);
        tvSharing = (TextView) viewstub.findViewById(R.ViewId.tv_screen_sharing);
        llSwitchToAudio = (LinearLayout) viewstub.findViewById(R.ViewId.ll_switch_to_audio);
        llSwitchToAudio.setVisibility(View.GONE);
        llMore = (LinearLayout) viewstub.findViewById(R.ViewId.ll_more);
        llMore.setOnClickListener(fastClickListener);
        moreNewTips = (ImageView) viewstub.findViewById(R.ViewId.more_new_tips);


        // The menu is hidden before the event is posted, so EventBus subscribers never see it
        // still open.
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


        rlSwitchToVoiceCall.setVisibility(View.GONE);
        resetVideoChTimeLayout();
        // resetVideoChTimeLayout must run first, because it skips when chrVideoTime is null. The
        // timer starts hidden.
        chrVideoTime.setVisibility(View.GONE);

        imgbtShowFloatWindow.setOnClickListener(onClickListener);
        imgbtAddConferenceMember.setOnClickListener(onClickListener);

        // Conferences show the member list, speaker toggle and add-member button. Point-to-point
        // calls hide them. Any other call type keeps the layout defaults.
        if (getUcspManager().isConference()) {
            rlLeftList.setVisibility(View.VISIBLE);
            tbLoudSpeakerLandscape.setVisibility(View.VISIBLE);
            imgbtAddConferenceMember.setVisibility(View.VISIBLE);
        } else if (getUcspManager().isP2P()) {
            rlLeftList.setVisibility(View.GONE);
            tbLoudSpeakerLandscape.setVisibility(View.GONE);
            imgbtAddConferenceMember.setVisibility(View.GONE);

            // Only the caller sees the callee header. Its text joins the display name directly to
            // the account with no separator. If no display name is found, the prefix is whatever
            // searchDisplayName returns. chatType 1 loads the user's portrait; any other value
            // shows the terminal drawable.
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

        // This runs after every visibility change above, so the control buttons are computed
        // against the final layout.
        showVideoControlButton();

        inConferenceLinearLayout.setOnTouchListener(onTouchListener);
        rlQuit.setOnClickListener(fastClickListener);
        rlSwitchCamera.setOnClickListener(fastClickListener);
        rlSwitchToVoiceCall.setOnClickListener(fastClickListener);

        // 加入会议或即时会议
        if (UcspManager.getInstance().isJoinMeeting() || UcspManager.getInstance().isInstantMeeting() || UcspManager.isCreatedInstaMeeting()) {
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

        // In a video conference only the sponsor starts unmuted. videoMicUIChange must follow so
        // the mic icon matches the state just set.
        if (getUcspManager().isConference()) {
            if (isSponsor) {
                UcspManager.getInstance().setIsMicOn(true);
            } else {
                UcspManager.getInstance().setIsMicOn(false);
            }
            videoMicUIChange();
        }


        // 检查是否首次点击"更多"
        checkFirstClickMore();
        // The elapsed time covers only a full inflate. The early return above skips this log.
        ConfLog.t("UcspConferenceActivity", "initVideoWidget", tiem);
    }
}
