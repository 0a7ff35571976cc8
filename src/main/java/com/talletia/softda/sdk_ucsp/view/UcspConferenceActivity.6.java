package com.talletia.softda.sdk_ucsp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.R.ViewId;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk_ucsp.event.ConfOpenCameraEvent;
import com.talletia.softda.sdk_ucsp.event.ConfSwitchSurfaceEvent;
import com.talletia.softda.sdk_ucsp.intf.ISecondaryVideo;
import com.talletia.softda.sdk_ucsp.service.ScreenSharedService;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.ScreenUtil;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingPwdDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.fragment.VideoToAudioFragment;
import com.talletia.softda.util.AppManager;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.ToastUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conference screen that swaps the local and remote video between the large and small surfaces,
 * and moves the call between video and audio. It also handles leave and end dialogs, the password
 * prompt and the screen-share permission result.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    //切换音频输出设备的延时（毫秒）
    private static int dealSpeakerAndMicConnectedTime = 2000;

    private SurfaceHolder bigLocalSurfaceHolder;
    private SurfaceView bigLocalVideo;
    private SurfaceHolder bigRemoteSurfaceHolder;
    private SurfaceView bigRemoteVideo;
    private Dialog endConfNoticeDialog;
    private FrameLayout flSmallVideo;
    private FrameLayout flVideo;
    private ConferenceHandler handler;
    private ImageButton ibSwitchCameraLeft;
    private boolean isBluetoothConnected;
    private boolean isBluetoothOn;
    private Boolean isSpeakerOnBefore;
    private boolean isSurfaceSwitching;
    private boolean isVideoCameraChecking;
    private LocalCallBack localCallBack;
    private int mediaType;
    private MoreButtonMenuDialog moreButtonMenuDialog;
    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;
    private RemoteCallBack remoteCallBack;
    private RelativeLayout rlSwitchCamera;
    private SurfaceHolder smallLocalSurfaceHolder;
    private SurfaceView smallLocalVideo;
    private SurfaceHolder smallRemoteSurfaceHolder;
    private SurfaceView smallRemoteVideo;
    /**
     * 0 means local video is on the large surface and remote on the small one. 1 means remote is
     * large and local is small. Only switchSurface and audioToVideo change it.
     */
    private int switchSurfaceStatus;
    private ZoomLayout zlBigRemoteLayout;
    private UcspManager ucspManager = null;
    private String confUri = "";

    private void audioToVideo() {
        UcspManager.getInstance().setClickVideoToAudio(false);
        ConfLog.d("UcspConferenceActivity", "audioToVideo() ");

        isSpeakerOnBefore = false;

        // Must be refreshed before switchSurface below, which does nothing unless mediaType is 2.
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
        ConfLog.d("UcspConferenceActivity", "videoToAudio() ");
        // Point-to-point calls switch the output at once and reapply the current mic state. Other
        // calls use the same delayed choice as audioToVideo.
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

        // Once this is no longer 2, later switchSurface requests are ignored.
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

        // Stays true until the delayed task below clears it, so any swap request in the next 500
        // ms is dropped.
        isSurfaceSwitching = true;

        //提前显示小视频控件
        flSmallVideo.setVisibility(View.VISIBLE);

        /*描述：变更后小画面用于渲染本端，主画面用于渲染对端*/
        if (switchSurfaceStatus == 0) {
            switchSurfaceStatus = 1;

            // Each callback is removed from both of its holders before being added to one. This
            // way neither callback is ever attached to two surfaces at once.
            bigRemoteSurfaceHolder.removeCallback(remoteCallBack);
            smallRemoteSurfaceHolder.removeCallback(remoteCallBack);

            smallLocalSurfaceHolder.removeCallback(localCallBack);
            bigLocalSurfaceHolder.removeCallback(localCallBack);
            bigRemoteSurfaceHolder.addCallback(remoteCallBack);
            smallLocalSurfaceHolder.addCallback(localCallBack);


            // The new target surfaces are shown at once and the old ones are hidden only after 500
            // ms, so one surface of each pair stays visible during the swap.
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
        ConfLog.i("UcspConferenceActivity", "onclick add member 11");
        getUcspManager().addMember(this);
    }

    /**
     * showLeaveOrEndConfDialog
     * description: 显示离开or结束会议弹窗
     */
    public void showLeaveOrEndConfDialog() {

        // The dialog is reused across calls, and its layout and listeners are set again on every
        // show. Only the cancel button clears it, so the next show builds a fresh one.
        if(endConfNoticeDialog == null) {
            endConfNoticeDialog = new AlertDialog.Builder(UcspConferenceActivity.this).create();
        }
        endConfNoticeDialog.setCanceledOnTouchOutside(true);
        endConfNoticeDialog.show();
        Window window = endConfNoticeDialog.getWindow();
        // The dialog is already shown at this point, so returning here leaves it without content.
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.dlg_menu_3_items_center);

        TextView tvContent_1 = (TextView) window.findViewById(ViewId.tv_item_1);
        TextView tvContent_2_splitline = (TextView) window.findViewById(ViewId.tv_splitline_2);
        tvContent_1.setText(R.string.ucsp_leave_conf);
        TextView tvContent_2 = (TextView) window.findViewById(ViewId.tv_item_2);
        tvContent_2.setTextColor(ContextCompat.getColor(this, R.color.conf_D9211E));
        tvContent_2.setText(R.string.end_conference);
        TextView tvContent_3 = (TextView) window.findViewById(ViewId.tv_item_3);
        tvContent_3.setText(R.string.cancel);
        // Ending the conference for everyone is offered only to the sponsor, and never for an
        // appointment meeting.
        if (!getUcspManager().isSponsor() || getUcspManager().isAppintMentMeeting()) {
            // 非发起人或预约会议只显示离开会议
            tvContent_2.setVisibility(View.GONE);
            tvContent_2_splitline.setVisibility(View.GONE);
        }

        //离开会议弹窗 “离开会议” 按钮
        tvContent_1.setOnClickListener(v -> {

            // false leaves the conference. Ending it (true) goes through the confirmation in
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

            // The activity is finished before the application restart is requested.
            UcspConferenceActivity.this.finishThisActivity();

            AppManager.getAppManager().restartApplication(UcspConferenceActivity.this);
        });
        // dismiss does not trigger the cancel listener, so this button keeps the activity open.
        // Back or an outside tap cancels the dialog and finishes the activity.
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
        ConfLog.d("UcspConferenceActivity", "showPwdDialog");

        MeetingPwdDialog.OnclickCallback onclickCallback = new MeetingPwdDialog.OnclickCallback() {

            @Override
            public void btnSureOnClickCallback() {

                // The local variable shadows the field. The password is appended after "*"; for
                // example, "123" with password "456" gives "123*456".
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
        // Neither back nor an outside tap closes the dialog. Only its buttons do, and cancel
        // finishes the activity.
        pwdDialog.setCanceledOnTouchOutside(false);
        pwdDialog.setCancelable(false);
        pwdDialog.show();
    }

    private void showViewWhenCameraChanged() {
        ConfLog.d("UcspConferenceActivity", "showViewWhenCameraChanged isCameraOpen:" + getUcspManager().isCameraOpen());

        if (getUcspManager().isCameraOpen()) {
            // The switch-camera bar is shown only in a connected point-to-point call. The left
            // button is shown whenever the camera is open. Both hide when the camera closes. Null
            // checks cover views that were never bound.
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
            // The projection is taken from the result right away. Only its use waits for the
            // service.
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
        ConfLog.d("UcspConferenceActivity", "dealEvent " + confOpenCameraEvent);
        if (confOpenCameraEvent == null) {
            return;
        }
        showViewWhenCameraChanged();
    }

    /**
     * Delivered on the main thread. Passing true means the request is ignored while a camera check
     * is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfSwitchSurfaceEvent switchSurfaceEvent) {
        ConfLog.d("UcspConferenceActivity", "dealEvent " + switchSurfaceEvent);
        if (switchSurfaceEvent == null) {
            return;
        }
        switchSurface(true);
    }
    /** ----------------------------eventbus 注册 end ------------------------------------*/

}
