package com.talletia.softda.sdk_ucsp.view;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.R.ViewId;
import com.talletia.softda.call.PhoneRingPlayer;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.PermissionsCheckEvent;
import com.talletia.softda.sdk_ucsp.event.UcspSDkInitEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.util.UcspProxy;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuDialog;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler
{
    ImageView imgScreenShareTips;
    private ViewGroup inConferenceLinearLayout;
    RelativeLayout rlScreenSharedTips;
    RelativeLayout rlMemberTips;
    RelativeLayout rlSpeakerTips;
    private RelativeLayout rlBottomTips;
    RelativeLayout rlScreenShareZoomTips;
    TextView tvScreenSharedTipsOne;
    TextView tvScreenSharedTipsTwo;
    TextView tvConfMicTips;
    TextView tvKnownTips;
    private boolean isShowScreenShareTips;
    private boolean isShowZoomTips;
    private boolean isShowMemberTips;
    private boolean isShowSpeakerTips;

    private ViewStub vsMemberTips;

    private ViewStub vsScreenShareTips;

    private ViewStub vsSpeakerTips;

    private ZoomLayout zlBigRemoteLayout;

    private MoreButtonMenuDialog moreButtonMenuDialog;

    private HeadsetPlugReceiver headsetPlugReceiver;

    private RelativeLayout rlVideoBottomProirait;

    private ToggleButton tbLoudSpeakerLandscape;

    private ProgressDialog screenProgress;

    private ConferenceHandler handler;

    private boolean isWaitSDkInit;

    private int acceptMediaType;

    private int chatType;
    private ConfInfo traceConfInfo;

    private OrientationEventListener orientationEventListener;

    private UcspManager ucspManager = null;

    private final View.OnTouchListener onTouchListener;

    private final ZoomLayout.ZoomLayoutGestureListener zoomLayoutGestureListener;

    Runnable screenShareProgressRunnable;

    /**
     * Teardown order: mark finishing, close the camera, hang up, stop the grabber and screen
     * share, then clear flags, surface and the user's camera choice. The activity itself closes
     * 1000 ms later when a handler exists, or at once when it does not.
     */
    private void finishThisActivity()
    {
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
                // From API 21 the task is also removed from recents. Older versions only finish.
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

    /**
     * On API 24+ pinch-zoom is enabled while secondary video is open and the layout's own touch
     * listener is detached so the two do not both consume touches. On close the listener is
     * swapped back. Below 24 neither changes.
     */
    private void secondaryVideoChanged(boolean isOpen)
    {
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

    /**
     * Opening is refused with a toast while secondary video exists; no request is sent and the
     * buttons are not refreshed. Closing always goes through.
     */
    private void screenSharedChanged(boolean isOpen)
    {
        ConfLog.d("UcspConferenceActivity", "screenSharedChanged isOpen:" + isOpen);
        if (isOpen)
        {
            if (ucspManager.isHadSecondaryVideo())
            {
                ToastUtil.showLongToast(R.string.ucsp_screen_share_limit);
                return;
            }
            // The progress dialog is shown before the apply request, and its 10 s timeout starts
            // here.
            showDealingScreenSharedProgress();
        }
        UcspManager.getInstance().screenSharedApplyOpenOrClosed(UcspConferenceActivity.this, isOpen);
        showVideoControlButton();
    }

    private void setLoudSpeakerCheckedDisplay(boolean isChecked)
    {
        ConfLog.d("UcspConferenceActivity", "setLoudSpeakerCheckedDisplay isChecked:" + isChecked + " view:" + tbLoudSpeakerLandscape);
        if (tbLoudSpeakerLandscape != null)
        {
            tbLoudSpeakerLandscape.setChecked(isChecked);
        }
    }

    /**
     * Two-stage tip. The first shown call displays the share tip and the next one displays the
     * zoom tip. It returns only when both have been seen. Flags are persisted as soon as a tip is
     * displayed, not when it is dismissed.
     */
    private void showScreenShareTips()
    {
        if (isShowScreenShareTips && isShowZoomTips)
        {
            return;
        }
        ConfLog.d("UcspConferenceActivity", "showScreenShareTips");
        // A ViewStub loses its parent once inflated, so this block runs at most once per activity
        // instance and later calls show nothing.
        if (vsScreenShareTips.getParent() != null)
        {
            ConfLog.d("UcspConferenceActivity", "showScreenShareTips inflate");
            View inflatedView = vsScreenShareTips.inflate();
            rlScreenSharedTips = (RelativeLayout) inflatedView.findViewById(ViewId.rl_screen_shared_tips);
            tvConfMicTips = (TextView) inflatedView.findViewById(ViewId.tv_conf_mic_tips);
            tvScreenSharedTipsOne = (TextView) inflatedView.findViewById(ViewId.tv_known_tip_one);
            tvScreenSharedTipsTwo = (TextView) inflatedView.findViewById(ViewId.tv_known_tip_two);
            imgScreenShareTips = (ImageView) inflatedView.findViewById(ViewId.img_screen_share_tips);
            rlScreenShareZoomTips = (RelativeLayout) inflatedView.findViewById(ViewId.rl_screen_share_zoom_tips);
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

            // If the zoom tip has not been seen yet, this swaps the share tip for it. Otherwise it
            // closes the overlay and restores the control buttons.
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
        if (isShowMemberTips)
        {
            return;
        }
        ConfLog.d("UcspConferenceActivity", "showMemberTips");
        if (vsMemberTips.getParent() != null)
        {
            ConfLog.d("UcspConferenceActivity", "showMemberTips inflate");
            View inflatedView = vsMemberTips.inflate();
            rlMemberTips = (RelativeLayout) inflatedView.findViewById(ViewId.rl_member_tips);
            tvKnownTips = (TextView) inflatedView.findViewById(ViewId.tv_known_tip);
            rlBottomTips = (RelativeLayout) inflatedView.findViewById(ViewId.rl_bottom_tips);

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

    /**
     * Same once-per-instance rule as the other tips. Dismissing it chains to the member tip if
     * that has not been shown.
     */
    private void showSpeakerTips()
    {
        if (isShowSpeakerTips)
        {
            return;
        }
        ConfLog.d("UcspConferenceActivity", "showSpeakerTips");
        if (vsSpeakerTips.getParent() != null)
        {
            ConfLog.d("UcspConferenceActivity", "showSpeakerTips inflate");
            View inflatedView = vsSpeakerTips.inflate();
            rlSpeakerTips = (RelativeLayout) inflatedView.findViewById(ViewId.rl_speaker_tips);
            // tvKnownTips is shared with the member tip stub and points at whichever stub was
            // inflated last. Each listener is bound right after its own inflate, so both still
            // work.
            tvKnownTips = (TextView) inflatedView.findViewById(ViewId.tv_known_tip);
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

    /**
     * Message 1 is the auto-hide of the controls. Removing it first restarts the 5 s countdown
     * instead of stacking several hides.
     */
    private void sendHideButtonMessage()
    {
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
        ConfLog.d("UcspConferenceActivity", "initHeadSetPlugListener ");
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens for wired headset plug, Bluetooth headset connection, adapter on/off, SCO audio
        // state and active-device changes. The last is given as a literal action string.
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
                    // Sensor angles map to the opposite landscape: a reading of 85 falls in the 90
                    // bucket and requests REVERSE_LANDSCAPE, and 265 falls in 270 and requests
                    // LANDSCAPE. Readings outside the ±10° windows, such as 45 or exactly 80, are
                    // ignored, so diagonal tilts never flip the screen.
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
                // Act only when the bucket differs from the orientation the manager last stored
                // and system auto-rotate is on, so jitter inside one window does nothing.
                if (tempOrientation != UcspManager.getInstance().getCurrentOrientation()
                        && UcspConferenceActivity.this.isScreenAutoRotate())
                {
                    ConfLog.d("UcspConferenceActivity", "onOrientationChanged: tempOrientation:" + tempOrientation + " tempScreenOrientation:" + tempScreenOrientation);
                    // While a video-to-audio switch is pending the activity orientation is left
                    // alone, but the camera preview rotation and layout below are still updated.
                    if (!UcspManager.getInstance().isClickVideoToAudio())
                    {
                        // The changing flag is raised before the orientation request so the
                        // manager can tell the coming configuration change apart from other ones.
                        UcspManager.getInstance().setOrientationChanging(true);
                        UcspConferenceActivity.this.setRequestedOrientation(tempScreenOrientation);
                        // The zoom scale is reset because the old scale does not fit the rotated
                        // layout.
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

    /**
     * The dialog is reused if it still exists and cannot be cancelled by back. Each call posts
     * another 10 s timeout.
     */
    protected void showDealingScreenSharedProgress()
    {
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
            // Nulled so the next show builds a fresh dialog.
            screenProgress = null;
        }
        if (handler != null)
        {
            // removeCallbacks clears every pending post of the runnable, including ones stacked by
            // repeated shows.
            handler.removeCallbacks(screenShareProgressRunnable);
        }
    }

    /**
     * Clears both switch-in-progress flags. The switch-to-audio button ignores taps while its flag
     * is set, so without this a timed-out request would block further switches.
     */
    @Override
    protected void dealingRequestTimeOut()
    {
        UcspManager.getInstance().setClickVideoToAudio(false);
        UcspManager.getInstance().setClickAudioToVideo(false);
    }

    /**
     * Status 2 is treated as initialized, the same check dealAcceptEvent uses. It acts only if an
     * accept was deferred, and the flag is cleared first so a repeated init event cannot accept
     * twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealRingEvent(UcspSDkInitEvent event)
    {
        ConfLog.d("UcspConferenceActivity", "dealEvent isWaitSDkInit:" + isWaitSDkInit + " initStatus:" + getUcspManager().getInitUcspSdkStatus() + event);
        if (isWaitSDkInit && getUcspManager().getInitUcspSdkStatus() == 2)
        {
            isWaitSDkInit = false;
            acceptCall(acceptMediaType);
        }
    }

    /**
     * The permission check comes first. On failure event 121002 is posted and SDK init is not
     * started.
     */
    public void dealAcceptEvent(int acceptMediaType)
    {
        ConfLog.i("UcspConferenceActivity", "dealAcceptEvent mediaType:" + acceptMediaType);
        if (!checkConfPermissions(acceptMediaType))
        {
            ConfLog.i("UcspConferenceActivity", "dealAcceptEvent not had permission,so return.");
            EventBus.getDefault().post(new PermissionsCheckEvent(121002));
            return;
        }
        // If the SDK is not ready, the media type is stored and init is triggered. The accept then
        // happens in dealRingEvent. A second accept before init completes overwrites the stored
        // type.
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
        // Ringtone and vibration are stopped before the accept is sent.
        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
        UcspManager.getInstance().acceptCall(mediaType);
    }

    public void dealRefuseEvent()
    {
        ConfLog.i("UcspConferenceActivity", "reject button clicked!");
        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
        UcspManager.getInstance().rejectCall();
        // Flags are cleared here and again inside finishThisActivity.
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
        // Traces only inside a conference with trace info set. operateType is written into the
        // shared trace object before sending.
        if (traceConfInfo != null && getUcspManager().isConference())
        {
            traceConfInfo.operateType = String.valueOf(operateType);
            MonitorManager.getInstance().confOperateTrace(traceConfInfo);
        }
    }


    /**
     * The dialog and its listeners are built once. Host state is refreshed on every show.
     */
    public void showMoreButtonMenu(boolean isHost, boolean isNeedTip)
    {
        if (moreButtonMenuDialog == null)
        {
            moreButtonMenuDialog = new MoreButtonMenuDialog(this);
            // 90 and 270 count as landscape. The layout is chosen only at creation, so a rotation
            // after the first show is not applied here.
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
                    // Request code 1 is the host transfer selection.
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
                    ConfLog.d("UcspConferenceActivity", "onclick changeVideoToAudio isVideoToAudio = " + UcspManager.getInstance().isClickVideoToAudio()
                            + "UcspManager.isConnected() = " + UcspManager.getInstance().isConnected());
                    // Guards, in order: a switch already pending, the user marked away (with a
                    // toast), and not connected (silently).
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
                    // The flag is set before the switch request and is cleared by
                    // dealingRequestTimeOut. Operation type 50 is traced for this switch.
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
        // The pending auto-hide is cancelled while the menu is open, and the portrait bottom bar
        // is hidden if it exists.
        if (handler != null)
        {
            handler.removeMessages(1);
            if (rlVideoBottomProirait != null)
            {
                setBottomLayoutVisibity(false);
            }
        }
    }

}
