package com.talletia.softda.sdk_ucsp.view;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;
import com.talletia.softda.sdk_ucsp.event.ClickBluetoothEvent;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.HeadSetEvent;
import com.talletia.softda.sdk_ucsp.event.SaveBluetoothStatusEvent;
import com.talletia.softda.sdk_ucsp.util.AudioFocusHelper;
import com.talletia.softda.sdk_ucsp.util.AudioUtils;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.util.ToastUtil;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private ConferenceHandler handler;

    private AudioFocusHelper audioFocusHelper;

    private ClientAudioManager clientAudioManager;

    private boolean isBluetoothOn;
    private boolean isBluetoothConnected;
    private boolean isWiredHeadsetOn;
    private boolean isWiredHeadsetConnected;
    private boolean autoConnect = true;
    private boolean isBluetoothOnBefore;
    private boolean isMuteByHost;
    private boolean isHideControlButton;

    private int isConfigOpenCamera;
    private int isConfigOpenMic;

    private FrameLayout fmVideoConfMenu;

    private ImageView iconMuteHide;
    private ImageView imgCameraSwitch;
    private ImageView ivCamera;
    private ImageView ivMic;
    private ImageView ivSpeaker;

    private int switchSurfaceStatus;

    private boolean isShowAudioToast = false;
    private boolean isClickWiredHeadset = false;
    private boolean isClickBluetoot = false;
    private boolean isClickSpeaker = false;

    private static boolean isClickHearing;

    private Boolean isSpeakerOnBefore = null;

    private boolean isVideoCameraChecking;

    private SelectAudioOutputDialog audioOutputDialog;

    private int mediaType;

    private boolean isSponsor;

    private Runnable samplingSpaceRunnable;

    /**
     * Picks the speaker and mic state for a newly connected call. In a conference the sponsor gets
     * both on for media type 1 or 2, and others get the speaker only for type 2. In P2P the mic is
     * always on and the speaker is on for type 2 or for a type 1 sponsor. Any other case leaves
     * both off.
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
        // Coming back from the background keeps the speaker state the manager already holds
        // instead of the defaults above.
        if (isFromBack) {
            isOpenSpeaker = getUcspManager().isIsSpeakerON();
        }

        CallModel callModel = UcspManager.getInstance().getCallModel();
        if (callModel != null) {
            ConfLog.d("UcspConferenceActivity", "dealSpeakerAndMicWhenConnected isOpenSpeaker:" + isOpenSpeaker + " isOpenMic:" + isOpenMic + " isFromBack:"
                    + isFromBack + " selfMic:" + callModel.selfMic + " JoinMeetingType:" + UcspManager.getInstance().getJoinMeetingType()
                    + " isConfigOpenMic:" + isConfigOpenMic + " isConfigOpenCamera:" + isConfigOpenCamera);
        }

        // This must be stored before the check below, which takes it as its last argument.
        // dealEvent later uses it to restore the loudspeaker once no headset or Bluetooth route is
        // active.
        isSpeakerOnBefore = isOpenSpeaker;
        AudioOutputModeController.checkHeadSetOrBlueConnected(1, isOpenSpeaker,
                "Conf_Connected", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);

        // In a conference the computed isOpenMic is ignored: the mic follows isConfigOpenMic. A
        // host mute only blocks opening it, and then nothing is changed or posted.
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
                    // The sponsor of a meeting not joined from an invitation opens the mic by
                    // config alone, even when isMuteByHost is set.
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
            // Only non-conference calls use the computed value, so a call that is neither
            // conference nor P2P gets the mic closed.
            UcspManager.getInstance().openOrCloseMic(isOpenMic);
        }
    }

    /**
     * Audio focus is requested before recording and playback start. Unlike the release paths, both
     * audioFocusHelper and clientAudioManager must already be set.
     */
    private void startVoice() {
        ConfLog.d("UcspConferenceActivity", "startVoice");
        audioFocusHelper.requestAudioFocus();
        clientAudioManager.setScreenModeAndSpeakerType(false, 2);
        MediaControlAgentNative.setSpeakerEnabled(true);
        clientAudioManager.startRecordAndPlayer();
    }

    /**
     * Pausing stops recording and playback and releases with false. stopVoice releases with true
     * and skips the explicit stop. Null checks let both run before the audio objects exist.
     */
    private void pauseVoice() {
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
        autoConnect = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSaveBluetoothStatusEvent(SaveBluetoothStatusEvent event) {
        isBluetoothOnBefore = true;
    }

    /**
     * Route priority is: an active Bluetooth or wired headset shows the speaker as off without
     * touching the loudspeaker. Otherwise the remembered speaker choice wins, and only when none
     * exists does the event's own speaker state apply. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(HeadSetEvent event) {
        if (event == null) {
            return;
        }
        isWiredHeadsetConnected = event.isWiredHeadsetConnected();
        isWiredHeadsetOn = event.isWiredHeadsetOn();
        isBluetoothConnected = event.isBluetoothConnected();
        isBluetoothOn = event.isBluetoothOn();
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

    /**
     * With Bluetooth connected the user picks a route from a dialog. Otherwise the click simply
     * toggles the speaker.
     */
    private void switchAudioOutputMode() {
        boolean isOpen = UcspManager.getInstance().isIsSpeakerON();
        ConfLog.d("UcspConferenceActivity", "onclick speaker isOpen:" + isOpen);
        if (isBluetoothConnected) {
            selectAudioOutputModeDialog(isOpen);
        } else {
            AudioOutputModeController.checkedVideoSpeaker(!isOpen, isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
        }
    }

    private void selectAudioOutputModeDialog(boolean isOpen) {
        String bluetoothName = AudioOutputModeController.getConnectedBluetoothName();
        audioOutputDialog = new SelectAudioOutputDialog(this);
        audioOutputDialog.setBluetoothText(bluetoothName);
        audioOutputDialog.showHearingOrHeadset(isWiredHeadsetConnected);
        // The checked item follows this priority: speaker, then active Bluetooth, then a connected
        // wired headset, else the earpiece. showCheck's positions as used here are Bluetooth,
        // hearing, headset, speaker.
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
                // The flags are updated before the controller call because it reads them from its
                // arguments. Every choice also sets autoConnect back to true.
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

    /**
     * Only posts a click event; the mic itself is switched by openOrCloseMic.
     */
    private void checkedVideoMic(boolean isOpen) {
        ConfLog.d("UcspConferenceActivity", "checkedVideoMic isOpen:" + isOpen);
        EventBus.getDefault().post(new ConfClickEvent(isOpen ? 110007 : 110006));
    }

    /**
     * isVideoCameraChecking stays true for the whole toggle and is cleared on both exits.
     */
    private void checkedVideoCamera() {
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
            // With switchSurfaceStatus 0 the surface must switch first. If that fails the camera
            // stays open and neither the state nor the UI changes.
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

    /**
     * Both views must exist or nothing is drawn. Volume picks the icon: 95 gives the 90 icon, 75
     * the 60 icon, 45 the 30 icon, and 29.9 the plain open icon.
     */
    private void videoMicUIChange() {
        if (ivMic == null || iconMuteHide == null) {
            return;
        }
        boolean isOpen = getUcspManager().isIsMicOn();
        ConfLog.d("UcspConferenceActivity", "videoMicUIChange isOpen:" + isOpen);
        if (isOpen) {
            double selfVolume = UcspManager.getInstance().getCurrentSelfVolume();
            ConfLog.d("UcspConferenceActivity", "selfVolume=" + selfVolume);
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
            // samplingSpaceRunnable is posted again after 100 ms only while the mic is on. Once it
            // is off this method posts nothing more.
            handler.postDelayed(samplingSpaceRunnable, 100);
        } else {
            ivMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mic_off));
            iconMuteHide.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mic_off));
        }
    }

    /**
     * Shows at most one toast per route change. The isClick flags record the route last shown, so
     * repeat calls on the same route stay silent.
     */
    private void videoSpeakerUIChange() {
        if (ivSpeaker == null) {
            return;
        }

        // A switch from video to audio forces the route toast even without a user click.
        if (getUcspManager().isClickVideoToAudio()) {
            isShowAudioToast = true;
        }

        boolean isOpen = getUcspManager().isIsSpeakerON();
        ConfLog.d("UcspConferenceActivity", "videoSpeakerUIChange isOpen:" + isOpen);
        if (isOpen) {
            ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_speaker_open));
            // The speaker toast is skipped when the speaker was already the recorded route. The
            // flags below are reset on every speaker call.
            if (!isClickSpeaker && isShowAudioToast) {
                ToastUtil.showToast(this, R.string.ucsp_switch_speakeron);
            }
            isClickSpeaker = true;
            isClickBluetoot = false;
            // isClickHearing is static, so its value is shared by every instance of this activity.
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
        // isShowAudioToast is one-shot: it is cleared after each refresh so a later call toasts
        // only if set again.
        isShowAudioToast = false;
    }

    private void videoCameraUIChange() {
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

    /**
     * Taps only act for media type 2 and are ignored while the menu is visible. Otherwise each tap
     * toggles the control buttons.
     */
    private void singleTap() {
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

}
