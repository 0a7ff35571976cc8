package com.talletia.softda.sdk_ucsp.view;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.call.PhoneRingPlayer;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.moa.gesture.api.HomeKeyObserver;
import com.talletia.softda.modules.message.event.AudioStopEvent;
import com.talletia.softda.sdk.ucsp.bean.CallConfMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.ConfCloseJoinMeetingEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingAbnormalDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.PromptExpiredMenu;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioBridge;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Single screen for both the incoming-conference ring and the in-meeting view; onCreate picks one
 * from the manager's activity mode. Language changes come in through
 * Languages.LanguageChangeHandler.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {
    //处理相关
    private HomeKeyObserver homeKeyObserver;
    private boolean isFront;
    private String handlerTag;
    private ConferenceHandler handler;
    private Runnable ringTimeoutRunnable;//没有接电话的时候超时执行方法
    private Runnable restartAppRunnable;
    private ClientAudioManager clientAudioManager;
    private FlowWindowManager flowWindowManager;
    private UcspManager ucspManager = null;
    private ConfCallBriefInfo confInfo;
    private boolean isBluetoothConnected;
    private boolean isBluetoothOn;
    private boolean isBluetoothOnBefore;
    private boolean isFromGroupAudio;
    private boolean isMuteByHost;
    private boolean isSponsor;
    private int mediaType;
    private String meetingEndTime;
    int screenHeight;
    int screenWidth;

    //UI
    private TextView tvConnetState;
    private TextView tvTopState;
    private TextView tvVideoTitle;
    private Chronometer chrAudioTime;
    private Chronometer chrVideoTime;
    private FrameLayout fmVideoConfMenu;
    private RelativeLayout rlJoinMeetingRoot;
    private ViewStub vsConfRing;
    private MeetingAbnormalDialog meetingAbnormalDialog;
    private MeetingDetailsMenu meetingDetailsMenu;
    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;
    private PromptExpiredMenu promptExpiredMenu;

    private void dealMainStateEvent(ConfStateEvent event) {
        // State 130001 arrives with every membership batch and is handled without a log line.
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
                if (event.isConfDead()) {
                    // 会议已失效时延迟重启app
                    if (handler != null) {
                        // A dead conference only schedules the app restart and leaves the case.
                        // The toast, flow-window hide, finish and hangup tone below are skipped.
                        // If handler is null, the normal ending path runs instead.
                        handler.postDelayed(restartAppRunnable, 2000);
                        break;
                    }
                }
                if (!TextUtils.isEmpty(event.getToastContent())) {
                    ToastUtil.showLongToast(this, event.getToastContent());
                }
                flowWindowManager.showOrHideConferenceFlowWindow(false, FlowWindowManager.FLOWMODE_NORMAL);//隐藏小窗
                finishThisActivity();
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
                dealConferenceConnected(event.isFromBack());
                if (tvConnetState != null) {
                    tvConnetState.setText("");
                }
                if (rlJoinMeetingRoot != null) {
                    rlJoinMeetingRoot.setVisibility(View.GONE);
                }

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

            case 130023:
                if (confInfo == null) {
                    // Sharing to chat happens only when no brief conference info is held.
                    shareToChat(false);
                }
                break;

            case 130013:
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
                if (getUcspManager().isConference()) {
                    Boolean openOrClo = event.getMicOpen();
                    // A null mic flag returns from the whole method, so videoMicUIChange is
                    // skipped in that case. Outside a conference the flag is ignored but the UI is
                    // still refreshed.
                    if (openOrClo == null) return;
                    if (openOrClo) {
                        isMuteByHost = false;
                        ToastUtil.showToast(this, R.string.ucsp_unmute_by_host);
                    } else {
                        isMuteByHost = true;
                        // The mute toast is suppressed when we are alone, unless the meeting goes
                        // through the cloud meeting server.
                        if (!getUcspManager().isOnlySelfInMeeting() || getUcspManager().getIsNeedToCloudMeetingServer()) {
                            ToastUtil.showToast(this, R.string.ucsp_mute_you);
                        }
                    }
                }
                videoMicUIChange();
                break;

            case 130008:
                stopDealingProgress();
                dealingRequestTimeOut();
                ToastUtil.showToast(this, R.string.ucsp_on_hold_not_operated);
                break;

            case 130007:
                // The hold prompt is ignored unless the current media type is 2 or the user
                // switched from video to audio.
                if (UcspManager.getInstance().getCurrentMediaType() != 2 && !UcspManager.getInstance().isClickVideoToAudio()) {
                    break;
                }
                ToastUtil.showToast(this, getString(R.string.ucsp_on_hold));
                if (isBluetoothOn && isBluetoothConnected) {
                    // Records that Bluetooth was on and connected before the hold. Nothing in this
                    // handler clears the flag.
                    isBluetoothOnBefore = true;
                }
                showMeetingAbnormalDialog();
                changeButtonColor(false);
                break;

            case 130018:
                if (meetingAbnormalDialog != null) {
                    meetingAbnormalDialog.changeButtonColor(true);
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
                showExpireMenu(getUcspManager().isSponsor());
                break;
            case 14001:
            case 14002:
                if (event.getConfState() == 14001) {
                    String operator = getUcspManager().getProlongConfOpeartor();
                    CmdSenderName prolongConfOpeartorName = getUcspManager().getProlongConfOpeartorName();
                    String prolongConfOpeartorTel = prolongConfOpeartorName != null ? prolongConfOpeartorName.getShowName() : "";
                    try {
                        String appointTime = getUcspManager().getAppointEndTime();
                        if (!TextUtils.isEmpty(appointTime)) {
                            long longTime = TimeUtil.gmtConvertLong(appointTime);
                            // meetingEndTime is reset only after the appointed end time parses. On
                            // a ParseException it keeps its old value, but the menus below are
                            // still updated.
                            meetingEndTime = "";
                            // For 14001 the toast appears only when both the operator's show name
                            // and the operator string are non-empty. Its extra text is the two
                            // joined, name first.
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

                if (promptExpiredMenu != null) promptExpiredMenu.setVisibility(View.GONE);
                if (meetingDetailsMenu != null && meetingDetailsMenu.getVisibility() == View.VISIBLE) showDetailsMenu();
                break;
            case 130001:
                if (!getUcspManager().getIsNeedToCloudMeetingServer()) {
                    if (mediaType == 2 || UcspManager.getInstance().isClickVideoToAudio()) {
                        // Copies are taken before clearNewMembers, so the loops still see this
                        // batch, and the next event starts from an empty set.
                        List<String> joinMembers = new ArrayList<>(getUcspManager().getNewConnectedMembers());
                        List<String> leaveMembers = new ArrayList<>(getUcspManager().getNewDisConnectedMembers());
                        getUcspManager().clearNewMembers();

                        //显示有人加会
                        if (!PreferenceUtil.getIsCloseJoinNotifyTag()) {
                            // Join and leave toasts are each gated by their own preference, and
                            // the whole block runs only when not using the cloud meeting server.
                            for (int i = 0; i < joinMembers.size(); i++) {
                                String userUri = joinMembers.get(i);
                                String name = GroupModuleNameUtil.getName(userUri);
                                CallModel callModel = getUcspManager().getCallModel();
                                if (callModel != null) {
                                    CallConfMemberInfo confMember = callModel.memberInfo.get(userUri);
                                    if (confMember != null) {
                                        // Members missing from memberInfo get no toast. The text
                                        // passed is the display name followed directly by the URI.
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
                    if (!displayName.equals("")) {
                        ToastUtil.showLongToast(getString(R.string.ucsp_other_are_host, displayName));
                    }
                }

                if (promptExpiredMenu != null && promptExpiredMenu.getVisibility() == View.VISIBLE) {
                    // The expiry menu is rebuilt with the new host state because its content
                    // depends on isSponsor.
                    showExpireMenu(ucspManager.isSponsor());
                }
                checkFirstClickMore();
                break;
            case 130022:
                // A string resource id takes precedence over raw toast text. If both are empty,
                // nothing is shown.
                if (event.getToastResId() != 0) {
                    ToastUtil.showLongToast(this, event.getToastResId());
                } else if (!TextUtils.isEmpty(event.getToastContent())) {
                    ToastUtil.showLongToast(this, event.getToastContent());
                }
                break;
            case 130014:
                if (chrAudioTime != null) {
                    // Both chronometers are rebased on the same manager start time so the audio
                    // and video timers agree.
                    chrAudioTime.setBase(UcspManager.getInstance().getCurrentStartTime());
                    chrAudioTime.start();
                }

                if (chrVideoTime != null) {
                    chrVideoTime.setBase(UcspManager.getInstance().getCurrentStartTime());
                    chrVideoTime.start();
                }

                if (moreButtonMenuSecondDialog != null && moreButtonMenuSecondDialog.isShowing()) {
                    // An open second-level menu is rebuilt because its items depend on whether we
                    // are the host.
                    showMoreButtonSecondMenu(getUcspManager().isSponsor(), isFromGroupAudio);
                }
                break;

            default:
                // In a P2P call we started, the status goes to the top label. Otherwise it goes to
                // the connect-state label.
                if(getUcspManager().isP2P() && isSponsor){
                    if(tvTopState != null){
                        tvTopState.setText(event.getStatusDisPlayName());
                    }
                }else if (tvConnetState != null){
                    tvConnetState.setText(event.getStatusDisPlayName());
                }

                // The meeting-number title is set only while the title is still empty, so later
                // events do not overwrite it or re-add the listener.
                if(UcspManager.getInstance().isConference() && !TextUtils.isEmpty(getUcspManager().getInstantMeetingNum()) && tvVideoTitle != null && TextUtils.isEmpty(tvVideoTitle.getText().toString())){
                    String instantMeetingNum = getUcspManager().getInstantMeetingNum();
                    String meetingInfo = getString(R.string.conf_video_meeting_id) + instantMeetingNum;
                    tvVideoTitle.setText(meetingInfo);
                    // Only non-group meetings get the drop-down icon and the details menu on tap.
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
        long startTime = System.nanoTime();
        // The flag is set before super.onCreate, so it is already true while the activity is being
        // created.
        getUcspManager().setHasOpenConfBaseActivity(true);
        handlerTag = this.toString();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucsp_conference_activity);
        setContentViewFitWindow(false);

        //尽早停止正在播放的音频
        EventBus.getDefault().post(new AudioStopEvent(""));

        initBase();

        if (getUcspManager().getActivityMode() == UcspConstant.ACTIVITY_MODE_CONF_RING) {
            initConfRing();
        } else {
            // The ring mode keeps the ring layout. Any other mode builds the main meeting UI.
            initConfMain();
        }
        ConfLog.t("UcspConferenceActivity", "onCreate", startTime);
    }

    private void initBase() {
        // initConfRing posts on handler right after initBase returns, so the handler is registered
        // first.
        registerHandler();
        EventBus.getDefault().register(this);
        flowWindowManager = FlowWindowManager.getInstance();
        Resources resources = getResources();
        if (resources != null) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // If resources are null, the screen size fields stay 0.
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
                pauseActivity();
            }

            @Override
            public void onHomeKeyLongPressed() {
                // A long press is treated the same as a short press and pauses the activity.
                onHomeKeyPressed();
            }
        });
        homeKeyObserver.startListen();

        clientAudioManager = ClientAudioManager.getInstance(this);
    }

    //来电响铃界面
    private void initConfRing() {
        initConfRingWidget();
        PhoneRingPlayer.play(R.raw.incoming_call_tone);
        PhoneRingPlayer.startVibrate();
        // The ring times out after 118000 ms (118 s) if the call is not answered.
        handler.postDelayed(ringTimeoutRunnable, 118000);
    }

    //来电响铃初始化
    private void initConfRingWidget() {
        // Lets the ring screen show over the lock screen, wake the display and keep it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        vsConfRing = (ViewStub) findViewById(R.id.vs_conf_ring);
        // An inflated ViewStub leaves its parent, so a null parent means the ring layout already
        // exists. Inflating again would throw.
        if (vsConfRing != null && vsConfRing.getParent() != null) {
            vsConfRing.inflate();
        } else {
            ConfLog.d("UcspConferenceActivity", "initConfRing already inflate,so return");
        }
        // Runs whether or not the stub was inflated in this call.
        inflateRingFragment();
    }

    //会议主界面初始化
    private void initConfMain() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        initMainIntent();
        initMainWidget();
        initMainData();
        initMainSDK();

        //标记当前为会议主界面模式
        UcspManager.getInstance().setActivityMode(UcspConstant.ACTIVITY_MODE_CONF_MAIN);

    }

}
