package com.talletia.softda.sdk_ucsp.view;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.call.PhoneRingPlayer;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.moa.gesture.api.HomeKeyObserver;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfScreenShareEvent;
import com.talletia.softda.sdk_ucsp.event.OnBackPressedEvent;
import com.talletia.softda.sdk_ucsp.event.SpeakerOnEvent;
import com.talletia.softda.sdk_ucsp.util.AudioUtils;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingAbnormalDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingJoinNotifySettingDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.SettingDelayTimeDialog;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.chose.ChoseUtil;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler{
	/**
	 * Key used to register and unregister the handler with both MainService and
	 * ImUiCallbackInterfaceImpl.
	 */
	private String handlerTag;
	private String addParticipantReqId;
    private boolean isFromGroupAudio;
    private boolean isClickShareToChatGetDetail;
	private boolean isFront;
	private String confId;
	private String confUri = "";
	private UcspManager ucspManager = null;
	private MoreButtonMenuDialog moreButtonMenuDialog;//更多按钮的Dialog
	private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;//更多按钮的二级Dialog
	private SelectAudioOutputDialog audioOutputDialog;		//蓝牙选择框
	private SettingDelayTimeDialog delayTimeDialog;
	private String getConfInfoReqId;
	private ConferenceHandler handler;
	private FlowWindowManager flowWindowManager;
	private ConfCallBriefInfo confInfo;
	private MeetingDetailsDialog meetingDetailsDialog;
    private MeetingJoinNotifySettingDialog meetingJoinNotifySettingDialog;
	private MeetingAbnormalDialog meetingAbnormalDialog;

	/**
	 * 传来的通话类型
	 */
	private int mediaType;

	private HeadsetPlugReceiver headsetPlugReceiver;

	private boolean isWiredHeadsetConnected;
	private boolean isWiredHeadsetOn;
	private boolean isBluetoothConnected;
	private boolean isBluetoothOn;
	/**
	 * Stays null until a speaker on/off event sets it.
	 */
	private Boolean isSpeakerOnBefore;
	private boolean isBluetoothOnBefore;
	private boolean autoConnect = true;
	private int isConfigOpenMic;
	private int isConfigOpenCamera;

	/**
	 * home键观察者
	 */
	private HomeKeyObserver homeKeyObserver;
	private Dialog endConfNoticeDialog;

	Runnable timeRemainRunnable;

	private Runnable ringTimeoutRunnable;
    private Runnable samplingSpaceRunnable;
	private Runnable restartAppRunnable;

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
			// These three codes break out of the switch instead of returning, so only they reach
			// the floating-window step below and send the screen to the background.
			case 110001:
			case 110008:
			case 120004:
				break;
			// A conference asks whether to leave or end. Other calls end at once.
			case 110002://结束会议
				if (getUcspManager().isConference()) {
					showLeaveOrEndConfDialog();
				} else {
					endConference(false);
				}
				return;
			// The mic-off toast appears only outside a conference, and so does the mic-on toast in
			// the next case.
			case 110006:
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
				// Keeps the flag from the event so later menu handling can read it.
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
				dealAcceptEvent(UcspManager.getInstance().getCurrentMediaType());
				return;
			case 120003:
				// 延迟100ms处理接听事件
				new Handler(getMainLooper()).postDelayed(() -> {
					dealAcceptEvent(1);
				}, 100L);
				return;
			case 1100012:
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
                // Group meetings add members through addMember. All other calls go through the
                // participant chooser.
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
				// Stores the camera setting from the event. Code 1100023 does the same for the
				// mic.
				isConfigOpenCamera = event.getClickStatus();
				return;
			case 1100023:
				isConfigOpenMic = event.getClickStatus();
				return;
			default:
				return;
		}

		ConfLog.i("UcspConferenceActivity", "onclick float window isNeedShowWhenPermissionOpen:" + FlowWindowManager.isNeedShowWhenPermissionOpen());
		// Without overlay permission the screen stays in front. The permission is requested and
		// the method returns before the screen is moved back.
		if (!PermissionCheckUtil.hasFlowWindowPermissions(this)) {
			ConfLog.i("UcspConferenceActivity", "dealClickEvent not had permission,so return.");
			checkFlowWindowPermission();
			return;
		}
		if (FlowWindowManager.isNeedShowWhenPermissionOpen()) {
			flowWindowManager.showConferenceFlowWindowPostDelayed();
		}
		// Runs only once overlay permission is granted, so the task goes to the background while
		// the call continues.
		pauseActivity();
	}

	/**
	 * 扬声器开关事件
	 * @param event 扬声器开关事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealSpeakerOnEvent(final SpeakerOnEvent event) {
		ConfLog.d("UcspConferenceActivity", "dealClickEvent " + event + ", " + this);
		switch (event.getWhat()) {
			// Code 110004 turns the speaker off (mode 2), and code 110005 turns it on (mode 1).
			// Headset and Bluetooth state from the event are copied first.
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
        // Each chooser request gets a new unique id.
        addParticipantReqId = StringUtils.getUniqueStrId();
        List<ConfMember> connectedMemberList= UcspManager.getInstance().getConnectedMemberList();
        ArrayList<String> displayMemberIdList = new ArrayList<>();
        // Passes the display id of every connected member. If nobody is connected, an empty list
        // is passed.
        for(ConfMember member : connectedMemberList ) {
            displayMemberIdList.add(member.displayMemberID);
        }
        ChoseUtil.getInstance().orderMeeting(addParticipantReqId, displayMemberIdList, this);
	}

	/**
	 * 转发到聊天
	 */
	private void shareToChat() {
		// Clicks from the UI always show the failure toast when conference details are missing.
		shareToChat(true);
	}
	private void shareToChat(boolean isShowTip) {
		// The detail request is sent only while connected to an instant or appointment meeting. In
		// every other state nothing is sent, and the toast is the only result.
		if (confInfo == null) {//点击转发到聊天时，confInfo还未获取，
			if (isShowTip) {
				ToastUtil.showToast(R.string.conf_get_instant_meeting_details_failed);
			}
			UcsLog.d("UcspConferenceActivity", "shareToChat confInfo is null "
					+ ", getCurrentCallId:" + UcspManager.getInstance().getCurrentCallId()
					+ " confId:" + confId + " confUri:" + confUri);
			if (UcspManager.getInstance().isConnected() && (UcspManager.getInstance().isInstantMeeting()
					|| UcspManager.getInstance().isAppintMentMeeting())) {
				// Marks that the pending conference-detail request came from a share click. The
				// request id is kept in getConfInfoReqId.
				isClickShareToChatGetDetail = true;
				CallConferenceBook book = new CallConferenceBook();
				book.callID = UcspManager.getInstance().getConfDetailCallId();//会议详情里的callID
				book.confID = confId;
				String confNum = UcspManager.getInstance().getCurrentConfNum();
				if (!TextUtils.isEmpty(confNum)) {
					// Keeps only the part between the first ':' and the first '@'. For example,
					// "sip:12345@host" becomes "12345". A ':' or '@' at index 0 is not stripped,
					// because the checks need an index above 0.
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
		stopDealingScreenShareProgress();
		// Screen capture is requested only on API 21 and above. On older devices a successful
		// apply only stops the progress indicator.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			MediaProjectionManager manager =
					(MediaProjectionManager)getSystemService(Context.MEDIA_PROJECTION_SERVICE);

			// If no projection service is available, the DB flow video is released and a toast is
			// shown. The capture intent is never started.
			if (manager == null) {
				UcspManager.getInstance().releaseDBFlowVideo();
				ToastUtil.showToast(this, R.string.access_screen_shot_failed);
				return;
			}
			final Intent captureIntent = manager.createScreenCaptureIntent();
			// The capture consent result comes back with request code 1002.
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

		// Reuses an existing handler, so repeated registration does not create a second one.
		handler = handler == null ? new ConferenceHandler(this) : handler;

		// A null or empty tag skips registration. The same tag must still be set when
		// unRegisterHandler runs, or the entries stay registered.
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
		if (!SystemUtil.isNullOrEmpty(handlerTag)) {
			com.talletia.softda.MainService.unregisterHandler(handlerTag);
			ImUiCallbackInterfaceImpl.unregisterHandler(handlerTag);
		}
	}

	private void pauseActivity() {
		ConfLog.i("UcspConferenceActivity", "pauseActivity " + this.toString()
				+ " isConnected:" + getUcspManager().isConnected()
				+ " isHasShowView:" + FlowWindowManager.isHasShowView());
		isFront = false;
		// Moves the whole task to the background, so the activity keeps running.
		moveTaskToBack(true);//退后台，而不是finish掉
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records that Bluetooth was the active output, so resetAudioOutputMethod can restore it
		// later.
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

		// If the system speakerphone is on but the manager's flag is off, the flag is updated and
		// the speaker UI is refreshed.
		if (AudioUtils.isSpeakerphoneOn() && !getUcspManager().isIsSpeakerON()) {
			getUcspManager().setIsSpeakerON(true);
			videoSpeakerUIChange();
		}

		// The superclass onResume runs only after the floating window and speaker state are
		// updated.
		super.onResume();
		ConfLog.t("UcspConferenceActivity", "onResume", startTime);
	}

	private void resetAudioOutputMethod() {

		ConfLog.d("UcspConferenceActivity", "resetAudioOutputMethod isBluetoothOnBefore=" + isBluetoothOnBefore
			+ ",isBluetoothConnected=" + isBluetoothConnected);
		// Restores Bluetooth output at most once. The flag is cleared after use and is set again
		// only by onPause.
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
		// Pending runnables are removed before teardown, so none of them runs against the
		// destroyed screen.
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

		// Stops delivery of click, speaker and screen-share events to this instance.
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

        confRingDestroy();

		super.onDestroy();

		// These manager flags are reset only after super.onDestroy returns.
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
		// Ringing cleanup applies only in ring mode. It cancels the ring timeout and stops both
		// sound and vibration.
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
		Fragment groupConfMemberListFragment = getSupportFragmentManager().findFragmentByTag("GroupConfMemberListFragmentNew");
		ConfLog.d("UcspConferenceActivity", "onBackPressed mediaType:" + mediaType + " GroupConfMemberListFragment:" + groupConfMemberListFragment);
		// Back never calls the superclass, so this handler never finishes the screen itself. With
		// media type 1 and no member list open, it does nothing.
		if (mediaType == 1 && groupConfMemberListFragment != null) {
			// Edit status 1 posts OnBackPressedEvent instead of removing the member list.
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
}
