/*
 * Shows the in-call screen for a conference that has switched from video to audio. It inflates a
 * layout, wires its buttons to post ConfClickEvent codes on EventBus, and redraws the speaker,
 * mute, screen-share and timer views from the UcspManager singleton. The audio-route icon also
 * depends on four local Bluetooth and wired-headset flags. newInstance seeds these flags, and each
 * HeadSetEvent replaces them. The output dialog changes some of them when a route is picked. The
 * fragment registers with EventBus in onCreateView, after the views exist, and unregisters in
 * onDestroyView; onResume sets the meeting title.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ClickBluetoothEvent;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.HeadSetEvent;
import com.talletia.softda.sdk_ucsp.event.MeetingTitleEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoToAudioFragment extends BaseFragment {

    public static final String TAG = "VideoToAudioFragment";
    private TextView tvTips;
    private Chronometer chronometerTime;

    private RelativeLayout rlVideoMeetingHead;
    TextView titleTextView;
    private String confUri;
    private ImageView speakerIcon, muteIcon;
    /**
     * Passed to Chronometer.setBase, so the timer counts up from this point on the elapsedRealtime
     * clock; it is re-read in init and again in onCreateView.
     */
    private long timeBase;
    /**
     * These four audio-route flags are read by checkoutSpeakerButton and the output dialog. A
     * HeadSetEvent overwrites all four at once, while a dialog choice rewrites only
     * isWiredHeadsetOn and isBluetoothOn.
     */
    private boolean isWiredHeadsetConnected;
    private boolean isWiredHeadsetOn;
    private boolean isBluetoothConnected;
    private boolean isBluetoothOn;
    private CoordinatorLayout clSnackBar;
    /**
     * Holds the most recent dialog so that a HeadSetEvent or onDestroyView can dismiss it; it
     * stays null until the speaker icon is tapped while Bluetooth is connected.
     */
    private SelectAudioOutputDialog audioOutputDialog;

    public List<ConfMember> connectedMembers = new ArrayList<>();
    private ImageView ivMore;
    private ImageView ivCameraSwitch;
    private ImageView ivSharing;
    private TextView tvSharing;
    private UcspManager ucspManager;
    /**
     * Caches the singleton on first use; other lines in this class call UcspManager.getInstance()
     * directly, which yields the same object.
     */
    private UcspManager getUcspManager() {
        if (ucspManager == null) {
            ucspManager = UcspManager.getInstance();
        }
        return ucspManager;
    }
    /**
     * Stays null until onCreateView; init, singleAudioOnclick and onResume look up every view
     * through it, so they depend on onCreateView having run.
     */
    private View fragmentMainView = null;

    /**
     * Sets the flags straight on the new instance's fields.
     */
    public static VideoToAudioFragment newInstance(boolean isWiredHeadsetConnected, boolean isWiredHeadsetOn, boolean isBluetoothConnected, boolean isBluetoothOn) {
        ConfLog.i(TAG, " newInstance  isWiredHeadsetConnected：" + isWiredHeadsetConnected + " isBluetoothConnected：" + isBluetoothConnected);
        VideoToAudioFragment fragment = new VideoToAudioFragment();
        fragment.timeBase = UcspManager.getInstance().getCurrentStartTime();
        fragment.isWiredHeadsetConnected = isWiredHeadsetConnected;
        fragment.isWiredHeadsetOn = isWiredHeadsetOn;
        fragment.isBluetoothConnected = isBluetoothConnected;
        fragment.isBluetoothOn = isBluetoothOn;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        fragmentMainView = inflater.inflate(R.layout.fragment_video_meeting_to_aduio_meeting, container, false);
        // init must run after inflation because it searches fragmentMainView for every child view.
        init();
        // Registration comes after init because any pending sticky ConfStateEvent is delivered
        // during register, and dealConfStateChange writes to tvTips.
        EventBus.getDefault().register(this);
        confUri = getUcspManager().getCurrentConfUri();
        // This runs after init(), which already set the chronometer from the current start
        // time; this value is only logged and held in the field.
        timeBase = getUcspManager().getCurrentStartTime();
        ConfLog.i(TAG, " onCreateView[" + confUri + "]timeBase[" + timeBase + "]");
        return fragmentMainView;
    }

    @Override
    public void onResume() {
        String number = SystemUtil.getUsernameFromUriNumber(getUcspManager().getCurrentConfNum());
        String meetingNum = getUcspManager().isInstantMeeting() ? getUcspManager().getInstantMeetingNum() : number;
        // If neither the instant-meeting number nor the conference number yields text, the title
        // is left untouched.
        if (TextUtils.isEmpty(meetingNum)) {
            super.onResume();
            return;
        }
        titleTextView = fragmentMainView.findViewById(R.id.tv_video_title);
        // The shown title always uses the conference number; meetingNum only decides whether the
        // title is set at all.
        String confNumber = SystemUtil.getUsernameFromUriNumber(getUcspManager().getCurrentConfNum());
        // Only non-group meetings get the down arrow and a click handler. A click posts 110025 and
        // swaps in the other drawable. The listener is set again on each resume, replacing the
        // earlier one.
        if (!getUcspManager().isGroupMeeting()) {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.video_meeting_detials_down, 0);
            titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ConfClickEvent(110025));
                    titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.video_meeting_detials_button, 0);
                }
            });
        }
        // For example, a conference number of 1234 gives the label text followed by 1234.
        String titleText = getResources().getString(R.string.conf_video_meeting_id) + confNumber;
        titleTextView.setText(titleText);
        super.onResume();
    }

    public void init() {
        ConfLog.i(TAG, " init isConnected:" + UcspManager.getInstance().isConnected());
        rlVideoMeetingHead = (RelativeLayout) fragmentMainView.findViewById(R.id.video_head_root);
        rlVideoMeetingHead.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_ring));
        chronometerTime = fragmentMainView.findViewById(R.id.chr_time);
        // With "%s" the chronometer shows only the elapsed time, such as 05:42, with no
        // surrounding text.
        chronometerTime.setFormat("%s");
        speakerIcon = fragmentMainView.findViewById(R.id.img_icon_speaker);
        ivMore = fragmentMainView.findViewById(R.id.iv_more);
        ivCameraSwitch = fragmentMainView.findViewById(R.id.ic_camera_switch);
        ivCameraSwitch.setVisibility(View.GONE);
        TextView audioSwitchTxt = fragmentMainView.findViewById(R.id.tv_switch_to_audio);
        audioSwitchTxt.setText(R.string.ucsp_switching_video);
        fragmentMainView.findViewById(R.id.ll_camera).setVisibility(View.GONE);
        tvTips = fragmentMainView.findViewById(R.id.conf_invite_tip);
        muteIcon = fragmentMainView.findViewById(R.id.img_icon_mute);
        clSnackBar = fragmentMainView.findViewById(R.id.cl_snackBarTips);

        ivSharing = fragmentMainView.findViewById(R.id.iv_screen_sharing);
        tvSharing = fragmentMainView.findViewById(R.id.tv_screen_sharing);

        // While not connected the timer stays hidden and is not started; nothing in this class
        // shows it later.
        if(!UcspManager.getInstance().isConnected()) {
            chronometerTime.setVisibility(View.GONE);
        } else {
            chronometerTime.setVisibility(View.VISIBLE);
            timeBase = getUcspManager().getCurrentStartTime();
            chronometerTime.setBase(timeBase);
            chronometerTime.start();
        }
        // Listeners are attached and the icons synced only after every view field above has been
        // assigned, since the sync methods use them.
        singleAudioOnclick();
        checkoutSpeakerButton();
        checkoutMuteButton();
        checkoutScreenShareButton();
    }

    /**
     * 语音的点击事件.
     */
    public void singleAudioOnclick() {
        // Each button only posts a ConfClickEvent code; the subscriber that acts on it lives
        // outside this class.
        fragmentMainView.findViewById(R.id.img_video_end_call).setOnClickListener(v ->  {
            ConfLog.d(TAG, "VideoToAudioFragment img_video_end_call isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothConnected:" + isBluetoothConnected);
            EventBus.getDefault().post(new ConfClickEvent(110002));
        });

        fragmentMainView.findViewById(R.id.img_small).setOnClickListener(v ->  {
            ConfLog.d(TAG, "VideoToAudioFragment img_small isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothConnected:" + isBluetoothConnected);
            EventBus.getDefault().post(new ConfClickEvent(110001));
        });

        // 与会人员列表
        fragmentMainView.findViewById(R.id.ll_video_member).setOnClickListener(v -> {
            ConfLog.d(TAG, "VideoToAudioFragment img_video_member ");
            EventBus.getDefault().post(new ConfClickEvent(130030));
        });

        // mute
        fragmentMainView.findViewById(R.id.ll_mute).setOnClickListener(v -> {
            ConfLog.d(TAG, "VideoToAudioFragment ll_mute isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothConnected:" + isBluetoothConnected);
            // When the microphone is on, a tap posts 110006; when it is off, it posts 110007. The
            // icon is redrawn right away from isIsMicOn, and again when a ConfStateEvent with
            // 130012 or 130013 arrives.
            int clickEvent = UcspManager.getInstance().isIsMicOn() ? 110006 : 110007;
            EventBus.getDefault().post(new ConfClickEvent(clickEvent));
            checkoutMuteButton();
        });

        // sharing
        fragmentMainView.findViewById(R.id.ll_sharing).setOnClickListener(v -> {
            EventBus.getDefault().post(new ConfClickEvent(110026));
            checkoutScreenShareButton();
        });

        //Audio
        fragmentMainView.findViewById(R.id.img_icon_speaker).setOnClickListener(v -> {
            ConfLog.d(TAG, "VideoToAudioFragment ll_speaker isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothConnected:" + isBluetoothConnected);
            switchAudioOutputMode();
        });

        fragmentMainView.findViewById(R.id.ll_more).setOnClickListener(v -> {
            ConfClickEvent event = new ConfClickEvent(110024);
            // Marks the "more" request as coming from this screen and not from a group-audio
            // screen.
            event.setIsFromGroupAudio(false);
            EventBus.getDefault().post(event);
        });

        //video
        fragmentMainView.findViewById(R.id.ll_switch_to_audio).setOnClickListener(v ->  {
            ConfLog.d(TAG, "VideoToAudioFragment ll_camera switch_to_audio ");
            // This flag is set to true below before the switch starts, so repeated taps are
            // ignored. Nothing in this class sets it back to false.
            if (getUcspManager().isClickAudioToVideo()) {
                return;
            }

            // While the user is marked away, the switch is refused with a toast, and no event or
            // flag change happens.
            if(UcspManager.getInstance().isIsAway()) {
                ToastUtil.showToast(mContext, R.string.ucsp_switch_video_failed_reason_not_connected);
                return;
            }
            EventBus.getDefault().post(new ConfClickEvent(1100019));
            // Both flags are set before changeAudioToVideo is called, so the manager already sees
            // that the switch was started locally.
            getUcspManager().setClickAudioToVideo(true);
            //点击第一方的切换视频按钮来切换视频，本地用户执行相应操作。
            getUcspManager().setChangeToVideoToMe(true);
            getUcspManager().changeAudioToVideo();
        });

        //隐藏屏幕共享入口
        fragmentMainView.findViewById(R.id.ll_sharing).setVisibility(View.GONE);
        // Also hides the secondary-view control; the line above hides the screen-sharing entry.
        fragmentMainView.findViewById(R.id.img_show_secondary).setVisibility(View.GONE);
    }

    /**
     * 切换音频输出模式
     */
    private void switchAudioOutputMode () {
        boolean speakerOn = UcspManager.getInstance().isIsSpeakerON();
        ConfLog.d(TAG, "onclick speaker isOpen:" + speakerOn);

        // When Bluetooth is connected there are more than two routes, so a chooser dialog opens.
        // Otherwise the speaker is simply toggled: a tap with the speaker on passes false, and the
        // icon then falls back to headset or earpiece.
        if (isBluetoothConnected) {
            selectAudioOutputModeDialog(speakerOn);
        } else {
            AudioOutputModeController.checkedVideoSpeaker(!speakerOn, isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
            checkoutSpeakerButton();
        }
    }

    /**
     * 选择音频输出模式，仅当蓝牙连接的时候才显示
     * @param speakerOn 扬声器是否打开
     */
    private void selectAudioOutputModeDialog (boolean speakerOn) {
        // A new dialog is built on every call, replacing the reference to any earlier one.
        String name = AudioOutputModeController.getConnectedBluetoothName();

        FragmentActivity mActivity = getActivity();
        audioOutputDialog = new SelectAudioOutputDialog(mActivity);
        audioOutputDialog.setBluetoothText(name);

        //显示 hearing 还是 headset
        audioOutputDialog.showHearingOrHeadset(isWiredHeadsetConnected);

        // Exactly one option is checked, using the same priority as checkoutSpeakerButton: speaker
        // sets the fourth flag, active Bluetooth the first, a wired headset the third, and
        // anything else the second.
        if (speakerOn) {
            audioOutputDialog.showCheck(false, false, false, true);
        } else {
            if (isBluetoothOn && isBluetoothConnected) {
                audioOutputDialog.showCheck(true, false, false, false);
            } else if (isWiredHeadsetConnected) {
                audioOutputDialog.showCheck(false, false, true, false);
            } else {
                audioOutputDialog.showCheck(false, true, false, false);
            }
        }

        // Every option follows the same order. It posts ClickBluetoothEvent, rewrites the local
        // flags, hands them to AudioOutputModeController, redraws the icon and closes the dialog.
        audioOutputDialog.setBluetoothClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickBluetoothEvent());

                // The flags change before the controller call because the controller receives them
                // as arguments.
                isWiredHeadsetOn = false;
                isBluetoothOn = true;
                AudioOutputModeController.dealVoiceWhenBluetoothOn(isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);

                checkoutSpeakerButton();
                audioOutputDialog.dismiss();
            }
        });

        audioOutputDialog.setHearingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickBluetoothEvent());

                isWiredHeadsetOn = false;
                isBluetoothOn = false;
                // Speaker off with both route flags cleared: checkoutSpeakerButton then shows the
                // headset icon if a wired headset is connected, else the earpiece icon.
                AudioOutputModeController.checkedVideoSpeaker(false, isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);

                checkoutSpeakerButton();
                audioOutputDialog.dismiss();
            }
        });

        audioOutputDialog.setHeadsetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickBluetoothEvent());

                isBluetoothOn = false;
                isWiredHeadsetOn = true;
                // Clearing isBluetoothOn stops checkoutSpeakerButton from choosing the Bluetooth
                // icon, so the headset icon appears once the speaker reports off.
                AudioOutputModeController.dealVoiceWhenHeadSetOn(isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                checkoutSpeakerButton();
                audioOutputDialog.dismiss();
            }
        });

        audioOutputDialog.setSpeakerOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickBluetoothEvent());

                isWiredHeadsetOn = false;
                isBluetoothOn = false;
                // Passing true turns the speaker on, and the speaker icon wins over any route
                // flags in checkoutSpeakerButton.
                AudioOutputModeController.checkedVideoSpeaker(true, isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                checkoutSpeakerButton();
                audioOutputDialog.dismiss();
            }
        });
    }

    /**
     * Priority order is: the manager's speaker state first, then active Bluetooth, then a
     * connected wired headset, else the earpiece. For example, with the speaker off, Bluetooth
     * connected but not on, and a wired headset connected, the headset icon shows.
     * isWiredHeadsetOn is not read here.
     */
    public void checkoutSpeakerButton() {
        ConfLog.d(TAG, "checkoutSpeakerButton() speakerON=" + UcspManager.getInstance().isIsSpeakerON()
                + ", muteOn=" + UcspManager.getInstance().isIsMicOn());
        if (UcspManager.getInstance().isIsSpeakerON()) {
            //扬声器开
            speakerIcon.setImageResource(R.drawable.ic_actionbar_speaker_open);
        } else {
            //扬声器关
            if (isBluetoothConnected && isBluetoothOn) {
                //蓝牙开 并且 已连接成功
                speakerIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_actionbar_bluetooth));
            } else if (isWiredHeadsetConnected) {
                //耳机开 连接上是开
                speakerIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_actionbar_headset));
            } else {
                //听筒开
                speakerIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_actionbar_hearing));
            }
        }
    }

    public void checkoutMuteButton() {
        ConfLog.d(TAG, "checkoutMuteButton() speakerON=" + UcspManager.getInstance().isIsSpeakerON()
                + ", muteOn=" + UcspManager.getInstance().isIsMicOn());
        // Reads the manager's live microphone state, so it can be called any time after init.
        if (UcspManager.getInstance().isIsMicOn()) {
            //麦克风开
            muteIcon.setImageResource(R.drawable.ic_video_mic_open);
        } else {
            //麦克风关
            muteIcon.setImageResource(R.drawable.ic_mic_off);
        }
    }

    /**
     * 状态改变事件处理.
     *
     * @param event event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(ConfStateEvent event) {
        if (event == null) {
            return;
        }
        ConfLog.d(TAG, "dealConfStateChange " + event);
        // Removing the sticky event stops the same state from being delivered again when a
        // subscriber registers later.
        EventBus.getDefault().removeStickyEvent(event);
        switch (event.getConfState()) {
            // Shows the text even when it is empty, unlike 130006 and the default case.
            case 130005:
                tvTips.setText(event.getStatusDisPlayName());
                tvTips.setVisibility(View.VISIBLE);
                break;
            case 130006:
                if (TextUtils.isEmpty(event.getStatusDisPlayName())) {
                    tvTips.setVisibility(View.GONE);
                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    return;
                }
                tvTips.setText(event.getStatusDisPlayName());
                tvTips.setVisibility(View.VISIBLE);
                break;
           case 130012:
                checkoutMuteButton();
                break;
            case 130013:
                checkoutMuteButton();
                break;
            // Any other state code shows its display name if it has one, and otherwise hides the
            // tip.
            default:
                if (!TextUtils.isEmpty(event.getStatusDisPlayName())) {
                    tvTips.setText(event.getStatusDisPlayName());
                    tvTips.setVisibility(View.VISIBLE);
                } else {
                    tvTips.setVisibility(View.GONE);
                }
        }
    }

    /**
     * 蓝牙连接事件，变更音频输出UI.
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(HeadSetEvent event) {
        ConfLog.d(TAG, "dealEvent " + event);
        // The null check comes after the log line, which prints "null" in that case.
        if (event == null) {
            return;
        }
        // An open dialog was built from the old flags, so it is closed rather than left showing
        // stale checks.
        if (null != audioOutputDialog && audioOutputDialog.isShowing()) {
            audioOutputDialog.dismiss();
        }
        isWiredHeadsetConnected = event.isWiredHeadsetConnected();
        isWiredHeadsetOn = event.isWiredHeadsetOn();
        isBluetoothConnected = event.isBluetoothConnected();
        isBluetoothOn = event.isBluetoothOn();
        checkoutSpeakerButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(MeetingTitleEvent event) {
        ConfLog.d(TAG, "dealEvent " + event);
        if (event == null) {
            return;
        }
        // Mode 3 swaps in the button drawable and mode 1 restores the down arrow; other modes are
        // ignored.
        switch (event.mode) {
            case 3:
                hideIconToTvVideoTitle();
                break;
            case 1:
                setIconToTvVideoTitle();
                break;
        }
    }
    @Override
    public void onDestroyView() {
        // Unregistering first stops subscriber methods from touching views after they are
        // destroyed; the dialog is closed so it does not outlive the view.
        EventBus.getDefault().unregister(this);
        if (null != audioOutputDialog) {
            audioOutputDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Reads the manager's state each time; it runs in init and after each sharing tap.
     */
    private void checkoutScreenShareButton() {
        if (UcspManager.getInstance().isScreenShareOpen()) {
            ivSharing.setImageResource(R.drawable.ic_sharing_stop);
            tvSharing.setText(R.string.ucsp_screen_share_stop);
        } else {
            ivSharing.setImageResource(R.drawable.ic_sharing_open);
            tvSharing.setText(R.string.ucsp_screen_share);
        }
    }
    public void setIconToTvVideoTitle() {
        // Does nothing until onResume has assigned titleTextView, and never adds the arrow in
        // group meetings, matching onResume.
        if (titleTextView != null && !getUcspManager().isGroupMeeting()) {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.video_meeting_detials_down, 0);
        }
    }

    public void hideIconToTvVideoTitle() {
        // Unlike setIconToTvVideoTitle, this does not check the meeting type.
        if (titleTextView != null) {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.video_meeting_detials_button, 0);
        }
    }
}
